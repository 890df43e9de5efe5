package com.valletra.rentaoventa.ui.others;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valletra.rentaoventa.R;
import com.valletra.rentaoventa.ui.base.BaseActivity;
import com.valletra.rentaoventa.ui.base.MvpPresenter;

/**
 * Shows the page whose URL comes under "UrlToLoabObject" (the terms and conditions).
 */
public class WebViewActivity extends BaseActivity<MvpPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        activeHomeBackButton();
    }

    @Override
    protected void setUp() {
        WebView webView = findViewById(R.id.WebView_wv);
        // Links open in this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("UrlToLoabObject"));
    }
}
