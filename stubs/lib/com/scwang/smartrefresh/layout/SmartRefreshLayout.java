// Stand-in for SmartRefreshLayout 1.1's SmartRefreshLayout: wraps one content view; pull down to refresh, reach the end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop;
    /**
     * Plain progress spinners stand in for the header and footer, whereas the library shows
     * RefreshHeader and RefreshFooter views that the app can set.
     */
    private final ProgressBar mHeader, mFooter;
    private View mContent;
    private boolean mEnableRefresh = true, mEnableLoadMore = true, mNoMoreData, mRefreshing, mLoading, mDragging;
    private float mDownY;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new ProgressBar(context);
        mFooter = new ProgressBar(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        addIndicator(mHeader, size, Gravity.TOP);
        addIndicator(mFooter, size, Gravity.BOTTOM);
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && !rv.canScrollVertically(1)) loadMore();
                }
            });
        }
    }

    private void addIndicator(ProgressBar bar, int size, int gravity) {
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(size, size, gravity | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging = startsDrag(ev.getY() - mDownY);
                break;
        }
        return mDragging;
    }

    private boolean startsDrag(float dy) {
        return dy > mTouchSlop && mEnableRefresh && !mRefreshing && !mContent.canScrollVertically(-1)
                || -dy > mTouchSlop && canLoadMore() && !mContent.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = ev.getY();
        float dy = ev.getY() - mDownY;
        if (!mDragging && !(mDragging = startsDrag(dy))) return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContent.setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mContent.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) break;
                if (dy > getHeight() / 8f && mEnableRefresh) autoRefresh();
                else if (-dy > getHeight() / 8f) loadMore();
                break;
        }
        return true;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && !mLoading && !mRefreshing && mLoadMoreListener != null;
    }

    private void loadMore() {
        if (!canLoadMore()) return;
        mLoading = true;
        mFooter.setVisibility(VISIBLE);
        mLoadMoreListener.onLoadMore(this);
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Returns nothing, unlike the library's autoRefresh, which returns a boolean telling whether
     * the refresh started.
     */
    public void autoRefresh() {
        if (mRefreshing) return;
        autoRefreshAnimationOnly();
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    public void autoRefreshAnimationOnly() {
        mRefreshing = true;
        mHeader.setVisibility(VISIBLE);
    }

    /**
     * Hides the header at once and returns nothing, whereas the library retracts its header with
     * an animation and returns the layout.
     */
    @Override
    public void finishRefresh() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    @Override
    public void finishLoadMore() {
        mLoading = false;
        mFooter.setVisibility(GONE);
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        mNoMoreData = true;
    }

    public void resetNoMoreData() {
        mNoMoreData = false;
    }
}
