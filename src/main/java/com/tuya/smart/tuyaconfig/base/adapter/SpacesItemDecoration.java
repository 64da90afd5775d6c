/*
 * Adds a gap of the given pixel count below every item of a RecyclerView and none on the other
 * sides.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves {@code space} pixels below each list item.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView passes outRect zeroed, so left, top and right stay 0.
        outRect.bottom = space;
    }
}
