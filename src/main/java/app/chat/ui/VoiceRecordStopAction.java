/*
 * Performs one of four actions on a shared MediaSendViewModel: cancel a recording, clear
 * statusFlow, hide the panel, or stop a recording and send it. The cancel and stop paths both set
 * isRecording to false and clear isActive. When stopRecording returns null, the stop path puts a
 * fixed message into editText. Otherwise it launches a coroutine in the view model's scope that
 * sends the returned file and int with the server id of the message held in statusFlow.
 */
package app.chat.ui;

import com.sybeto.app.data.db.MessageEntity;

import java.io.File;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class VoiceRecordStopAction implements Function0 {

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
                // Case 0 calls discardRecording without checking isActive, so it runs even when no
                // recording is active.
                mediaSendViewModel.isRecording.setValue(Boolean.FALSE);
                mediaSendViewModel.isActive = false;
                mediaSendViewModel.mediaCleaner.discardRecording();
                return Unit.INSTANCE;
            case 1:
                this.viewModel.statusFlow.setValue(null);
                return Unit.INSTANCE;
            case 2:
                this.viewModel.setPanelVisible(false);
                return Unit.INSTANCE;
            default:
                MediaSendViewModel mediaSendViewModel2 = this.viewModel;
                mediaSendViewModel2.isRecording.setValue(Boolean.FALSE);
                // isActive guards the stop path. A second invoke after a stop finds it false and
                // only resets isRecording, so stopRecording is not called twice for one recording.
                if (mediaSendViewModel2.isActive) {
                    mediaSendViewModel2.isActive = false;
                    Pair stopRecording = mediaSendViewModel2.mediaCleaner.stopRecording();
                    if (stopRecording == null) {
                        MutableStateFlow mutableStateFlow = mediaSendViewModel2.editText;
                        mutableStateFlow.getClass();
                        // A null result from stopRecording leaves statusFlow untouched and only
                        // writes this fixed string into editText.
                        mutableStateFlow.setValue("\u5f55\u97f3\u592a\u77ed");
                    } else {
                        File file = (File) stopRecording.getFirst();
                        int intValue = ((Number) stopRecording.getSecond()).intValue();
                        MutableStateFlow mutableStateFlow2 = mediaSendViewModel2.statusFlow;
                        // serverId is read before statusFlow is cleared; swapping the two steps
                        // would always send 0. An empty statusFlow also gives 0L.
                        MessageEntity messageEntity = (MessageEntity) mutableStateFlow2.getValue();
                        long serverId = messageEntity != null ? messageEntity.getServerId() : 0L;
                        mutableStateFlow2.setValue(null);
                        // launch returns at once and the send runs in the view model's scope, so
                        // it is cancelled along with that scope. The file, int and server id are
                        // captured here and do not change afterwards.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(mediaSendViewModel2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                            (Function2<Object, kotlin.coroutines.Continuation<? super Unit>, Object>) (scope, cont) -> SendVoiceLambdaKt.SendVoiceLambda(mediaSendViewModel2, file, intValue, serverId, cont));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
