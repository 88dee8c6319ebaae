package app.ui.compose

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.profile.MyProfileScreen
import app.profile.PeerProfileScreen
import app.profile.ProfileViewModel

/** The profile screens of the routes profile/{peerId} and myProfile (app/profile), and the device helpers of registration. */
object ComposeHelpers {

    /** A peer's profile: details, remark, send a message, export the chat, delete the friend. */
    @Composable
    fun ChatScreen(peerId: Int, onBack: () -> Unit, onOpenChat: (Int) -> Unit, viewModel: ProfileViewModel = viewModel()) =
        PeerProfileScreen(peerId, onBack, onOpenChat, viewModel)

    /** My profile: avatar, nickname, signature, gender, birthday, region. */
    @Composable
    fun HistoryScreen(onBack: () -> Unit, viewModel: ProfileViewModel = viewModel()) = MyProfileScreen(onBack, viewModel)

    /** The device's ANDROID_ID, kept in the app's preferences after the first read. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getCachedAndroidId(context: Context): String {
        val prefs = context.applicationContext.getSharedPreferences("sybeto_device", Context.MODE_PRIVATE)
        prefs.getString("android_id", null)?.let { return it }
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        prefs.edit().putString("android_id", id).apply()
        return id
    }

    @JvmStatic
    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}".trim()
}
