/*
 * Two-argument slot that draws a confirm button through s1_2.h whose action is a ResetFlagAction.
 * That action sets visibleState to false and then calls leave (variant 0) or dissolve (variant 1)
 * on the GroupChatViewModel, passing onComplete along. The action object is read back from
 * composer.G() and is replaced, and handed to composer.a0, only when the checks below call for it.
 */
package app.group.ui;

import L.s1_2;

public final class GroupContentSlot implements X3.e_2 {
    public final int variant;
    public final GroupChatViewModel viewModel;
    public final X3.a_2 onComplete;
    public final O.a0_2 visibleState;

    public GroupContentSlot(int i, GroupChatViewModel groupChatViewModel, O.a0_2 mutableState, X3.a_2 action) {
        this.variant = i;
        this.viewModel = groupChatViewModel;
        this.onComplete = action;
        this.visibleState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object flags) {
        switch (this.variant) {
            case 0:
                O.p_2 composer = (O.p_2) obj;
                int intValue = ((Number) flags).intValue();
                // Drawing is skipped when the low two bits of flags equal 2 and composer.x()
                // returns true: flags 6 gives 6 & 3 = 2 and may skip, while flags 7 gives 3 and
                // always takes the else branch.
                if ((intValue & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    composer.Q(-496004726);
                    // The bitwise | rather than || makes both composer.h and composer.f run on
                    // every call; visibleState is not checked, so a new state object with the same
                    // view model and callback keeps the old action.
                    boolean changed = composer.h(this.viewModel) | composer.f(this.onComplete);
                    Object empty = O.l_2.a;
                    Object cached = composer.G();
                    // Rebuild the click handler only when its inputs changed
                    if (changed || cached == empty) {
                        GroupChatViewModel groupChatViewModel = this.viewModel;
                        X3.a_2 action = this.onComplete;
                        O.a0_2 mutableState = this.visibleState;
                        // The ResetFlagAction variant matches this slot's variant, so 0 here leads
                        // to leave and 1 in the branch below leads to dissolve.
                        cached = new ResetFlagAction(0, groupChatViewModel, mutableState, action);
                        composer.a0(cached);
                    }
                    X3.a_2 action2 = (X3.a_2) cached;
                    composer.p(false);
                    s1_2.h(action2, null, false, null, null, null, null, null, null, GroupScreenSingletons.quitConfirmButton, composer, 805306368, 510);
                }
                return K3.C_2.a;
            default:
                O.p_2 composer2 = (O.p_2) obj;
                int intValue2 = ((Number) flags).intValue();
                if ((intValue2 & 3) == 2 && composer2.x()) {
                    composer2.L();
                } else {
                    composer2.Q(-495987282);
                    boolean changed2 = composer2.h(this.viewModel) | composer2.f(this.onComplete);
                    Object empty2 = O.l_2.a;
                    Object cached2 = composer2.G();
                    if (changed2 || cached2 == empty2) {
                        GroupChatViewModel groupChatViewModel2 = this.viewModel;
                        X3.a_2 action3 = this.onComplete;
                        O.a0_2 mutableState2 = this.visibleState;
                        cached2 = new ResetFlagAction(1, groupChatViewModel2, mutableState2, action3);
                        composer2.a0(cached2);
                    }
                    X3.a_2 action4 = (X3.a_2) cached2;
                    composer2.p(false);
                    s1_2.h(action4, null, false, null, null, null, null, null, null, GroupScreenSingletons.dissolveConfirmButton, composer2, 805306368, 510);
                }
                return K3.C_2.a;
        }
    }
}
