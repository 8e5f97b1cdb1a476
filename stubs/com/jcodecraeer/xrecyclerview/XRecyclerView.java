/* Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which is not served: a RecyclerView that wraps its
 * adapter as [refresh header][header views][data rows][load-more footer]. The refresh header row is always
 * position 0 (zero height when idle). Pulling down at the top past the header's height and releasing calls
 * onRefresh; the scroll coming to rest with the last data row in view calls onLoadMore (footer shown while
 * loading-more is enabled). refreshComplete() ends a refresh, loadMoreComplete() a load, noMoreLoading() marks
 * "no more". */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A RecyclerView that wraps the app's adapter to add a pull-to-refresh header row, extra header
 * rows and a load-more footer, shifting the wrapped adapter's positions and change notices by the
 * header count. Touch moves resize the refresh header, and a release past its height calls
 * onRefresh. An idle scroll that reaches the last data row calls onLoadMore. Unlike XRecyclerView,
 * this stub sets the header height at once, with no animation.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_FIRST = 10002;
    private static final float DRAG_RATE = 2;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private RefreshHeader refreshHeader;
    private FrameLayout footerHolder;
    private View footView;
    private ArrayList<View> headerViews = new ArrayList<View>();
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new RefreshHeader(context);
        footerHolder = new FrameLayout(context);
        footerHolder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setFootView(new LoadingMoreFooter(context));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // Headers and the footer take the full row in a grid. Unlike XRecyclerView, this stub
            // sets no full span for a StaggeredGridLayoutManager, so there these rows take one
            // column.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && wrapAdapter.isSpecial(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void setRefreshProgressStyle(int style) {
        // One spinner serves every animation style.
    }

    public void setLoadingMoreProgressStyle(int style) {
        // One spinner serves every animation style.
    }

    public void setArrowImageView(int resId) {
        refreshHeader.arrow.setImageResource(resId);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footerState(LoadingMoreFooter.STATE_COMPLETE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** Adds a header row after the refresh header. */
    public void addHeaderView(View header) {
        headerViews.add(header);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Replaces the load-more footer. */
    public void setFootView(View footer) {
        footView = footer;
        footerHolder.removeAllViews();
        footerHolder.addView(footer);
        footerState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        footerState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** No more data: no further onLoadMore until cleared. */
    public void noMoreLoading() {
        isNoMore = true;
        isLoadingData = false;
        footerState(LoadingMoreFooter.STATE_NOMORE);
    }

    /**
     * The header is hidden at once here, whereas the library's header first shows a done state for
     * a moment before it resets.
     */
    public void refreshComplete() {
        refreshHeader.complete();
    }

    public void setIsnomore(boolean noMore) {
        isNoMore = noMore;
        if (!isLoadingData) {
            footerState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    private void footerState(int state) {
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(state);
        } else {
            footView.setVisibility(state == LoadingMoreFooter.STATE_COMPLETE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a LinearLayoutManager, or a GridLayoutManager as its subclass, can start a load
        // here. XRecyclerView also reads the last visible positions of a
        // StaggeredGridLayoutManager, but in this stub a staggered list never calls onLoadMore.
        if (state == SCROLL_STATE_IDLE && loadingListener != null && loadingMoreEnabled && !isLoadingData && !isNoMore
                && refreshHeader.state != RefreshHeader.STATE_REFRESHING && wrapAdapter != null
                && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 2) {
            isLoadingData = true;
            footerState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getRawY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canPull()) {
                    refreshHeader.onMove(dy / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.state != RefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (canPull() && refreshHeader.release() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** Pull-to-refresh works while enabled and the list is at its top (refresh header row attached). */
    private boolean canPull() {
        return pullRefreshEnabled && refreshHeader.getParent() != null;
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
                }
            });
        }

        int headerCount() {
            return 1 + headerViews.size();
        }

        boolean isSpecial(int position) {
            return position < headerCount() || position >= headerCount() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                return TYPE_HEADER_FIRST + position - 1;
            }
            if (position < headerCount() + adapter.getItemCount()) {
                return adapter.getItemViewType(position - headerCount());
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footerHolder);
            }
            if (viewType >= TYPE_HEADER_FIRST && viewType < TYPE_HEADER_FIRST + headerViews.size()) {
                return new SimpleViewHolder(headerViews.get(viewType - TYPE_HEADER_FIRST));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - headerCount());
            }
        }
    }

    /** The pull-to-refresh row: an arrow (or a spinner while refreshing) and a text, revealed by pulling. */
    private static class RefreshHeader extends LinearLayout {

        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        int state = STATE_NORMAL;
        final int measuredHeight;
        final ImageView arrow;
        final ProgressBar progress;
        final TextView text;

        RefreshHeader(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            measuredHeight = (int) (50 * density);
            setOrientation(VERTICAL);
            setGravity(Gravity.BOTTOM);
            LinearLayout content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            arrow = new ImageView(context);
            content.addView(arrow);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            content.addView(progress);
            text = new TextView(context);
            text.setPadding((int) (10 * density), 0, 0, 0);
            text.setText("下拉刷新");
            content.addView(text);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                if (state != STATE_REFRESHING) {
                    setState(getVisibleHeight() > measuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /** Finger up: starts refreshing when pulled far enough; returns whether a refresh started. */
        boolean release() {
            boolean started = false;
            if (state == STATE_RELEASE_TO_REFRESH) {
                setState(STATE_REFRESHING);
                started = true;
            }
            setVisibleHeight(state == STATE_REFRESHING ? measuredHeight : 0);
            return started;
        }

        void complete() {
            setState(STATE_NORMAL);
            setVisibleHeight(0);
        }

        void setState(int newState) {
            state = newState;
            arrow.setVisibility(newState == STATE_REFRESHING ? GONE : VISIBLE);
            progress.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
            arrow.setRotation(newState == STATE_RELEASE_TO_REFRESH ? 180 : 0);
            text.setText(newState == STATE_REFRESHING ? "正在刷新..."
                    : newState == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
        }
    }
}
