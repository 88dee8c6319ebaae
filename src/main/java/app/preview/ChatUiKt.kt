/*
 * Shared Compose pieces for the chat screens, plus text formatters for times and sizes. Three
 * avatar wrappers each settle on a display name and image URL, from a database row observed as a
 * flow or from the session's auth state, and pass them to Avatar, which draws either the image or
 * a colored initial. The list row, section header, top bar, badge, divider and empty state are
 * stateless layouts driven only by their parameters. The time formatters share one way of reading
 * "now" from ServerClock and the top-level date formats. The permission helpers must be called
 * during composition; the callbacks they return are invoked later.
 */
@file:JvmName("ChatUiKt")

package app.preview

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import clock.ServerClock
import coil.compose.AsyncImage
import com.sybeto.app.data.db.FriendRow
import com.sybeto.app.data.db.GroupMemberEntity
import repository.ChatRepository as AppContainer
import app.session.RemoteConfig as I18n
import app.session.SessionStore
import theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// Background colors for letter avatars, picked by the hash of the name.
val AvatarPalette = listOf(
    Color(0xFF5B8FF9),
    Color(0xFF61DDAA),
    Color(0xFFF6BD16),
    Color(0xFF7262FD),
    Color(0xFF78D3F8),
    Color(0xFF9661BC),
    Color(0xFFF6903D),
    Color(0xFF008685),
    Color(0xFFF08BB4),
    Color(0xFF07C160),
)

/**
 * Shared by the time formatters below. Each pattern is built once, with the device locale, when
 * this file's class loads. timeFormat gives 24-hour text such as 09:05.
 */
val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
/**
 * The escaped characters in these patterns are not ASCII letters, so SimpleDateFormat treats them
 * as literal text. dateFormat leaves out the year and is used only for dates in the current year;
 * fullDateFormat adds the year.
 */
val dateFormat = SimpleDateFormat("M\u6708d\u65e5", Locale.getDefault())
val dateTimeFormat = SimpleDateFormat("M\u6708d\u65e5 HH:mm", Locale.getDefault())
val fullDateFormat = SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5", Locale.getDefault())

@Composable
fun FriendAvatar(
    friendId: Int,
    size: Dp,
    modifier: Modifier = Modifier,
    fallbackName: String,
    fallbackAvatar: String?,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // The flow is keyed on friendId so recomposition reuses one query; a new id builds a new flow.
    val friendFlow = remember(friendId) {
        AppContainer.getInstance(context).friendDao.observeFriendRow(friendId)
    }
    // Starts as null, so the first frames show the fallback name and avatar until the row arrives,
    // or for good if the row never exists.
    val friend: FriendRow? by friendFlow.collectAsState(initial = null)
    // A blank stored name counts as missing, so a row whose name is "" still shows fallbackName.
    val displayName = friend?.displayName?.takeIf { !it.isBlank() } ?: fallbackName
    // The row's avatar wins when non-blank, then a non-blank fallbackAvatar; otherwise null, and
    // Avatar draws the initial letter.
    val avatar = friend?.avatar?.takeIf { !it.isBlank() }
        ?: if (fallbackAvatar != null && !fallbackAvatar.isBlank()) fallbackAvatar else null
    Avatar(displayName, avatar, size, modifier, onClick, onLongClick)
}

@Composable
fun GroupMemberAvatar(
    groupId: Int,
    userId: Int,
    size: Dp,
    modifier: Modifier = Modifier,
    fallbackName: String,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // Keyed on both ids so switching group or member starts a new observation.
    val memberFlow = remember(groupId, userId) {
        AppContainer.getInstance(context).groupDao.observeMember(groupId, userId)
    }
    val member: GroupMemberEntity? by memberFlow.collectAsState(initial = null)
    val displayName = member?.displayName?.takeIf { !it.isBlank() } ?: fallbackName
    // Unlike FriendAvatar, there is no fallback image; a missing or blank member avatar yields the
    // letter avatar.
    val avatar = member?.avatar?.takeIf { !it.isBlank() }
    Avatar(displayName, avatar, size, modifier, onClick, onLongClick)
}

