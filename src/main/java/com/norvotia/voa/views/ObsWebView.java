/*
 * A web view that keeps ObservableWebView's scroll callbacks and also forwards each raw scroll
 * change to one optional listener. Callers register the listener through
 * setOnScrollChangeListener. Every onScrollChanged then goes first to the parent class and then to
 * that listener, with the old and new offsets.
 */
package com.norvotia.voa.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;

/**
 * The older screens' web view: an ObservableWebView (scroll callbacks for the action bar) that
 * also reports every scroll change with its old and new position.
 */
public class ObsWebView extends ObservableWebView {

    public interface OnScrollChangeListener {
        void onScrollChange(WebView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Only one listener is kept. Setting another replaces it, and setting null stops the
     * forwarding.
     */
    private OnScrollChangeListener onScrollChangeListener;

    public ObsWebView(Context context) {
        super(context);
    }

    public ObsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The parent runs first, so ObservableWebView's own scroll tracking has updated before the
        // extra listener hears the change.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }
}
