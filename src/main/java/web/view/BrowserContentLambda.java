/*
 * Renders the browser screen as a composable function of a composer and its changed flags. Kind 0
 * shows the page for url, with a remembered action built from activity. Any other kind renders the
 * theme around a remembered kind-0 instance that shares the same url and activity.
 */
package web.view;

import app.cache.MultiTask;

import app.ui.core.Unit;

import app.ui.runtime.Composer;
import app.ui.runtime.ComposerEmpty;

import app.ui.lambda.AdminComposableLambda;

import app.ui.action.Function2;

import app.ui.action.Action;

import app.auth.BrowserPage;

import app.admin.AdminColorPalette;

import com.sybeto.app.ui.browser.BrowserActivity;

/**
 * Composable lambdas of the browser screen: kind 0 renders the page content,
 * any other kind wraps kind 0 in the theme.
 */
public final class BrowserContentLambda implements Function2 {

  public final int kind;

  public final String url;
  public final BrowserActivity activity;

  public BrowserContentLambda(String url, BrowserActivity activity, int kind) {
    this.kind = kind;
            this.url = url;
            this.activity = activity;
  }
  @Override
  public final Object invoke(Object composerObj, Object changed) {
    switch (kind) {
      case 0 -> {
        Composer c = (Composer) composerObj;
        // When the low two bits equal 2 and the composer is skipping, no input changed, so the
        // group is skipped instead of recomposed; for example, changed=6 gives 6&3=2.
        if ((((Number) changed).intValue() & 3) == 2 && c.getSkipping()) {
          c.skipToGroupEnd();
        } else {
          c.startReplaceGroup(-1531727833);
          BrowserActivity activity = this.activity;
          boolean invalid = c.changed(activity);
          Object it = c.rememberedValue();
          // The action is rebuilt only when activity differs from the last composition or nothing
          // was remembered yet; otherwise the stored instance is reused, so the screen receives
          // the same object each time.
          if (invalid || it == ComposerEmpty.EMPTY) {
            it = new MultiTask(6, activity);
            c.updateRememberedValue(it);
          }
          Action onBack = (Action) it;
          c.end(false);
          BrowserPage.BrowserScreen(url, onBack, c, 0);
        }
        return Unit.INSTANCE;
      }
      default -> {
        Composer c = (Composer) composerObj;
        if ((((Number) changed).intValue() & 3) == 2 && c.getSkipping()) {
          c.skipToGroupEnd();
        } else {
          AdminColorPalette.Theme(48, c,
              AdminComposableLambda.rememberLambda(-541778133,
                  new BrowserContentLambda(url, activity, 0), c), false);
        }
        return Unit.INSTANCE;
      }
    }
  }
}
