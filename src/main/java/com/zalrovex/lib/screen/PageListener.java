package com.zalrovex.lib.screen;

/** Hears the page a PageView shows. */
public interface PageListener {
    void onPageChanged(int page);
}
