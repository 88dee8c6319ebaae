/*
 * Two actions for the group chat screen, chosen by $kind. Kind 0 passes the selected messages to
 * hide, and any other kind inserts a mention of everyone into the draft. The two state fields
 * change meaning with the kind: for 0 they are a message list and a set of selected ids, and for
 * the others they are the draft text and a Boolean.
 */
package app.group.ui;

import com.sybeto.app.data.db.GroupMessageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class GroupMentionAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int $kind;
    public final GroupChatViewModel2 $viewModel;
    public final androidx.compose.runtime.MutableState<Object> messagesState;
    public final androidx.compose.runtime.MutableState<Object> selectedIdsState;

    public GroupMentionAction(GroupChatViewModel2 groupChatViewModel2, androidx.compose.runtime.MutableState<Object> mutableState, androidx.compose.runtime.MutableState<Object> mutableState2, int i) {
        this.$kind = i;
        this.$viewModel = groupChatViewModel2;
        this.messagesState = mutableState;
        this.selectedIdsState = mutableState2;
    }

    @Override
    public final kotlin.Unit invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.$kind) {
            case 0:
                // Keeps messages in list order when their localId is in the selected set; the set
                // is read again for each message.
                Iterable iterable = (List) this.messagesState.getValue();
                ArrayList arrayList = new ArrayList();
                for (Object obj : iterable) {
                    if (((Set) this.selectedIdsState.getValue()).contains(((GroupMessageEntity) obj).getLocalId())) {
                        arrayList.add(obj);
                    }
                }
                // An empty selection calls nothing.
                if (!arrayList.isEmpty()) {
                    this.$viewModel.hide(arrayList);
                }
                return unit;
            default:
                // Records -1 as the selected id. The draft keeps everything before its last '@'
                // and gets the fixed mention text with a trailing space. A draft with no '@', such
                // as "hi", is kept whole.
                this.$viewModel.addSelectedId(-1);
                this.messagesState.setValue(kotlin.text.StringsKt.substringBeforeLast((String) this.messagesState.getValue(), '@', (String) this.messagesState.getValue()) + "@所有人 ");
                this.selectedIdsState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
