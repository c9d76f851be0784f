/*
 * Loads the URL passed to newInstance into an embedded WebView with JavaScript and zoom controls
 * enabled. The URL is kept in the fragment arguments and loaded once the view is built. A private
 * WebViewClient keeps link navigation inside the view and turns mailto links into an email send
 * intent. It also hides the progress bar when a page finishes and shows a toast on load or SSL
 * errors.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elmeza.driverconnect.R;

public class WebFragment extends BaseFragment {
    private static final String URL_KEY = "url";

    private ProgressBar mProgressBar;
    private WebView mWebView;

    public static WebFragment newInstance(String url) {
        WebFragment instance = new WebFragment();
        instance.initArguments(url);
        return instance;
    }

    /**
     * Stores the URL under URL_KEY, where initWebView reads it back when the view is created.
     */
    protected void initArguments(String url) {
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_fragment, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        initWebView(view);
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View rootView) {
        mWebView = (WebView) rootView.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setWebViewClient(new DefaultWebViewClient());

        mWebView.loadUrl(getArguments().getString(URL_KEY));
    }

    @Override
    public String getScreenName() {
        return "Embedded Web View";
    }

    private class DefaultWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                MailTo mailtoUrl = MailTo.parse(url);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {mailtoUrl.getTo()});
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Shown when no app can handle the send intent.
                    showToast(R.string.error_opening_website);
                }
                view.reload();
            } else {
                mWebView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Nothing here makes the bar visible again, so it stays hidden for every later page.
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showToast(R.string.error_opening_website);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The superclass handles the error first, and the toast only tells the user that the
            // page could not be opened.
            super.onReceivedSslError(view, handler, error);
            showToast(R.string.error_opening_website);
        }
    }

}
