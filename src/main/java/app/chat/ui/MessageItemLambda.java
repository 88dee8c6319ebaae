/*
 * Defers one composable call for a single message row. The constructor records the MessageEntity,
 * the title and subtitle strings, two booleans, nine callbacks and two flag words. invoke later
 * replays them into MessageBubbleKt.messageContent with the caller's Composer. All fields are
 * final, so every invoke passes the same values and only the Composer changes between calls.
 */
package app.chat.ui;

import com.sybeto.app.data.db.MessageEntity;

import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds every argument of MessageBubbleKt.messageContent so the call can run later from a
 * two-argument invoke that takes a Composer and an Integer. All caseIndex values make the identical
 * call.
 */
public final class MessageItemLambda implements Function2 {

    /**
     * caseIndex is the last constructor argument (i3) even though it is the first field. It is
     * stored but only selects among branches that behave the same way.
     */
    public final int caseIndex;
    public final MessageEntity entity;
    public final String title;
    public final String subtitle;
    public final boolean showAvatar;
    public final boolean showTime;
    public final Function0 onClick;
    public final Function1 onLongPress;
    public final Function1 onDoubleTap;
    public final Function1 onSwipe;
    public final Function1 onRetry;
    public final Function2 onContent;
    public final Function1 onFooter;
    public final Function2 onHeader;
    public final Function1 onMenu;
    /**
     * changedFlags gets bit 0 set before updateChangedFlags, while defaultFlags goes through
     * updateChangedFlags unchanged. For example, a changedFlags of 4 becomes 5 before the update.
     */
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * The nine callbacks are taken in messageContent's own parameter order, so their positions
     * matter where types repeat, for example the Function1 values.
     */
    public MessageItemLambda(MessageEntity messageEntity, String str, String str2, boolean z, boolean z2, Function0 action, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function2 function2, Function1 function15, Function2 function22, Function1 function16, int i, int i2, int i3) {
        this.caseIndex = i3;
        this.entity = messageEntity;
        this.title = str;
        this.subtitle = str2;
        this.showAvatar = z;
        this.showTime = z2;
        this.onClick = action;
        this.onLongPress = function1;
        this.onDoubleTap = function12;
        this.onSwipe = function13;
        this.onRetry = function14;
        this.onContent = function2;
        this.onFooter = function15;
        this.onHeader = function22;
        this.onMenu = function16;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Cases 0 and 1 and the default each copy the fields to locals and make the same
        // messageContent call.
        switch (this.caseIndex) {
            case 0:
                ((Integer) obj2).intValue();
                MessageEntity messageEntity = this.entity;
                String str = this.title;
                String str2 = this.subtitle;
                boolean z = this.showAvatar;
                boolean z2 = this.showTime;
                Function0 action = this.onClick;
                Function1 function1 = this.onLongPress;
                Function1 function12 = this.onDoubleTap;
                Function1 function13 = this.onSwipe;
                Function1 function14 = this.onRetry;
                Function2 function2 = this.onContent;
                Function1 function15 = this.onFooter;
                Function2 function22 = this.onHeader;
                Function1 function16 = this.onMenu;
                // The Composer comes from the first invoke argument by cast. Both flag words are
                // recomputed from the stored ints on each call, so the stored values never change.
                MessageBubbleKt.messageContent(messageEntity, str, str2, z, z2, action, function1, function12, function13, function14, function2, function15, function22, function16, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags));
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                MessageEntity messageEntity2 = this.entity;
                String str3 = this.title;
                String str4 = this.subtitle;
                boolean z3 = this.showAvatar;
                boolean z4 = this.showTime;
                Function0 action2 = this.onClick;
                Function1 function17 = this.onLongPress;
                Function1 function18 = this.onDoubleTap;
                Function1 function19 = this.onSwipe;
                Function1 function110 = this.onRetry;
                Function2 function23 = this.onContent;
                Function1 function111 = this.onFooter;
                Function2 function24 = this.onHeader;
                Function1 function112 = this.onMenu;
                // Same call as in case 0.
                MessageBubbleKt.messageContent(messageEntity2, str3, str4, z3, z4, action2, function17, function18, function19, function110, function23, function111, function24, function112, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                MessageEntity messageEntity3 = this.entity;
                String str5 = this.title;
                String str6 = this.subtitle;
                boolean z5 = this.showAvatar;
                boolean z6 = this.showTime;
                Function0 action3 = this.onClick;
                Function1 function113 = this.onLongPress;
                Function1 function114 = this.onDoubleTap;
                Function1 function115 = this.onSwipe;
                Function1 function116 = this.onRetry;
                Function2 function25 = this.onContent;
                Function1 function117 = this.onFooter;
                Function2 function26 = this.onHeader;
                Function1 function118 = this.onMenu;
                // The default covers every caseIndex other than 0 and 1, negatives included.
                MessageBubbleKt.messageContent(messageEntity3, str5, str6, z5, z6, action3, function113, function114, function115, function116, function25, function117, function26, function118, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags));
                return Unit.INSTANCE;
        }
    }
}
