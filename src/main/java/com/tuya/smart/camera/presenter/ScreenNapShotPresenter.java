/*
 * Presenter for picking a rectangle on a camera snapshot. On construction it shows a cached
 * snapshot image if one exists, builds the model around the base class's mHandler and asks it for
 * the stored region. Replies arrive in handleMessage. Code 10002 carries the stored region, which
 * is scaled through Constants.regionToNative into view coordinates. Code 10001 answers a set
 * request and closes the view. The view sends a new rectangle through setScreenSnapShot and can
 * also publish or cancel the snapshot.
 */
package com.tuya.smart.camera.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.camera.model.IScreenNapShotModel;
import com.tuya.smart.camera.model.ScreenNapShotModel;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.view.IScreenNapShotView;

import unnamed.ScreenConfig;

public class ScreenNapShotPresenter extends BasePresenter {

    private IScreenNapShotView mView;
    private IScreenNapShotModel mModel;
    private Context mContext;


    public ScreenNapShotPresenter(Context context, String devId, IScreenNapShotView iScreenNapShotView) {
        super(context);
        mContext = context;
        mView = iScreenNapShotView;
        // This runs after mView is assigned because renderBitmap calls into the view.
        renderBitmap();
        mModel = new ScreenNapShotModel(context, devId, mHandler);
        // The stored region is requested at once, and its reply is handled by handleScreenGet
        // under code 10002.
        mModel.getScreenNapShot();
    }

    public void setScreenSnapShot(int x, int y, int width, int height) {
        mModel.setScreenNapShot(x, y, width, height);
    }

    public void renderBitmap() {
        // A fixed file name is read under the snapshot directory. When no bitmap is returned, the
        // view is left without an image.
        String pathStr = Constants.recordSnapshotPath() + "tuya_camera.png";
        Bitmap bitmap = Constants.getImage(pathStr);
        if (bitmap != null) {
            mView.renderBitmap(bitmap);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                handleScreenSet(msg);
                break;
            case 10002:
                handleScreenGet(msg);
                break;
            default:
                break;
        }
        // Both message codes still fall through to the base class's handler.
        return super.handleMessage(msg);
    }

    private void handleScreenGet(Message msg) {
        // arg1 of 0 takes the stored region0 from the bean in msg.obj. Any other value uses the
        // default region below.
        if (msg.arg1 == 0) {
            int[] xyArrays = Constants.regionToNative(((CameraMotionDesignatedScreenBean) msg.obj).getRegion0(), ScreenConfig.width, ScreenConfig.height,
                    ScreenConfig.pictureWidth, ScreenConfig.pictureHeight);
            // The first four elements of the converted array are passed on in order.
            mView.setNapShotView(xyArrays[0], xyArrays[1], xyArrays[2], xyArrays[3]);
        } else {
            // no stored area: fall back to the full screen
            CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();
            region.setX(0);
            region.setY(0);
            region.setYlen(100);
            region.setXlen(100);
            // The default goes through the same conversion as the stored region, so both branches
            // are scaled the same way.
            int[] xyArrays = Constants.regionToNative(region, ScreenConfig.width, ScreenConfig.height,
                    ScreenConfig.pictureWidth, ScreenConfig.pictureHeight);
            mView.setNapShotView(xyArrays[0], xyArrays[1], xyArrays[2], xyArrays[3]);
        }
    }

    private void changeDesignedArea(CameraMotionDesignatedScreenBean cameraMotionDesignatedScreenBean) {
        CameraMotionDesignatedScreenBean.Region region0 = cameraMotionDesignatedScreenBean.getRegion0();
        int x = region0.getX();
        int y = region0.getY();
        int xLen = region0.getXlen();
        int yLen = region0.getY();
    }

    @Override
    public void onDestroy() {
        // After the presenter's own teardown, the model is released through its BaseModel type.
        super.onDestroy();
        ((BaseModel) mModel).onDestroy();
    }

    public void cancelSnapshot() {
        mModel.cancelSnapshot();
    }

    public void publishSnapshot() {
        mModel.publishScreenNapshot();
    }

    private void handleScreenSet(Message msg) {
        // The view closes on any reply to a set request; arg1 is not inspected.
        mView.finish();
    }
}
