// Stand-in for the Tuya stencil's base activity: AppCompat with the app's top toolbar.
package com.tuyasmart.stencil.base.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.R;

public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolBar;
    protected int mTitleBarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypedArray a = obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.colorPrimary});
        mTitleBarColor = a.getColor(0, 0xFFFFFFFF);
        a.recycle();
    }

    protected abstract String getPageName();

    protected boolean isDefaultScreenOrientation() {
        return true;
    }

    /** Finds the layout's toolbar, or puts one above the content when the layout has none. */
    protected void initToolbar() {
        mToolBar = findViewById(R.id.toolbar_top_view);
        if (mToolBar == null) {
            ViewGroup content = findViewById(android.R.id.content);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            mToolBar = new Toolbar(this);
            mToolBar.setId(R.id.toolbar_top_view);
            column.addView(mToolBar);
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeView(child);
                column.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            }
            content.addView(column);
        }
        mToolBar.setBackgroundColor(mTitleBarColor);
        mToolBar.setTitle(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    protected void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(v -> onBackPressed());
    }

    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
            mToolBar.setNavigationOnClickListener(listener);
        }
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            mToolBar.getMenu().clear();
            mToolBar.inflateMenu(menuRes);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }
}
