/*
 * Sends a text message on the IO dispatcher for the room id held in activeUploads, and sets
 * errorMessage when send() returns false.
 */
package app.chat.ui

import app.sync.MessageTextSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SendTextLambda(vm: MediaSendViewModel, text: String, timestamp: Long) {
  val roomId = vm.activeUploads
  val sent = withContext(Dispatchers.IO) {
    MessageTextSender(text, vm.repository, roomId, timestamp).send()
  }
  if (!sent) vm.errorMessage.value = "发送失败，点红色感叹号可重发"
}
