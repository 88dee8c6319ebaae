/*
 * Feeds page load events into shared progress and title states. A start sets a small nonzero
 * progress, and a finish resets progress to zero and publishes a title.
 */
package web.view;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.text.StringsKt;

import app.auth.BrowserPage;

/**
 * WebViewClient driving the progress bar and title.
 */
public final class BrowserWebViewClient extends WebViewClient {

  public final MutableFloatState progressSink;
  public final MutableState titleState;
  public BrowserWebViewClient(MutableFloatState progressSink, MutableState titleState) {
    this.progressSink = progressSink;
    this.titleState = titleState;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // Gives a small nonzero value as soon as a load begins, before any other progress is reported.
    progressSink.setFloatValue(0.05f);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    progressSink.setFloatValue(0f);
    // A null view gives a null title, which then takes the URL fallback; a null url is passed on
    // as an empty string.
    String title = view != null ? view.getTitle() : null;
    // Fall back to a title derived from the URL when the page has none
    title = (title == null || StringsKt.isBlank(title))
        ? BrowserPage.titleFromUrl(url != null ? url : "")
        : title;
    titleState.setValue(title);
  }
}
