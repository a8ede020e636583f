// Stand-in for UltimateRecyclerView: a FrameLayout holding a RecyclerView (the list, child 0) and a
// refresh indicator (a ProgressBar at the top, child 1, shown by setRefreshing(true)).
// - Load-more: enableLoadmore() turns it on; the adapter then shows a footer row inflated from the
//   layout given to setLoadMoreView (a ProgressBar when none was given). When the list's last row
//   comes into view while load-more is on, the OnLoadMoreListener is called, once per arrival at
//   the end: the list has to leave the end and come back (e.g. after new rows were added) to ask
//   again.
// - Pull-to-refresh: while it is enabled (setDefaultOnRefreshListener enables it,
//   enableDefaultSwipeRefresh switches it), a downward drag of at least 64dp that starts with the
//   list at its top calls the refresh listener and shows the indicator, unless it already shows.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class UltimateRecyclerView extends FrameLayout {

    /** Called when the user reaches the end of the list while load-more is on. */
    public interface OnLoadMoreListener {

        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    private final RecyclerView list;
    private final ProgressBar refreshIndicator;
    private UltimateViewAdapter adapter;
    private int loadMoreLayout;
    boolean loadMore;
    private boolean swipeRefreshEnabled;
    private boolean atEnd;
    private OnLoadMoreListener loadMoreListener;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private float pullStartY = Float.NaN;

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshIndicator = new ProgressBar(context);
        refreshIndicator.setVisibility(GONE);
        addView(refreshIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                boolean end = total > 0 && first + visible >= total;
                if (end && !atEnd && loadMore && loadMoreListener != null) {
                    loadMoreListener.loadMore(total, first + visible - 1);
                }
                atEnd = end;
            }
        });

        final float pullDistance = 64 * getResources().getDisplayMetrics().density;
        list.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    pullStartY = list.canScrollList(-1) ? Float.NaN : event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getY() - pullStartY >= pullDistance) {
                    pulled();
                }
                return false;
            }
        });
    }

    /** Nothing to do: the list measures the same either way. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        list.setLayoutManager(layoutManager);
    }

    public void setLoadMoreView(int layout) {
        loadMoreLayout = layout;
    }

    public void setRecylerViewBackgroundColor(int color) {
        list.setBackgroundColor(color);
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        this.adapter = adapter;
        adapter.list = this;
        atEnd = false;
        list.setAdapter(adapter);
    }

    public void enableDefaultSwipeRefresh(boolean enabled) {
        swipeRefreshEnabled = enabled;
    }

    /** Turns load-more on: the footer row shows and arriving at the end calls the listener. */
    public void enableLoadmore() {
        loadMore = true;
        adapter.notifyDataSetChanged();
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        swipeRefreshEnabled = true;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        refreshIndicator.setVisibility(refreshing ? VISIBLE : GONE);
    }

    View newLoadMoreView(ViewGroup parent) {
        return loadMoreLayout != 0
                ? LayoutInflater.from(getContext()).inflate(loadMoreLayout, parent, false)
                : new ProgressBar(getContext());
    }

    private void pulled() {
        if (swipeRefreshEnabled && refreshListener != null && refreshIndicator.getVisibility() != VISIBLE) {
            setRefreshing(true);
            refreshListener.onRefresh();
        }
    }
}
