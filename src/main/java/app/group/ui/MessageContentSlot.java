/*
 * Draws one group message bubble, choosing by the message's type string: "file", "audio", "image"
 * and "video" each go to their own MessageBubbleKt function, and every other type goes to
 * textBubble. isMine is forwarded unchanged to whichever bubble is drawn.
 */
package app.group.ui;

import app.chat.ui.KeySelector;
import app.chat.ui.MessageBubbleKt;
import com.sybeto.app.data.db.GroupMessageEntity;

public final class MessageContentSlot implements X3.e_2 {
    public final GroupMessageEntity message;
    public final boolean isMine;

    public MessageContentSlot(GroupMessageEntity message, boolean isMine) {
        this.message = message;
        this.isMine = isMine;
    }

    @Override
    public final Object invoke(Object obj, Object flags) {
        Object selector;
        O.p_2 composer = (O.p_2) obj;
        int intValue = ((Number) flags).intValue();
        // When flags & 3 is 2 and composer.x() returns true, only composer.L() runs and no bubble
        // is drawn; flags 3 always draws.
        if ((intValue & 3) == 2 && composer.x()) {
            composer.L();
        } else {
            GroupMessageEntity groupMessageEntity = this.message;
            String type = groupMessageEntity.getType();
            // The case labels are the String.hashCode values of the literals each case compares
            // with, for example "audio" gives 93166550; equals still runs, so a different type
            // with a colliding hash breaks out to the text path. A null type throws
            // NullPointerException here.
            int hashCode = type.hashCode();
            boolean mine = this.isMine;
            switch (hashCode) {
                case 3143036:
                    if (type.equals("file")) {
                        // Each typed branch calls Q with its own key and p(false) before returning
                        // early, so the fallback code below never runs for these types.
                        composer.Q(1320223598);
                        MessageBubbleKt.fileBubble(groupMessageEntity, mine, composer, 0);
                        composer.p(false);
                        return K3.C_2.a;
                    }
                    break;
                case 93166550:
                    if (type.equals("audio")) {
                        composer.Q(1320221775);
                        MessageBubbleKt.voiceBubble(groupMessageEntity, mine, composer, 0);
                        composer.p(false);
                        return K3.C_2.a;
                    }
                    break;
                case 100313435:
                    if (type.equals("image")) {
                        composer.Q(1320218063);
                        MessageBubbleKt.imageBubble(groupMessageEntity, mine, composer, 0);
                        composer.p(false);
                        return K3.C_2.a;
                    }
                    break;
                case 112202875:
                    if (type.equals("video")) {
                        composer.Q(1320219919);
                        MessageBubbleKt.videoBubble(groupMessageEntity, mine, composer, 0);
                        composer.p(false);
                        return K3.C_2.a;
                    }
                    break;
            }
            // Any other type falls back to the plain bubble
            composer.Q(1320225153);
            Object empty = O.l_2.a;
            composer.Q(1320226237);
            Object cached = composer.G();
            if (cached == empty) {
                // The KeySelector is built only when composer.G() returns O.l_2.a itself;
                // otherwise the returned object is cast and reused.
                selector = new KeySelector(15);
                composer.a0(selector);
            } else {
                selector = cached;
            }
            X3.c_2 keySelector = (X3.c_2) selector;
            composer.p(false);
            MessageBubbleKt.textBubble(groupMessageEntity, mine, keySelector, composer, 384);
            composer.p(false);
        }
        return K3.C_2.a;
    }
}
