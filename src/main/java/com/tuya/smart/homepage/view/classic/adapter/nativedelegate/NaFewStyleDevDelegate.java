/*
 * Renders each HomeItemUIBean row of the home list as a single device card with name, status,
 * icon, switch, group badge, a functions label and a flow list of data-point controls. The
 * delegate claims a position when its item is a HomeItemUIBean. It inflates one layout per holder,
 * and on each bind it fills the holder and sends card, functions, switch and data-point taps to
 * the mPresenter held by ItemDelegate. statusPadding is public because MultiDevFlowAdapter uses it
 * too, so both views pad strong-tip status text alike.
 */
package com.tuya.smart.homepage.view.classic.adapter.nativedelegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.homepage.view.base.adapter.BaseFuncFlowAdapter;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.uispecs.component.FlowLayout;

import java.util.List;

import unnamed.AppContextProvider;
import unnamed.DimenUtils;
import unnamed.HomePresenter;
import unnamed.ItemDelegate;
import unnamed.ViewVisibilityUtils;

public class NaFewStyleDevDelegate extends ItemDelegate {


    /**
     * Used to cap the name width. Example: on a 1080 px screen at density 3, 202 dp is 606 px,
     * which leaves 474 px for the name.
     */
    private static final int reservedWidth = DimenUtils.dpToPx(AppContextProvider.getContext(), 202);
    private static final int screenWidth = DimenUtils.getScreenWidth(AppContextProvider.getContext());

    public static final int statusPadding = DimenUtils.dpToPx(AppContextProvider.getContext(), 6);

