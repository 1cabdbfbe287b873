/*
 * Runnable that loads one URL into a MoreGameWeb's WebView and then records a "MOREGAME" tracking
 * event through the facade.
 */
package com.valvolia.more;

import com.valvolia.HualeFacade;

class LoadUrlTask implements Runnable {
    final MoreGameWeb web;
    final String url;

    LoadUrlTask(MoreGameWeb web, String url)
    {
        this.web = web;
        this.url = url;
    }

    @Override
    public void run() {
        web.webView.loadUrl(url);
        HualeFacade.Instance().trackEvent("MOREGAME", "show more game action", "show more game label", 0L);
    }
}
