/*
 * Keeps the launcher widget's item list and icons in a single process-wide instance. The list
 * passed to updateData is held in memory and also stored as JSON in global preferences, so getData
 * can restore it when the in-memory list is empty, for example after a restart. Icons pass through
 * three layers: a bitmap map keyed by id, a persisted list of IconPathBean records pointing to PNG
 * files in a deletable cache directory, and a Fresco download that writes the file and then
 * broadcasts an icon refresh to ShortcutControlWidgetProvider. The title, tip and layout-refresh
 * flag are static, so every caller shares them.
 */
package com.tuya.smart.luncherwidget.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.luncherwidget.bean.IconPathBean;
import com.tuya.smart.luncherwidget.bean.WidgetItemBean;
import com.tuya.smart.luncherwidget.provider.ShortcutControlWidgetProvider;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuyasmart.stencil.utils.PreferencesUtil;
import com.tuyasmart.stencil.utils.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppContextProvider;

/**
 * 控制的数据 数据结构列表
 */

public class IconDataManager {


    private static final String PREFERANCE_WIDGET_ICON_CONFIG = "preferance_widget_icon_config";

    private static final String KEY_PRE_CACHE_BEANS = "key_pre_cache_beans";
    private static final String KEY_PRE_CACHE_BEANS_SIZE = "key_pre_cache_beans.size";

    private static final String TAG = "IconDataManager";
    /**
     * Starts true, so the first check reports a layout change. updateData sets it to true when the
     * list switches between empty and non-empty, and setIsGridLayout(true) clears it.
     */
    private static AtomicBoolean isRefresh = new AtomicBoolean(true);
    /**
     * checkAndRestoreData may replace this list entirely with one parsed from preferences.
     */
    private List<WidgetItemBean> mData = new CopyOnWriteArrayList<>();
    private List<IconPathBean> mIconPathList = new CopyOnWriteArrayList<>();
    /**
     * Entries live as long as the instance, so while an id has a bitmap here, a newer file for
     * that id is not read.
     */
    private Map<String, Bitmap> mBitmapCache = new HashMap<>();

    /**
     * Bound to the main looper, so debounced broadcasts run on the main thread and notifyUI can
     * cancel ones that are still pending.
     */
    private Handler mHandler;

    private IconDataManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    private static IconDataManager sIconDataManager;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static IconDataManager getInstance() {
        if (sIconDataManager == null) {
            sIconDataManager = new IconDataManager();
        }
        return sIconDataManager;
    }

    private static String widgetTitle;
    private static String widgetTip;

    public Bitmap getBitmap(String id, String path) {
        // If decodeFile returned null, a null is stored; it fails this check, so the next call
        // tries again.
        Bitmap bitmap = mBitmapCache.containsKey(id) ? mBitmapCache.get(id) : null;
        if (bitmap != null) return bitmap;

        IconPathBean iconPathBean = getIconPath(id, path);
        // While the download is still running, null is returned; the icon broadcast later prompts
        // the caller to ask again.
        if (iconPathBean.getStatus() == IconPathBean.STATUS.DONE) {
            Bitmap net = BitmapFactory.decodeFile(iconPathBean.getPath());
            mBitmapCache.put(id, net);
            return net;
        }
        return null;
    }

    public void updateData(List<WidgetItemBean> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // Example: going from 3 items to a null list makes an empty list, which raises the refresh
        // flag; going from 3 items to 5 leaves the flag as it is.
        if (mData.size() > 0 && data.size() == 0) {
            isRefresh.set(true);
        }
        if (mData.size() == 0 && data.size() > 0) {
            isRefresh.set(true);
        }
        mData.clear();
        mData.addAll(data);

        // The list is written to preferences on every call, even when its content has not changed.
        saveCache(data);
    }

    public void saveCache(List<WidgetItemBean> data) {
        String resultJson = JSON.toJSONString(data);
        // The size is stored separately, so checkAndRestoreData can decide with one int read
        // before parsing any JSON.
        PreferencesGlobalUtil.set(KEY_PRE_CACHE_BEANS_SIZE, data.size());
        PreferencesGlobalUtil.set(KEY_PRE_CACHE_BEANS, resultJson);
    }

