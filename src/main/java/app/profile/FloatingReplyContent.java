/*
 * Composable content with two variants, picked by constructor. Mode 0, built from a
 * ProfileViewModel, a friend id and a MutableState, remembers a click action keyed on the view
 * model and id and draws a text button. Mode 1, built from a FloatingReplyService, a friend id and
 * a ChatRepository, remembers the friend's conversation flow and a set of UI states. It then
 * starts four keyed effects that load the friend, show a notification, check incoming replies and
 * clear transient text. Finally it draws a rounded surface whose ReplyOverlayContent receives all
 * of that state.
 */
package app.profile;

import app.group.ui.GroupStateAction;
import android.content.Context;
import app.media2.AudioRecorder;
import base.Unit;
import collections.CollectionsKt;
import collections.EmptyList;
import com.sybeto.app.data.db.FriendEntity;
import com.sybeto.app.data.db.MessageEntity;
import com.sybeto.app.overlay.FloatingReplyService;
import composable.ComposableLambdas;
import composeutil.AdminRemember;
import flow.Flow;
import functions.Action;
import functions.Function2;
import java.util.List;
import material.AdminColors;
import material.AdminLocalColors;
import material.ButtonComposable;
import material.SurfaceComposable;
import app.overlay.ClearStaleReplyText;
import app.overlay.FriendEntityLoader;
import app.overlay.IncomingReplyCheck;
import replyui.ReplyOverlayContent;
import app.overlay.ShowTransientNotification;
import repo.ChatRepository;
import runtime.AdminEmptyState;
import runtime.ComposeUpdater;
import runtime.Composer;
import runtime.ComposerEmpty;
import runtime.MutableState;
import shapes.AdminShape;
import strings.StringUtils;

public final class FloatingReplyContent implements Function2 {
    /**
     * mode is fixed by the constructor used: 0 for the view-model constructor, 1 for the service
     * constructor.
     */
    public final int mode;
    public final int friendId;
    /**
     * context and repository are typed Object because each mode stores different types: a
     * ProfileViewModel and a MutableState in mode 0, a FloatingReplyService and a ChatRepository
     * in mode 1. invoke casts them according to mode.
     */
    public final Object context;
    public final Object repository;

    public FloatingReplyContent(int friendId, FloatingReplyService context, ChatRepository repository) {
        this.mode = 1;
        this.friendId = friendId;
        this.context = context;
        this.repository = repository;
    }

