package com.braleno.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of an HTML ad: it reports the loaded page and hands every link the user follows
 * to its listener instead of loading it.
 */
public class CustomWebView extends WebView {

    /**
     * Told of the ad page's events.
     */
    public interface WebViewListener {
        /**
         * A link of the ad was followed; the web view stays on the ad page. The return value is
         * not used by the web view.
         */
        String onUrlClicked(String url);

        void onPageLoaded(String url);
    }

    private WebViewListener listener;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) listener.onUrlClicked(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) listener.onPageLoaded(url);
            }
        });
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the ad's HTML; relative links resolve against baseUrl (may be null).
     */
    public void loadAdContent(String baseUrl, String html) {
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }
}
