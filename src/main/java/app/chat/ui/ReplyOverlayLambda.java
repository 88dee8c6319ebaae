package app.chat.ui;

import com.sybeto.app.overlay.FloatingReplyService;

import app.overlay.AdminSpacing;
import K3.C_2;
import O.d_2;
import O.p_2;
import X3.a_2;
import X3.e_2;

/**
 * owner is cast according to caseIndex: an a_2 for uploadStatus at 0 and a FloatingReplyService
 * for ReplyOverlay otherwise.
 */
public final class ReplyOverlayLambda implements e_2 {

    public final int caseIndex;
    public final int id;
    public final Object owner;
    public final int flags;

    /**
     * The argument order is owner, id, flags, caseIndex. id and flags are both ints, so swapping
     * them still compiles.
     */
    public ReplyOverlayLambda(Object obj, int i, int i2, int i3) {
        this.caseIndex = i3;
        this.id = i;
        this.owner = obj;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                p_2 composer = (p_2) obj;
                ((Integer) obj2).intValue();
                MessageBubbleKt.uploadStatus(this.id, (a_2) this.owner, composer, d_2.X(this.flags | 1));
                return C_2.a;
            default:
                p_2 composer2 = (p_2) obj;
                ((Integer) obj2).intValue();
                AdminSpacing.ReplyOverlay(this.id, (FloatingReplyService) this.owner, composer2, d_2.X(this.flags | 1));
                return C_2.a;
        }
    }
}
