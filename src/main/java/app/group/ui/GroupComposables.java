/*
 * Shared composable lambdas for the group dialogs and buttons. Each field wraps one content object
 * from GroupDialogSlot or TextButtonContent in W.a_2, with its own integer key and false. Other
 * files read these fields instead of building their own. MemberRoleActionsBar, for example, uses
 * saveButtonLambda, saveButton2Lambda and publishButtonLambda as its button content, so one
 * instance serves every composition.
 */
package app.group.ui;

/**
 * Abstract so it is never instantiated; every member is a static final field, set once when the
 * class loads.
 */
public abstract class GroupComposables {
    /**
     * Field names and content differ here: topbarTitleLambda wraps snackbarHost, and
     * topbarAltLambda below wraps secondSnackbarHost.
     */
    public static final W.a_2 topbarTitleLambda = new W.a_2(1736022579, GroupDialogSlot.snackbarHost, false);
    public static final W.a_2 spacerItemLambda = new W.a_2(-1736667634, TextButtonContent.spacerItem, false);
    public static final W.a_2 acknowledgeButton2Lambda = new W.a_2(-1957782092, TextButtonContent.acknowledgeButton2, false);
    /**
     * hintDialogLambda wraps secondHintTitle, while hintTitleLambda, the last field, wraps
     * hintTitle.
     */
    public static final W.a_2 hintDialogLambda = new W.a_2(-356240197, GroupDialogSlot.secondHintTitle, false);
    public static final W.a_2 topbarAltLambda = new W.a_2(-1602314020, GroupDialogSlot.secondSnackbarHost, false);
    public static final W.a_2 saveButton2Lambda = new W.a_2(-2131552404, TextButtonContent.saveButton2, false);
    public static final W.a_2 cancelButton6Lambda = new W.a_2(393943278, TextButtonContent.cancelButton6, false);
    /**
     * The rename, announcement and nickname title lambdas sit next to the save and cancel button
     * lambdas declared around them.
     */
    public static final W.a_2 renameGroupTitleLambda = new W.a_2(280488243, GroupDialogSlot.renameGroupTitle, false);
    public static final W.a_2 publishButtonLambda = new W.a_2(1591329429, TextButtonContent.publishButton, false);
    public static final W.a_2 cancelButtonLambda = new W.a_2(1936157591, TextButtonContent.cancelButton, false);
    public static final W.a_2 announcementTitleLambda = new W.a_2(280051356, GroupDialogSlot.announcementTitle, false);
    public static final W.a_2 saveButtonLambda = new W.a_2(1006557779, TextButtonContent.saveButton, false);
    public static final W.a_2 cancelButton2Lambda = new W.a_2(1351385941, TextButtonContent.cancelButton2, false);
    public static final W.a_2 nicknameTitleLambda = new W.a_2(-304720294, GroupDialogSlot.nicknameTitle, false);
    /**
     * spacerLambda wraps GroupDialogSlot.emptyContent, whereas spacerItemLambda at the top uses
     * TextButtonContent.spacerItem.
     */
    public static final W.a_2 spacerLambda = new W.a_2(1652560179, GroupDialogSlot.emptyContent, false);
    public static final W.a_2 cancelButton3Lambda = new W.a_2(-391815502, TextButtonContent.cancelButton3, false);
    public static final W.a_2 removeMemberButtonLambda = new W.a_2(876172331, TextButtonContent.removeMemberButton, false);
    public static final W.a_2 transferOwnerButtonLambda = new W.a_2(652585469, TextButtonContent.transferOwnerButton, false);
    public static final W.a_2 exitButtonLambda = new W.a_2(714171954, TextButtonContent.exitButton, false);
    public static final W.a_2 cancelButton4Lambda = new W.a_2(1059000116, TextButtonContent.cancelButton4, false);
    /**
     * The quit and dissolve dialogs each have a title and a message lambda; disbandButtonLambda
     * and cancelButton5Lambda are declared between them.
     */
    public static final W.a_2 quitGroupTitleLambda = new W.a_2(-597106119, GroupDialogSlot.quitGroupTitle, false);
    public static final W.a_2 quitGroupMessageLambda = new W.a_2(-424692038, GroupDialogSlot.quitGroupMessage, false);
    public static final W.a_2 disbandButtonLambda = new W.a_2(421786129, TextButtonContent.disbandButton, false);
    public static final W.a_2 cancelButton5Lambda = new W.a_2(766614291, TextButtonContent.cancelButton5, false);
    public static final W.a_2 dissolveGroupTitleLambda = new W.a_2(-889491944, GroupDialogSlot.dissolveGroupTitle, false);
    public static final W.a_2 dissolveGroupMessageLambda = new W.a_2(-717077863, GroupDialogSlot.dissolveGroupMessage, false);
    public static final W.a_2 acknowledgeButtonLambda = new W.a_2(-1044131100, TextButtonContent.acknowledgeButton, false);
    public static final W.a_2 hintTitleLambda = new W.a_2(-955402115, GroupDialogSlot.hintTitle, false);
}
