/*
 * setViewPager rebuilds the row: it clears it and adds one equal-width TextView per adapter page,
 * labelled with that page's title. Clicking tab i switches the pager to page i. The pager must
 * already have its adapter, and the tabs are not updated when the user swipes.
 */
package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

/**
 * A row of tabs, one per page title of a view pager; a tab click shows its page.
 */
public class PagerTab extends LinearLayout {
    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        // Clearing first means a second call replaces the tabs rather than adding a second set.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            // All tabs share the same id.
            tab.setId(R.id.pager_tab_title);
            tab.setGravity(Gravity.CENTER);
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the row evenly, e.g. three tabs each take a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
