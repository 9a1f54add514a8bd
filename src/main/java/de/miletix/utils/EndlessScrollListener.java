/*
 * Asks a callback for more items once the last list item becomes visible, then blocks further
 * requests until the item count grows. Positions come from the LinearLayoutManager passed in,
 * which has to be the one laying out the scrolled RecyclerView.
 */
package de.miletix.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Item count recorded when the last load began. It is only compared while mLoading is true.
     */
    private int mPreviousTotalItemCount = -1;
    private boolean mLoading;

    public interface OnLoadMoreCallBack {
        void onLoadMore();
    }

    private final LinearLayoutManager mLinearLayoutManager;

    private final OnLoadMoreCallBack mOnLoadMoreCallBack;

    public EndlessScrollListener(LinearLayoutManager layoutManager, OnLoadMoreCallBack onLoadMoreCallBack) {
        mLinearLayoutManager = layoutManager;
        mOnLoadMoreCallBack = onLoadMoreCallBack;
    }

    @Override
    public void onScrolled(RecyclerView scrollView, int dx, int dy) {
        super.onScrolled(scrollView, dx, dy);

        final int totalItemCount = mLinearLayoutManager.getItemCount();
        final int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

        // After a load starts, further loads stay blocked until the item count grows past the count
        // recorded when it started.
        if (mLoading) {
            if (mPreviousTotalItemCount < totalItemCount) {
                mPreviousTotalItemCount = totalItemCount;
                mLoading = false;
            }
        } else if (lastVisibleItemPosition + 1 == totalItemCount) {
            mOnLoadMoreCallBack.onLoadMore();
            mPreviousTotalItemCount = totalItemCount;
            mLoading = true;
        }
    }
}
