package com.garritia.baixaki.utils.listeners;

import android.widget.AbsListView;

/**
 * Asks for the next page once the user scrolls within visibleThreshold rows of the end, and only
 * after the page asked for before has arrived. startPage is the last page already loaded.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold = 5;
    private int startPage = 0;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessScrollListener() {
    }

    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startPage = startPage;
        // The first rows seen are the pages up to startPage, or the first page when none was.
        this.currentPage = Math.max(startPage - 1, 0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fewer rows than before: the list was refilled, so paging starts again. The rows in place
        // are the first page, or the pages up to startPage; with no items left (header rows
        // aside), the first page is on its way.
        if (totalItemCount < previousTotalItemCount) {
            previousTotalItemCount = totalItemCount;
            loading = view.getAdapter().isEmpty();
            currentPage = loading ? 0 : Math.max(startPage, 1);
        }
        // More rows than before: the page asked for has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = true;
            onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
