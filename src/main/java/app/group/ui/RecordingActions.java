/*
 * Voice and selection actions on a GroupChatViewModel2, chosen by $kind. Kind 0 stops a recording
 * and sends it, and kind 1 stops it through stop without sending. Kind 2 empties the selected
 * message set, kind 3 clears the last message, and any other kind turns editing off. Kinds 0 and 1
 * both set the sending state to false first.
 */
package app.group.ui;

import java.io.File;
import java.util.List;

public final class RecordingActions implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int $kind;
    public final GroupChatViewModel2 $viewModel;

    public RecordingActions(GroupChatViewModel2 groupChatViewModel2, int kind) {
        this.$kind = kind;
        this.$viewModel = groupChatViewModel2;
    }

    @Override
    public final kotlin.Unit invoke() {
        GroupChatViewModel2 groupChatViewModel2 = this.$viewModel;
        switch (this.$kind) {
            case 0: {
                groupChatViewModel2.getSendingState().setValue(Boolean.FALSE);
                // The loading flag keeps the stop and send from running twice; once it is cleared,
                // a repeat call only resets the sending state.
                if (groupChatViewModel2.loading) {
                    groupChatViewModel2.loading = false;
                    kotlin.Pair recording = groupChatViewModel2.getVoiceRecorder().stopRecording();
                    // A null pair from stopRecording sends nothing and sets a fixed error text
                    // instead.
                    if (recording == null) {
                        groupChatViewModel2.getErrorState().setValue("录音太短");
                    } else {
                        File file = (File) recording.getFirst();
                        int duration = ((Number) recording.getSecond()).intValue();
                        // The values from consumeLastServerId and drainSelection are passed to
                        // sendVoice together with the file and the duration in seconds.
                        long lastServerId = groupChatViewModel2.consumeLastServerId();
                        List list = groupChatViewModel2.drainSelection();
                        groupChatViewModel2.sendVoice(file, duration, list, lastServerId);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                groupChatViewModel2.getSendingState().setValue(Boolean.FALSE);
                groupChatViewModel2.loading = false;
                groupChatViewModel2.getVoiceRecorder().stop();
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                groupChatViewModel2.getSelectedMessageState().setValue(java.util.Collections.emptySet());
                return kotlin.Unit.INSTANCE;
            }
            case 3:
                groupChatViewModel2.getLastMessageState().setValue(null);
                return kotlin.Unit.INSTANCE;
            default:
                groupChatViewModel2.setEditing(false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
