/*
 * Defers one of four MessageBubbleKt bubble renderers (video, voice, image, file) until invoke
 * supplies its two arguments, with caseIndex choosing which one. message, isMine and flags are
 * stored at construction and passed on unchanged. The first invoke argument is cast to p_2 and
 * handed on, the second is only unboxed as an Integer, and every branch returns C_2.a.
 */
package app.chat.ui;

import com.sybeto.app.data.db.BubbleMessage;

import K3.C_2;
import O.d_2;
import O.p_2;
import X3.e_2;

public final class BubbleActionLambda implements e_2 {

    public final int caseIndex;
    public final BubbleMessage message;
    public final boolean isMine;
    public final int flags;

    public BubbleActionLambda(BubbleMessage bubbleMessage, boolean z, int i, int i2) {
        this.caseIndex = i2;
        this.message = bubbleMessage;
        this.isMine = z;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // caseIndex 0 is video, 1 is voice and 2 is image; any other value, negatives included,
        // falls through to fileBubble.
        switch (this.caseIndex) {
            case 0:
                p_2 composer = (p_2) obj;
                ((Integer) obj2).intValue();
                // flags | 1 sets the lowest bit before d_2.X: flags 6 becomes 7, and flags 7 stays
                // 7.
                MessageBubbleKt.videoBubble(this.message, this.isMine, composer, d_2.X(this.flags | 1));
                return C_2.a;
            case 1:
                p_2 composer2 = (p_2) obj;
                ((Integer) obj2).intValue();
                MessageBubbleKt.voiceBubble(this.message, this.isMine, composer2, d_2.X(this.flags | 1));
                return C_2.a;
            case 2:
                p_2 composer3 = (p_2) obj;
                ((Integer) obj2).intValue();
                MessageBubbleKt.imageBubble(this.message, this.isMine, composer3, d_2.X(this.flags | 1));
                return C_2.a;
            default:
                p_2 composer4 = (p_2) obj;
                ((Integer) obj2).intValue();
                MessageBubbleKt.fileBubble(this.message, this.isMine, composer4, d_2.X(this.flags | 1));
                return C_2.a;
        }
    }
}
