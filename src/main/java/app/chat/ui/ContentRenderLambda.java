/*
 * Defers one of three renderers that each take one stored argument plus a p_2 and a flag value.
 * The choices are MessageBubbleKt.retryIcon with an a_2, MessageBubbleKt.tipText with a String,
 * and AdminScreenKt.CleanupSection with an AdminViewModel. The constructor takes flags first and
 * caseIndex second, and content is cast in each branch, so each caseIndex must be paired with the
 * matching argument type.
 */
package app.chat.ui;

import admin.AdminScreenKt;
import admin.AdminViewModel;
import K3.C_2;
import O.d_2;
import O.p_2;
import X3.a_2;
import X3.e_2;

public final class ContentRenderLambda implements e_2 {

    public final int caseIndex;
    public final int flags;
    public final Object content;

    public ContentRenderLambda(int i, int i2, Object obj) {
        this.caseIndex = i2;
        this.content = obj;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any caseIndex other than 0 or 1 reaches CleanupSection.
        switch (this.caseIndex) {
            case 0:
                p_2 composer = (p_2) obj;
                ((Integer) obj2).intValue();
                // flags | 1 sets bit 0 before d_2.X, so a stored 4 is passed as 5.
                MessageBubbleKt.retryIcon((a_2) this.content, composer, d_2.X(this.flags | 1));
                return C_2.a;
            case 1:
                p_2 composer2 = (p_2) obj;
                ((Integer) obj2).intValue();
                MessageBubbleKt.tipText((String) this.content, composer2, d_2.X(this.flags | 1));
                return C_2.a;
            default:
                p_2 composer3 = (p_2) obj;
                ((Integer) obj2).intValue();
                AdminScreenKt.CleanupSection((AdminViewModel) this.content, composer3, d_2.X(this.flags | 1));
                return C_2.a;
        }
    }
}
