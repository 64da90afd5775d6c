package com.tuya.smart.camera.newui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The pan-tilt ("cloud platform") tab under the live video of a camera.
 */
public class CameraCloudPlatformFragment extends Fragment {
    private CloudPlatformInteractive interactive;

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
        return new FrameLayout(inflater.getContext());
    }
}
