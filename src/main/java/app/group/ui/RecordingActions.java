package app.group.ui;

import java.io.File;
import java.util.List;

/**
 * $kind picks the action. 0 stops a recording and sends it, 1 abandons it, 2 resets listFlow, 3
 * clears clearableState, and any other value calls setActive(false).
 */
public final class RecordingActions implements X3.a_2 {
    public final int $kind;
    public final GroupChatViewModel2 $viewModel;

    public RecordingActions(GroupChatViewModel2 groupChatViewModel2, int kind) {
        this.$kind = kind;
        this.$viewModel = groupChatViewModel2;
    }

    @Override
    public final Object invoke() {
        GroupChatViewModel2 groupChatViewModel2 = this.$viewModel;
        switch (this.$kind) {
            case 0: {
                groupChatViewModel2.sendingState.j(null, Boolean.FALSE);
                // This acts only while loading is still set, and loading is cleared first, so a
                // second stop call does nothing more.
                if (groupChatViewModel2.loading) {
                    groupChatViewModel2.loading = false;
                    K3.l_2 recording = groupChatViewModel2.mediaCache.stop();
                    // A null result from stop reports the fixed error message and sends nothing.
                    if (recording == null) {
                        groupChatViewModel2.errorState.j(null, "录音太短");
                    } else {
                        File file = (File) recording.i;
                        int duration = ((Number) recording.j).intValue();
                        // The last server id and the selection are taken before the launch, so the
                        // send job works with the values present at the moment of stopping.
                        long lastServerId = groupChatViewModel2.consumeLastServerId();
                        List list = groupChatViewModel2.drainSelection();
                        i4.x_2.s(androidx.lifecycle.H.k(groupChatViewModel2), null, null, new SendVoiceJob(groupChatViewModel2, file, duration, list, lastServerId, null), 3);
                    }
                }
                return K3.C_2.a;
            }
            case 1: {
                groupChatViewModel2.sendingState.j(null, Boolean.FALSE);
                // Unlike case 0, this clears loading and calls cancel even when no recording is
                // running.
                groupChatViewModel2.loading = false;
                groupChatViewModel2.mediaCache.cancel();
                return K3.C_2.a;
            }
            case 2: {
                groupChatViewModel2.listFlow.j(null, L3.w_2.i);
                return K3.C_2.a;
            }
            case 3:
                groupChatViewModel2.clearableState.i(null);
                return K3.C_2.a;
            default:
                groupChatViewModel2.setActive(false);
                return K3.C_2.a;
        }
    }
}
