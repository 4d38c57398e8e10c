/*
 * Turns reaching the end of the list into a single load request. The view is its own scroll
 * listener, and isLoadingMore blocks repeats. The caller must call onLoadMoreComplete when its
 * rows arrive, or no further request is made. Requests fire only while a scroll is under way.
 */
package com.pro.chelseaut.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks its OnLoadMoreListener for more rows when the user scrolls to its last
 * row, and shows a loading footer until onLoadMoreComplete().
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener onLoadMoreListener;
    private final TextView footer;
    private boolean isLoadingMore = false;
    /**
     * Starts idle, so onScroll calls made during layout, before any user scroll, never trigger a
     * load.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setText("Loading...");
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 20, 0, 20);
        // Because the view listens to itself, a later setOnScrollListener call by a caller would
        // replace this listener and end loading more.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // Rechecks with the current positions, so a scroll that begins already at the end is
        // caught even if no onScroll follows.
        onScroll(view, getFirstVisiblePosition(), getChildCount(), getCount());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 10 rows, first visible 6 and 4 visible gives 6 + 4 >= 10, so a load starts; an
        // empty list never triggers one.
        if (onLoadMoreListener != null && !isLoadingMore && scrollState != SCROLL_STATE_IDLE
                && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The flag is set before the listener runs, so a scroll event during onLoadMore cannot
            // request a second time.
            isLoadingMore = true;
            addFooterView(footer);
            onLoadMoreListener.onLoadMore();
        }
    }

    public void onLoadMoreComplete() {
        isLoadingMore = false;
        removeFooterView(footer);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
