/*
 * Composable button content for three dialogs, chosen by $srcType: 0 shows saveButtonLambda, 1
 * shows saveButton2Lambda, and any other value shows publishButtonLambda. Each branch reads the
 * stored value from composer.G. It replaces that value through a0 with a new GroupActionCallback
 * only when composer.h(viewModel) is true or the stored value is O.l_2.a. The callback uses the
 * same kind number as the branch and goes to s1_2.h as its first argument.
 */
package app.group.ui;

import L.s1_2;

public final class MemberRoleActionsBar implements X3.e_2 {
    public final int $srcType;
    public final GroupChatViewModel $viewModel;
    public final O.a0_2 selectedState;
    public final O.a0_2 dialogState;

    public MemberRoleActionsBar(GroupChatViewModel groupChatViewModel, O.a0_2 mutableState, O.a0_2 mutableState2, int i) {
        this.$srcType = i;
        this.$viewModel = groupChatViewModel;
        this.selectedState = mutableState;
        this.dialogState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$srcType) {
            case 0:
                O.p_2 composer = (O.p_2) obj;
                // The branch calls composer.L instead only when the low two bits of the second
                // argument equal 2 and composer.x() is true. For example, 6 & 3 is 2 and may skip,
                // while 7 & 3 is 3 and always builds the button.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.x()) {
                    // Each branch passes its own integer to Q, and calls p(false) once the
                    // callback is in hand and before s1_2.h.
                    composer.Q(-496060858);
                    GroupChatViewModel groupChatViewModel = this.$viewModel;
                    boolean zH = composer.h(groupChatViewModel);
                    Object objG = composer.G();
                    if (zH || objG == O.l_2.a) {
                        objG = new GroupActionCallback(groupChatViewModel, this.selectedState, this.dialogState, 0);
                        composer.a0(objG);
                    }
                    X3.a_2 action = (X3.a_2) objG;
                    composer.p(false);
                    // The masks 805306368 and 510 are the same in all three branches; only the
                    // callback kind and the label lambda differ.
                    s1_2.h(action, null, false, null, null, null, null, null, null, GroupComposables.saveButtonLambda, composer, 805306368, 510);
                } else {
                    composer.L();
                }
                return K3.C_2.a;
            case 1:
                O.p_2 composer2 = (O.p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.x()) {
                    composer2.Q(-496124281);
                    GroupChatViewModel groupChatViewModel2 = this.$viewModel;
                    boolean zH2 = composer2.h(groupChatViewModel2);
                    Object objG2 = composer2.G();
                    if (zH2 || objG2 == O.l_2.a) {
                        objG2 = new GroupActionCallback(groupChatViewModel2, this.selectedState, this.dialogState, 1);
                        composer2.a0(objG2);
                    }
                    X3.a_2 action2 = (X3.a_2) objG2;
                    composer2.p(false);
                    s1_2.h(action2, null, false, null, null, null, null, null, null, GroupComposables.saveButton2Lambda, composer2, 805306368, 510);
                } else {
                    composer2.L();
                }
                return K3.C_2.a;
            default:
                O.p_2 composer3 = (O.p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.x()) {
                    composer3.Q(-496097972);
                    GroupChatViewModel groupChatViewModel3 = this.$viewModel;
                    boolean zH3 = composer3.h(groupChatViewModel3);
                    Object objG3 = composer3.G();
                    if (zH3 || objG3 == O.l_2.a) {
                        objG3 = new GroupActionCallback(groupChatViewModel3, this.selectedState, this.dialogState, 2);
                        composer3.a0(objG3);
                    }
                    X3.a_2 action3 = (X3.a_2) objG3;
                    composer3.p(false);
                    s1_2.h(action3, null, false, null, null, null, null, null, null, GroupComposables.publishButtonLambda, composer3, 805306368, 510);
                } else {
                    composer3.L();
                }
                return K3.C_2.a;
        }
    }
}
