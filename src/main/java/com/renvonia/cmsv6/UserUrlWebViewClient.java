/*
 * Keeps link navigation inside the user URL screen's WebView: each requested URL is loaded into
 * the same view, and returning true marks it as handled.
 */
package com.renvonia.cmsv6;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UserUrlWebViewClient extends WebViewClient {

    UserUrlWebViewClient(UserUrlActivity userurlactivity) {
        activity = userurlactivity;
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        webview.loadUrl(s);
        return true;
    }

    final UserUrlActivity activity;
}