    /**
     * Takes the view model before the friend id, the reverse of the service constructor's order.
     */
    public FloatingReplyContent(ProfileViewModel context, int friendId, MutableState repository) {
        this.mode = 0;
        this.context = context;
        this.friendId = friendId;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer)object;
                // Compose skip check: when the low two bits of the changed flags equal 2 and the
                // composer allows skipping, the previous output is kept and nothing is redrawn.
                if ((((Number)object2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-1031572011);
                    ProfileViewModel viewModel = (ProfileViewModel)this.context;
                    boolean viewModelChanged = composer.changedInstance(viewModel);
                    int friendId = this.friendId;
                    // The action is rebuilt only when the view model instance or friendId changes,
                    // or on first composition while the slot is still EMPTY; otherwise the
                    // remembered GroupStateAction is reused.
                    boolean invalid = viewModelChanged | composer.changed(friendId);
                    Object remembered = composer.rememberedValue();
                    if (invalid || remembered == ComposerEmpty.EMPTY) {
                        remembered = new GroupStateAction(viewModel, friendId, (MutableState)this.repository);
                        composer.updateRememberedValue(remembered);
                    }
                    Action onClick = (Action)remembered;
                    composer.endGroup(false);
                    // The button's content is DialogLambdas.replyLambda, which wraps the delete
                    // button label.
                    ButtonComposable.textButton(onClick, null, false, null, null, null, null, null, null, DialogLambdas.replyLambda, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer)object;
                if ((((Number)object2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(-1469625657);
                    int friendId = this.friendId;
                    boolean friendChanged = composer.changed(friendId);
                    Object flowSlot = composer.rememberedValue();
                    AdminEmptyState empty = ComposerEmpty.EMPTY;
                    ChatRepository chatRepository = (ChatRepository)this.repository;
                    if (friendChanged || flowSlot == empty) {
                        // The conversation flow is queried only when friendId changes. For
                        // example, a move from id 5 to id 9 replaces it, while recompositions with
                        // the same id reuse the remembered flow.
                        flowSlot = chatRepository.messageDao.observeConversation(friendId);
                        composer.updateRememberedValue(flowSlot);
                    }
                    Flow conversationFlow = (Flow)flowSlot;
                    composer.endGroup(false);
                    // The state starts as EmptyList until the flow emits, so on the first frame
                    // lastOrNull below yields null and lastLocalId is null.
                    MutableState messages = ComposeUpdater.collectAsState(conversationFlow, EmptyList.INSTANCE, null, composer, 48, 2);
                    composer.startReplaceGroup(-1469620946);
                    Object friendSlot = composer.rememberedValue();
                    AdminEmptyState policy = AdminEmptyState.STRUCTURAL_POLICY;
                    // This state and each one down to the recorder is created only while its slot
                    // is EMPTY, with no key, so a changed friendId keeps the existing values.
                    if (friendSlot == empty) {
                        friendSlot = ComposeUpdater.mutableStateOf(null, policy);
                        composer.updateRememberedValue(friendSlot);
                    }
                    MutableState friend = (MutableState)friendSlot;
                    Object replyTextSlot = AdminRemember.restartGroup(-1469618723, composer, false);
                    if (replyTextSlot == empty) {
                        // Reply text starts as an empty string; sending, recording, showMenu and
                        // minimized start false; friend, pendingAttachment and transientText start
                        // null.
                        replyTextSlot = ComposeUpdater.mutableStateOf("", policy);
                        composer.updateRememberedValue(replyTextSlot);
                    }
                    MutableState replyText = (MutableState)replyTextSlot;
                    Object sendingSlot = AdminRemember.restartGroup(-1469616896, composer, false);
                    if (sendingSlot == empty) {
                        sendingSlot = ComposeUpdater.mutableStateOf(Boolean.FALSE, policy);
                        composer.updateRememberedValue(sendingSlot);
                    }
                    MutableState sending = (MutableState)sendingSlot;
                    Object recordingSlot = AdminRemember.restartGroup(-1469614976, composer, false);
                    if (recordingSlot == empty) {
                        recordingSlot = ComposeUpdater.mutableStateOf(Boolean.FALSE, policy);
                        composer.updateRememberedValue(recordingSlot);
                    }
                    MutableState recording = (MutableState)recordingSlot;
                    Object showMenuSlot = AdminRemember.restartGroup(-1469611808, composer, false);
                    if (showMenuSlot == empty) {
                        showMenuSlot = ComposeUpdater.mutableStateOf(Boolean.FALSE, policy);
                        composer.updateRememberedValue(showMenuSlot);
                    }
                    MutableState showMenu = (MutableState)showMenuSlot;
                    Object attachmentSlot = AdminRemember.restartGroup(-1469610040, composer, false);
                    if (attachmentSlot == empty) {
                        attachmentSlot = ComposeUpdater.mutableStateOf(null, policy);
                        composer.updateRememberedValue(attachmentSlot);
                    }
                    MutableState pendingAttachment = (MutableState)attachmentSlot;
                    Object transientTextSlot = AdminRemember.restartGroup(-1469607992, composer, false);
                    if (transientTextSlot == empty) {
                        transientTextSlot = ComposeUpdater.mutableStateOf(null, policy);
                        composer.updateRememberedValue(transientTextSlot);
                    }
                    MutableState transientText = (MutableState)transientTextSlot;
                    Object minimizedSlot = AdminRemember.restartGroup(-1469605824, composer, false);
                    if (minimizedSlot == empty) {
                        minimizedSlot = ComposeUpdater.mutableStateOf(Boolean.FALSE, policy);
                        composer.updateRememberedValue(minimizedSlot);
                    }
                    MutableState minimized = (MutableState)minimizedSlot;
                    Object recorderSlot = AdminRemember.restartGroup(-1469603935, composer, false);
                    Context service = (FloatingReplyService)this.context;
                    if (recorderSlot == empty) {
                        // One AudioRecorder is built from the service on first composition and
                        // reused on every recomposition after that.
                        recorderSlot = new AudioRecorder(service);
                        composer.updateRememberedValue(recorderSlot);
                    }
                    AudioRecorder audioRecorder = (AudioRecorder)recorderSlot;
                    composer.endGroup(false);
                    // Density is read again on each recomposition and handed to the overlay
                    // content.
                    float density = service.getResources().getDisplayMetrics().density;
                    // Title: the nickname, else the username, else a generic "chat" label.
                    FriendEntity friendEntity = (FriendEntity)friend.getValue();
                    String nickname;
                    if (friendEntity != null) {
                        if (!StringUtils.isBlank(friendEntity.getNickname())) {
                            nickname = friendEntity.getNickname();
                        } else {
                            nickname = friendEntity.getUsername();
                        }
                        // For example, a blank nickname with username "user42" gives "user42",
                        // while a blank nickname with a null username gives the fixed fallback
                        // string.
                        if (nickname == null) {
                            nickname = "\u804A\u5929";
                        }
                    } else {
                        nickname = "\u804A\u5929";
                    }
                    // The boxed friendId is the loader effect's key, so that effect restarts when
                    // the id changes.
                    Integer friendKey = friendId;
                    composer.startReplaceGroup(-1469597029);
                    boolean loaderChanged = composer.changedInstance(chatRepository) | composer.changed(friendId);
                    Object loaderSlot = composer.rememberedValue();
                    if (loaderChanged || loaderSlot == empty) {
                        // The loader receives the friend state; because friend starts null, the
                        // title shows the fallback until that state holds an entity.
                        loaderSlot = new FriendEntityLoader(chatRepository, friendId, friend, null);
                        composer.updateRememberedValue(loaderSlot);
                    }
                    Function2 loadFriend = (Function2)loaderSlot;
                    composer.endGroup(false);
                    ComposeUpdater.launchedEffect(composer, loadFriend, friendKey);
                    Integer notificationKey = friendId;
                    composer.startReplaceGroup(-1469590691);
                    boolean notificationChanged = composer.changed(friendId);
                    Object notificationSlot = composer.rememberedValue();
                    if (notificationChanged || notificationSlot == empty) {
                        // The notification effect is keyed only on friendId, so it runs once per
                        // friend id, not once per message.
                        notificationSlot = new ShowTransientNotification(friendId, null);
                        composer.updateRememberedValue(notificationSlot);
                    }
                    Function2 showNotification = (Function2)notificationSlot;
                    composer.endGroup(false);
                    ComposeUpdater.launchedEffect(composer, showNotification, notificationKey);
                    MessageEntity lastMessage = (MessageEntity)CollectionsKt.lastOrNull((List)messages.getValue());
                    // The reply check is keyed on the last message's local id, so it restarts each
                    // time a message with a new local id ends the list; an empty list gives a null
                    // key.
                    Long lastLocalId = lastMessage != null ? Long.valueOf(lastMessage.getLocalId()) : null;
                    composer.startReplaceGroup(-1469582054);
                    // The check's lambda is rebuilt when the messages state, the repository
                    // instance or friendId changes, but the effect restarts only when lastLocalId
                    // changes.
                    boolean replyCheckChanged = composer.changed(messages) | composer.changedInstance(chatRepository) | composer.changed(friendId);
                    Object replyCheckSlot = composer.rememberedValue();
                    if (replyCheckChanged || replyCheckSlot == empty) {
                        replyCheckSlot = new IncomingReplyCheck(chatRepository, friendId, messages, null);
                        composer.updateRememberedValue(replyCheckSlot);
                    }
                    Function2 checkReply = (Function2)replyCheckSlot;
                    composer.endGroup(false);
                    ComposeUpdater.launchedEffect(composer, checkReply, lastLocalId);
                    String transientValue = (String)transientText.getValue();
                    composer.startReplaceGroup(-1469577071);
                    Object clearSlot = composer.rememberedValue();
                    if (clearSlot == empty) {
                        // The clearing lambda is built once with no keys. Its effect is keyed on
                        // the current transient text, so it restarts on every change of that text,
                        // including a change back to null.
                        clearSlot = new ClearStaleReplyText(transientText, null);
                        composer.updateRememberedValue(clearSlot);
                    }
                    Function2 clearText = (Function2)clearSlot;
                    composer.endGroup(false);
                    ComposeUpdater.launchedEffect(composer, clearText, transientValue);
                    // The surface uses rounded(14) and the surface color from the current local
                    // colors. Its content lambda is remembered under a fixed key and receives the
                    // service, repository, friend id, recorder, title, every remembered state and
                    // the density.
                    SurfaceComposable.surface(androidx.compose.foundation.layout.c_2.b, AdminShape.rounded(14), ((AdminColors)composer.consume(AdminLocalColors.LOCAL)).surface, 0L, 0.0f, 12, null,
                            ComposableLambdas.remember(-1860519267,
                            new ReplyOverlayContent((FloatingReplyService)this.context, (ChatRepository)this.repository, this.friendId, audioRecorder, nickname, minimized,
                            messages, friend, pendingAttachment, transientText, replyText, sending, showMenu, recording, density), composer), composer, 12779526, 88);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
