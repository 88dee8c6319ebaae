package nav

import theme.AdminColorPalette
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.login.LoginScreen
import app.nav.NavGraphLambda
import app.session.SessionStore
import com.sybeto.app.MainActivity

/** The app's root: the login screen while nobody is logged in, else the routes of [NavGraphLambda]. */
@Composable
fun NavContent() {
    val context = LocalContext.current
    val session = remember { SessionStore.get(context) }
    val auth by session.authState.collectAsState()
    AdminColorPalette.Theme {
        if (!auth.loggedIn) {
            LoginScreen()
        } else {
            val navController = rememberNavController()
            NavHost(navController, startDestination = "home") { NavGraphLambda(navController, 0).invoke(this) }
            // A chat or group passed with the launch intent opens once logged in.
            val activity = context as? MainActivity
            if (activity != null) {
                LaunchedEffect(activity) {
                    activity.openPeerId.collect { id -> if (id != null) { NavGraphLambda(navController, 1).invoke(id); activity.openPeerId.value = null } }
                }
                LaunchedEffect(activity) {
                    activity.openGroupId.collect { id -> if (id != null) { NavGraphLambda(navController, 2).invoke(id); activity.openGroupId.value = null } }
                }
            }
        }
    }
}
