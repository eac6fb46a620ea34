/*
 * Shows a web page in a WebView under a top bar whose back icon closes the screen. The "type"
 * extra chooses the title and a built-in fallback address for "priv" or "tos", and a non-empty
 * "url" extra overrides that address. With no type, the url extra is loaded as it is. A Lottie
 * animation is shown while the page loads and hidden once progress reaches 100.
 */
package com.zaldalia.hitebridge.ui.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.renroria.library.base.mvp.BaseActivity;
import com.renroria.library.utils.StatusBarUtil;
import com.zaldalia.hitebridge.R;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private LottieAnimationView mLoading;
    private final String tosUrl = "https://docs.example/agreement/agreement.html";
    private final String privUrl = "https://docs.example/agreement/privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtil.setDarkMode(WebViewActivity.this);

        ImageView back = findViewById(R.id.topbar_back);
        TextView title = findViewById(R.id.topbar_title);
        mLoading = (LottieAnimationView) findViewById(R.id.loading);

        back.setOnClickListener(this);

        String type = getIntent().getStringExtra("type");
        String url = getIntent().getStringExtra("url");
        WebView webView = findViewById(R.id.webview);
        webView.canGoBack();
        // Loading the URL here and returning true keeps followed links inside this WebView instead
        // of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This is called repeatedly as loading advances: at progress 10 or 60 the
                // animation stays visible and playing, and only 100 hides and stops it.
                mLoading.setVisibility(View.VISIBLE);
                mLoading.playAnimation();
                if (newProgress == 100) {
                    mLoading.setVisibility(View.GONE);
                    mLoading.cancelAnimation();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // With no type, the title stays as laid out and url is loaded without any fallback.
        if (TextUtils.isEmpty(type)) {
            webView.loadUrl(url);
        } else {
            // A type other than "priv" or "tos" loads nothing and keeps the default title.
            switch (type) {
                case "priv":
                    title.setText(R.string.privacy_policy);
                    if (!TextUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl(privUrl);
                    }
                    break;
                case "tos":
                    title.setText(R.string.user_rights);
                    if (!TextUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl(tosUrl);
                    }
                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
