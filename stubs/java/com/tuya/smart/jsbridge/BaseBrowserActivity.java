// Stand-in for the Tuya JS-bridge module's web page screen: the page named by the intent's "Uri" in a
// TuyaWebview under the top bar.
package com.tuya.smart.jsbridge;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import com.tuya.smart.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

public abstract class BaseBrowserActivity extends BaseActivity {
    protected TuyaWebview mTuyaWebview;
    protected String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsbridge_activity_browser);
        mTuyaWebview = findViewById(R.id.tuya_webview);
        mUrl = getIntent().getStringExtra("Uri");
        if (isShowTitle()) {
            initToolbar();
            setDisplayHomeAsUpEnabled();
        }
        loadWebUrl();
    }

    protected boolean isShowTitle() {
        return true;
    }

    public void loadWebUrl() {
        mTuyaWebview.loadUrl(mUrl);
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public void setToolBarColor(int colorRes) {
        mToolBar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }
}
