// Stand-in for the Tuya camera SDK's video view: holds the video surface, reports taps and swipes.
package com.tuya.smart.camera.camerasdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;

public class TuyaCameraView extends FrameLayout {
    public interface CreateVideoViewCallback {
        void onCreated(Object view);

        void videoViewClick();

        void startCameraMove(PTZDirection direction);

        void onActionUP();
    }

    private CreateVideoViewCallback callback;
    private OnRenderDirectionCallback directionCallback;
    private View videoView;
    private boolean moving;
    private final GestureDetector detector;

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (callback != null) {
                    callback.videoViewClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent start, MotionEvent e, float dx, float dy) {
                if (!moving && directionCallback != null && start != null) {
                    float x = e.getX() - start.getX();
                    float y = e.getY() - start.getY();
                    PTZDirection direction = Math.abs(x) > Math.abs(y) ? (x < 0 ? PTZDirection.LEFT : PTZDirection.RIGHT)
                            : (y < 0 ? PTZDirection.UP : PTZDirection.DOWN);
                    moving = true;
                    callback.startCameraMove(direction);
                    if (direction == PTZDirection.LEFT) directionCallback.onLeft();
                    else if (direction == PTZDirection.RIGHT) directionCallback.onRight();
                    else if (direction == PTZDirection.UP) directionCallback.onUp();
                    else directionCallback.onDown();
                }
                return true;
            }
        });
    }

    public void setCameraViewCallback(CreateVideoViewCallback callback) {
        this.callback = callback;
    }

    public void createVideoView(CameraSdkProvider provider) {
        videoView = provider.createVideoView(getContext());
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (callback != null) {
            callback.onCreated(videoView);
        }
    }

    public Object createdView() {
        return videoView;
    }

    public void supportRenderDirection(OnRenderDirectionCallback directionCallback) {
        this.directionCallback = directionCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && moving) {
            moving = false;
            directionCallback.onCancel();
            callback.onActionUP();
        }
        return handled;
    }

    public void onResume() {
        setKeepScreenOn(true);
    }

    public void onPause() {
        setKeepScreenOn(false);
    }

    /** Lets swipes turn the camera: here they are reported as soon as a direction callback is set. */
    public void supportPTZ() {
    }
}
