package com.example.sangongc.until;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView to show all its rows at once, for a list placed inside a scrolling parent
 * (ScrollView, refresh layout) where it would otherwise be cut to one row.
 */
public class Utility {

    private Utility() {
    }

    /**
     * Sets the list's layout height to its padding plus the measured height of every row plus
     * the dividers between rows. Does nothing when the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        setListViewHeightBasedOnChildren(listView, 0);
    }

    /**
     * Same as setListViewHeightBasedOnChildren, plus extraPerRow pixels for each row: an allowance
     * for row content the measure pass cannot see yet (images loaded later, text that wraps).
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int extraPerRow) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Rows are measured at the list's width when it is known, so wrapping text is counted.
        int innerWidth = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        int widthSpec = innerWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(innerWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < count; i++) {
            View row = adapter.getView(i, null, listView);
            if (row == null) {
                continue;
            }
            if (row.getLayoutParams() == null) {
                row.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.measure(widthSpec, heightSpec);
            total += row.getMeasuredHeight() + extraPerRow;
        }
        if (count > 1) {
            total += listView.getDividerHeight() * (count - 1);
        }
        total += listView.getPaddingTop() + listView.getPaddingBottom();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, total);
        } else {
            params.height = total;
        }
        listView.setLayoutParams(params);
    }
}
