/*
 * Renders a MistHomeBean row as a grid of device tiles plus a panel of data-point controls for the
 * tile chosen by the bean's index. The holder owns a MultiDevFlowAdapter for the tiles and a
 * BaseFuncFlowAdapter for the panel. Each bind refills both and points their switch, tools,
 * tile-tap and data-point callbacks at the presenter. A chosen index of -1 hides the panel; any
 * other value must be a valid index into the device item list.
 */
package com.tuya.smart.homepage.view.classic.adapter.nativedelegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tuya.smart.homepage.view.base.adapter.BaseFuncFlowAdapter;
import com.tuya.smart.homepage.view.base.bean.MistHomeBean;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.uispecs.component.FlowLayout;

import java.util.List;

import unnamed.HomePresenter;
import unnamed.ItemDelegate;
import unnamed.ViewVisibilityUtils;

public class NaMultiStyleDevDelegate extends ItemDelegate {


    public NaMultiStyleDevDelegate(LayoutInflater inflater, Context activity) {
        super(inflater, activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> items, int position) {
        return isMultiItemAt(items, position);
    }

    /**
     * Claims only MistHomeBean entries; position must be inside items.
     */
    protected boolean isMultiItemAt(@NonNull List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof MistHomeBean;
    }


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.homepage_item_dev_mult_na, parent, false);
        return new ViewHolder(view, inflater);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IHomeUIItem> items, final int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        bindMultiItemViewHolder(items, position, holder, payloads);
    }

    /**
     * Callbacks are reset on every bind, so a reused holder always reports to the current
     * presenter. Taps dereference mPresenter, so it must be set first.
     */
    protected void bindMultiItemViewHolder(@NonNull final List<IHomeUIItem> items, final int position,
                                           @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder multiHolder = (ViewHolder) holder;
        multiHolder.update((MistHomeBean) items.get(position), position, mPresenter);
        multiHolder.mMultDevFlowAdapter.setSwitchClickListener(new MultiDevFlowAdapter.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(HomeItemUIBean item) {
                mPresenter.onSwitchClick(item);
            }
        });
        multiHolder.mMultDevFlowAdapter.setShowUsefulToolsListener(new MultiDevFlowAdapter.OnShowUsefulToolsListener() {
            @Override
            public void onShowUsefulTools(HomeItemUIBean item) {
                // The row bean is re-read at tap time, and its full device list is passed along
                // with the tapped tile's item.
                mPresenter.onShowUsefulTools(((MistHomeBean) items.get(position)).getDeviceItemList(), item);
            }
        });

        multiHolder.mMultDevFlowAdapter.setItemClickListener(new MultiDevFlowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomeItemUIBean item) {
                // A tile tap is treated like tapping a single device card.
                mPresenter.onDeviceClick(item);
            }
        });

        multiHolder.mBaseFuncFlowAdapter.setOnDpClickViewListener(new BaseFuncFlowAdapter.OnDpClickViewListener() {
            @Override
            public void onDpClickView(ClientDpUiBean baseDpUiBean) {
                mPresenter.onDpClick(baseDpUiBean);
            }
        });
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {

        private FlowLayout mFLDevList;
        private FlowLayout mFlFuncList;
        private RelativeLayout mRlFuncList;
        private MultiDevFlowAdapter mMultDevFlowAdapter;
        private BaseFuncFlowAdapter mBaseFuncFlowAdapter;

        /**
         * Each holder builds both adapters once and attaches them to their flow layouts; update
         * replaces only their data.
         */
        private ViewHolder(View itemView, LayoutInflater inflater) {
            super(itemView);
            mFLDevList = (FlowLayout) itemView.findViewById(R.id.fl_mult_dev);
            mFlFuncList = (FlowLayout) itemView.findViewById(R.id.fl_dev_func);
            mRlFuncList = (RelativeLayout) itemView.findViewById(R.id.rl_dev_func);
            mMultDevFlowAdapter = new MultiDevFlowAdapter(inflater);
            mFLDevList.setAdapter(mMultDevFlowAdapter);
            mBaseFuncFlowAdapter = new BaseFuncFlowAdapter(inflater);
            mFlFuncList.setAdapter(mBaseFuncFlowAdapter);
        }

        private void update(MistHomeBean mistHomeBean, int pos, HomePresenter presenter) {
            // Tile data is refreshed on every bind, whether or not the panel shows.
            mMultDevFlowAdapter.updateData(mistHomeBean.getDeviceItemList());
            // An index of -1 means no tile is chosen, so the panel is hidden and its data is left
            // unchanged.
            if (mistHomeBean.getCurChooseIndex() == -1) {
                ViewVisibilityUtils.hide(mRlFuncList);
            } else {
                ViewVisibilityUtils.show(mRlFuncList);
                // Even indexes use the left background and odd ones the right; for example, index
                // 0 is left and index 3 is right.
                mRlFuncList.setBackgroundResource(mistHomeBean.getCurChooseIndex() % 2 == 0 ? R.drawable.homepage_item_sub_bg_left : R.drawable.homepage_item_sub_bg_right);
                // The panel is dimmed to half opacity when the chosen device is offline and not a
                // group, the same rule the tile uses.
                mRlFuncList.setAlpha((mistHomeBean.getDeviceItemList().get(mistHomeBean.getCurChooseIndex()).isOnline() || mistHomeBean.getDeviceItemList().get(mistHomeBean.getCurChooseIndex()).isGroup()) ? 1f : 0.5f);
                // Any index other than -1 outside the device list throws here and on the lines
                // above.
                mBaseFuncFlowAdapter.updateData(mistHomeBean.getDeviceItemList().get(mistHomeBean.getCurChooseIndex()).getDeviceUiBeanList());
            }
        }
    }
}
