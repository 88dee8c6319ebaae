package web.view;

import app.ui.runtime.ProgressSink;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient driving the progress bar.
 */
public final class BrowserWebChromeClient extends WebChromeClient {

  public final ProgressSink progressSink;
  public BrowserWebChromeClient(ProgressSink progressSink) { this.progressSink = progressSink; }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // newProgress runs 0 to 100 and is scaled to 0 to 1, so 45 becomes 0.45.
    progressSink.setFloatValue(newProgress / 100f);
  }
}
