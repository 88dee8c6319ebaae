/*
 * Recomputes derived Compose state from a source State when run, with caseIndex choosing one of
 * six jobs. Cases 0 and 1 filter a message list down to the entries whose local id is in a Set,
 * then write the new list into resultState. Cases 2 to 5 copy one text value of a group or user
 * into filterState, using an empty string when the object or the value is missing, and then set
 * resultState to true. The roles of filterState and resultState therefore depend on the case, and
 * the caller must supply states holding the matching value types.
 */
package app.chat.ui;

import com.sybeto.app.data.api.UserDto;
import com.sybeto.app.data.db.GroupEntity;
import com.sybeto.app.data.db.GroupMessageEntity;
import com.sybeto.app.data.db.MessageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChatDerivedStateLambda implements Function0<Unit> {

    public final int caseIndex;
    public final State sourceState;
    public final MutableState filterState;
    public final MutableState resultState;

    public ChatDerivedStateLambda(State mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.caseIndex = i;
        this.sourceState = mutableState;
        this.filterState = mutableState2;
        this.resultState = mutableState3;
    }

    @Override
    public final Unit invoke() {
        MutableState mutableState;
        MutableState mutableState2;
        switch (this.caseIndex) {
            case 0:
                // The Set is read from filterState on every loop pass, so each element is checked
                // against its current value. List order is kept: messages with local ids a, b and
                // c and a filter set {c, a} give the list [a, c].
                List<MessageEntity> list = (List) this.sourceState.getValue();
                // A fresh ArrayList is written on each run, so resultState gets a new list object
                // even when the content matches the previous one. An empty source list or an empty
                // set gives an empty list.
                ArrayList arrayList = new ArrayList();
                for (MessageEntity messageEntity : list) {
                    if (((Set) this.filterState.getValue()).contains(messageEntity.getLocalId())) {
                        arrayList.add(messageEntity);
                    }
                }
                mutableState2 = this.resultState;
                mutableState2.setValue(arrayList);
                return Unit.INSTANCE;
            case 1:
                // Same filtering as case 0, applied to group messages.
                List<GroupMessageEntity> list2 = (List) this.sourceState.getValue();
                ArrayList arrayList2 = new ArrayList();
                for (GroupMessageEntity groupMessageEntity : list2) {
                    if (((Set) this.filterState.getValue()).contains(groupMessageEntity.getLocalId())) {
                        arrayList2.add(groupMessageEntity);
                    }
                }
                mutableState2 = this.resultState;
                mutableState2.setValue(arrayList2);
                return Unit.INSTANCE;
            case 2:
                // A null GroupEntity and a null name both end in "", and filterState is written
                // before resultState is set to true.
                GroupEntity groupEntity = (GroupEntity) this.sourceState.getValue();
                String name = groupEntity != null ? groupEntity.getName() : null;
                if (name == null) {
                    name = "";
                }
                // Here filterState receives a String, not the Set it holds as the filter in cases
                // 0 and 1.
                this.filterState.setValue(name);
                mutableState = this.resultState;
                Boolean bool = Boolean.TRUE;
                mutableState.setValue(bool);
                return Unit.INSTANCE;
            case 3:
                // Same pattern as case 2, using the group notice.
                GroupEntity groupEntity2 = (GroupEntity) this.sourceState.getValue();
                String notice = groupEntity2 != null ? groupEntity2.getNotice() : null;
                if (notice == null) {
                    notice = "";
                }
                this.filterState.setValue(notice);
                mutableState = this.resultState;
                Boolean bool2 = Boolean.TRUE;
                mutableState.setValue(bool2);
                return Unit.INSTANCE;
            case 4:
                // Same pattern as case 2, using getMyNick.
                GroupEntity groupEntity3 = (GroupEntity) this.sourceState.getValue();
                String myNick = groupEntity3 != null ? groupEntity3.getMyNick() : null;
                if (myNick == null) {
                    myNick = "";
                }
                this.filterState.setValue(myNick);
                mutableState = this.resultState;
                Boolean bool3 = Boolean.TRUE;
                mutableState.setValue(bool3);
                return Unit.INSTANCE;
            default:
                // The default branch covers any caseIndex above 4 and any negative one. It reads a
                // UserDto, copies its remark and again falls back to "".
                UserDto userDto = (UserDto) this.sourceState.getValue();
                String str = userDto != null ? userDto.getRemark() : null;
                if (str == null) {
                    str = "";
                }
                this.filterState.setValue(str);
                mutableState = this.resultState;
                Boolean bool32 = Boolean.TRUE;
                mutableState.setValue(bool32);
                return Unit.INSTANCE;
        }
    }
}
