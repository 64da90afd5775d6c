/*
 * Feeds the home RecyclerView with rows built from device beans, where each row type is drawn by a
 * delegate from DelegateFactory. setData and calcDiffResult both reshape the beans through
 * generateShownData, so a computed diff matches exactly the rows that setData shows. Delegates get
 * no presenter until setPresenter runs, and onDestroy tears them down.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.view.base.adapter.HomeUIBeanDiffCallBack;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.base.bean.HomeUIEmpty;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.DelegateFactory;
import unnamed.HomePresenter;
import unnamed.ItemDelegate;

public class DeviceListFewStyleAdapter extends ListDelegationAdapter<List<IHomeUIItem>>
        implements IHomeAdapter<HomeItemUIBean> {
    private final LayoutInflater mLayoutInflater;
    protected final Context mActivity;
    protected HomePresenter mPresenter;
    private List<ItemDelegate> mDelegateList;

    public DeviceListFewStyleAdapter(Context mActivity) {
        this.mLayoutInflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        mDelegateList = new ArrayList<>();
        // Delegates are also kept in mDelegateList so that setPresenter and onDestroy can reach
        // every one of them later.
        mDelegateList.addAll(DelegateFactory.createDelegates(this.mActivity, mLayoutInflater));
        for(ItemDelegate itemDelegate : mDelegateList) {
            this.delegatesManager.a(itemDelegate);
        }
    }

    @Override
    public void setData(List<HomeItemUIBean> deviceBeanList) {
        setItems(generateShownData(deviceBeanList));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast throws ClassCastException unless a HomePresenter is passed; each delegate
        // receives the same presenter instance.
        mPresenter = (HomePresenter) presenter;
        for(ItemDelegate itemDelegate : mDelegateList) {
            itemDelegate.setPresenter(mPresenter);
        }
    }

    /**
     * Both lists go through the same reshaping, so the diff compares displayed rows, tips and
     * empty marker included, rather than raw beans.
     */
    public DiffUtil.DiffResult calcDiffResult(List<HomeItemUIBean> oldData, List<HomeItemUIBean> newData) {
        List<IHomeUIItem> oldShownData = generateShownData(oldData);
        List<IHomeUIItem> newShownData = generateShownData(newData);
        return DiffUtil.calculateDiff(new HomeUIBeanDiffCallBack(oldShownData, newShownData));
    }

    /**
     * Own devices come first in input order, then shared ones behind a share tip, and a closing
     * tip always ends the list. Example: [own A, shared B, own C] gives [A, C, share tip, B, last
     * tip], and an empty list gives [empty marker, last tip]. A null list throws.
     */
    private List<IHomeUIItem> generateShownData(List<HomeItemUIBean> deviceBeanList) {
        List<IHomeUIItem> shownData = new ArrayList<>();
        if (!deviceBeanList.isEmpty()) {
            List<IHomeUIItem> selfList = new ArrayList<>();
            List<IHomeUIItem> sharedList = new ArrayList<>();
            for (HomeItemUIBean device : deviceBeanList) {
                if (device.isShared()) {
                    sharedList.add(device);
                } else {
                    selfList.add(device);
                }
            }

            shownData.addAll(selfList);
            // The share tip is added only when at least one shared device exists.
            if (!sharedList.isEmpty()) {
                shownData.add(new HomeUIShareTip());
                shownData.addAll(sharedList);
            }
        } else {
            shownData.add(new HomeUIEmpty());
        }
        shownData.add(new HomeUILastTip());
        return shownData;
    }

    @Override
    public void onDestroy() {
        for(ItemDelegate itemDelegate : mDelegateList) {
            itemDelegate.onDestroy();
        }
        // After clearing, later setPresenter or onDestroy calls reach no delegates.
        mDelegateList.clear();
    }
}
