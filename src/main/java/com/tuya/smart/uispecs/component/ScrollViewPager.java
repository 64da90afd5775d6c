/*
 * A ViewPager with only the XML constructor, so it is created from layouts; it adds no behaviour
 * of its own.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The UI kit's view pager.
 */
public class ScrollViewPager extends ViewPager {
    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
