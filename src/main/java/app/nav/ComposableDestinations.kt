package app.nav

import admin.AdminScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chat.ui3.ChatUiUtils
import app.favorite.ui.FavoritesScreen
import app.friend.AddFriendScreen
import app.friend.HomeScreen
import app.game.RoomScreen
import app.ui.ChatUtils
import app.ui.compose.ComposeHelpers

/** Content of the navigation destinations, picked by [index]. */
class ComposableDestinations(
    val navController: NavHostController,
    val index: Int,
) {
    /** The destination content that NavGraphLambda registers with `composable(route)`. */
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry -> Content(entry) }

    /**
     * The index is fixed at construction, so one instance always renders the same destination. Any
     * index outside 0 to 10 falls to the last branch.
     */
    @Composable
    fun Content(entry: NavBackStackEntry) {
        // Every callback is remembered until navController changes.
        when (index) {
            0 -> {
                // A missing arguments bundle and a missing "peerId" key both yield 0, so the
                // screen gets peer 0 rather than failing.
                val peerId = entry.arguments?.getInt("peerId") ?: 0
                // The callback is rebuilt only when a different navController instance arrives or
                // nothing is stored yet. Otherwise the same object is passed again, so the screen
                // sees an unchanged parameter and can skip work.
                val onBack = remember(navController) { NavControllerAction(navController, 4) }
                val onOpenChat = remember(navController) { NavControllerCallback(navController, 4) }
                ComposeHelpers.ChatScreen(peerId, onBack, onOpenChat)
            }
            1 -> {
                val onBack = remember(navController) { NavControllerAction(navController, 5) }
                ComposeHelpers.HistoryScreen(onBack)
            }
            2 -> {
                val onBack = remember(navController) { NavControllerAction(navController, 6) }
                AddFriendScreen(onBack)
            }
            3 -> {
                val onBack = remember(navController) { NavControllerAction(navController, 7) }
                val onOpenMyProfile = remember(navController) { NavControllerAction(navController, 8) }
                val onOpenFavorites = remember(navController) { NavControllerAction(navController, 9) }
                val onOpenAdmin = remember(navController) { NavControllerAction(navController, 10) }
                val onOpenGame = remember(navController) { NavControllerAction(navController, 11) }
                // The five actions are passed by position, so their order must match the
                // parameters of SettingsScreen.
                ChatUtils.SettingsScreen(
                    onBack,
                    onOpenMyProfile,
                    onOpenFavorites,
                    onOpenAdmin,
                    onOpenGame,
                )
            }
            4 -> {
                val onBack = remember(navController) { NavControllerAction(navController, 12) }
                FavoritesScreen(onBack)
            }
            5 -> {
                val onBack = remember(navController) { NavControllerAction(navController, 13) }
                AdminScreen(onBack)
            }
            6 -> {
                val onBack = remember(navController) { NavControllerAction(navController, 14) }
                RoomScreen(onBack)
            }
            7 -> {
                val onOpenChat = remember(navController) { NavControllerCallback(navController, 1) }
                val onOpenGroup = remember(navController) { NavControllerCallback(navController, 2) }
                // NavControllerAction and NavControllerCallback each number their cases
                // independently, so a 0 here and a 0 in the other class are unrelated.
                val onCreateGroup = remember(navController) { NavControllerAction(navController, 0) }
                val onAddFriend = remember(navController) { NavControllerAction(navController, 1) }
                val onOpenFavorites = remember(navController) { NavControllerAction(navController, 2) }
                val onOpenSettings = remember(navController) { NavControllerAction(navController, 3) }
                val onOpenProfile = remember(navController) { NavControllerCallback(navController, 3) }
                // The seven callbacks are passed by position, so this argument order must match
                // the parameters of HomeScreen.
                HomeScreen(
                    onOpenChat,
                    onOpenGroup,
                    onCreateGroup,
                    onAddFriend,
                    onOpenFavorites,
                    onOpenSettings,
                    onOpenProfile,
                )
            }
            8 -> {
                val onBack = remember(navController) { NavControllerAction(navController, 15) }
                val onCreated = remember(navController) { NavControllerCallback(navController, 5) }
                ChatUiUtils.MainScreenContent(onBack, onCreated)
            }
            9 -> {
                // As with peerId, an absent "groupId" becomes 0.
                val groupId = entry.arguments?.getInt("groupId") ?: 0
                val onBack = remember(navController) { NavControllerAction(navController, 16) }
                // groupId is a key too because the callback captures it. Without it, a remembered
                // callback would keep acting on the previous group after navigating to another
                // one.
                val onOpenInfo: () -> Unit = remember(navController, groupId) {
                    // For example, an id of 42 gives the route "groupInfo/42", as LaunchAction's
                    // case 2 does; the route table does not lean on that Java class.
                    { navController.navigate("groupInfo/$groupId") }
                }
                val onOpenMember = remember(navController) { NavControllerCallback(navController, 6) }
                ChatUiUtils.InfoScreen(groupId, onBack, onOpenInfo, onOpenMember)
            }
            10 -> {
                // Here groupId goes only to the screen. None of the remembered callbacks capture
                // it, so they need no groupId key.
                val groupId = entry.arguments?.getInt("groupId") ?: 0
                val onBack = remember(navController) { NavControllerAction(navController, 17) }
                val onLeft = remember(navController) { NavControllerAction(navController, 18) }
                val onOpenMember = remember(navController) { NavControllerCallback(navController, 7) }
                ChatUiUtils.FriendDetailScreen(groupId, onBack, onLeft, onOpenMember)
            }
            else -> {
                // Any index other than 0 to 10 lands here, negative values included.
                val peerId = entry.arguments?.getInt("peerId") ?: 0
                val onBack = remember(navController) { NavControllerAction(navController, 19) }
                val onOpenProfile = remember(navController) { NavControllerCallback(navController, 8) }
                ChatUtils.ChatScreen(peerId, onBack, onOpenProfile)
            }
        }
    }
}
