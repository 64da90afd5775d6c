/*
 * A pager adapter that creates one image view per URL when a page is needed and removes it when
 * the pager releases it; the view itself serves as the page's key object.
 */
package com.tuya.smart.personal.base.adapter;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the picture viewer: one picture each.
 */
public class PicsAdapter extends PagerAdapter {
    private List<String> mUrls = new ArrayList<>();

    public void setData(List<String> urls) {
        // Only the list reference is replaced, so the pager needs notifyDataSetChanged afterwards
        // to read the new count.
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view = new SimpleDraweeView(container.getContext());
        // Each string is parsed as a Uri, so every entry must be a URI string the image view can
        // load.
        view.setImageURI(Uri.parse(mUrls.get(position)));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
