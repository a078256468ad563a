package com.quanenix.srco.main.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner pager of the main screen's layout.
 */
public class BannerPager extends ViewPager {

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
