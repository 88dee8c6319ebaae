/*
 * Holds eleven shared composable lambdas, built once when the class loads, each wrapping one fixed
 * button label or FriendDialogContent variant under its own integer key.
 */
package app.profile;

import composable.ComposableLambda;

public abstract class DialogLambdas {
    public static final ComposableLambda headerLambda;
    public static final ComposableLambda itemLambda;
    public static final ComposableLambda remarkDialogLambda;
    public static final ComposableLambda replyLambda;
    public static final ComposableLambda footerLambda;
    public static final ComposableLambda deleteFriendLambda;
    public static final ComposableLambda deleteWarningLambda;
    public static final ComposableLambda dividerLambda;
    public static final ComposableLambda emptyLambda;
    public static final ComposableLambda listLambda;
    public static final ComposableLambda sheetLambda;

    static {
        ButtonLabelContent buttonLabel = ButtonLabelContent.SAVE_BUTTON;
        // Each lambda gets a distinct integer key and false as its third argument; no key below
        // repeats another.
        headerLambda = new ComposableLambda(-1870104130, buttonLabel, false);
        buttonLabel = ButtonLabelContent.CANCEL_ALT_BUTTON;
        itemLambda = new ComposableLambda(-423523264, buttonLabel, false);
        FriendDialogContent dialogContent = FriendDialogContent.remarkDialog;
        remarkDialogLambda = new ComposableLambda(-393001211, dialogContent, false);
        buttonLabel = ButtonLabelContent.DELETE_BUTTON;
        // replyLambda wraps the delete button label, and FloatingReplyContent's mode 0 passes it
        // as its text button content.
        replyLambda = new ComposableLambda(1976377703, buttonLabel, false);
        buttonLabel = ButtonLabelContent.CANCEL_DEFAULT_BUTTON;
        footerLambda = new ComposableLambda(571186025, buttonLabel, false);
        dialogContent = FriendDialogContent.deleteFriendDialog;
        deleteFriendLambda = new ComposableLambda(-161892114, dialogContent, false);
        dialogContent = FriendDialogContent.deleteWarningDialog;
        deleteWarningLambda = new ComposableLambda(-864487953, dialogContent, false);
        dialogContent = FriendDialogContent.emptyDialog;
        // dividerLambda wraps emptyDialog, which draws nothing, while emptyLambda, next, wraps
        // iconDialog, which draws a drop-down arrow icon.
        dividerLambda = new ComposableLambda(1625073501, dialogContent, false);
        dialogContent = FriendDialogContent.iconDialog;
        emptyLambda = new ComposableLambda(1913919610, dialogContent, false);
        buttonLabel = ButtonLabelContent.CONFIRM_BUTTON;
        listLambda = new ComposableLambda(-2014156344, buttonLabel, false);
        buttonLabel = ButtonLabelContent.CANCEL_BUTTON;
        sheetLambda = new ComposableLambda(144927750, buttonLabel, false);
    }
}
