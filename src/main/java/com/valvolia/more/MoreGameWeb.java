/*
 * Activity that shows a web page in a WebView and exposes itself to that page as the JavaScript
 * object "valvolia", offering store links, toasts and sharing. show opens it from the host
 * activity set through setContext and passes the URL in EXTRA_TEXT. onCreate configures the
 * WebView and a progress dialog, then loads the URL when the network is available or shows an
 * error when it isn't. With no URL, it hands off to the facade's more-game screen and finishes.
 */
package com.valvolia.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valvolia.HualeFacade;
import com.valvolia.utils.PluginUtils;

public class MoreGameWeb extends Activity {

    WebView webView;
    ProgressDialog progressDialog;
    /**
     * Static and set by setContext. show dereferences it, so setContext must be called first.
     */
    private static Activity hostActivity = null;
    public static void setContext(Activity activity) {
        hostActivity = activity;
    }

    public static void show(String url) {
        hostActivity.startActivity(new Intent(hostActivity, MoreGameWeb.class).putExtra(Intent.EXTRA_TEXT, url));
    }

    /**
     * Safe to call off the UI thread. It expects onCreate to have created progressDialog already.
     */
    protected void showNetworkError() {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(MoreGameWeb.this, "Unknow network error!", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void access(String packageName) {
        try {
            if(packageName.indexOf("://") < 0) {
                final String url = "market://details?id="+packageName;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
            }
        } catch(Exception e) {
            // If the first startActivity throws, for example when nothing handles the market URI,
            // this opens the web store page with the raw argument as the id.
            final String url = "https://play.google.com/store/apps/details?id="+packageName;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public void makeText(String text) {
        Toast.makeText(MoreGameWeb.this, text, Toast.LENGTH_SHORT).show();
    }

    public void share(String subject, String text) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);

        // Uses the shared text as the chooser title as well.
        Intent pi = Intent.createChooser(sharingIntent, text);
        startActivity(pi);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override public void onCreate(Bundle b) {
        super.onCreate(b);

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        // Serves a cached copy whenever one exists, even a stale one, and goes to the network only
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDefaultTextEncodingName("utf-8");

        webView.requestFocus();


        // The dialog appears before any loading starts and can be dismissed with back.
        progressDialog = ProgressDialog.show(this, null, null);
        progressDialog.setCancelable(true);
        progressDialog.setContentView(new ProgressBar(this));

        WebViewClient wvc = new MoreGameWebClient(this);
        webView.setWebViewClient(wvc);
        // From API 17 a page reaches only the bridge's @JavascriptInterface methods; before it, every
        // public one, reflection included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(this, "valvolia");

        final String url = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if(url == null) {
            HualeFacade facade = HualeFacade.Instance();
            if (hostActivity == null) {
                // Only when no host activity has been registered does this activity initialise the
                // facade.
                facade._init(this);
            }
            facade.showMoreGame();
            progressDialog.dismiss();
            finish();
        } else if (PluginUtils.isNetworkAvailable(this)) {
            // onCreate runs on the UI thread, so the task runs at once, before setContentView
            // below.
            runOnUiThread(new LoadUrlTask(this, url));
        } else {
            // The WebView is still set as the content below, left blank, with only the toast
            // shown.
            showNetworkError();
        }

        this.setContentView(webView);
    }
}
