package com.zalrovex.lib.platform;

import android.content.Intent;
import android.net.Uri;

import com.zalrovex.lib.HualeActivity;

/**
 * Opens a web page in the device's browser.
 */
public final class UrlOpener {

    private UrlOpener() {
    }

    public static void open(String url) {
        HualeActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
