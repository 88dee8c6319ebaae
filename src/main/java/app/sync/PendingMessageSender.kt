/*
 * Sends one queued direct message again, found by localId, and returns whether it succeeded. It
 * loads the row from messageDao, resets its state to 0, then sends text at once or uploads the
 * local media file first. A missing row gives false and leaves the state as it was. A missing
 * file, an exception or a refused send sets state 2.
 */
package app.sync

import com.sybeto.app.data.db.MessageEntity
import java.io.File

/** Отправляет одно сообщение из очереди; при ошибке переводит его в состояние 2. */
class PendingMessageSender(private val repository: ChatRepository, private val localId: Long) {

    suspend operator fun invoke(): Boolean {
        val msg: MessageEntity = repository.messageDao.byLocalId(localId) ?: return false
        repository.messageDao.setState(localId, 0)
        val result = runCatching {
            if (msg.type == "text") {
                repository.sendPendingMessage(
                    localId, msg.clientId, msg.peerId, "text",
                    msg.text, null, null, 0, 0, 0, 0, null, msg.quotedId,
                )
            } else {
                val file = msg.localPath?.let { File(it) }
                if (file == null || !file.exists()) {
                    // Файла нет — попытка считается неудачной.
                    repository.messageDao.setState(localId, 2)
                    // Leaves invoke directly because runCatching is inline, so the state-2 step
                    // below is not reached.
                    return false
                } else {
                    // An absent thumbnail file becomes null rather than a failure.
                    val thumb = msg.mediaThumb?.let { File(it) }?.takeIf { it.exists() }
                    val up = repository.uploadMedia(
                        msg.type, file, thumb, msg.width, msg.height, msg.duration,
                        onProgress = null, mimeType = null,
                    )
                    // The text argument is null here, and msg.text moves to the later slot after
                    // the upload's URLs and sizes.
                    repository.sendPendingMessage(
                        localId, msg.clientId, msg.peerId, msg.type, null,
                        up.mediaUrl, up.thumbUrl, up.width, up.height, up.duration, up.sizeBytes,
                        msg.text, msg.quotedId,
                    )
                }
            }
        }.getOrNull()
        // Any thrown exception makes result null.
        // A send the server refuses gives false, which fails as well.
        return if (result != true) {
            repository.messageDao.setState(localId, 2)
            false
        } else true
    }
}
