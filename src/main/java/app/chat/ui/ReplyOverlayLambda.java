/*
 * Defers one of two composables that each take an int id, an owner object, a Composer and a flag
 * word: MessageBubbleKt.uploadStatus or FloatingReplyOverlay.ReplyOverlay.
 */
package app.chat.ui;

import com.sybeto.app.overlay.FloatingReplyService;

import app.overlay.FloatingReplyOverlay;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * owner is cast according to caseIndex: a Function0 for uploadStatus at 0 and a FloatingReplyService
 * for ReplyOverlay otherwise.
 */
public final class ReplyOverlayLambda implements Function2 {

    public final int caseIndex;
    public final int id;
    public final Object owner;
    public final int flags;

    /**
     * The constructor takes its arguments in the order owner, id, flags, caseIndex, which differs
     * from the field order.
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
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // flags | 1 is computed before updateChangedFlags, so a stored 0 is passed in as
                // 1.
                MessageBubbleKt.uploadStatus(this.id, (Function0) this.owner, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            // Any caseIndex other than 0, negatives included, reaches ReplyOverlay.
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                FloatingReplyOverlay.ReplyOverlay(this.id, (FloatingReplyService) this.owner, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
