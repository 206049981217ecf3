/*
 * Shows the user's configured URL in a WebView with a return button. BACK goes to the WebView's
 * history first, so only BACK on the first page falls through to default handling.
 */
package com.renvonia.cmsv6;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;

public class UserUrlActivity extends Activity
{

    private Button returnButton;
    private WebView webView;
    private GViewerApp app;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_url);

        this.app = (GViewerApp) getApplication();

        this.webView = (WebView) this.findViewById(R.id.webview);

        // With no user URL the page stays blank, but the return button is still wired.
        if (app.getUserUrl() != null)
        {
            String url = app.getUserUrl();
            // 协议前缀不区分大小写
            if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://"))
            {
                url = "HTTP://" + url;
            }

            webView.loadUrl(url);
            webView.setWebViewClient(new UserUrlWebViewClient(this));
        }

        returnButton = (Button) this.findViewById(R.id.user_url_btn_return);
        returnButton.setOnClickListener(new UserUrlOkListener(this));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy(); 
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 接住返回按键
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            // 返回上一个页面
            webView.goBack();
            return true;
        } else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
