/*
 * Builds a fragment whose whole view is one text entry; tapping it calls the
 * CloudPlatformInteractive handed in through setCloudPlatformGoTig. The device id travels in the
 * fragment's arguments under "extra_camera_uuid", and the interactive must be set before the entry
 * can be tapped.
 */
package com.tuya.smart.camera.newui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.R;

/**
 * The "cloud platform" tab under the live video of a camera: one entry that opens the camera's cloud storage.
 */
public class CameraCloudPlatformFragment extends Fragment {
    private CloudPlatformInteractive interactive;

    /**
     * The id goes into the arguments bundle, which Android keeps when it recreates the fragment; a
     * field would be lost then.
     */
    public static CameraCloudPlatformFragment getInstance(String devId) {
        CameraCloudPlatformFragment fragment = new CameraCloudPlatformFragment();
        Bundle args = new Bundle();
        args.putString("extra_camera_uuid", devId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCloudPlatformGoTig(CloudPlatformInteractive interactive) {
        this.interactive = interactive;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code rather than inflated, and the container is not used.
        TextView entry = new TextView(inflater.getContext());
        entry.setText(R.string.ipc_cloudstorage_title);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This calls the interactive with no null check, so setCloudPlatformGoTig must run
                // before the first tap.
                interactive.gotoCloudCallback();
            }
        });
        return entry;
    }
}
