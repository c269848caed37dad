package com.example.sangongc.assembly;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Station list of the main screen. It sits inside a SlideHolderScrollView, which measures its
 * content without a height limit; a plain ListView would then show a single row. This list
 * measures all of its rows instead, so the scroll view does the scrolling and the list itself
 * never scrolls. Utility.setListViewHeightBasedOnChildren may still set an exact height: the
 * measured height is the full height of the rows either way.
 */
public class MainListView extends ListView {

    public MainListView(Context context) {
        super(context);
    }

    public MainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can carry, in AT_MOST mode, makes ListView measure every
        // row (plus dividers and padding).
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
