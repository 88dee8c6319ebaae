/*
 * Opens the in-app browser: it turns on edge-to-edge drawing, reads the url extra from the
 * launching Intent and passes it to the companion's setContent.
 */
package com.sybeto.app.ui.browser;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;

import web.BrowserActivityCompanion;

/**
 * 内嵌浏览器 Activity：从 Intent 的 url 参数读取要打开的地址。
 */
public final class BrowserActivity extends ComponentActivity {
    public static final BrowserActivityCompanion Companion = new BrowserActivityCompanion();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        Intent intent = getIntent();
        // A null Intent and an absent extra both fall back to an empty string, so setContent never
        // receives null.
        String url = (intent != null ? intent.getStringExtra("url") : null);
        if (url == null) {
            url = "";
        }
        final String url2 = url;
        // The content is composed in Kotlin: BrowserActivityCompanion.setContent.
        Companion.setContent(this, url2);
    }
}
