/*
 * Composable dialog content, with one shared instance per variant: variants 0, 1 and 2 each draw a
 * fixed text string, variant 3 draws nothing, and variant 4 draws a drop-down arrow icon. Every
 * branch first runs the Compose skip check and returns early when the group can be skipped.
 */
package app.profile;

import app.ui.compose.ComposeHelpers;
import base.Unit;
import functions.Function2;
import material.AdminText;
import material.IconComposable;
import modifier.ModifierCompanion;
import runtime.Composer;
import theme.AdminColorPalette;
import vector.VectorImage;

public final class FriendDialogContent implements Function2 {
    public static final FriendDialogContent remarkDialog = new FriendDialogContent(0);
    public static final FriendDialogContent deleteFriendDialog = new FriendDialogContent(1);
    public static final FriendDialogContent deleteWarningDialog = new FriendDialogContent(2);
    public static final FriendDialogContent emptyDialog = new FriendDialogContent(3);
    public static final FriendDialogContent iconDialog = new FriendDialogContent(4);
    /**
     * Selects the branch in invoke; only the values 0 to 4 are created here, as the five static
     * instances.
     */
    public final int variant;

    public FriendDialogContent(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object composerArg, Object object) {
        // Cases 0 to 3 all return inside the switch, so every other variant, not only 4, reaches
        // the icon code below.
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer)composerArg;
                if ((((Number)object).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Only the string differs between cases 0 to 2; every other argument to text is
                // the same null, zero or false value in all three.
                AdminText.text("\u8BBE\u7F6E\u5907\u6CE8", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, (int)6, (int)0, (int)131070);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)composerArg;
                if ((((Number)object).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                AdminText.text("\u5220\u9664\u597D\u53CB", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, (int)6, (int)0, (int)131070);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer)composerArg;
                if ((((Number)object).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                AdminText.text("\u5220\u9664\u540E\u53CC\u65B9\u90FD\u4F1A\u4ECE\u597D\u53CB\u5217\u8868\u79FB\u9664\uFF0C\u804A\u5929\u8BB0\u5F55\u4E5F\u4F1A\u6E05\u7A7A\u3002", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, (int)6, (int)0, (int)131070);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer)composerArg;
                // Variant 3 still honours the skip check but emits nothing, so a slot using it
                // stays empty.
                if ((((Number)object).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
        }
        Composer composer = (Composer)composerArg;
        if ((((Number)object).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // The icon gets a null content description, the palette's iconTint colour, and a modifier
        // made by c_2.k from ModifierCompanion and 22.
        VectorImage icon = ComposeHelpers.arrowDropDownIcon();
        long tint = AdminColorPalette.iconTint;
        IconComposable.icon(icon, null, androidx.compose.foundation.layout.c_2.k(ModifierCompanion.INSTANCE, 22), tint, composer, 3504, 0);
        return Unit.INSTANCE;
    }
}
