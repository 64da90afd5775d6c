package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;

/**
 * The bar under the video with the last snapshot or record, its "saved" text and the way to the photos.
 */
public class PhotoLayout extends LinearLayout {

    public PhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getPhotoBtn() {
        return findViewById(R.id.camera_tv_goto_photos);
    }

    public void loadImage(String path, String text) {
        ImageView thumbnail = (ImageView) findViewById(R.id.camera_photo_thumbnail);
        thumbnail.setImageBitmap(BitmapFactory.decodeFile(path));
        thumbnail.setTag(path);
        ((TextView) findViewById(R.id.camera_photo_tip)).setText(text);
        setVisibility(VISIBLE);
    }
}
