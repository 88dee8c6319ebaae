/*
 * Builds the settings page as one vertically scrolling Compose column: a profile header, profile
 * and favorites entries, a traffic card, notification switches, background connection status,
 * permission shortcuts, cache, update, admin and logout entries. Live data comes from
 * SettingsViewModel flows collected as state, so each emission recomposes the rows that read it.
 * The permission flags and update state are passed in by the caller instead. Taps call store
 * methods, invoke the caller's navigation lambdas, set caller-owned MutableState flags that drive
 * dialogs, or open system settings screens for this package. The three private helpers at the end
 * only adapt arguments to shared row and card composables.
 */
package app.cache

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.media.*
import app.preview.*
import app.session.*
import app.ui.*
import app.ui.ChatUtils
import app.preview.MyAvatar as selfAvatar
import app.preview.SectionHeader as captionText
import app.preview.ThinDivider as drawDivider
import theme.TextSecondary as AdminTextMuted
import settings.SettingsViewModel

@Composable
fun SettingsScreen(
    store: SettingsViewModel,
    context: Context,
    pad: PaddingValues,
    notificationsEnabled: Boolean,
    bubbleEnabled: Boolean,
    whitelistEnabled: Boolean,
    updateState: MutableState<UpdateState>,
    updateDialogVisible: MutableState<Boolean>,
    showLogoutDialog: MutableState<Boolean>,
    onUpdateClick: () -> Unit,
    onAdminClick: () -> Unit,
    onProfileClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onGroupGameClick: () -> Unit,
) {
    // Each collectAsState subscribes to a view model flow for as long as this composable is in
    // composition, and the delegated reads make the screen recompose whenever a flow emits.
    val user by store.userState.collectAsState()
    val traffic by store.trafficState.collectAsState()
    val trafficTips by store.trafficTipsState.collectAsState()
    val cacheBytes by store.mediaCacheBytes.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(pad)
            .verticalScroll(rememberScrollState())
            .navigationBarsPadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .clickable(onClick = onProfileClick)
                .padding(horizontal = 18.dp, vertical = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            selfAvatar(size = 56.dp)
            Spacer(modifier = Modifier.width(14.dp))
            Column(modifier = Modifier.weight(1f)) {
                // A blank nickname falls back to the username, so the header never shows an empty
                // title.
                Text(
                    text = if (user.nickname.isBlank()) user.username else user.nickname,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(modifier = Modifier.height(3.dp))
                Text(text = "账号：@${user.username}", fontSize = 13.sp, color = AdminTextMuted)
                // The signature line and its spacer are both skipped when the signature is blank,
                // which keeps the header from gaining a gap.
                if (!user.signature.isBlank()) {
                    Spacer(modifier = Modifier.height(3.dp))
                    Text(text = user.signature, fontSize = 12.sp, color = AdminTextMuted)
                }
            }
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = AdminTextMuted,
                modifier = Modifier.size(22.dp),
            )
        }
        captionText("我的资料")
        listItem(
            icon = { Icon(Icons.Outlined.Person, contentDescription = null) },
            title = "个人信息",
            subtitle = "头像、昵称、个性签名、生日、性别、地区",
            trailing = "编辑",
            onClick = onProfileClick,
        )
        captionText("我的收藏")
        listItem(
            icon = { Icon(Icons.Outlined.Star, contentDescription = null) },
            title = "收藏",
            subtitle = "每个账号 10MB 空间，文字 / 图片 / 文件都能预览和删除",
            trailing = "查看",
            onClick = onFavoritesClick,
        )
        listItem(
            icon = { Icon(Icons.Outlined.PlayArrow, contentDescription = null) },
            title = "双人小游戏（内测）",
            subtitle = "服务器生成同一张地图，两人同房；操作本地预测，手感接近实时",
            trailing = "进入",
            onClick = onGroupGameClick,
        )
        // A blank server-provided title is replaced by the built-in default caption.
        val tipsTitle = trafficTips.title.ifBlank { "今日流量" }
        captionText(tipsTitle)
        // The card shows traffic figures from trafficState and hint texts from trafficTipsState.
        // The throttled, exceeded and ok tips are passed as throttleHint, offlineHint and
        // nightHint, in that order.
        trafficUsageCard(
            usedBytes = traffic.used_bytes,
            limitBytes = traffic.limit_bytes,
            remainingBytes = traffic.remaining,
            percent = traffic.percent,
            throttled = traffic.throttled,
            upBytes = traffic.up_bytes,
            downBytes = traffic.down_bytes,
            throttleHint = trafficTips.throttled,
            offlineHint = trafficTips.exceeded,
            nightHint = trafficTips.ok,
        )
        captionText("消息设置")
        // 免打扰总开关：开启后收到消息不再弹出通知
        val notify by store.notificationSettingsState.collectAsState()
        // The switch shows notify.dnd but does not change it itself. A tap only asks the store to
        // toggle, and the switch moves once notificationSettingsState emits the new value.
        labeledItem(
            label = "消息免打扰",
            value = "开启后收到消息不再弹出通知",
            checked = notify.dnd,
            onTestClick = { store.toggleMuteAllNotifications() },
        )
        drawDivider()
        labeledItem(
            label = "通知显示消息详情",
            value = "关闭后通知里只提示「收到一条新消息」",
            checked = notify.notifyPreview,
            onTestClick = { store.toggleNotificationDetail() },
        )
        // 后台消息连接：最近一次心跳在 90 秒内视为在线
        val lastHb by store.lastHeartbeat.collectAsState()
        // The current time is read during composition, so the alive check and the minute count
        // reflect the moment of the latest recomposition.
        val nowMs = System.currentTimeMillis()
        // Example: with lastHb at 1,000,000 ms and nowMs at 1,060,000 the gap is 60,000 ms, which
        // is under 90,000, so the status is alive. At nowMs 1,150,000 the gap is 150,000 ms, so it
        // is not alive.
        val alive = lastHb > 0 && nowMs - lastHb < 90_000L
        captionText("后台消息连接")
        listItem(
            icon = {
                Icon(
                    if (alive) Icons.Outlined.CheckCircle else Icons.Outlined.Warning,
                    contentDescription = null,
                )
            },
            title = "后台连接状态",
            subtitle = when {
                // Zero or negative means no heartbeat has been recorded, and this branch is
                // checked before the alive test. In the disconnected branch below, integer
                // division turns a 150,000 ms gap into 2 minutes.
                lastHb <= 0 -> "还没连上服务器；点「去修复」把自启动打开"
                alive -> "正常，消息正在实时接收"
                else -> "已断开 ${(nowMs - lastHb) / 60_000} 分钟；点「去修复」把后台保活打开"
            },
            trailing = if (alive) "正常" else "去修复",
            onClick = { store.startLaunchStatusUpdate() },
        )
        drawDivider()
        // 小米/红米/POCO 需要单独开启"后台弹出界面"
        val mfr = (Build.MANUFACTURER + " " + Build.BRAND).lowercase()
        val isMiui = mfr.contains("xiaomi") || mfr.contains("redmi") || mfr.contains("poco")
        // The extra row and its divider appear only on matching devices, so other devices see no
        // stray divider.
        if (isMiui) {
            listItem(
                icon = { Icon(Icons.Outlined.Info, contentDescription = null) },
                title = "后台弹出界面（小米必开）",
                subtitle = "MIUI 默认禁止后台弹横幅；不开这个就只会「有消息、没弹窗」",
                trailing = "去开启",
                onClick = { store.openMiuiBackgroundPopupSettings() },
            )
            drawDivider()
        }
        captionText("后台与通知权限")
        // These permission states are snapshots supplied by the caller. This screen does not
        // re-query them after the user returns from system settings.
        val notifyOn = notificationsEnabled
        val notifySub = if (notifyOn) "已开启，可以收到消息提醒" else "未开启，收不到任何提醒"
        val notifyBtn = if (notifyOn) "已开启" else "去开启"
        listItem(
            icon = { Icon(Icons.Outlined.Notifications, contentDescription = null) },
            title = "通知权限",
            subtitle = notifySub,
            trailing = notifyBtn,
            onClick = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startActivity(
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
            },
        )
        drawDivider()
        val bubbleOn = bubbleEnabled
        val bubbleSub = if (bubbleOn) "已开启，点击通知可在悬浮窗直接回复" else "未开启，无法弹出可回复的悬浮窗"
        val bubbleBtn = if (bubbleOn) "已开启" else "去开启"
        listItem(
            icon = { Icon(Icons.Outlined.Email, contentDescription = null) },
            title = "悬浮窗权限",
            subtitle = bubbleSub,
            trailing = bubbleBtn,
            onClick = {
                context.startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:${context.packageName}"),
                    ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
                )
            },
        )
        drawDivider()
        listItem(
            icon = { Icon(Icons.Outlined.Settings, contentDescription = null) },
            title = "开机自启动 / 后台运行",
            subtitle = "开启后可随时收到离线消息（跟随手机管家设置）",
            trailing = "去设置",
            onClick = {
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}"))
                        .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
                )
            },
        )
        drawDivider()
        val whitelisted = whitelistEnabled
        val whitelistSub = if (whitelisted) "已加入白名单，后台不会被冻结" else "未加入白名单，长时间后台可能收不到消息"
        val whitelistBtn = if (whitelisted) "已加入" else "去设置"
        listItem(
            icon = { Icon(Icons.Outlined.Build, contentDescription = null) },
            title = "忽略电池优化",
            subtitle = whitelistSub,
            trailing = whitelistBtn,
            onClick = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.startActivity(
                        Intent(
                            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                            Uri.parse("package:${context.packageName}"),
                        ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
                    )
                }
            },
        )
        captionText("存储")
        // 格式化结果为空时兜底显示 0B
        val cacheText = ChatUtils.formatBytes(cacheBytes).let { if (it.isBlank()) "0B" else it }
        listItem(
            icon = { Icon(Icons.Outlined.Delete, contentDescription = null) },
            title = "清空媒体缓存",
            subtitle = "聊天图片 / 视频 / 语音的本地副本",
            trailing = cacheText,
            onClick = { store.clearMediaCache() },
        )
        captionText("软件更新")
        // Reading updateState.value here subscribes the screen to it. The when expression picks
        // the subtitle per state, and a Ready state with a null info, null versionName or blank
        // versionName gets the generic ready text. Any other state falls through to the default
        // download prompt.
        val updateSub = when (val state = updateState.value) {
            UpdateState.Checking -> "正在检查最新版本…"
            is Ready -> state.info?.versionName?.takeIf { it.isNotBlank() }?.let { "最新版 v$it 已下载，点「安装」即可更新" } ?: "安装包已下载完成，点「安装」即可更新"
            is Failed -> "上次下载失败，点一下重试"
            is Downloading -> "正在下载，退出本页也会继续"
            else -> "从官网下载最新版本并直接安装"
        }
        // The label and the click handler both branch on Ready, so "安装" always leads to installing
        // and every other state leads to the download flow.
        val updateBtn = if (updateState.value is Ready) "安装" else "下载"
        listItem(
            icon = { Icon(Icons.Outlined.Refresh, contentDescription = null) },
            title = "前往官网下载最新版",
            subtitle = updateSub,
            trailing = updateBtn,
            onClick = {
                if (updateState.value is Ready) {
                    store.installDownloadedUpdate()
                } else {
                    // The dialog flag is set before onUpdateClick runs, so the caller's handler
                    // already sees the dialog as visible.
                    updateDialogVisible.value = true
                    onUpdateClick()
                }
            },
        )
        Spacer(modifier = Modifier.height(24.dp))
        captionText("管理员")
        listItem(
            icon = { Icon(Icons.Outlined.Lock, contentDescription = null) },
            title = "管理员面板",
            subtitle = "需要管理员账号 + 密钥，管理员不在好友列表里",
            trailing = "进入",
            onClick = onAdminClick,
        )
        Spacer(modifier = Modifier.height(24.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surface)
                .clickable { showLogoutDialog.value = true }
                .padding(vertical = 15.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "退出登录", color = Color(0xFFE64340), fontSize = 16.sp)
        }
        Spacer(modifier = Modifier.height(14.dp))
        Text(
            text = "云朵聊天室 1.0.6 · 消息实时同步，数据全部本地缓存",
            fontSize = 11.sp,
            color = AdminTextMuted,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(modifier = Modifier.height(30.dp))
    }
}

