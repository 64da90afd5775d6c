/*
 * Hosts two swipeable tabs for adding a device, manual add and search, through a
 * ConfigSectionPagerAdapter bound to a PagerTab. onCreate registers with the SDK event bus, then
 * builds the toolbar, views and adapter in that order. Any PageCloseEventModel received while
 * registered finishes the activity, and onDestroy unregisters. Activity results are passed on to
 * the fragment of the tab currently shown.
 */
package com.tuya.smart.tuyaconfig.base.tynetall;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanFragment;
import com.tuya.smart.tuyaconfig.base.tynetall.fragment.ConfigAllLeftFragment;
import com.tuya.smart.tuyaconfig.base.tynetall.fragment.ConfigSectionPagerAdapter;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import unnamed.Router;

public class ConfigAllDMSActivity extends BaseActivity implements PageCloseEvent {

    private PagerTab pagerTab;
    private ScrollViewPager scrollViewPager;
    private ConfigSectionPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_all_dms);
        // Registration is paired with the unregister in onDestroy, so events reach onEvent only
        // while the activity exists.
        TuyaSdk.getEventBus().register(this);
        initTitle();
        // initView must run before initAdapter, which sets the adapter on scrollViewPager.
        initView();
        initAdapter();
    }

    private void initView() {
        pagerTab = (PagerTab) findViewById(R.id.pagertab_scroll);
        scrollViewPager = (ScrollViewPager) findViewById(R.id.viewpager_scroll);
    }

    private void initAdapter() {
        // The title and fragment arrays are matched by index: 0 is manual add
        // (ConfigAllLeftFragment) and 1 is search (FreeScanFragment). showLeft and
        // onActivityResult depend on this order.
        adapter = new ConfigSectionPagerAdapter(
                getSupportFragmentManager(),
                new String[] {
                        getString(R.string.config_device_hand_add),
                        getString(R.string.search_add_device_mode)
                },
                new Fragment[] {
                        new ConfigAllLeftFragment(),
                        new FreeScanFragment()
                });
        scrollViewPager.setAdapter(adapter);
        pagerTab.setViewPager(scrollViewPager);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * Selects tab 0, the manual-add page.
     */
    public void showLeft() {
        scrollViewPager.setCurrentItem(0);
    }

    private void initTitle() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        int[] attrs = new int[]{R.attr.is_scan_support};
        TypedArray typedArray = this.obtainStyledAttributes(attrs);
        // Reads the theme attribute is_scan_support and defaults to true when the theme does not
        // define it, so the scan menu appears unless the theme sets it to false.
        boolean isShow = typedArray.getBoolean(0, true);
        typedArray.recycle();
        if (isShow) {
            int menuId = R.menu.config_toolbar_dev_type;

            // A white title bar gets its own menu resource.
            if (mTitleBarColor == Color.WHITE) {
                menuId = R.menu.config_toolbar_dev_type_white;
            }

            setMenu(menuId, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // 跳转到扫码配网
                    Bundle extras = new Bundle();
                    // Marks the scan route's launch with the extra_source_from value used for this
                    // entry point.
                    extras.putString("extra_source_from", "4");
                    Router.navigate(Router.build(ConfigAllDMSActivity.this.getApplicationContext(),"scan").extras(extras));
                    return true;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        // Finishes on any close event, whatever it carries.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据当前selected 的 Index 来判断
        int currentIndex = scrollViewPager.getCurrentItem();
        // Only the fragment on the visible tab receives the result, and the result is dropped when
        // the adapter returns no fragment for that index.
        Fragment fragment = adapter.getFragment(currentIndex);
        if (null != fragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
