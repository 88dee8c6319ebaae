package com.sybeto.app.service

import android.content.Context
import app.sync.MarkReadAction
import app.sync.MessageTextSender
import repository.ChatRepository

/** The notification actions: mark a 1:1 chat read, send a quick reply. */
object ChatActions {
    suspend fun markRead(context: Context, peerId: Int) {
        MarkReadAction(ChatRepository.get(context), peerId)()
    }

    suspend fun sendReply(context: Context, peerId: Int, text: String): Boolean =
        MessageTextSender(text, ChatRepository.get(context), peerId, 0L).send()
}
