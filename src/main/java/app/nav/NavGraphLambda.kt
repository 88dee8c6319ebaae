/*
 * Works both as the navigation graph builder and as the navigation callbacks, and index chooses
 * which one. Index 0 registers twelve routes on a NavGraphBuilder, four of which carry an Int id.
 * Every other index takes an Int id and navigates to a chat, group or profile route built from it.
 * The navigation branches only resolve once index 0's routes are in navController's graph.
 */
package app.nav

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController as NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable as addNodeWithProps
import androidx.navigation.navArgument

class NavGraphLambda(val navController: NavController, val index: Int) : Function1<Any?, Unit> {
    /**
     * Shared by most branches: launchSingleTop stops a route that is already on top of the back
     * stack from being pushed a second time.
     */
    private val singleTop: NavOptionsBuilder.() -> Unit = { launchSingleTop = true }

    override fun invoke(it: Any?) {
        when (index) {
            0->{
                // Only index 0 expects a NavGraphBuilder, and passing anything else makes this
                // cast throw ClassCastException.
                it as NavGraphBuilder
                // Each route gets a distinct ComposableDestinations index (0–11), so no two destinations
                // share content.
                it.addNodeWithProps("home", content = ComposableDestinations(navController, 7).content)
                it.addNodeWithProps("createGroup", content = ComposableDestinations(navController, 8).content)
                // Every id argument is an Int: the screens read it with getInt.
                it.addNodeWithProps(
                    "group/{groupId}", listOf(
                        navArgument("groupId") { type = NavType.IntType }
                    ), content = ComposableDestinations(navController, 9).content
                )
                // groupInfo uses the same groupId name as group but is a separate route with its
                // own content.
                it.addNodeWithProps(
                    "groupInfo/{groupId}", listOf(
                        navArgument("groupId") { type = NavType.IntType }
                    ), content = ComposableDestinations(navController, 10).content
                )
                it.addNodeWithProps(
                    "chat/{peerId}", listOf(
                        navArgument("peerId") { type = NavType.IntType }
                    ), content = ComposableDestinations(navController, 11).content
                )
                it.addNodeWithProps(
                    "profile/{peerId}", listOf(
                        navArgument("peerId") { type = NavType.IntType }
                    ), content = ComposableDestinations(navController, 0).content
                )
                it.addNodeWithProps("myProfile", content = ComposableDestinations(navController, 1).content)
                it.addNodeWithProps("addFriend", content = ComposableDestinations(navController, 2).content)
                it.addNodeWithProps("settings", content = ComposableDestinations(navController, 3).content)
                it.addNodeWithProps("favorites", content = ComposableDestinations(navController, 4).content)
                it.addNodeWithProps("admin", content = ComposableDestinations(navController, 5).content)
                it.addNodeWithProps("game", content = ComposableDestinations(navController, 6).content)
            }
            1->{
                // The Int fills the peerId placeholder, so 42 gives chat/42, which matches the
                // IntType argument.
                it as Int
                navController.navigate(
                    "chat/$it", singleTop
                )
            }

            // Same route as index 5, but here the back stack is kept.
            2->{
                it as Int
                navController.navigate(
                    "group/$it", singleTop
                )
            }

            // Indexes 3, 6, 7 and the else branch repeat the same call, so changing one profile
            // path leaves the others unchanged.
            3->{
                it as Int
                navController.navigate(
                    "profile/$it", singleTop
                )
            }

            // Same route and options as index 1.
            4->{
                it as Int
                navController.navigate(
                    "chat/$it", singleTop
                )
            }

            // Unlike index 2, this skips singleTop and pops createGroup, together with everything
            // above it, off the back stack.
            5->{
                it as Int
                navController.navigate(
                    // The new group's chat takes the create form's place, so back goes home.
                    "group/$it", { popUpTo("createGroup") { inclusive = true } }
                )
            }

            6->{
                it as Int
                navController.navigate(
                    "profile/$it", singleTop
                )
            }


            7->{
                it as Int
                navController.navigate(
                    "profile/$it", singleTop
                )
            }

            else->{
                // Negative indexes and indexes of 8 and above all navigate toward profile, like 3,
                // 6 and 7.
                it as Int
                navController.navigate(
                    "profile/$it", singleTop
                )
            }
        }

    }

}