    public void checkAndRestoreData() {
        if (mData.size() == 0) {
            // The list is restored only when memory is empty and the stored count is positive; a
            // saved empty list stores 0 and stays empty.
            if (PreferencesGlobalUtil.getInt(KEY_PRE_CACHE_BEANS_SIZE) > 0) {
                String result = PreferencesGlobalUtil.getString(KEY_PRE_CACHE_BEANS);
                mData = JSONArray.parseArray(result, WidgetItemBean.class);
            }
        }
    }


    public List<WidgetItemBean> getData() {
        checkAndRestoreData();
        return mData;
    }


    public boolean isLayoutChanged() {
        // Reading the flag does not reset it.
        return IconDataManager.isRefresh.get();
    }

    public void setIsGridLayout(boolean GridLayout) {
        // Passing true clears the flag, and passing false raises it.
        IconDataManager.isRefresh.set(!GridLayout);
    }


    public void updateWidgetTitle(String title) {
        IconDataManager.widgetTitle = title;
    }

    public void updateWidgetTip(String tip) {
        IconDataManager.widgetTip = tip;

    }

    public String getWidgetTitle() {
        return widgetTitle;
    }

    public String getWidgetTip() {
        return widgetTip;
    }

    private void readIconPathList() {
        String configStr = PreferencesUtil.getString(PREFERANCE_WIDGET_ICON_CONFIG, "");
        if (!TextUtils.isEmpty(configStr)) {
            List<IconPathBean> saved = JSONArray.parseArray(configStr, IconPathBean.class);
            if (saved != null) {
                for (IconPathBean iconPathBean : saved) { // a saved download was cut off: the next request fetches it again
                    if (iconPathBean.getStatus() == IconPathBean.STATUS.DOWNLOADING) {
                        iconPathBean.setStatus(IconPathBean.STATUS.DONE);
                    }
                }
                // The in-memory list is replaced only when parsing gives a result.
                mIconPathList = new CopyOnWriteArrayList<>(saved);
            }
        }
    }


    private void saveIconPathList() {
        // The whole list is rewritten each time, not just the changed record.
        PreferencesUtil.set(PREFERANCE_WIDGET_ICON_CONFIG, JSONArray.toJSONString(mIconPathList));
    }


    private void addAIconPathBean2List(IconPathBean iconPathBean) {
        mIconPathList.add(iconPathBean);
        saveIconPathList();
    }

    public IconPathBean getIconPath(String id, String url) {
        // The records are read from preferences when the list is first used, and again whenever it
        // becomes empty.
        if (mIconPathList.isEmpty()) {
            readIconPathList();
        }
        IconPathBean bean = null;
        for (IconPathBean iconPathBean : mIconPathList) {
            // The first record with a matching id is used.
            if (iconPathBean.getId().equals(id)) {
                bean = iconPathBean;
                break;
            }
        }
        if (bean == null) {
            return downloadIcon(url, id);
        }
        File file = new File(bean.getPath());
        // An existing file counts as finished whatever status the record had.
        if (file.exists()) {
            bean.setStatus(IconPathBean.STATUS.DONE);
            return bean;
        } else if (bean.getStatus() == IconPathBean.STATUS.DOWNLOADING) {
            // Returning the record here keeps repeated calls from starting a second download for
            // the same id.
            return bean; // its download is still running
        } else {
            // The stale record is dropped before downloadIcon adds a new one, so each id keeps a
            // single record.
            mIconPathList.remove(bean);
            return downloadIcon(url, id);
        }
    }

