/*
 * Adapts a list of home device items for a flow layout: it inflates one tile per item and binds
 * the item's name, status, icon, group badge, switch and tools icon. Each bind wires the tile's
 * switch, tools icon and body to the listeners set through the three setters, passing along the
 * bound item. Tile width is fixed from screen-size values computed once when the class
 * initializes, so all tiles share one width.
 */
package com.tuya.smart.homepage.view.classic.adapter.nativedelegate;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;

import unnamed.AppContextProvider;
import unnamed.DimenUtils;
import unnamed.ViewVisibilityUtils;

public class MultiDevFlowAdapter extends FlowAdapter {
    private LayoutInflater layoutInflater;
    private OnSwitchClickListener switchClickListener;
    private OnShowUsefulToolsListener showUsefulToolsListener;
    private OnItemClickListener itemClickListener;

    /**
     * Both sizes are static finals, computed once from the application context and shared by every
     * instance.
     */
    private static final int screenWidth = DimenUtils.getScreenWidth(AppContextProvider.getContext());
    private static final int horizontalGap = DimenUtils.dpToPx(AppContextProvider.getContext(), 40f);

    public MultiDevFlowAdapter(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public DevViewHolder createDevViewHolder(ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.homepage_classic_flow_item_dev_mult, parent, false);
        return new DevViewHolder(view);
    }

    /**
     * The item comes from mDataList, inherited from FlowAdapter. Position must be within that
     * list, and the entry must be a HomeItemUIBean or the cast throws.
     */
    public void bindDevViewHolder(DevViewHolder holder, final int position) {
        final HomeItemUIBean item = (HomeItemUIBean) mDataList.get(position);
        holder.update(item);
        // Each listener field is read at tap time, not bind time. A setter called after binding
        // therefore still takes effect, and a null listener makes the tap do nothing.
        holder.ivDevSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchClickListener != null) {
                    switchClickListener.onSwitchClick(item);
                }
            }
        });

        holder.ivFuncIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showUsefulToolsListener != null) {
                    showUsefulToolsListener.onShowUsefulTools(item);
                }
            }
        });
        holder.rlMultiItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    public void setShowUsefulToolsListener(OnShowUsefulToolsListener showUsefulToolsListener) {
        this.showUsefulToolsListener = showUsefulToolsListener;
    }

    public void setSwitchClickListener(OnSwitchClickListener switchClickListener) {
        this.switchClickListener = switchClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected int getItemAdjust() {
        return 0;
    }

    @Override
    public FlowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createDevViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(FlowAdapter.ViewHolder holder, int position) {
        bindDevViewHolder((DevViewHolder) holder, position);
    }

    static final class DevViewHolder extends FlowAdapter.ViewHolder {
        private TextView tvDevName;
        private TextView tvDevStatus;
        private ImageView ivDevIcon;
        private ImageView ivGroupIcon;
        private ImageView ivFuncIcon;
        private ImageView ivDevSwitch;
        private RelativeLayout rlMultiItem;

        /**
         * Looks up the tile's views once and fixes the tile width before any item is bound.
         */
        private DevViewHolder(View itemView) {
            super(itemView);
            tvDevName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            tvDevStatus = (TextView) itemView.findViewById(R.id.tv_dev_status);
            ivDevIcon = (ImageView) itemView.findViewById(R.id.iv_dev_icon);
            ivGroupIcon = (ImageView) itemView.findViewById(R.id.iv_group_icon);
            ivFuncIcon = (ImageView) itemView.findViewById(R.id.iv_func_icon);
            ivDevSwitch = (ImageView) itemView.findViewById(R.id.iv_dev_switch);
            rlMultiItem = (RelativeLayout) itemView.findViewById(R.id.rl_multi_item);
            // Worked example: on a 1080 px screen at density 3, 40 dp is 120 px, so each tile is
            // (1080 - 120) / 2 = 480 px. An odd remainder is dropped by integer division.
            ViewGroup.LayoutParams lp = rlMultiItem.getLayoutParams();
            // two items per row
            lp.width = (screenWidth - horizontalGap) / 2;
            rlMultiItem.setLayoutParams(lp);
        }

        @Override
        protected void updateUI(Object item) {
            bindItem((HomeItemUIBean) item);
        }

        /**
         * Restyles every view on each call, so nothing from a previously bound item lingers. The
         * ivFuncIcon visibility set at the end of this method decides its final state.
         */
        protected void bindItem(HomeItemUIBean item) {
            if (item.isGroup()) {
                ViewVisibilityUtils.show(ivGroupIcon);
            } else {
                ViewVisibilityUtils.hide(ivGroupIcon);
            }
            if (item.hasSubItems()) {
                ViewVisibilityUtils.show(ivFuncIcon);
            } else {
                ViewVisibilityUtils.hide(ivFuncIcon);
            }

            // The padded, bordered status style applies only when the item map asks for a strong
            // tip and the status text is non-empty. Otherwise padding and background are reset to
            // none.
            if (item.getItemMap().isStrongTipBg() && !TextUtils.isEmpty(item.getStatusTip())) {
                tvDevStatus.setPadding(NaFewStyleDevDelegate.statusPadding, 0,
                        NaFewStyleDevDelegate.statusPadding, 0);
                tvDevStatus.setBackgroundResource(R.drawable.homepage_bg_border);
            } else {
                tvDevStatus.setPadding(0, 0, 0, 0);
                tvDevStatus.setBackground(null);
            }

            // Offline devices are drawn at half opacity; groups stay fully opaque whether online
            // or not.
            rlMultiItem.setAlpha(item.isOnline() || item.isGroup() ? 1f : 0.5f);
            tvDevName.setText(item.getTitle());
            tvDevStatus.setText(item.getStatusTip());
            // Only a null URL falls back to the default drawable; any other string, even an empty
            // one, is parsed into a Uri.
            if (item.getIconUrl() == null) {
                ivDevIcon.setImageResource(R.drawable.homepage_dev_default_icon);
            } else {
                Uri uri = Uri.parse(item.getIconUrl());
                ivDevIcon.setImageURI(uri);
            }
            // Switch status 0 hides the switch. Any other status shows it for groups or online
            // devices. For example, status 2 on an online device shows the off image, and an
            // offline group with status 1 also shows off, because the on image needs status 1 and
            // online.
            ivDevSwitch.setVisibility(item.getSwitchStatus() != 0 && (item.isGroup() || item.isOnline()) ? View.VISIBLE : View.GONE);
            ivDevSwitch.setImageResource(item.getSwitchStatus() == 1 && item.isOnline() ? R.drawable.homepage_classic_multi_item_on : R.drawable.homepage_classic_multi_item_off);
            // The tools icon needs sub-items and a group or online item, which mirrors the
            // switch's online rule.
            ivFuncIcon.setVisibility(item.hasSubItems() && (item.isGroup() || item.isOnline()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called when a tile's switch icon is tapped, with the item bound to that tile.
     */
    public interface OnSwitchClickListener {
        void onSwitchClick(HomeItemUIBean item);
    }

    /**
     * Called when a tile's tools icon is tapped, with that tile's item.
     */
    public interface OnShowUsefulToolsListener {
        void onShowUsefulTools(HomeItemUIBean item);
    }

    /**
     * Called when a tile's body is tapped, with that tile's item.
     */
    public interface OnItemClickListener {
        void onItemClick(HomeItemUIBean item);
    }
}
