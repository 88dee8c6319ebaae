/*
 * Forwards WebView load progress into a float state as a fraction from 0 to 1.
 */
package web.view;

import androidx.compose.runtime.MutableFloatState;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient driving the progress bar.
 */
public final class BrowserWebChromeClient extends WebChromeClient {

  public final MutableFloatState progressSink;
  public BrowserWebChromeClient(MutableFloatState progressSink) { this.progressSink = progressSink; }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // Turns the integer percent into a fraction, so 45 gives 0.45; dividing by a float avoids
    // integer truncation to 0.
    progressSink.setFloatValue(newProgress / 100f);
  }
}