    private IconPathBean downloadIcon(final String url, final String id) {
        IconPathBean bean = new IconPathBean();
        bean.setId(id);
        bean.setStatus(IconPathBean.STATUS.DOWNLOADING);
        final String dirPath = StorageUtil.getTuyaDeletableCacheDirectory();
        // The id is appended directly to the directory string, e.g. id "a1" gives the directory
        // followed by "a1.png".
        final String allPath = dirPath + id + ".png";
        bean.setPath(allPath);
        // The fetch is started on a background executor, so this method returns at once with the
        // record still in DOWNLOADING state.
        TuyaExecutor.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                saveImageFromDataSource(url, id, dirPath, allPath);
            }
        });

        // The record is added and persisted right away, so later lookups find it as DOWNLOADING
        // and do not start the download again.
        addAIconPathBean2List(bean);
        return bean;
    }

    private void updateDownloadStatus(String id) {
        for (IconPathBean iconPathBean : mIconPathList) {
            if (iconPathBean.getId().equals(id)) {
                // Each record with this id is marked DONE whether or not a file was saved;
                // getIconPath then goes by whether the file exists.
                iconPathBean.setStatus(IconPathBean.STATUS.DONE);
            }
        }
    }

    private boolean isAllDownloadOver() {
        // An empty list counts as finished.
        boolean isFinish = true;
        for (IconPathBean iconPathBean : mIconPathList) {
            if (iconPathBean.getStatus() == IconPathBean.STATUS.DOWNLOADING) {
                isFinish = false;
                break;
            }
        }
        return isFinish;

    }

    /**
     * fresco
     *
     * @param dirPath       文件夹地址
     * @param localSavePath 图片保存路径
     */
    private void saveImageFromDataSource(String imgUrl, final String id, final String dirPath, final String localSavePath) {
        Uri uri = Uri.parse(imgUrl);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, AppContextProvider.getContext());

        // CallerThreadExecutor runs the callbacks on the thread that delivers the result, so the
        // bitmap is written to disk while it is still valid inside onNewResultImpl.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    // Also true when the file already existed, which still leads to a refresh
                    // broadcast.
                    if (saveBitmap(bitmap, dirPath, localSavePath)) {
                        updateDownloadStatus(id);
                        L.d(TAG, "notify update list!!!");
                        saveIconPathList();
                        notifyUI();
                        return;
                    }

                }
                updateDownloadStatus(id); // over, though not saved: the next request for the icon fetches it again
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                L.e(TAG, "load icon fail.");
                updateDownloadStatus(id); // over, though failed: the next request for the icon fetches it again
            }
        }, CallerThreadExecutor.getInstance());
    }

    private void notifyUI() {
        // Cancels any broadcast not yet sent, so a burst of finished downloads ends in one
        // refresh.
        mHandler.removeCallbacksAndMessages(null);
        //全部下载完成后直接刷新 其余防抖动
        long delay = isAllDownloadOver() ? 0 : 1000;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.w(TAG, "run: real update UI");
                Intent intent = new Intent(Constant.WIDGET_ACTION_UI_UPDATE);
                // An explicit target class means only the widget provider receives the broadcast.
                intent.setClass(AppContextProvider.getContext(), ShortcutControlWidgetProvider.class);
                intent.putExtra(Constant.WIDGET_UI_UPDATE_KEY,Constant.WIDGET_UI_UPDATE_ICON);
                AppContextProvider.getContext().sendBroadcast(intent);
            }
        }, delay);
    }

    public Boolean saveBitmap(Bitmap cropBitmap, String dirPath, String localSavePath) {
        // An empty target path is rejected before any file work is done.
        if (TextUtils.isEmpty(localSavePath)) {
            return false;
        }

        File fileDir = new File(dirPath);
        if (!fileDir.exists()) {
            // The result of mkdirs is not checked; if it fails, opening the stream below throws
            // and the method returns false.
            fileDir.mkdirs();
        }
        File oldFile = new File(localSavePath);
        // An existing file is kept as it is and not rewritten.
        if (oldFile.exists()) {
            return true;
        }
        FileOutputStream out = null;
        // The image is written to a ".tmp" file and then renamed, so the final path only appears
        // once the write is complete; getIconPath treats that path existing as a finished
        // download.
        File newFile = new File(localSavePath + ".tmp");
        try {
            // This failure is only logged; FileOutputStream then tries to create the file itself.
            newFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out = new FileOutputStream(newFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            cropBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // If the rename fails, the method returns false and the ".tmp" file stays on disk.
            if (!newFile.renameTo(oldFile)) {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void onDestory() {


    }
}
