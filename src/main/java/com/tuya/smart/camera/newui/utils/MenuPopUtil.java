/*
 * Inflates the menu layout into a focusable popup at the top-end of the anchor's window and wires
 * all five items to one listener. Each tap closes the popup, then calls the matching callback. The
 * privacy item is hidden when the camera cannot sleep.
 */
package com.tuya.smart.camera.newui.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tuya.smart.camera.R;

/**
 * The panel's "more" menu: playback, messages, settings, photos and (when the camera can sleep) privacy.
 */
public class MenuPopUtil {
    public interface MenuItemCallback {
        void reviewCall();

        void messageCall();

        void setCall();

        void photoCall();

        void privacyCall();
    }

    public void showPopWindow(Activity activity, View anchor, boolean supportSleep, final MenuItemCallback callback) {
        View content = LayoutInflater.from(activity).inflate(R.layout.camera_menu_pop, null);
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the popup before a callback can open another screen.
                popupWindow.dismiss();
                // Any id not matched above falls to privacyCall, so an item added to the loop
                // needs its own branch.
                if (v.getId() == R.id.camera_menu_playback) callback.reviewCall();
                else if (v.getId() == R.id.camera_menu_message) callback.messageCall();
                else if (v.getId() == R.id.camera_menu_setting) callback.setCall();
                else if (v.getId() == R.id.camera_menu_photo) callback.photoCall();
                else callback.privacyCall();
            }
        };
        for (int id : new int[]{R.id.camera_menu_playback, R.id.camera_menu_message, R.id.camera_menu_setting,
                R.id.camera_menu_photo, R.id.camera_menu_privacy}) {
            content.findViewById(id).setOnClickListener(click);
        }
        // The privacy item stays wired but is GONE, so it cannot be tapped without sleep support.
        content.findViewById(R.id.camera_menu_privacy).setVisibility(supportSleep ? View.VISIBLE : View.GONE);
        // The root view only supplies the window; with offsets 0, 0 the popup sits at the window's
        // top-end corner.
        popupWindow.showAtLocation(anchor.getRootView(), android.view.Gravity.TOP | android.view.Gravity.END, 0, 0);
    }
}