@Composable
fun MyAvatar(
    size: Dp,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // authState is read as a state holder with a current value, so no initial value is needed and
    // profile is never null here.
    val profileState = SessionStore.get(context).authState.collectAsState()
    val profile = profileState.value
    val nickname = profile.nickname
    // A blank nickname falls back to the username.
    val name = if (nickname.isBlank()) profile.username else nickname
    val avatar = profileState.value.avatar
    Avatar(name, if (avatar.isBlank()) null else avatar, size, modifier, onClick, onLongClick)
}

@Composable
fun UnreadBadge(count: Int, modifier: Modifier = Modifier) {
    // Zero or negative counts render nothing, not even an empty badge.
    if (count <= 0) return
    // Counts above 99 are capped in text: 150 shows "99+", 42 shows "42".
    val text = if (count > 99) "99+" else count.toString()
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(Color(0xFFFA5151))
            .padding(horizontal = 5.dp, vertical = 1.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = Color.White, fontSize = 12.sp, lineHeight = 16.sp)
    }
}

@Composable
fun Avatar(
    name: String,
    avatarUrl: String? = null,
    size: Dp,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
) {
    // A blank name becomes "?", so both the color and the initial are still defined.
    val label = if (name.isBlank()) "?" else name
    val hash = label.hashCode()
    // The palette index is the absolute hash modulo the palette size, so a name always gets the
    // same color. Example: hash 23 gives index 3, hash -15 gives 15 % 10 = 5.
    val color = AvatarPalette[(if (hash < 0) -hash else hash) % AvatarPalette.size]
    // Leading spaces are trimmed before taking the first character, so " anna" gives "A".
    var initial = label.trim().take(1).uppercase()
    if (initial.isBlank()) {
        initial = "?"
    }
    // The tap handlers read these states, so the newest callbacks run without restarting the
    // pointerInput block, which restarts only when name or avatarUrl change.
    val currentOnClick by rememberUpdatedState(onClick)
    val currentOnLongClick by rememberUpdatedState(onLongClick)
    // With no callbacks, no pointer handling is attached, so touches are left to the parents.
    val gestures = if (onClick == null && onLongClick == null) {
        Modifier
    } else {
        Modifier.pointerInput(name, avatarUrl) {
            detectTapGestures(
                onTap = { currentOnClick?.invoke() },
                onLongPress = { currentOnLongClick?.invoke() },
            )
        }
    }
    // The corner radius scales with size: a 40.dp avatar gets 7.2.dp corners. The palette color
    // fills the box behind the image as well.
    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(size * 0.18f))
            .background(color)
            .then(gestures),
        contentAlignment = Alignment.Center,
    ) {
        // A null or blank URL draws the initial instead of trying to load an image.
        if (avatarUrl != null && !avatarUrl.isBlank()) {
            AsyncImage(
                model = avatarUrl,
                contentDescription = label,
                modifier = Modifier.size(size),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Font size is 42% of the box size: a 40.dp avatar gets a 16.8.sp letter.
            Text(
                initial,
                color = Color.White,
                fontSize = (size.value * 0.42f).sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

@Composable
fun EmptyState(text: String, modifier: Modifier = Modifier, hint: String? = null) {
    Column(
        modifier = modifier.fillMaxWidth().padding(top = 120.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text, color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
        // The spacer and hint appear only when a hint is given.
        if (hint != null) {
            Spacer(Modifier.height(6.dp))
            Text(
                hint,
                color = TextSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
fun ListItemRow(
    modifier: Modifier = Modifier,
    leading: @Composable () -> Unit,
    title: String,
    subtitle: String?,
    trailing: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)?,
    meta: String? = null,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading()
        Spacer(Modifier.width(12.dp))
        // The weighted column takes all free width, pushing meta and trailing to the end and
        // making a long title ellipsize.
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge,
            )
            // A blank subtitle is hidden, so single-line rows keep their layout.
            if (subtitle != null && !subtitle.isBlank()) {
                Spacer(Modifier.height(2.dp))
                Text(
                    subtitle,
                    color = TextSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // meta is shown whenever it is non-null, even when empty.
        if (meta != null) {
            Spacer(Modifier.width(8.dp))
            Text(meta, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
        }
        if (trailing != null) {
            Spacer(Modifier.width(8.dp))
            trailing()
        }
    }
}

@Composable
fun SectionHeader(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier = modifier.padding(start = 20.dp, top = 18.dp, bottom = 6.dp),
        color = TextSecondary,
        style = MaterialTheme.typography.labelMedium,
    )
}

@Composable
fun TopBar(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    showBack: Boolean = false,
    onBack: () -> Unit = {},
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: (@Composable () -> Unit)? = null,
) {
    Box(modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)) {
        // Status-bar insets are padded before the height, so the bar is the inset plus 52.dp, or
        // 58.dp when a subtitle adds a second line.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.statusBars)
                .height(if (subtitle == null) 52.dp else 58.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Fixed-width slot for the back button or a custom navigation icon.
            Box(Modifier.width(if (showBack) 52.dp else 56.dp)) {
                // When showBack is false this slot shows navigationIcon, or stays empty and still
                // holds its 56.dp width.
                Row(
                    modifier = Modifier.align(Alignment.CenterStart),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (showBack) {
                        // 48.dp touch target with 11.dp padding leaves a 26.dp glyph; the circular
                        // clip shapes the press feedback.
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "\u8fd4\u56de",
                            modifier = Modifier
                                .size(48.dp)
                                .clip(CircleShape)
                                .clickable(onClick = onBack)
                                .padding(11.dp),
                            tint = MaterialTheme.colorScheme.onSurface,
                        )
                    } else {
                        navigationIcon?.invoke()
                    }
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    title,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                if (subtitle != null) {
                    Text(
                        subtitle,
                        color = TextSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            // At least 52.dp wide, like the back slot, so with a back button and few actions the
            // title stays near the center.
            Row(
                modifier = Modifier.widthIn(min = 52.dp).wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                actions?.invoke()
            }
        }
    }
}

@Composable
fun ThinDivider() {
    HorizontalDivider(thickness = 0.6.dp, color = MaterialTheme.colorScheme.outlineVariant)
}

fun formatMessageTime(timeMillis: Long): String {
    // Use the server-synced clock when available, otherwise the device clock.
    val syncedAt = ServerClock.elapsedAtSync
    // With elapsedAtSync at Long.MIN_VALUE the device wall clock is used. Otherwise now is
    // serverTimeAtSync plus the elapsedRealtime passed since the sync: synced at 10,000 ms, read
    // at 70,000 ms, gives serverTimeAtSync + 60,000.
    val now = if (syncedAt == Long.MIN_VALUE) {
        System.currentTimeMillis()
    } else {
        SystemClock.elapsedRealtime() - syncedAt + ServerClock.serverTimeAtSync
    }
    // Same calendar day as now gives only the time. The same day as exactly 24 hours earlier gives
    // the escaped prefix plus the time. Anything older, or in the future, gives the date and time.
    return if (isSameDay(timeMillis, now)) {
        timeFormat.format(Date(timeMillis))
    } else if (isSameDay(timeMillis, now - 86400000L)) {
        "\u6628\u5929 " + timeFormat.format(Date(timeMillis))
    } else {
        dateTimeFormat.format(Date(timeMillis))
    }
}

fun formatFileSize(bytes: Int): String {
    return when {
        // Zero or negative sizes give an empty string, not "0B".
        bytes <= 0 -> ""
        bytes < 1024 -> "${bytes}B"
        // Locale.US keeps the decimal point a dot: 1536 gives "1.5KB" and 3145728 gives "3.0MB".
        bytes < 1048576 -> String.format(Locale.US, "%.1fKB", bytes / 1024.0)
        else -> String.format(Locale.US, "%.1fMB", bytes / 1048576.0)
    }
}

fun formatLastSeen(lastSeenSeconds: Long): String {
    // A missing timestamp of zero or less gives an empty string.
    if (lastSeenSeconds <= 0L) return ""
    val syncedAt = ServerClock.elapsedAtSync
    val now = if (syncedAt == Long.MIN_VALUE) {
        System.currentTimeMillis()
    } else {
        SystemClock.elapsedRealtime() - syncedAt + ServerClock.serverTimeAtSync
    }
    // The input is in seconds and now is in milliseconds, so now is divided by 1000 first. A
    // timestamp in the future gives a negative elapsed value and falls into the first case.
    val elapsed = now / 1000 - lastSeenSeconds
    // Whole units are rounded down: 300 s gives 5 minutes, 7200 s gives 2 hours, 200000 s gives 2
    // days. At 604800 s (7 days) or more the text is empty.
    return when {
        elapsed < 120L -> "\u5728\u7ebf"
        elapsed < 3600L -> "${elapsed / 60}\u5206\u949f\u524d\u5728\u7ebf"
        elapsed < 86400L -> "${elapsed / 3600}\u5c0f\u65f6\u524d\u5728\u7ebf"
        elapsed < 604800L -> "${elapsed / 86400}\u5929\u524d\u5728\u7ebf"
        else -> ""
    }
}

fun formatConversationTime(timeMillis: Long): String {
    // A timestamp of zero or less means no time and gives an empty string.
    if (timeMillis <= 0L) return ""
    val syncedAt = ServerClock.elapsedAtSync
    val now = if (syncedAt == Long.MIN_VALUE) {
        System.currentTimeMillis()
    } else {
        SystemClock.elapsedRealtime() - syncedAt + ServerClock.serverTimeAtSync
    }
    if (isSameDay(timeMillis, now)) {
        return timeFormat.format(Date(timeMillis))
    }
    // Yesterday shows only the escaped word, without a time, unlike formatMessageTime.
    if (isSameDay(timeMillis, now - 86400000L)) {
        return "\u6628\u5929"
    }
    val time = Calendar.getInstance()
    time.timeInMillis = timeMillis
    // The year is compared against the device calendar, not the synced now used above; the current
    // year drops the year from the date.
    val today = Calendar.getInstance()
    return if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
        dateFormat.format(Date(timeMillis))
    } else {
        fullDateFormat.format(Date(timeMillis))
    }
}

/**
 * Both instants are placed in the device's default time zone and compared by year and day of year,
 * so 23:59 and 00:01 on the next day are different days.
 */
fun isSameDay(first: Long, second: Long): Boolean {
    val a = Calendar.getInstance()
    a.timeInMillis = first
    val b = Calendar.getInstance()
    b.timeInMillis = second
    return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
        a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}

@Composable
fun rememberNotificationPermissionRequest(): () -> Unit {
    val context = LocalContext.current
    // The result callback is ignored. A caller that needs the outcome must check the permission
    // again.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        remember { { _: Boolean -> } },
    )
    // Remembered per context and launcher, so callers get a stable lambda across recompositions.
    return remember(context, launcher) {
        {
            // Below API 33 notifications need no runtime grant, so the lambda does nothing there;
            // it also does nothing when the grant is already held.
            if (Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }
}

/** Like [rememberNotificationPermissionRequest], for the microphone that voice messages need. */
@Composable
fun rememberRecordPermissionRequest(): () -> Unit {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        remember { { _: Boolean -> } },
    )
    return remember(context, launcher) {
        {
            // No API level check here: the request is made whenever the grant is missing.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                launcher.launch(Manifest.permission.RECORD_AUDIO)
            }
        }
    }
}

// Looks up a translated string; recomputed when the translation table, the key or the arguments change.
@Composable
fun translated(key: String, vararg args: Pair<String, Any?>): String {
    val translations by I18n.tipsState.collectAsState()
    // The arguments are keyed by content hash because a new vararg array is built on every call
    // and would never equal the last one.
    val argsHash = args.contentHashCode()
    return remember(translations, key, argsHash) {
        // Each value is passed through toString, so a null argument reaches localize as "null".
        I18n.localize(key, *args.map { it.first to it.second.toString() }.toTypedArray())
    }
}
