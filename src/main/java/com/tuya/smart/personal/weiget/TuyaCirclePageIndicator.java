/*
 * Draws one circle per pager page, centred horizontally, with the current page white and the
 * others grey. setViewPager hooks page selection and adapter changes to update, which refreshes
 * the "page/count" description and redraws. Nothing is drawn until setViewPager is called, and the
 * pager must already have its adapter, because the observer is registered on it straight away.
 */
package com.tuya.smart.personal.weiget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles under a ViewPager, the current page's filled; it reads "page/count" for accessibility.
 */
public class TuyaCirclePageIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;

    public TuyaCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update();
            }
        });
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                update();
            }
        });
    }

    private void update() {
        // Pages are counted from 1, so item 2 of 5 reads "3/5".
        setContentDescription((mViewPager.getCurrentItem() + 1) + "/" + mViewPager.getAdapter().getCount());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returns before drawing anything until a pager is set.
        if (mViewPager == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // For example, a height of 40 gives a radius of 10 and centres 30 apart, which leaves one
        // radius of gap. With 3 pages on a width of 200, left is 100 − 2×15 = 70, so the centres
        // fall at 70, 100 and 130.
        float radius = getHeight() / 4f;
        float left = getWidth() / 2f - (count - 1) * 1.5f * radius;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mViewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(left + i * 3 * radius, getHeight() / 2f, radius, mPaint);
        }
    }
}
