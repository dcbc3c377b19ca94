package com.zaldenia.ktoon.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldenia.ktoon.common.ConstValues;

/**
 * Shows the site whose url the pages hand over in ConstValues.INTENT_URL.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        // Links keep opening inside this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Every start must carry the INTENT_URL extra; it is the only thing read from the intent.
        webView.loadUrl(getIntent().getStringExtra(ConstValues.INTENT_URL));
    }
}
