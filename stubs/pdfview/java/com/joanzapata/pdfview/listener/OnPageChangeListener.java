// Stand-in for android-pdfview (com.joanzapata.pdfview, not served): the page-change callback.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

    /**
     * @param page      current page, counted from 1
     * @param pageCount number of pages of the document
     */
    void onPageChanged(int page, int pageCount);
}
