/*
 * Defers one of three renderers that each take a boolean flag, one stored argument, a p_2 and a
 * flag word, selected by caseIndex. The choices are MessageBubbleKt.pokeMessage with a String,
 * MessageBubbleKt.selectionCheck with an a_2, and AdminColorPalette.ColorPaletteContent with a
 * W.a_2. argument is cast in each branch, so it must match the chosen case.
 */
package app.chat.ui;

import app.theme.AdminColorPalette;
import K3.C_2;
import O.d_2;
import O.p_2;
import X3.a_2;
import X3.e_2;

public final class StringArgLambda implements e_2 {

    public final int caseIndex;
    public final boolean flag;
    public final Object argument;
    public final int flags;

    public StringArgLambda(boolean z, Object obj, int i, int i2) {
        this.caseIndex = i2;
        this.flag = z;
        this.argument = obj;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                p_2 composer = (p_2) obj;
                ((Integer) obj2).intValue();
                // flags | 1 sets bit 0 before d_2.X: a stored 2 becomes 3.
                MessageBubbleKt.pokeMessage(this.flag, (String) this.argument, composer, d_2.X(this.flags | 1));
                return C_2.a;
            case 1:
                p_2 composer2 = (p_2) obj;
                ((Integer) obj2).intValue();
                MessageBubbleKt.selectionCheck(this.flag, (a_2) this.argument, composer2, d_2.X(this.flags | 1));
                return C_2.a;
            default:
                ((Integer) obj2).intValue();
                // ColorPaletteContent takes its arguments in a different order, with the flag word
                // first and the boolean last.
                AdminColorPalette.ColorPaletteContent(d_2.X(this.flags | 1), (p_2) obj, (W.a_2) this.argument, this.flag);
                return C_2.a;
        }
    }
}
