package com.example.sangongc.assembly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view of the bottom panel of the main screen (station list).
 *
 * The panel has two modes, switched by setKh:
 * - kh true (the default, panel expanded below its maximum height): the scroll view neither
 *   intercepts nor scrolls. Vertical drags reach the list (or the scroll view's own touch
 *   listener), and MainActivity uses them to resize the panel.
 * - kh false (the panel has reached its maximum height): the scroll view behaves as a normal
 *   ScrollView and scrolls the list. Scrolling back to the top turns kh on again.
 */
public class SlideHolderScrollView extends ScrollView {

    /** True: the panel is being resized by drags, so this view does not scroll. */
    private boolean kh = true;

    public SlideHolderScrollView(Context context) {
        super(context);
    }

    public SlideHolderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param kh true to let drags resize the panel (no scrolling, no interception), false to
     *           scroll normally.
     */
    public void setKh(boolean kh) {
        this.kh = kh;
    }

    /**
     * Whether the content is scrolled to an end of its range: the bottom, or the top (scroll
     * position 0). Content that fits without scrolling is at both ends.
     */
    public boolean getScroll_end() {
        int scrollY = getScrollY();
        return scrollY <= 0 || scrollY >= getMaxScrollY();
    }

    private int getMaxScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        int contentHeight = getChildAt(0).getHeight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, contentHeight - viewHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (kh) {
            // ScrollView still sees the down and up events, so that when kh turns false in the
            // middle of a drag it can take the gesture over from the next move on (measuring
            // the drag from there, without a jump).
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
                super.onInterceptTouchEvent(ev);
            }
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (kh && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            // Consumed without scrolling. ACTION_DOWN still goes to ScrollView so that it records
            // the pointer and the touch stream keeps coming to this view.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
