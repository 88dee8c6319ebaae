/*
 * Holds every argument for one call of ChatUiUtils.GroupMessageList so the call can be replayed
 * later. The constructor stores the message and member lists with their counts, the view model,
 * the edit flag, the selected ids, the callbacks and two content slots. invoke passes them back in
 * the same order, together with the composer it receives.
 */
package app.group.ui;

import app.chat.ui3.ChatUiUtils;

import java.util.List;
import java.util.Set;

public final class GroupChatLambda implements X3.e_2 {
    public final List $messages;
    public final int $messageCount;
    public final List $members;
    public final int $memberCount;
    public final X3.c_2 $onAdminClick;
    public final w.y_2 $viewModel;
    public final boolean $editing;
    public final Set $selectedIds;
    public final X3.c_2 $onCopy;
    public final X3.c_2 $onReply;
    public final X3.c_2 $onForward;
    public final X3.c_2 $onDelete;
    public final X3.c_2 $onSelect;
    public final X3.e_2 $contentSlot;
    public final X3.c_2 $onRetry;
    public final X3.e_2 $itemSlot;
    public final int $changed;
    public final int $changedAlt;

    /**
     * Parameters follow GroupMessageList's own order one for one, leaving out only the composer
     * and the two masks that invoke supplies.
     */
    public GroupChatLambda(List list, int i, List list2, int i2, X3.c_2 function1, w.y_2 groupChatViewModel, boolean z, Set set, X3.c_2 function12, X3.c_2 function13, X3.c_2 function14, X3.c_2 function15, X3.c_2 function16, X3.e_2 function2, X3.c_2 function17, X3.e_2 function22, int i3, int i4) {
        this.$messages = list;
        this.$messageCount = i;
        this.$members = list2;
        this.$memberCount = i2;
        this.$onAdminClick = function1;
        this.$viewModel = groupChatViewModel;
        this.$editing = z;
        this.$selectedIds = set;
        this.$onCopy = function12;
        this.$onReply = function13;
        this.$onForward = function14;
        this.$onDelete = function15;
        this.$onSelect = function16;
        this.$contentSlot = function2;
        this.$onRetry = function17;
        this.$itemSlot = function22;
        this.$changed = i3;
        this.$changedAlt = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O.p_2 composer = (O.p_2) obj;
        ((Integer) obj2).intValue();
        // Bit 1 is set on the saved $changed before O.d_2.X, so a stored 4 goes in as 5;
        // $changedAlt is passed through O.d_2.X without that bit.
        int changed = O.d_2.X(this.$changed | 1);
        int changedAlt = O.d_2.X(this.$changedAlt);
        ChatUiUtils.GroupMessageList(this.$messages, this.$messageCount, this.$members, this.$memberCount, this.$onAdminClick, this.$viewModel, this.$editing, this.$selectedIds, this.$onCopy, this.$onReply, this.$onForward, this.$onDelete, this.$onSelect, this.$contentSlot, this.$onRetry, this.$itemSlot, composer, changed, changedAlt);
        return K3.C_2.a;
    }
}
