package app.nav

import androidx.navigation.NavHostController

/** NavGraphLambda with its Int argument: cases 1 to 8 open a chat, a group or a profile by id. */
typealias NavControllerCallback = NavGraphLambda

/**
 * Back and navigate callbacks of the destinations, picked by [index]: 0 to 3 are the home
 * shortcuts, 8 to 11 the settings entries, 18 returns home after leaving a group, the rest go back.
 */
class NavControllerAction(val navController: NavHostController, val index: Int) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> navController.navigate("createGroup") { launchSingleTop = true }
            1 -> navController.navigate("addFriend") { launchSingleTop = true }
            2 -> navController.navigate("favorites") { launchSingleTop = true }
            3 -> navController.navigate("settings") { launchSingleTop = true }
            8 -> navController.navigate("myProfile") { launchSingleTop = true }
            9 -> navController.navigate("favorites") { launchSingleTop = true }
            10 -> navController.navigate("admin") { launchSingleTop = true }
            11 -> navController.navigate("game") { launchSingleTop = true }
            // The group is gone for this user: drop its chat and info pages too.
            18 -> navController.popBackStack("home", false)
            else -> navController.popBackStack()
        }
    }
}
