/*
 * Holds the notification channel ids and registers both channels. It also builds notification
 * text: a fallback display name plus preview strings for direct and group messages. createChannels
 * must run before notifications are posted on these channels. It can be called repeatedly, because
 * each channel is created only when the system does not have it yet.
 */
package app.sync2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.sybeto.app.data.db.GroupMessageEntity
import com.sybeto.app.data.db.MessageEntity

/**
 * A stateless singleton whose members act only on their arguments or through the passed Context.
 */
object NotificationHelper {
    // 通知渠道：
    //  - CHANNEL_MESSAGE_ID: 新消息通知，IMPORTANCE_HIGH；
    //  - CHANNEL_SYNC_ID: 后台消息同步通知，IMPORTANCE_MIN。
    const val CHANNEL_MESSAGE_ID = "sybeto_messages_v2"
    const val CHANNEL_SYNC_ID = "sybeto_sync"

    /**
     * 注册通知渠道：先删除旧渠道 `sybeto_messages`（失败忽略），
     * 再创建系统中尚不存在的渠道。
     */
    fun createChannels(context: Context) {
        // If the manager service is unavailable, it returns without creating any channel.
        val notificationManager = context.getSystemService(NotificationManager::class.java) ?: return
        // runCatching swallows any exception, so a failed removal of the old channel does not stop
        // the new ones from being created.
        runCatching { notificationManager.deleteNotificationChannel("sybeto_messages") }
        // 抬头消息渠道（高重要性，产生弹窗/提示音）
        if (notificationManager.getNotificationChannel(CHANNEL_MESSAGE_ID) == null) {
            // Creation is skipped when the id already exists, so changes to these settings reach
            // only installs that never created this channel.
            NotificationChannel(
                CHANNEL_MESSAGE_ID,
                "新消息",
                NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                description = "收到新聊天消息时弹出提醒"
                enableVibration(true)
                enableLights(true)
                setShowBadge(true)
                // VISIBILITY_PUBLIC shows the full notification content on the lock screen.
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }.also(notificationManager::createNotificationChannel)
        }
        // 服务自身的前台通知渠道（最低重要性，状态栏不显示图标/不震动/不响铃）
        if (notificationManager.getNotificationChannel(CHANNEL_SYNC_ID) == null) {
            NotificationChannel(
                CHANNEL_SYNC_ID,
                "后台消息同步",
                NotificationManager.IMPORTANCE_MIN,
            ).apply {
                description = "保持与服务器连接以实时接收消息（低优先级，尽量不打扰）"
                setShowBadge(false)
            }.also(notificationManager::createNotificationChannel)
        }
    }

    /** 通用的「用户显示名」兜底（name 为空白时回退为「用户」拼 userId）。 */
    internal fun nameOrDefault(userId: Int, name: String): String {
        // A blank name covers both empty and whitespace-only input; for example, userId 42 with "
        // " yields 用户42.
        return if (name.isBlank()) "用户${userId}" else name
    }

    /**
     * 单聊消息的通知内容预览：拍一拍 / 图片 / 视频 / 语音类型显示占位文案，
     * 其他类型显示 [MessageEntity.text]（为空时返回空串）。
     */
    internal fun previewOf(m: MessageEntity): String = when (m.type) {
        "image" -> "[图片]"
        "video" -> "[视频]"
        "audio" -> "[语音]"
        "poke" -> "[拍一拍]"
        else -> m.text ?: ""
    }

    /**
     * 群聊消息的通知内容预览：图片 / 视频 / 语音 / 文件类型显示占位文案，
     * 系统消息（`type == "system"`）及其他类型显示 [GroupMessageEntity.text]（为空时返回空串）。
     */
    internal fun groupPreviewOf(m: GroupMessageEntity): String = when (m.type) {
        "image" -> "[图片]"
        "video" -> "[视频]"
        "audio" -> "[语音]"
        "file" -> "[文件]"
        "system" -> m.text ?: ""
        else -> m.text ?: ""
    }
}
