package com.valvolia.more;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvolia.config.AppConfig;

/**
 * Page events of the more-games page: a finished page closes the progress dialog, a page that
 * fails gives way to the error page, and store links go to MoreGameWeb.access.
 */
class MoreGameWebClient extends WebViewClient {
	final MoreGameWeb web;

	MoreGameWebClient(MoreGameWeb web) {
		this.web = web;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (web.progressDialog.isShowing())
			web.progressDialog.dismiss();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (!AppConfig.errorUrl.equals(failingUrl))
			view.loadUrl(AppConfig.errorUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!url.startsWith(AppConfig.marketPrefix))
			return false;
		web.access(url);
		return true;
	}
}