    public NaFewStyleDevDelegate(LayoutInflater inflater, Context activity) {
        super(inflater, activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> items, int position) {
        return isDevItemAt(items, position);
    }

    /**
     * Position must lie inside items, or get throws IndexOutOfBoundsException.
     */
    protected boolean isDevItemAt(@NonNull List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeItemUIBean;
    }


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.homepage_classic_item_dev_few_na, parent, false);
        return new ViewHolder(view, inflater);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IHomeUIItem> items, final int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        bindItemViewHolder(items, position, holder, payloads);
    }

    /**
     * Listeners are replaced on every bind and capture items and position, not the bound item. A
     * tap reports whatever sits at that position when tapped, and it dereferences mPresenter, so
     * the presenter must be set before any tap.
     */
    protected void bindItemViewHolder(@NonNull final List<IHomeUIItem> items, final int position,
                                @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder devHolder = (ViewHolder) holder;
        devHolder.update((HomeItemUIBean) items.get(position), position, mPresenter);
        devHolder.mRlDevInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onDeviceClick((HomeItemUIBean) items.get(position));
            }
        });

        devHolder.mTvFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onFuncClick((HomeItemUIBean) items.get(position));
            }
        });
        devHolder.mIvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSwitchClick((HomeItemUIBean) items.get(position));
            }
        });
        // This listener lives on the holder's own BaseFuncFlowAdapter and is replaced on each bind
        // along with the others.
        devHolder.mBaseFuncFlowAdapter.setOnDpClickViewListener(new BaseFuncFlowAdapter.OnDpClickViewListener() {
            @Override
            public void onDpClickView(ClientDpUiBean baseDpUiBean) {
                mPresenter.onDpClick(baseDpUiBean);
            }
        });

    }

    /**
     * The delegate keeps no state of its own, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }


    /**
     * Holds the views of one device card and the function-list adapter that belongs to it.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvStatus;
        private TextView mTvFunc;
        private SimpleDraweeView mIvIcon;
        private ImageView mIvSwitch;
        private ImageView mIvGroup;
        private RelativeLayout mRlDevInfo;
        private LinearLayout mLlDevItem;
        private FlowLayout mFlFuncList;
        private BaseFuncFlowAdapter mBaseFuncFlowAdapter;

        private ViewHolder(View itemView, LayoutInflater inflater) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_dev_status);
            mTvFunc = (TextView) itemView.findViewById(R.id.tv_dev_func);
            mIvIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_dev_icon);
            mIvSwitch = (ImageView) itemView.findViewById(R.id.iv_dev_switch);
            mIvGroup = (ImageView) itemView.findViewById(R.id.iv_group);
            mRlDevInfo = (RelativeLayout) itemView.findViewById(R.id.rl_dev_info);
            mLlDevItem = (LinearLayout) itemView.findViewById(R.id.ll_dev_item);
            mFlFuncList = (FlowLayout) itemView.findViewById(R.id.fl_dev_func);
            // Each holder creates its own BaseFuncFlowAdapter and attaches it to its FlowLayout
            // once; update only swaps the adapter's data.
            mBaseFuncFlowAdapter = new BaseFuncFlowAdapter(inflater);
            mFlFuncList.setAdapter(mBaseFuncFlowAdapter);
        }

        private void update(HomeItemUIBean item, int pos, HomePresenter presenter) {
            // Function data is refreshed only for items with sub-items. The final visibility of
            // mFlFuncList is set from isShowAllSubItems at the end of this method.
            if (item.hasSubItems()) {
                ViewVisibilityUtils.show(mFlFuncList);
                mBaseFuncFlowAdapter.updateData(item.getDeviceUiBeanList());
            } else {
                ViewVisibilityUtils.hide(mFlFuncList);
            }

            // Same rule as the flow tile: padding and border only for a strong tip with non-empty
            // status text, otherwise both are cleared.
            if (item.getItemMap().isStrongTipBg() && !TextUtils.isEmpty(item.getStatusTip())) {
                mTvStatus.setPadding(NaFewStyleDevDelegate.statusPadding, 0, NaFewStyleDevDelegate.statusPadding, 0);
                mTvStatus.setBackgroundResource(R.drawable.homepage_bg_border);
            } else {
                mTvStatus.setPadding(0, 0, 0, 0);
                mTvStatus.setBackground(null);
            }
            // The drawee view loads the URL string directly; only a null URL uses the bundled
            // default icon.
            if (item.getIconUrl() != null) {
                mIvIcon.setImageURI(item.getIconUrl());
            } else {
                mIvIcon.setImageResource(R.drawable.homepage_dev_default_icon);
            }

            // Offline, non-group items are dimmed to half opacity across the whole card.
            mLlDevItem.setAlpha((item.isOnline() || item.isGroup()) ? 1f : 0.5f);

            mTvName.setText(item.getTitle());
            // Recomputed on each bind from the two static widths, so every card gets the same name
            // cap.
            mTvName.setMaxWidth(screenWidth - reservedWidth);
            mTvStatus.setText(item.getStatusTip());
            mTvFunc.setVisibility(item.hasSubItems() && (item.isGroup() || item.isOnline()) ? View.VISIBLE : View.GONE);
            // Unlike the flow tile, a hidden switch here is INVISIBLE, so it keeps its space and
            // the row layout does not shift between items.
            mIvSwitch.setVisibility(item.getSwitchStatus() != 0 && (item.isGroup() || item.isOnline()) ? View.VISIBLE : View.INVISIBLE);
            // The on image needs status 1 and an online device; a group that is offline with
            // status 1 shows off.
            mIvSwitch.setImageResource(item.getSwitchStatus() == 1 && item.isOnline()
                    ? R.drawable.homepage_classic_white_item_switch_on : R.drawable.homepage_classic_white_item_switch_off);
            mIvGroup.setVisibility(item.isGroup() ? View.VISIBLE : View.GONE);
            // isShowAllSubItems drives both the label text and whether the data-point list is
            // expanded.
            mTvFunc.setText(item.isShowAllSubItems() ? R.string.device_functions_on : R.string.device_functions_off);
            mFlFuncList.setVisibility(item.isShowAllSubItems() ? View.VISIBLE : View.GONE);
        }
    }
}
