/*
 * Sends every message to every target, finishing one target before moving to the next. Text
 * messages go through MessageTextSender, and every other type through sendTextMessage with its
 * media fields. Only successful sends are counted, so two targets, three messages and one failure
 * return 5.
 */
package app.sync

import com.sybeto.app.data.db.GroupMessageEntity

/** Forwards group messages to friends (peer ids); the number of messages sent. */
class ForwardGroupMessages(
    private val messages: List<GroupMessageEntity>,
    private val targets: List<Long>,
    private val repository: ChatRepository,
) {
    suspend operator fun invoke(): Int {
        var count = 0
        for (target in targets) {
            val peerId = target.toInt()
            for (m in messages) {
                val ok = if (m.type == "text") {
                    // A null text is sent as an empty string.
                    MessageTextSender(m.text.orEmpty(), repository, peerId, 0L).send()
                } else {
                    repository.sendTextMessage(peerId, m.type, m.text, m.mediaUrl, m.mediaThumb, m.width, m.height, m.duration, m.mediaSize)
                }
                if (ok) count++
            }
        }
        return count
    }
}
