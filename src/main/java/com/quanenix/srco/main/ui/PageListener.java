package com.quanenix.srco.main.ui;

/**
 * Told the index of the page a pager has moved to.
 */
public interface PageListener {

    public void onPageChanged(int currentPage);
}
