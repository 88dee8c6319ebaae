/*
 * Stores content, isMine, a callback and flags, then on invoke forwards them to
 * MessageBubbleKt.quoteClickable, MessageBubbleKt.quoteBlock or ComposeHelpers.ActionButton,
 * chosen by caseIndex. content and callback are kept untyped and cast in each branch. The caller
 * must therefore pair caseIndex 0 to 2 with a BubbleMessage and a c_2, and any other caseIndex
 * with a String and an a_2. A mismatch shows up only as a ClassCastException when invoke runs.
 */
package app.chat.ui;

import com.sybeto.app.data.db.BubbleMessage;

import app.ui.compose.ComposeHelpers;
import K3.C_2;
import K3.f_2;
import O.d_2;
import O.p_2;
import X3.a_2;
import X3.c_2;
import X3.e_2;

public final class BubbleContentLambda implements e_2 {

    public final int caseIndex;
    public final Object content;
    public final boolean isMine;
    public final f_2 callback;
    public final int flags;

    public BubbleContentLambda(Object obj, boolean z, f_2 function, int i, int i2) {
        this.caseIndex = i2;
        this.content = obj;
        this.isMine = z;
        this.callback = function;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Cases 1 and 2 make the same quoteBlock call; only case 0 uses quoteClickable.
        switch (this.caseIndex) {
            case 0:
                p_2 composer = (p_2) obj;
                ((Integer) obj2).intValue();
                MessageBubbleKt.quoteClickable((BubbleMessage) this.content, this.isMine, (c_2) this.callback, composer, d_2.X(this.flags | 1));
                return C_2.a;
            case 1:
                p_2 composer2 = (p_2) obj;
                ((Integer) obj2).intValue();
                MessageBubbleKt.quoteBlock((BubbleMessage) this.content, this.isMine, (c_2) this.callback, composer2, d_2.X(this.flags | 1));
                return C_2.a;
            case 2:
                p_2 composer3 = (p_2) obj;
                ((Integer) obj2).intValue();
                MessageBubbleKt.quoteBlock((BubbleMessage) this.content, this.isMine, (c_2) this.callback, composer3, d_2.X(this.flags | 1));
                return C_2.a;
            default:
                p_2 composer4 = (p_2) obj;
                ((Integer) obj2).intValue();
                // Any caseIndex other than 0 to 2 reaches ActionButton; flags | 1 turns a stored 0
                // into 1 before d_2.X.
                ComposeHelpers.ActionButton((String) this.content, this.isMine, (a_2) this.callback, composer4, d_2.X(this.flags | 1));
                return C_2.a;
        }
    }
}
