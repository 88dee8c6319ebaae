package app.nav

import admin.AdminScreen
import android.support.v4.media.session.b_2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chat.ui.LaunchAction
import app.chat.ui3.ChatUiUtils
import app.game.RoomScreen
import app.ui.ChatUtils
import app.ui.compose.ComposeHelpers

/** Content of the navigation destinations, picked by [index]. */
class ComposableDestinations(
    val navController: NavHostController,
    val index: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * The index is fixed at construction, so one instance always renders the same destination. Any
     * index outside 0 to 10 falls to the last branch.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        flags: Int,
    ) {
        // Every callback sits in its own group and is remembered until navController changes.
        when (index) {
            0 -> {
                // A missing arguments bundle and a missing "peerId" key both yield 0, so the
                // screen gets peer 0 rather than failing.
                val peerId = entry.arguments?.getInt("peerId") ?: 0
                // Each callback sits in its own replace group with a fixed key. This keeps its
                // remembered slot matched to this call site across recompositions, whichever
                // branch ran before.
                composer.startReplaceGroup(-1301924541)
                var navChanged = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                // Composer.Empty marks a slot that has never been written, which is the case on
                // first composition.
                val empty = Composer.Empty
                // The callback is rebuilt only when a different navController instance arrives or
                // nothing is stored yet. Otherwise the same object is passed again, so the screen
                // sees an unchanged parameter and can skip work.
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 4)
                    composer.updateRememberedValue(remembered)
                }
                // The cast holds because this group's slot is only ever written with the
                // NavControllerAction built just above. It would throw ClassCastException if the
                // slot held another value.
                val onLoadData = remembered as Function0<*>
                composer.endReplaceGroup()
                // A second group with its own key stores this callback in a slot separate from the
                // first.
                composer.startReplaceGroup(-1301922802)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerCallback(navController, 4)
                    composer.updateRememberedValue(remembered)
                }
                // This callback takes one argument, so it is cast to Function1 rather than
                // Function0.
                val ensureConversation = remembered as Function1<*, *>
                composer.endReplaceGroup()
                // The trailing 0 passes no changed bits, so the callee compares its parameters
                // itself.
                ComposeHelpers.ChatScreen(peerId, onLoadData, ensureConversation, null, composer, 0)
            }
            1 -> {
                composer.startReplaceGroup(-1301916669)
                val navChanged = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                if (navChanged || remembered === Composer.Empty) {
                    remembered = NavControllerAction(navController, 5)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadData = remembered as Function0<*>
                composer.endReplaceGroup()
                ComposeHelpers.HistoryScreen(onLoadData, null, composer, 0)
            }
            2 -> {
                composer.startReplaceGroup(-1301913309)
                val navChanged = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                if (navChanged || remembered === Composer.Empty) {
                    remembered = NavControllerAction(navController, 6)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadData = remembered as Function0<*>
                composer.endReplaceGroup()
                b_2.a(onLoadData, null, null, composer, 0)
            }
            3 -> {
                composer.startReplaceGroup(-1301909469)
                var navChanged = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                val empty = Composer.Empty
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 7)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadData = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1301907579)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 8)
                    composer.updateRememberedValue(remembered)
                }
                val onSecondAction = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1301904635)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 9)
                    composer.updateRememberedValue(remembered)
                }
                val onThirdAction = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1301901823)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 10)
                    composer.updateRememberedValue(remembered)
                }
                val onFourthAction = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1301899168)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 11)
                    composer.updateRememberedValue(remembered)
                }
                val onFifthAction = remembered as Function0<*>
                composer.endReplaceGroup()
                // The five actions are passed by position, so their order must match the
                // parameters of permissionsScreen.
                ChatUtils.permissionsScreen(
                    onLoadData,
                    onSecondAction,
                    onThirdAction,
                    onFourthAction,
                    onFifthAction,
                    null,
                    composer,
                    0,
                )
            }
            4 -> {
                composer.startReplaceGroup(-1301894461)
                val navChanged = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                if (navChanged || remembered === Composer.Empty) {
                    remembered = NavControllerAction(navController, 12)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadData = remembered as Function0<*>
                composer.endReplaceGroup()
                b_2.c(onLoadData, null, composer, 0)
            }
            5 -> {
                composer.startReplaceGroup(-1301891357)
                val navChanged = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                if (navChanged || remembered === Composer.Empty) {
                    remembered = NavControllerAction(navController, 13)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadData = remembered as Function0<*>
                composer.endReplaceGroup()
                AdminScreen(onLoadData, null, composer, 0)
            }
            6 -> {
                composer.startReplaceGroup(-1301888317)
                val navChanged = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                if (navChanged || remembered === Composer.Empty) {
                    remembered = NavControllerAction(navController, 14)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadData = remembered as Function0<*>
                composer.endReplaceGroup()
                RoomScreen(onLoadData, null, composer, 0)
            }
            7 -> {
                composer.startReplaceGroup(-1302019350)
                var navChanged = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                val empty = Composer.Empty
                if (navChanged || remembered === empty) {
                    remembered = NavControllerCallback(navController, 1)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadTasks = remembered as Function1<*, *>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1302016373)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerCallback(navController, 2)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadMessages = remembered as Function1<*, *>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1302013303)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    // NavControllerAction and NavControllerCallback each number their cases
                    // independently, so a 0 here and a 0 in the other class are unrelated.
                    remembered = NavControllerAction(navController, 0)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadNtfyConfig = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1302011254)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 1)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadApiProxyConfig = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1302009108)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 2)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadPeerInfo = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1302007031)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 3)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadExportData = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1302003571)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerCallback(navController, 3)
                    composer.updateRememberedValue(remembered)
                }
                val onEvent = remembered as Function1<*, *>
                composer.endReplaceGroup()
                // The seven callbacks are passed by position. Reordering the groups above is
                // harmless, but this argument order must match the parameters of f.
                b_2.f(
                    onLoadTasks,
                    onLoadMessages,
                    onLoadNtfyConfig,
                    onLoadApiProxyConfig,
                    onLoadPeerInfo,
                    onLoadExportData,
                    onEvent,
                    null,
                    composer,
                    0,
                )
            }
            8 -> {
                composer.startReplaceGroup(-1301997789)
                var navChanged = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                val empty = Composer.Empty
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 15)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadData = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1301995935)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerCallback(navController, 5)
                    composer.updateRememberedValue(remembered)
                }
                val onEvent = remembered as Function1<*, *>
                composer.endReplaceGroup()
                ChatUiUtils.GroupListScreen(onLoadData, onEvent, null, composer, 0)
            }
            9 -> {
                // As with peerId, an absent "groupId" becomes 0.
                val groupId = entry.arguments?.getInt("groupId") ?: 0
                composer.startReplaceGroup(-1301978589)
                var navChanged = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                val empty = Composer.Empty
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 16)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadData = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1301976854)
                // groupId is a key too because LaunchAction captures it. Without it, a remembered
                // callback would keep acting on the previous group after navigating to another
                // one. The non-short-circuit or makes both changed calls run every time, so the
                // composer's slot reads stay in the same order.
                navChanged = composer.changedInstance(navController) or composer.changed(groupId)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    // Unlike the other callbacks, this one takes groupId first, then a case
                    // number, then navController.
                    remembered = LaunchAction(groupId, 2, navController)
                    composer.updateRememberedValue(remembered)
                }
                val unsubscribe = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1301973841)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerCallback(navController, 6)
                    composer.updateRememberedValue(remembered)
                }
                val onEvent = remembered as Function1<*, *>
                composer.endReplaceGroup()
                ChatUiUtils.GroupScreen(groupId, onLoadData, unsubscribe, onEvent, null, composer, 0)
            }
            10 -> {
                // Here groupId goes only to the screen. None of the remembered callbacks capture
                // it, so their groups need no groupId key.
                val groupId = entry.arguments?.getInt("groupId") ?: 0
                composer.startReplaceGroup(-1301960893)
                var navChanged = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                val empty = Composer.Empty
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 17)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadData = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1301959155)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 18)
                    composer.updateRememberedValue(remembered)
                }
                val onSecondAction = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1301952081)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerCallback(navController, 7)
                    composer.updateRememberedValue(remembered)
                }
                val onEvent = remembered as Function1<*, *>
                composer.endReplaceGroup()
                ChatUiUtils.GroupInfoScreen(groupId, onLoadData, onSecondAction, onEvent, null, composer, 0)
            }
            else -> {
                // Any index other than 0 to 10 lands here, negative values included.
                val peerId = entry.arguments?.getInt("peerId") ?: 0
                composer.startReplaceGroup(-1301939389)
                var navChanged = composer.changedInstance(navController)
                var remembered = composer.rememberedValue()
                val empty = Composer.Empty
                if (navChanged || remembered === empty) {
                    remembered = NavControllerAction(navController, 19)
                    composer.updateRememberedValue(remembered)
                }
                val onLoadData = remembered as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1301937555)
                navChanged = composer.changedInstance(navController)
                remembered = composer.rememberedValue()
                if (navChanged || remembered === empty) {
                    remembered = NavControllerCallback(navController, 8)
                    composer.updateRememberedValue(remembered)
                }
                val onEvent = remembered as Function1<*, *>
                composer.endReplaceGroup()
                ChatUtils.chatScreen(peerId, onLoadData, onEvent, null, composer, 0)
            }
        }
    }
}
