/*
 * Defers one of three renderers that each take a long timestamp, a p_2 and a flag word. caseIndex
 * 0 selects MessageBubbleKt.timeLabel, 1 selects ChatUiUtils.DateSeparator, and any other value
 * selects AdminScreenKt.AdminBadge. The constructor takes flags, then caseIndex, then the
 * timestamp.
 */
package app.chat.ui;

import app.chat.ui3.ChatUiUtils;
import admin.AdminScreenKt;
import K3.C_2;
import O.d_2;
import O.p_2;
import X3.e_2;

public final class TimedActionLambda implements e_2 {

    public final int caseIndex;
    public final long timestamp;
    public final int flags;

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
                // flags | 1 sets bit 0 before d_2.X, so a stored 0 becomes 1 and a stored 1 stays
                // 1.
                MessageBubbleKt.timeLabel(this.timestamp, (p_2) obj, d_2.X(this.flags | 1));
                return C_2.a;
            case 1:
                ((Integer) obj2).intValue();
                ChatUiUtils.DateSeparator(this.timestamp, (p_2) obj, d_2.X(this.flags | 1));
                return C_2.a;
            default:
                ((Integer) obj2).intValue();
                AdminScreenKt.AdminBadge(this.timestamp, (p_2) obj, d_2.X(this.flags | 1));
                return C_2.a;
        }
    }
}
