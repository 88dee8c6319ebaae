package app.chat.ui;

import com.sybeto.app.data.db.MessageEntity;

import java.io.File;

import K3.C_2;
import K3.l_2;
import X3.a_2;
import androidx.lifecycle.H;
import i4.x_2;
import l4.L_2;

/**
 * Zero-argument action on MediaSendViewModel. caseIndex picks which step it performs, and any
 * value above 2 takes the default branch.
 */
public final class VoiceRecordStopAction implements a_2 {

    public final int caseIndex;
    public final MediaSendViewModel viewModel;

    public VoiceRecordStopAction(MediaSendViewModel mediaSendViewModel, int i) {
        this.caseIndex = i;
        this.viewModel = mediaSendViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                MediaSendViewModel mediaSendViewModel = this.viewModel;
                mediaSendViewModel.errorMessage.j(null, Boolean.FALSE);
                mediaSendViewModel.isActive = false;
                mediaSendViewModel.mediaCleaner.clear();
                return C_2.a;
            case 1:
                this.viewModel.statusFlow.i(null);
                return C_2.a;
            case 2:
                this.viewModel.setPanelVisible(false);
                return C_2.a;
            default:
                MediaSendViewModel mediaSendViewModel2 = this.viewModel;
                mediaSendViewModel2.errorMessage.j(null, Boolean.FALSE);
                // isActive is cleared before stopRecording is called, so a second call finds it
                // false and sends nothing.
                if (mediaSendViewModel2.isActive) {
                    mediaSendViewModel2.isActive = false;
                    l_2 stopRecording = mediaSendViewModel2.mediaCleaner.stopRecording();
                    // A null result posts a fixed text to editText instead of sending.
                    if (stopRecording == null) {
                        L_2 mutableStateFlow = mediaSendViewModel2.editText;
                        mutableStateFlow.getClass();
                        mutableStateFlow.j(null, "\u5f55\u97f3\u592a\u77ed");
                    } else {
                        File file = (File) stopRecording.i;
                        int intValue = ((Number) stopRecording.j).intValue();
                        L_2 mutableStateFlow2 = mediaSendViewModel2.statusFlow;
                        MessageEntity messageEntity = (MessageEntity) mutableStateFlow2.getValue();
                        // serverId must be read before statusFlow is cleared. It is 0 when no
                        // entity is held.
                        long serverId = messageEntity != null ? messageEntity.getServerId() : 0L;
                        mutableStateFlow2.i(null);
                        x_2.s(H.k(mediaSendViewModel2), null, null, new SendVoiceLambda(mediaSendViewModel2, file, intValue, serverId, null), 3);
                    }
                }
                return C_2.a;
        }
    }
}
