/*
 * A JavaScript bridge object registered on a WebView. The page's calls to getText are moved onto
 * the main thread before the listener sees them.
 */
package com.norvotia.voa.views;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.norvotia.voa.listener.CallbackListener;

/**
 * The page's bridge (added as "JSInterface"): the selection script passes the selected text to
 * getText. The page calls in on its own thread, so the listener hears it on the main thread.
 */
public class WebAppInterface {
    private final CallbackListener.WebViewListener listener;
    /**
     * The Handler is bound to the main looper, whichever thread builds this object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WebAppInterface(CallbackListener.WebViewListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void getText(final String text) {
        // Posts keep the calls in order, so the listener hears selections in the order the page
        // sent them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCallback(text);
            }
        });
    }
}
