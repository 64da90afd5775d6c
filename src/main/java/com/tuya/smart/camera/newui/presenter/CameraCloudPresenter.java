/*
 * Runs the cloud-storage screen. onResume starts a one-time load through CameraCloudCacheManager,
 * whose onSuccess, onError and getTimeRange callbacks update the view. Choosing a day asks the
 * manager for that day's ranges. The ranges are shown as a list and, converted to TimePieceBean
 * items, on the ruler. Choosing a range or piece starts cloud playback with the manager's
 * authority JSON and encrypt key. Frames move the ruler's cursor, while mute, snapshot and record
 * go straight to the camera and report back to the view.
 */
package com.tuya.smart.camera.newui.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.cache.CameraCloudCacheManager;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.TuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.factory.base.presenter.CameraBasePresenter;
import com.tuya.smart.camera.newui.view.ICameraCloudView;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's cloud storage: the service and its days through CameraCloudCacheManager, a day's
 * ranges on the list and the ruler, and their video played by the camera stand-in with the cloud authority and secret.
 */
public class CameraCloudPresenter extends CameraBasePresenter implements CameraCloudCacheManager.ICloudCacheManagerCallback,
        ITuyaSmartCamera.OnFrameListener {
    /**
     * Sent after 0 in every day's range query.
     */
    private static final int RANGE_LIMIT = 500;
    private final ICameraCloudView mView;
    private final DeviceBean mDevice;
    private final ITuyaSmartCamera mCamera;
    /**
     * Shared instance. onDestroy shuts it down along with this presenter.
     */
    private final CameraCloudCacheManager mCache = CameraCloudCacheManager.getInstance();
    /**
     * -1 means no start time was set, and the ruler then starts at the first range.
     */
    private int mStartTime = -1;
    /**
     * Set before the first load, so later resumes only register the frame listener again.
     */
    private boolean mLoaded;
    /**
     * The piece last asked to play. It lets a null request replay the same piece and lets the play
     * answer move the ruler to its play time.
     */
    private TimePieceBean mPiece;

    public CameraCloudPresenter(Context context, String devId, ICameraCloudView view) {
        super(context);
        mView = view;
        // Can be null. The name, id and product getters dereference it without checking, so they
        // need checkCameraInit to be true.
        mDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mCamera = TuyaSmartCamera.of(devId);
    }

    @Override
    public String getDeviceName() {
        return mDevice.getName();
    }

    @Override
    public String getDevId() {
        return mDevice.getDevId();
    }

    @Override
    public String getProductId() {
        return mDevice.getProductId();
    }

    public boolean checkCameraInit() {
        return mDevice != null && mCamera != null;
    }

    /**
     * In seconds. The next getTimeRange uses it as the ruler's start instead of the first range's
     * start.
     */
    public void setTimeRangeBeanStartTime(int startTime) {
        mStartTime = startTime;
    }

    public CameraSdkProvider getSdkProvider() {
        return mCamera.getSdkProvider();
    }

    public void generateMonitor(Object view) {
        mCamera.generateMonitor(view);
    }

    public List<CloudDayBean> getCloudDays() {
        return mCache.getDayBeanList();
    }

    public void onResume() {
        if (!checkCameraInit()) {
            return;
        }
        // Registered on every resume, before the one-time load.
        mCamera.setOnFrameListener(this);
        if (!mLoaded) {
            mLoaded = true;
            mView.showVideoLoading(1, R.string.ipc_status_stream);
            mCache.initCameraCloud(mDevice, this);
        }
    }

    public void onPause() {
        // Leaving the screen while recording stops the record through the button's own toggle,
        // which also needs the storage permission.
        if (checkCameraInit() && mCamera.isRecording()) {
            handleRecordClick();
        }
    }

    public void pauseVideo() {
        // State 1 is playing, as pauseOrResumeVideo also treats it. Any other state is left alone.
        if (mCamera.getPlayBackState() == 1) {
            pauseOrResumeVideo();
        }
    }

    public void onBackPressed() {
        mCamera.stopPlayBack();
    }

    @Override
    public void onDestroy() {
        if (checkCameraInit()) {
            mCamera.stopPlayBack();
            mCamera.setOnFrameListener(null);
        }
        // The manager is shut down even when the camera never initialized.
        mCache.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSuccess(int code) {
        // An expired service that still has data shows a toast and then shows the data.
        if (code == CameraCloudCacheManager.EXPIRED_SERVES_DATA) {
            mView.showToast(R.string.ipc_cloudstorage_expired, 2);
        }
        mView.showCloudDataView();
        mView.updateDayListView();
        mView.dayListViewFirstAutoClick();
    }

    /** Answered on the main thread, or on a worker thread when a day's ranges fail. */
    @Override
    public void onError(final int code) {
        // Posted to the main thread because a failed day query calls back on a worker thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == CameraCloudCacheManager.SERVES_NO_CLOUD_DATA) {
                    mView.showNoCloudDataView();
                } else if (code == CameraCloudCacheManager.EXPIRED_SERVES_NO_CLOUD_DATA) {
                    mView.showNoCloudDataView();
                    mView.errorCameraCloudLiveUI(R.string.ipc_cloudstorage_expired);
                } else {
                    // NO_SERVES gets its own text. Every other code shows the generic query-failed
                    // text.
                    mView.errorCameraCloudLiveUI(code == CameraCloudCacheManager.NO_SERVES ? R.string.ipc_cloudstorage_no_service
                            : R.string.ipc_cloudstorage_query_failed);
                }
            }
        });
    }

    /** Answered on a worker thread. */
    @Override
    public void getTimeRange(final List<TimeRangeBean> list) {
        // Copied before posting, so the posted task reads its own list even if the manager's list
        // changes later.
        final List<TimeRangeBean> ranges = new ArrayList<>(list);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ranges.isEmpty()) {
                    mView.showNoCloudDataView();
                    return;
                }
                List<TimePieceBean> pieces = new ArrayList<>();
                for (TimeRangeBean range : ranges) {
                    // Each range becomes a piece that plays from its start. For example, a range
                    // from 100 to 160 seconds plays from 100.
                    pieces.add(piece(range.getStartTime(), range.getEndTime(), range.getStartTime()));
                }
                mView.showCloudDataView();
                mView.updateTimeRangeListView(ranges);
                // Converts seconds to milliseconds, so a start of 100 becomes 100000.
                mView.updateTimerRuler(pieces, (mStartTime != -1 ? mStartTime : ranges.get(0).getStartTime()) * 1000L);
            }
        });
    }

    /**
     * The manager's intermediate results are ignored here. Playback reads the authority and key
     * from the manager when it starts.
     */
    @Override
    public void getAuthorityGet(String authorityJson) {
    }

    @Override
    public void getCloudSecret(String secretJson) {
    }

    @Override
    public void getCloudDayList(List<CloudDayBean> okBeanList) {
    }

    @Override
    public void getCloudServiced(String json) {
    }

    public void getCloudTimes(CloudDayBean day) {
        // Answers arrive in getTimeRange or onError.
        mCache.getTimeRange(day, getDevId(), 0, RANGE_LIMIT, this);
    }

    private static TimePieceBean piece(int start, int end, int play) {
        TimePieceBean piece = new TimePieceBean();
        piece.setStartTime(start);
        piece.setEndTime(end);
        piece.setPlayTime(play);
        return piece;
    }

    public void playByTimeRangeData(TimeRangeBean range) {
        playByTimePieceData(piece(range.getStartTime(), range.getEndTime(), range.getStartTime()));
    }

    /** Plays the piece from its play time; null plays the last one again. */
    public void playByTimePieceData(TimePieceBean piece) {
        // A null argument keeps the previous piece. If no piece was ever chosen, nothing happens.
        mPiece = piece != null ? piece : mPiece;
        if (mPiece != null) {
            mView.showVideoLoading(1, R.string.ipc_status_stream);
            // Times are passed in seconds as the piece holds them. answer(0) handles the start of
            // playback and answer(ipc_video_end) handles the end of the stream.
            mCamera.startCloudPlayBack(mCache.getAuthorityJson(), mCache.getEncryptKey(), mPiece.getStartTime(), mPiece.getEndTime(),
                    mPiece.getPlayTime(), answer(0), answer(R.string.ipc_video_end));
        }
    }

    /** The answer to playing (0) or to its end (the message to show). */
    private ITuyaSmartCamera.OperationCallBack answer(final int endMessage) {
        return new ITuyaSmartCamera.OperationCallBack() {
            @Override
            public void onSuccess(String data) {
                // A start answer shows loading type 2 with the stream text. An end answer shows
                // type 4 with its own message and pauses the view.
                mView.showVideoLoading(endMessage == 0 ? 2 : 4, endMessage == 0 ? R.string.ipc_status_stream : endMessage);
                if (endMessage != 0) {
                    mView.videoOnPause();
                    return;
                }
                mView.allControllerBtnEnableState(true);
                mView.videoOnResume();
                // Places the ruler's cursor at the piece's play time, in milliseconds, until
                // frames arrive.
                mView.updateTimerRulerCurrentTime(mPiece.getPlayTime() * 1000L);
            }

            @Override
            public void onFailure(int errCode) {
                // Failure shows loading type 3, whether it answers the start or the end.
                mView.showVideoLoading(3, R.string.ipc_status_stream_failed);
            }
        };
    }

    @Override
    public void onFrame(TuyaVideoFrameInfo info) {
        // nTimeStamp is taken as seconds and scaled to milliseconds, like the ruler's other times.
        mView.updateTimerRulerCurrentTime(info.nTimeStamp * 1000L);
    }

    public void pauseOrResumeVideo() {
        if (mCamera.getPlayBackState() == 1) {
            // Called with no callback, so the view changes at once without waiting for the camera.
            mCamera.pausePlayBack(null);
            mView.videoOnPause();
        } else if (mCamera.getPlayBackState() == 2) {
            mCamera.resumePlayBack(null);
            mView.videoOnResume();
        }
    }

    public void setMuteValue() {
        mCamera.setMute(!mCamera.isMute(), new ITuyaSmartCamera.OperationCallBack() {
            @Override
            public void onSuccess(String data) {
                // The reply data is parsed as the new mute status.
                mView.muteView(Integer.parseInt(data));
            }

            @Override
            public void onFailure(int errCode) {
                mView.showToast(R.string.fail, 1);
            }
        });
    }

    private boolean storageGranted() {
        // Uses request code 10 and the storage prompt. Snapshot and record do nothing while this
        // returns false.
        return Constants.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage);
    }

    public void snapshotClick() {
        if (storageGranted()) {
            mCamera.snapshot(Constants.recordSnapshotPath(), photo(R.string.ipc_screenshot_saved_tips_android));
        }
    }

    private ITuyaSmartCamera.OperationCallBack photo(final int tipId) {
        return new ITuyaSmartCamera.OperationCallBack() {
            @Override
            public void onSuccess(String path) {
                mView.showPhoto(path, mContext.getString(tipId));
            }

            @Override
            public void onFailure(int errCode) {
                mView.showToast(R.string.fail, 1);
            }
        };
    }

    public void handleRecordClick() {
        if (!storageGranted()) {
            return;
        }
        if (mCamera.isRecording()) {
            // The view switches back before the stop is confirmed, and the stop's answer shows the
            // saved file through photo.
            mView.stopRecordRefresh();
            mView.otherControllerBtnEableState(true);
            mCamera.stopRecord(photo(R.string.ipc_video_saved_tips_android));
            return;
        }
        // The file is named after the current time in milliseconds, so each record gets a new
        // name.
        mCamera.startRecord(Constants.recordPath(), String.valueOf(System.currentTimeMillis()), new ITuyaSmartCamera.OperationCallBack() {
            @Override
            public void onSuccess(String data) {
                mView.startRecordRefresh();
                mView.otherControllerBtnEableState(false);
            }

            @Override
            public void onFailure(int errCode) {
                mView.showToast(R.string.ipc_errmsg_record_failed, 1);
            }
        });
    }

    /** While recording, asks to stop first and answers true. */
    public boolean checkRecordingAction() {
        if (!mCamera.isRecording()) {
            return false;
        }
        DialogUtil.createDialog(mContext, mContext.getString(R.string.point_out), mContext.getString(R.string.pps_video_shift_tip),
                mContext.getString(R.string.Confirm), mContext.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button stops the record; cancelling leaves it running.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            handleRecordClick();
                        }
                    }
                }).show();
        // Returns true as soon as the dialog is shown, before the user answers.
        return true;
    }
}
