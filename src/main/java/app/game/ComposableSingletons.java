/*
 * Builds nine shared a_2 objects once, at class initialization, each from an int key, an object
 * from GameButtons or one of the GameSlotLambda singletons, and false. They are exposed as static
 * finals, so every reader gets the same instances.
 */
package app.game;

import W.a_2;

/**
 * 游戏页共享 Compose 单例
 **/
public abstract class ComposableSingletons {
    static {
        // The static block can sit above the field declarations because it only assigns them; each
        // final is set exactly once here.
        titleBar = new a_2(1108027202, GameButtons.GOT_IT, false);
        smallTitle = new a_2(69683145, GameSlotLambda.gameTitleLambda, false);
        backArrow = new a_2(1781777602, GameSlotLambda.backArrowLambda, false);
        backArrowPlain = new a_2(1927152446, GameSlotLambda.backArrowPlainLambda, false);
        smallIcon = new a_2(847065009, GameButtons.CREATE_ROOM, false);
        iconLabel = new a_2(941844222, GameButtons.JOIN_BY_FRIEND, false);
        inviteCodeLabel = new a_2(1560642299, GameSlotLambda.inviteCodeLambda, false);
        inviteCodeText = new a_2(70193873, GameButtons.JOIN, false);
        fallbackText = new a_2(-1492715362, GameButtons.BACK, false);
    }

    public static final a_2 titleBar;
    public static final a_2 smallTitle;
    public static final a_2 backArrow;
    public static final a_2 backArrowPlain;
    public static final a_2 smallIcon;
    public static final a_2 iconLabel;
    public static final a_2 inviteCodeLabel;
    public static final a_2 inviteCodeText;
    public static final a_2 fallbackText;
}
