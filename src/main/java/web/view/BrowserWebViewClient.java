package web.view;

import app.ui.runtime.ProgressSink;
import app.ui.runtime.MutableState;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.StringUtils;

import app.auth.BrowserPage;

/**
 * WebViewClient driving the progress bar and title.
 */
public final class BrowserWebViewClient extends WebViewClient {

  public final ProgressSink progressSink;
  public final MutableState titleState;
  public BrowserWebViewClient(ProgressSink progressSink, MutableState titleState) {
    this.progressSink = progressSink;
    this.titleState = titleState;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // A small non-zero value shows progress before the first chrome progress callback arrives.
    progressSink.setFloatValue(0.05f);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    progressSink.setFloatValue(0f);
    // A null view leaves the title null, so the URL fallback below is used; a null url becomes an
    // empty string.
    String title = view != null ? view.getTitle() : null;
    // Fall back to a title derived from the URL when the page has none
    title = (title == null || StringUtils.isBlank(title))
        ? BrowserPage.titleFromUrl(url != null ? url : "")
        : title;
    titleState.setValue(title);
  }
}
