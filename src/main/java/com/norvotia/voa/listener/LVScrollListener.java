/*
 * Turns ListView scroll reports into up and down calls. Each report is compared with the previous
 * one, first by first visible position and, when that is unchanged, by the top offset of the first
 * child.
 */
package com.norvotia.voa.listener;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells a list's scrolling direction: onScrollUp while the content moves up (later rows come in),
 * onScrollDown while it moves back towards the first row. The first report only takes the start
 * position, as lists report once when the listener is set.
 */
public class LVScrollListener implements AbsListView.OnScrollListener {

    public interface OnScrollListener {
        void onScrollUp();

        void onScrollDown();
    }

    private final OnScrollListener listener;
    private boolean started;
    private int lastFirstVisible;
    private int lastTop;

    public LVScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The direction comes from the positions reported to onScroll.
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no child and counts as top 0.
        View first = view.getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        if (started) {
            // Example: first visible 3 at top -20, then 3 at top -50: the row moved up 30 pixels,
            // so onScrollUp. A report equal in both values calls neither method.
            if (firstVisibleItem > lastFirstVisible || (firstVisibleItem == lastFirstVisible && top < lastTop)) {
                listener.onScrollUp();
            } else if (firstVisibleItem < lastFirstVisible || (firstVisibleItem == lastFirstVisible && top > lastTop)) {
                listener.onScrollDown();
            }
        }
        // The position is stored after every report, so each comparison is with the immediately
        // preceding one.
        started = true;
        lastFirstVisible = firstVisibleItem;
        lastTop = top;
    }
}