/** A settings row: icon, title, one-line subtitle and a trailing action text. */
@Composable
private fun listItem(icon: @Composable () -> Unit, title: String, subtitle: String, trailing: String, onClick: () -> Unit) {
    // The trailing text is wrapped in a composable slot with muted 13sp styling, so every settings
    // row uses the same action text style.
    ListItemRow(
        leading = icon,
        title = title,
        subtitle = subtitle,
        trailing = { Text(text = trailing, fontSize = 13.sp, color = AdminTextMuted) },
        onClick = onClick,
    )
}

/** A switch row; a tap anywhere on it toggles. */
@Composable
private fun labeledItem(label: String, value: String, checked: Boolean, onTestClick: () -> Unit) {
    // The trailing lambda passes nothing to onTestClick, so the store's toggle methods flip their
    // own current state rather than taking a value from the switch.
    ChatUtils.SwitchRow(label, value, checked) { onTestClick() }
}

/**
 * Forwards every argument positionally to ChatUtils.TrafficCard. Several neighbouring parameters
 * share a type (Long, String), so a reordered argument would still compile but show the wrong
 * figure or hint.
 */
@Composable
private fun trafficUsageCard(
    usedBytes: Long,
    limitBytes: Long,
    remainingBytes: Long,
    percent: Double,
    throttled: Boolean,
    upBytes: Long,
    downBytes: Long,
    throttleHint: String,
    offlineHint: String,
    nightHint: String,
) {
    ChatUtils.TrafficCard(usedBytes, limitBytes, remainingBytes, percent, throttled, upBytes, downBytes, throttleHint, offlineHint, nightHint)
}
