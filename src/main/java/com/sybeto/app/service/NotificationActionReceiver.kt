/*
 * Handles notification action broadcasts for one peer: opening a floating reply service, marking
 * the chat read, or sending inline reply text. Each branch that runs cancels the notification
 * whose id is the peer id. The read and reply work runs on an IO coroutine, and goAsync keeps the
 * broadcast pending until finally calls finish, even if the action throws.
 */
package com.sybeto.app.service

import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.sybeto.app.overlay.FloatingReplyService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles the actions on a chat message notification: quick inline reply,
 * mark-as-read, and open-floating-reply. Starting the service and clearing
 * the notification are each guarded so a failure there can't crash the app.
 */
class NotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val peerId = intent.getIntExtra("peer_id", 0)
        // A missing extra defaults to 0, so a broadcast without a valid peer id does nothing.
        if (peerId <= 0) return

        when (intent.action) {
            "com.sybeto.app.action.OPEN_FLOATING" -> {
                val serviceIntent = Intent(context, FloatingReplyService::class.java).apply {
                    action = "com.sybeto.app.overlay.SHOW"
                    putExtra(FloatingReplyService.EXTRA_PEER_ID, peerId)
                }
                // Fall back to a plain start when the foreground start fails.
                runCatching { context.startForegroundService(serviceIntent) }
                    .onFailure { runCatching { context.startService(serviceIntent) } }
                // Also clear the notification.
                runCatching {
                    NotificationManagerCompat.from(context).cancel(peerId)
                }
            }
            "com.sybeto.app.action.MARK_READ" -> {
                // goAsync is taken before launching, so onReceive can return while the coroutine
                // is still running.
                val pending = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        ChatActions.markRead(context, peerId)
                    } finally {
                        pending.finish()
                    }
                }
                // The notification is cancelled right away, not after markRead completes.
                runCatching {
                    NotificationManagerCompat.from(context).cancel(peerId)
                }
            }
            "com.sybeto.app.action.REPLY" -> {
                val results: Bundle? = RemoteInput.getResultsFromIntent(intent)
                val text = results?.getCharSequence("key_reply_input")?.toString()?.trim()
                // Blank or whitespace-only input returns here, before goAsync is called or any
                // coroutine starts.
                if (text.isNullOrEmpty()) return
                val pending = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // The trimmed text is what gets sent.
                        ChatActions.sendReply(context, peerId, text)
                    } finally {
                        pending.finish()
                    }
                }
                runCatching {
                    NotificationManagerCompat.from(context).cancel(peerId)
                }
            }
        }
    }
}
