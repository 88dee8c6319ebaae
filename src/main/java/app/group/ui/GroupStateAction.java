/*
 * No-argument action that reads its stored value and two untyped slots according to variant:
 * variant 0 sets one of two states to true, variant 1 sets a state to false and starts a
 * DeleteChatJob, and any other variant builds an array of serial descriptors.
 */
package app.group.ui;

import app.profile.DeleteChatJob;
import app.profile.ProfileViewModel;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class GroupStateAction implements X3.a_2 {
    public final int variant;
    public final int value;
    public final Object first;
    public final Object second;

    public GroupStateAction(int value, int variant, Object first, Object second) {
        this.variant = variant;
        this.value = value;
        this.first = first;
        this.second = second;
    }

    /**
     * Puts the state in first and the view model in second, the layout the variant 1 branch casts
     * back.
     */
    public GroupStateAction(ProfileViewModel profileViewModel, int value, O.a0_2 mutableState) {
        this.variant = 1;
        this.second = profileViewModel;
        this.value = value;
        this.first = mutableState;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Object second = this.second;
        Object first = this.first;
        int value = this.value;
        switch (variant) {
            case 0:
                // Only a value of exactly 2 targets first; any other value sets second instead.
                if (value == 2) {
                    ((O.a0_2) first).setValue(Boolean.TRUE);
                } else {
                    ((O.a0_2) second).setValue(Boolean.TRUE);
                }
                return K3.C_2.a;
            case 1:
                ((O.a0_2) first).setValue(Boolean.FALSE);
                ProfileViewModel profileViewModel = (ProfileViewModel) second;
                i4.x_2.s(androidx.lifecycle.H.k(profileViewModel), null, null, new DeleteChatJob(profileViewModel, value, null), 3);
                return K3.C_2.a;
            default:
                // One descriptor per element, named "<serialName>.<elementName>"
                int count = this.value;
                // With count 2, first "Msg" and e holding "a" and "b", the names are "Msg.a" and
                // "Msg.b"; a count of 0 returns an empty array.
                SerialDescriptor[] descriptors = new SerialDescriptor[count];
                for (int index = 0; index < count; index++) {
                    descriptors[index] = g0.c_2.g(((String) first) + '.' + ((v4.t_2) second).e[index], t4.k_2.d, new SerialDescriptor[0]);
                }
                return descriptors;
        }
    }
}
