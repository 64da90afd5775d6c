/*
 * Screen for picking a firmware file and sending it to a BLE device while showing a live log. The
 * device id comes from the "dev_id" intent extra. The select button opens a system file picker,
 * and onActivityResult turns the returned Uri into a file path kept in filePath. The update button
 * passes that path and the device's uuid to BleUpgradeManager, then shows progress and the outcome
 * in its own text. A listener on the shared BleLog singleton keeps the RecyclerView in step, and
 * onDestroy removes that listener.
 */
package com.tuya.smart.bleconfig.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.tuya.bleconfig.R;
import com.tuya.smart.BleLog;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.bleconfig.adapter.LogAdapter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.BleUpgradeManager;

public class BLEUpgradeActivity extends BaseActivity {

    private static final String TAG = "BLEUpgradeActivity";
    private String mDevId;
    /**
     * Request code given to startActivityForResult in showFileChooser; onActivityResult compares
     * against it to recognise the picker's reply.
     */
    private static final int FILE_SELECT_CODE = 0;
    /**
     * Stays null until a file is picked, and becomes null again if getPath cannot resolve the
     * chosen Uri; the update button refuses to start while it is null or empty.
     */
    private String filePath;


    private LogAdapter logAdapter;
    private LinearLayoutManager manager;
    private Button select;
    private Button update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_upgrade_log);
        mDevId = getIntent().getStringExtra("dev_id");
        logAdapter = new LogAdapter();
        RecyclerView rv = (RecyclerView) findViewById(R.id.cyc_log);
        manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        rv.setAdapter(logAdapter);
        select = (Button) findViewById(R.id.btn_select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFileChooser();
            }
        });
        update = (Button) findViewById(R.id.btn_update);
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BleLog.instance.clear();
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(filePath)) {
                    Toast.makeText(BLEUpgradeActivity.this, "请先选择文件", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stops a second upgrade from starting while one runs; only the success or failure
                // callback makes the button clickable again.
                update.setClickable(false);
                // The upgrade manager addresses the device by its uuid, read from the SDK's cached
                // device bean for mDevId.
                String uuid = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId).getUuid();
                BleUpgradeManager.getInstance().startUpgrade(uuid, filePath, new BLELinkPresenter.OnUpgradeListener() {
                    @Override
                    public void onUpgradeProgress(int percent) {
                        update.setText("percent " + percent + "%");
                    }

                    @Override
                    public void onUpgradeSuccess() {
                        update.setClickable(true);
                        update.setText("升级完成");
                    }

                    @Override
                    public void onUpgradeFail(String errorCode, String errorMsg) {
                        update.setClickable(true);
                        update.setText("失败code[" + errorCode + "]," + "msg =" + errorMsg);
                    }
                });
            }
        });

        // Seeds the list with logs collected before this screen opened; the listener below then
        // applies later changes.
        logAdapter.setLogList(BleLog.instance.getLogList());
        BleLog.instance.setDataChangeListener(new BleLog.DataChangeListener() {
            @Override
            public void onLogListChanged(List<String> originList) {
                logAdapter.setLogList(originList);
            }

            @Override
            public void onLogAdded(String log) {
                logAdapter.setLog(log);
                // Scrolls to the newest entry; if the list is empty, -1 is clamped to 0.
                int position = logAdapter.getItemCount() - 1;
                if (position < 0) {
                    position = 0;
                }
                manager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (android.content.ActivityNotFoundException ex) {
            // Reached when no installed app handles ACTION_GET_CONTENT.
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_SELECT_CODE) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                Log.d(TAG, "File Uri: " + uri.toString());
                // Get the path
                filePath = getPath(this, uri);
                select.setText(filePath);
                Log.d(TAG, "File Path: " + filePath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves a content Uri by querying its "_data" column, and takes a file Uri's path as is;
     * any other scheme gives null. A failed query or a missing column returns null from the catch,
     * and an empty cursor falls through to the final null. The finally block closes the cursor on
     * every path, including the early returns.
     */
    public String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps BleLog from holding this activity and updating its views after it is
        // destroyed.
        BleLog.instance.setDataChangeListener(null);
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
