/*
 * Fetches stats, users, blocks, groups and tips one after another, each with the bearer token.
 * Groups are stored in extraUsers and tips in extraBlocks. If any call throws, the fetches after
 * it do not run.
 */
package admin

suspend fun loadDashboardAction(viewModel: AdminViewModel) {
  viewModel.stats.value = viewModel.apiService.adminStats(bearerToken(viewModel)).stats
  viewModel.users.value = viewModel.apiService.adminUsers(bearerToken(viewModel)).users
  viewModel.blocks.value = viewModel.apiService.adminBlocks(bearerToken(viewModel)).blocks
  viewModel.extraUsers.value = viewModel.apiService.adminGroups(bearerToken(viewModel)).groups
  viewModel.extraBlocks.value = viewModel.apiService.adminTips(bearerToken(viewModel)).tips
}
