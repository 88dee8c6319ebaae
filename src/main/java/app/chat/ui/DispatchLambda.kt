/*
 * A single function object that runs one of several unrelated callbacks, with the branch chosen by
 * kind and the data supplied by captured. The branches cover dialog window setup, lazy list
 * content, orientation locking, handling of picked URIs, semantics, a serial descriptor, a room
 * refresh and overlay shutdown. Each branch casts arg and captured to the types it needs, so kind
 * and captured must match the way the callback was created. Kinds with no branch, 6 to 8 and 10
 * included, return captured as a KSerializer.
 */
package app.chat.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewModelScope
import app.importer.UriImportViewModel
import app.picker.UriPickerViewModel
import app.sync.ChatRepository
import app.ui.common.ListEntry
import app.ui.common.ListFooter
import com.sybeto.app.overlay.FloatingReplyService
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.json.JsonElement

/**
 * captured is fixed at construction and reused on every invoke; arg varies with each call.
 */
internal class DispatchLambda(private val kind: Int, private val captured: Any?) : (Any?) -> Any? {

    /**
     * The return value is Unit or a DisposableEffect result for most kinds; only the else branch
     * returns a meaningful object.
     */
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = arg as DisposableEffectScope
                // If the view's parent is not a dialog window provider, no window is found and the
                // branch only registers its dispose callback.
                val window = ((captured as View).parent as? DialogWindowProvider)?.window
                if (window != null) {
                    // 对话框铺满全屏并隐藏系统栏
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    WindowCompat.setDecorFitsSystemWindows(window, false)
                    val controller = WindowInsetsControllerCompat(window, window.decorView)
                    controller.hide(WindowInsetsCompat.Type.systemBars())
                    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
                // The dispose callback is empty, so leaving the effect does not restore the window
                // layout or the system bars.
                scope.onDispose { }
            }
            1 -> {
                val scope = arg as LazyListScope
                @Suppress("UNCHECKED_CAST")
                val entries = captured as List<Any?>
                // Each entry becomes one list item, and a single footer item follows; an empty
                // list yields only the footer.
                scope.items(entries) { entry -> ListEntry(entry) }
                scope.item { ListFooter() }
                Unit
            }
            2 -> {
                val scope = arg as DisposableEffectScope
                var context = captured as Context
                // Unwraps nested ContextWrappers until an Activity is reached; a non-wrapper,
                // non-Activity context stops the loop and leaves activity null.
                while (context !is Activity && context is ContextWrapper) {
                    context = context.baseContext
                }
                val activity = context as? Activity
                // 进入时锁定横屏，离开时恢复原方向
                val original = activity?.requestedOrientation
                // The requested orientation is read before it is overwritten, so dispose can put
                // back whatever the Activity requested before.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                scope.onDispose {
                    // With no Activity found, both entry and dispose do nothing.
                    if (activity != null && original != null) activity.requestedOrientation = original
                }
            }
            3 -> {
                // A null Uri, as a picker returns on cancel, is ignored and no coroutine starts.
                val uri = arg as Uri?
                if (uri != null) {
                    val vm = captured as UriPickerViewModel
                    // Launching in viewModelScope ties the work to the ViewModel, so it is
                    // cancelled when the ViewModel is cleared rather than when the composable
                    // leaves.
                    vm.viewModelScope.launch { vm.onUriPicked(uri) }
                }
                Unit
            }
            4 -> {
                val uri = arg as Uri?
                if (uri != null) {
                    val vm = captured as UriImportViewModel
                    vm.viewModelScope.launch { vm.onUriPicked(uri) }
                }
                Unit
            }
            5 -> {
                with(arg as SemanticsPropertyReceiver) {
                    // The node's description is the captured string, and it is announced with the
                    // Image role.
                    contentDescription = captured as String
                    role = Role.Image
                }
                Unit
            }
            9 -> {
                val builder = arg as ClassSerialDescriptorBuilder
                builder.element("type", String.serializer().descriptor)
                // The "value" element is contextual and named after the polymorphic base class;
                // with a base class Message the name becomes
                // "kotlinx.serialization.Polymorphic<Message>".
                builder.element(
                    "value",
                    buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<" + (captured as PolymorphicSerializer<*>).baseClass.simpleName + ">",
                        SerialKind.CONTEXTUAL
                    )
                )
                Unit
            }
            11 -> {
                val roomId = arg as Int
                val repository = captured as ChatRepository
                // The room id comes from the call argument, while the repository is fixed when the
                // lambda is built; the refresh runs through runBackground, not on the caller's
                // thread.
                repository.runBackground { repository.refreshRoom(roomId) }
                Unit
            }
            12 -> {
                val service = captured as FloatingReplyService
                // The overlay is dismissed before stopSelf so that the overlay is taken down while
                // the service is still running.
                service.dismissOverlay()
                service.stopSelf()
                Unit
            }
            13 -> Unit
            else -> captured as KSerializer<*>
        }
    }
}
