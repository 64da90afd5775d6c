/*
 * Robolectric tests for the BLE firmware upgrade screen: each test opens the activity for a device
 * id, may pick a firmware file through the chooser result, presses update, and checks the button
 * label, toasts, the shared BleLog and what Cloud recorded as received. setUp writes a
 * three-device cloud file, points the "tuya.cloud" property at it and resets Cloud and BleLog;
 * tearDown restores the property and resets Cloud again. The helpers chain together: update calls
 * open and then choose, clicks update, drains the main looper, checks the button is clickable
 * again and returns its final label.
 */
package com.tuya.smart.bleconfig.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.bleconfig.R;
import com.tuya.smart.BleLog;
import com.tuya.smart.home.sdk.cloud.Cloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BLEUpgradeActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Read when the test object is built, before setUp replaces the property, so tearDown can put
     * the earlier value back.
     */
    private final String cloudFile = System.getProperty("tuya.cloud");

    @Before
    public void setUp() throws Exception {
        File cloud = tmp.newFile("cloud.json");
        // "lock" is online with a uuid, "cloudOnly" has no uuid, and "away" has a uuid but is
        // offline; the last two drive the DEVICE_NOT_FOUND test.
        Files.write(cloud.toPath(), ("{\"devices\": [{\"devId\": \"lock\", \"uuid\": \"u-lock\", \"isOnline\": true}, {\"devId\": \"cloudOnly\"},"
                + " {\"devId\": \"away\", \"uuid\": \"u-away\", \"isOnline\": false}]}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("tuya.cloud", cloud.getPath());
        // Both resets follow the property change; the no-file test relies on the log starting
        // empty.
        Cloud.reset();
        BleLog.instance.clear();
    }

    @After
    public void tearDown() {
        System.setProperty("tuya.cloud", cloudFile);
        Cloud.reset();
    }

    private static BLEUpgradeActivity open(String devId) {
        // setup() runs create, start and resume, so the views are ready; the device id travels in
        // the "dev_id" extra.
        return Robolectric.buildActivity(BLEUpgradeActivity.class, new Intent().putExtra("dev_id", devId)).setup().get();
    }

    private static Button choose(BLEUpgradeActivity activity, Uri uri) {
        activity.findViewById(R.id.btn_select).performClick();
        // Consumes the recorded chooser start and answers it with RESULT_OK and the URI as data;
        // the select button then shows the resolved path, which callers read from the returned
        // button.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        return activity.findViewById(R.id.btn_select);
    }

    private String update(String devId, Uri firmware) {
        BLEUpgradeActivity activity = open(devId);
        choose(activity, firmware);
        Button update = activity.findViewById(R.id.btn_update);
        update.performClick();
        // Draining the looper lets the update run to its end, success or failure, before the label
        // is read.
        shadowOf(getMainLooper()).idle();
        assertTrue(update.isClickable());
        return update.getText().toString();
    }

    @Test
    public void logListShowsAndFollowsBleLogAndClears() {
        BleLog.instance.addLog("scan");
        BLEUpgradeActivity activity = open("lock");
        RecyclerView list = activity.findViewById(R.id.cyc_log);
        BleLog.instance.addLog("connect");
        shadowOf(getMainLooper()).idle();
        // One entry added before opening and one after give two rows with the newest last, so the
        // list both loads existing entries and follows new ones.
        assertEquals(2, list.getChildCount());
        assertEquals("connect", ((TextView) list.getChildAt(1)).getText().toString());

        activity.findViewById(R.id.clear).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void selectStartsChooserAndShowsFilePath() {
        BLEUpgradeActivity activity = open("lock");
        activity.findViewById(R.id.btn_select).performClick();
        // peek leaves the start queued; choose clicks again and then consumes the earliest
        // recorded start.
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        assertEquals("/sdcard/fw.bin", choose(activity, Uri.parse("file:///sdcard/fw.bin")).getText().toString());
    }

    @Test
    public void contentUriShowsItsDataPath() {
        Robolectric.buildContentProvider(MediaProvider.class).create("media.test");
        assertEquals("/storage/fw/7", choose(open("lock"), Uri.parse("content://media.test/fw/7")).getText().toString());
    }

    @Test
    public void updateSendsFirmwareInPacketsWithProgress() throws Exception {
        byte[] firmware = new byte[600];
        // A fixed seed keeps the 600 bytes the same on every run.
        new java.util.Random(4).nextBytes(firmware);
        File file = tmp.newFile("fw.bin");
        Files.write(file.toPath(), firmware);
        BLEUpgradeActivity activity = open("lock");
        choose(activity, Uri.fromFile(file));
        Button update = activity.findViewById(R.id.btn_update);
        update.performClick();
        // Runs main-looper tasks one at a time, at most five, until the label leaves "update", to
        // catch the first progress step while the button is locked.
        for (int i = 0; i < 5 && update.getText().toString().equals("update"); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertEquals("percent 42%", update.getText().toString());
        assertFalse(update.isClickable());

        shadowOf(getMainLooper()).idle();
        assertEquals("升级完成", update.getText().toString());
        assertTrue(update.isClickable());
        // The whole image arrives as one payload keyed by the device uuid "u-lock", not by its
        // devId.
        assertArrayEquals(firmware, (byte[]) Cloud.received("ble_upgrade/u-lock").get(0));
        assertTrue(BleLog.instance.getLogList().contains("packet acked 600/600 (100%)"));
    }

    @Test
    public void updateWithoutFileAsksForOne() {
        BLEUpgradeActivity activity = open("lock");
        activity.findViewById(R.id.btn_update).performClick();
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
        // The toast is the only effect; the log stays empty.
        assertEquals(Collections.emptyList(), BleLog.instance.getLogList());
    }

    @Test
    public void updateFailsOnUnreadableFile() {
        String text = update("lock", Uri.parse("file:///no/such/fw.bin"));
        assertEquals("失败code[FILE_UNREADABLE],msg =cannot read /no/such/fw.bin", text);
    }

    @Test
    public void updateFailsOnDeviceUnknownToBleOrOffline() throws Exception {
        File file = tmp.newFile("fw.bin");
        Files.write(file.toPath(), new byte[10]);
        // "cloudOnly" has no uuid, so the message shows null and nothing reaches the cloud; "away"
        // has a uuid but is offline and fails the same way.
        assertEquals("失败code[DEVICE_NOT_FOUND],msg =no BLE device null", update("cloudOnly", Uri.fromFile(file)));
        assertTrue(Cloud.received("ble_upgrade/null").isEmpty());
        assertEquals("失败code[DEVICE_NOT_FOUND],msg =no BLE device u-away", update("away", Uri.fromFile(file)));
        assertTrue(Cloud.received("ble_upgrade/u-away").isEmpty());
    }

    /**
     * Minimal content provider for the content-URI test; only query does anything, returning one
     * row with "/storage" prepended to the URI path under the column the projection names. The
     * other operations return null or zero.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/storage" + uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
