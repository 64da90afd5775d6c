/*
 * Robolectric tests for the live camera panel. Each open writes a fresh one-device cloud file for
 * "cam1", resets Cloud, clears the panel's tip preferences, grants storage and microphone
 * permissions and can set a Wi-Fi network, then runs the activity lifecycle through the shared
 * controller. Tests click views, pick items from the toolbar's overflow popup and advance the main
 * looper a second at a time. They check visibility, drawable ids stored as view tags, toasts,
 * dialogs, started intents and the data points Cloud recorded under "dps/cam1". tearDown restores
 * the "tuya.cloud" property captured when the class loaded.
 */
package com.tuya.smart.camera.newui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.CameraSettingActivity;
import com.tuya.smart.camera.activity.FirmwareinfoActivity;
import com.tuya.smart.camera.local.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.home.sdk.cloud.Cloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraPanelActivityTest {
    private static final String CLOUD = System.getProperty("tuya.cloud");
    /**
     * Kept across helpers so tests can pause, destroy or rotate the running activity; a test that
     * reopens the panel destroys the previous one first.
     */
    private ActivityController<CameraPanelActivity> controller;
    private CameraPanelActivity activity;

    /** Opens the panel on a cloud of one camera "cam1" with the given state. */
    private CameraPanelActivity open(String devId, boolean online, String dps, String camera, String firmware, boolean wifi) throws Exception {
        // The devId argument only sets the requested id; the cloud always holds "cam1", so any
        // other id reaches the unknown-device path. dps, camera and firmware are spliced in as raw
        // JSON fragments and may be empty.
        File file = File.createTempFile("cloud", ".json");
        Files.write(file.toPath(), ("{\"devices\":[{\"devId\":\"cam1\",\"name\":\"Porch\",\"productId\":\"pCam\",\"isOnline\":" + online
                + ",\"dps\":{" + dps + "},\"productBean\":{\"id\":\"pCam\",\"category\":\"sp\"},\"camera\":{" + camera + "}}],"
                + "\"firmwares\":[" + firmware + "]}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("tuya.cloud", file.getPath());
        Cloud.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Cleared on every open so tip state from an earlier open does not carry over.
        app.getSharedPreferences("CameraPanelActivity_tip", 0).edit().clear().commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // With wifi false the shadow's default network stays active; the first test sees the
        // network tip layout shown in that case.
        if (wifi) {
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        controller = Robolectric.buildActivity(CameraPanelActivity.class,
                new Intent(app, CameraPanelActivity.class).putExtra("extra_camera_uuid", devId)).create();
        activity = controller.get();
        // create() can already finish the activity for an unknown device, and the later lifecycle
        // steps are skipped then.
        if (!activity.isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        idle();
        return activity;
    }

    /**
     * Shorthand for an online "cam1" on Wi-Fi with no firmware offer.
     */
    private CameraPanelActivity open(String dps, String camera) throws Exception {
        return open("cam1", true, dps, camera, "", true);
    }

    private static void idle() {
        // Advances the main looper clock by one second and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void menu(int item) {
        ((Toolbar) view(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.camera_menu_more, 0);
        // The overflow entries live in a popup window, so the item is found in the latest popup's
        // content view and clicked there.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private String message() {
        return ((TextView) view(R.id.camera_loading_msg)).getText().toString();
    }

    private Intent started() {
        // Consumes the next started intent; returns null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<Object> sent() {
        // Every data point the panel sent for "cam1", in send order.
        return Cloud.received("dps/cam1");
    }

    @After
    public void tearDown() {
        System.setProperty("tuya.cloud", CLOUD);
        Cloud.reset();
    }

    @Test
    public void opensLiveWithTitleSignalGuideAndMobileTip() throws Exception {
        open("cam1", true, "\"wifi_signal\":\"-60\"", "", "", false);
        assertEquals("Porch", ((TextView) view(R.id.tb_title_view)).getText().toString());
        assertFalse(shown(R.id.camera_loading_img));
        // The wifi_signal data point "-60" is shown with a dBm suffix.
        assertEquals("Signal  -60dBm", ((TextView) view(R.id.camera_tv_wifi)).getText().toString());
        assertTrue(shown(R.id.camera_network_layout));
        assertTrue(view(R.id.camera_iv_mute).isEnabled());
        assertTrue(shown(R.id.guide_ll));
        click(R.id.guide_ll);
        assertFalse(shown(R.id.guide_ll));
    }

    @Test
    public void unknownDeviceFinishes() throws Exception {
        assertTrue(open("nope", true, "", "", "", true).isFinishing());
    }

    @Test
    public void offlineCameraShowsOfflineAndDisablesControlsAndPrivacy() throws Exception {
        open("cam1", false, "\"basic_private\":false", "", "", true);
        assertEquals("Device offline", message());
        assertFalse(view(R.id.camera_iv_record).isEnabled());
        // With the camera offline, the privacy menu item only shows a toast and sends no data
        // point.
        menu(R.id.camera_menu_privacy);
        assertEquals("Device offline", ShadowToast.getTextOfLatestToast());
        assertTrue(sent().isEmpty());
    }

    @Test
    public void failedConnectionRetriesWhenTapped() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the first connection fail; a Wi-Fi network is set before
        // tapping retry so the second attempt succeeds.
        shadowOf(cm).setActiveNetworkInfo(null);
        open("cam1", true, "", "", "", false);
        assertEquals("Connection failed\nTap retry to connect again", message());
        assertTrue(shown(R.id.tv_error));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(R.id.tv_error);
        assertFalse(shown(R.id.camera_loading_img));
    }

    @Test
    public void sleepingCameraWakesUpAndPrivacyPutsItToSleep() throws Exception {
        open("\"basic_private\":true", "");
        assertEquals("The camera is in privacy mode", message());
        assertTrue(shown(R.id.tv_wake_up));
        click(R.id.tv_wake_up);
        assertFalse(shown(R.id.camera_loading_img));
        menu(R.id.camera_menu_privacy);
        assertTrue(shown(R.id.tv_wake_up));
        // Waking sends basic_private false and the privacy item then sends true, in that order.
        assertEquals("[{\"basic_private\":false}, {\"basic_private\":true}]", sent().toString());
    }

    @Test
    public void muteAndClaritySwitch() throws Exception {
        open("", "\"clarity\":4");
        // Icons are checked through view tags that hold drawable ids.
        assertEquals(R.drawable.camera_mute, view(R.id.camera_iv_mute).getTag());
        click(R.id.camera_iv_mute);
        assertEquals(R.drawable.camera_unmute, view(R.id.camera_iv_mute).getTag());
        // The clarity icon is the first child of its container; camera clarity 4 opens with the HD
        // icon, and one click switches it to SD.
        assertEquals(R.drawable.camera_hd, ((android.view.ViewGroup) view(R.id.iv_camera_clarity)).getChildAt(0).getTag());
        click(R.id.iv_camera_clarity);
        assertEquals(R.drawable.camera_sd, ((android.view.ViewGroup) view(R.id.iv_camera_clarity)).getChildAt(0).getTag());
    }

    @Test
    public void snapshotWritesPngAndOpensPhotos() throws Exception {
        open("", "");
        click(R.id.camera_iv_snapshot);
        // The panel stores the saved file's path as the thumbnail's tag.
        String path = (String) view(R.id.camera_photo_thumbnail).getTag();
        byte[] png = Files.readAllBytes(new File(path).toPath());
        // A PNG file starts with one byte followed by the ASCII letters "PNG", so bytes 1 to 3
        // identify it.
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
        assertEquals("Screenshot saved", ((TextView) view(R.id.camera_photo_tip)).getText().toString());
        click(R.id.camera_tv_goto_photos);
        assertEquals(LocalPhotoOrVideoActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void recordingRunsTimerBlocksMenuAndBackAndWritesFileOnStop() throws Exception {
        open("", "");
        click(R.id.camera_iv_record);
        assertTrue(shown(R.id.camera_record_ly));
        assertFalse(view(R.id.camera_iv_snapshot).isEnabled());
        // While recording, the playback item and a back press start nothing and do not finish the
        // screen; back raises a dialog whose positive button stops recording and saves the video.
        menu(R.id.camera_menu_playback);
        activity.onBackPressed();
        assertNull(started());
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(shown(R.id.camera_record_ly));
        assertTrue(view(R.id.camera_iv_snapshot).isEnabled());
        assertTrue(new File((String) view(R.id.camera_photo_thumbnail).getTag()).isFile());
        assertEquals("Video saved", ((TextView) view(R.id.camera_photo_tip)).getText().toString());
    }

    @Test
    public void twoWayTalkByClickAndOneWayByHolding() throws Exception {
        open("", "\"callMode\":2");
        click(R.id.camera_iv_speaker);
        assertTrue(shown(R.id.camera_ll_speaking));
        assertEquals(R.drawable.camera_double_speaking, view(R.id.camera_iv_speaker).getTag());
        click(R.id.camera_talking_btn);
        assertFalse(shown(R.id.camera_ll_speaking));
        // The first panel is destroyed before the second open replaces controller and activity.
        controller.pause().stop().destroy();

        open("", "\"callMode\":1");
        // Sound is unmuted first so the test can see that holding the speaker mutes it and
        // releasing unmutes it again.
        click(R.id.camera_iv_mute);
        View speaker = view(R.id.camera_iv_speaker);
        // A touch-down precedes the long click so the later touch-up ends the hold.
        speaker.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        speaker.performLongClick();
        idle();
        assertTrue(shown(R.id.camera_rgv_single_speaking));
        assertEquals(R.drawable.camera_mute, view(R.id.camera_iv_mute).getTag());
        speaker.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertFalse(shown(R.id.camera_rgv_single_speaking));
        assertEquals(R.drawable.camera_unmute, view(R.id.camera_iv_mute).getTag());
    }

    @Test
    public void fullScreenWithPtzPadAndSwipesThenBack() throws Exception {
        open("\"ptz_control\":\"0\"", "");
        // A 200-pixel swipe to the left on the video sends the first ptz_control and stop pair
        // before full screen is entered.
        swipe(view(R.id.camera_video_view), -200, 0);
        click(R.id.camera_iv_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The landscape configuration is delivered by hand through the controller before the
        // full-screen layout is checked.
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        idle();
        assertFalse(shown(R.id.action_bar_layout));
        assertTrue(shown(R.id.camera_full_ptz));
        View pad = view(R.id.camera_full_ptz);
        // The pad gets a 100 by 100 layout so the touch at (50, 5), top centre, maps to a
        // direction.
        pad.layout(0, 0, 100, 100);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 5, 0));
        assertEquals("[{\"ptz_control\":\"6\"}, {\"ptz_stop\":true}, {\"ptz_control\":\"0\"}, {\"ptz_stop\":true}]", sent().toString());
        click(R.id.camera_toolbar_back);
        // In full screen the toolbar back button returns to portrait instead of closing the
        // screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /**
     * Touches down at (300, 300), then moves and lifts offset by dx and dy, 50 ms apart, all in
     * one gesture starting at time t.
     */
    private static void swipe(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300 + dx, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
    }

    @Test
    public void headsetPlugMovesSoundToHeadset() throws Exception {
        open("", "");
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // A headset plug (state 1) turns the speakerphone off, and unplugging (state 0) turns it
        // back on.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertFalse(audio.isSpeakerphoneOn());
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void menuOpensPlaybackMessagesSettingsAndPhotosAndTheTabCloudStorage() throws Exception {
        open("", "");
        menu(R.id.camera_menu_playback);
        assertEquals("cam1", started().getStringExtra("extra_camera_uuid"));
        menu(R.id.camera_menu_message);
        assertEquals(MoreMotionActivity.class.getName(), started().getComponent().getClassName());
        menu(R.id.camera_menu_setting);
        // Settings is started for result, so it is read from the for-result queue instead of
        // through started().
        assertEquals(CameraSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        menu(R.id.camera_menu_photo);
        assertEquals(LocalPhotoOrVideoActivity.class.getName(), started().getComponent().getClassName());
        ((android.view.ViewGroup) view(R.id.camera_tab_more_layout)).getChildAt(0).performClick();
        Intent cloud = started();
        assertEquals(CameraCloudActivity.class.getName(), cloud.getComponent().getClassName());
        assertEquals("cam1", cloud.getStringExtra("extra_camera_uuid"));
    }

    @Test
    public void newerFirmwareOffersUpgradeAndForcedOneCannotBeDismissed() throws Exception {
        // upgradeStatus 1 with upgradeType 0 offers an upgrade that can be declined; accepting
        // opens the firmware info screen for "cam1".
        open("cam1", true, "", "", "{\"devId\":\"cam1\",\"version\":\"2.0\",\"upgradeStatus\":1,\"upgradeType\":0,\"desc\":\"d\"}", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = started();
        assertEquals(FirmwareinfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cam1", intent.getStringExtra("extra_camera_uuid"));
        controller.pause().stop().destroy();

        // upgradeType 2 hides the negative button and makes the dialog non-cancelable.
        open("cam1", true, "", "", "{\"devId\":\"cam1\",\"version\":\"2.0\",\"upgradeStatus\":1,\"upgradeType\":2,\"desc\":\"d\"}", true);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
