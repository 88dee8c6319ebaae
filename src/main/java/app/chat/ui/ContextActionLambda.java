/*
 * Calls MediaCache.evict with the stored Context and label when invoked, and returns C_2.a. The
 * two caseIndex branches make the identical call, so any caseIndex has the same effect. The label
 * is passed through unchecked, so a null label reaches evict as null.
 */
package app.chat.ui;

import android.content.Context;

import app.media.MediaCache;
import K3.C_2;
import X3.a_2;

public final class ContextActionLambda implements a_2 {

    public final int caseIndex;
    public final Context context;
    public final String label;

    public ContextActionLambda(Context context, String str, int i) {
        this.caseIndex = i;
        this.context = context;
        this.label = str;
    }

    @Override
    public final Object invoke() {
        C_2 unit = C_2.a;
        String str = this.label;
        Context context = this.context;
        switch (this.caseIndex) {
            case 0:
                MediaCache.evict(context, str);
                return unit;
            default:
                MediaCache.evict(context, str);
                return unit;
        }
    }
}
