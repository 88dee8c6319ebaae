package app.chat.ui;

import app.chat.ui3.ChatUiUtils;
import admin.AdminScreenKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument renderer for a timestamp. Case 0 calls timeLabel, case 1 calls DateSeparator, and
 * any other index calls AdminBadge.
 */
public final class TimedActionLambda implements Function2 {

    public final int caseIndex;
    public final long timestamp;
    public final int flags;

    /**
     * The argument order is flags, caseIndex, timestamp, which differs from the field order.
     */
    public TimedActionLambda(int i, int i2, long j) {
        this.caseIndex = i2;
        this.timestamp = j;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                ((Integer) obj2).intValue();
                MessageBubbleKt.timeLabel(this.timestamp, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                ChatUiUtils.DateSeparator(this.timestamp, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                AdminScreenKt.AdminBadge(this.timestamp, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
