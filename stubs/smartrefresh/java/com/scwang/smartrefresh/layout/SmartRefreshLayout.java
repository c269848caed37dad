// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout, not served): a container whose pull-down and autoRefresh() call OnRefreshListener.onRefresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds its content like a FrameLayout. A refresh starts either from autoRefresh() (posted to the
 * main looper) or from a downward drag of at least 80dp that begins while the content cannot scroll
 * up; it lasts until finishRefresh. No header is drawn; the content follows the finger during the
 * drag. Load-more is not implemented; setEnableLoadMore is accepted.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int PULL_DISTANCE_DP = 80;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float pullDistance;

    private OnRefreshListener onRefreshListener;
    private boolean refreshing;

    private float downY;
    private boolean canPull;
    private boolean pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        return this;
    }

    /**
     * Posts a refresh to the main looper: onRefresh(this) runs after the current message, even if
     * a refresh is still open.
     */
    @Override
    public boolean autoRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /** True if a visible child can still scroll its content up (so a drag down scrolls it). */
    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                canPull = isEnabled() && !refreshing && !contentCanScrollUp();
                // Claim the gesture when a pull may follow, even if no child takes the touch.
                return super.dispatchTouchEvent(ev) || canPull;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (canPull && !pulling && dy > touchSlop) {
                    pulling = true;
                    cancelChildren(ev);
                }
                if (pulling) {
                    setContentOffset(Math.max(0f, dy) / 2f);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasPulling = pulling;
                boolean pulled = canPull && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getY() - downY >= pullDistance;
                pulling = false;
                canPull = false;
                if (wasPulling || pulled) {
                    setContentOffset(0f);
                    if (!wasPulling) {
                        // An UP with no MOVE before it: the children must not see it as a tap.
                        cancelChildren(ev);
                    }
                    if (pulled && !refreshing) {
                        startRefresh();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
