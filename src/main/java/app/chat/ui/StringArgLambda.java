package app.chat.ui;

import app.theme.AdminColorPalette;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * argument is cast according to caseIndex: a String for pokeMessage, a Function0 for selectionCheck,
 * and a ComposableLambda otherwise. A wrong type throws when invoke runs.
 */
public final class StringArgLambda implements Function2 {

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
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                MessageBubbleKt.pokeMessage(this.flag, (String) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                MessageBubbleKt.selectionCheck(this.flag, (Function0) this.argument, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                // ColorPaletteContent takes the flags first and flag last, unlike the other two
                // calls.
                AdminColorPalette.ColorPaletteContent(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), (Composer) obj, (androidx.compose.runtime.internal.ComposableLambda) this.argument, this.flag);
                return Unit.INSTANCE;
        }
    }
}
