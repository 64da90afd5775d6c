// Stand-in for the Tuya camera SDK's camera: a simulated camera for a camera device ("sp") of the cloud data.
// It connects over the phone's network when the device is online and awake, keeps its state in the device's
// entry (dps, "camera") and reports what it publishes to the cloud stand-in.
package com.tuya.smart.camera.camerasdk;

import android.os.Handler;
import android.os.Looper;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class TuyaSmartCamera implements ITuyaSmartCamera {
    public static final int ERROR_NOT_CONNECTED = -3;
    public static final int ERROR_IO = -5;
    private static final String DP_SLEEP = "basic_private";
    private static final String DP_PTZ = "ptz_control";
    private static final String DP_PTZ_STOP = "ptz_stop";
    private static final String DP_WIFI_SIGNAL = "wifi_signal";
    private static final String DP_SD_STATUS = "sd_status";
    private static final String DP_WIRELESS_AWAKE = "wireless_awake";
    /** One camera per device, as the SDK keeps it: its connection outlives a screen. */
    private static final Map<String, TuyaSmartCamera> CAMERAS = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final JSONObject device;
    private boolean connected;
    private boolean previewing;
    private boolean mute = true;
    private boolean talking;
    private Object monitor;
    private File recordFile;
    private long recordStart;

    private TuyaSmartCamera(JSONObject device) {
        this.device = device;
    }

    /** The camera of the device, or null when the cloud data has no such camera device. */
    public static ITuyaSmartCamera of(String devId) {
        JSONObject device = Cloud.find("devices", "devId", devId);
        if (device == null || device.getJSONObject("productBean") == null
                || !"sp".equals(device.getJSONObject("productBean").getString("category"))) {
            return null;
        }
        TuyaSmartCamera camera = CAMERAS.get(devId);
        if (camera == null || camera.device != device) {
            camera = new TuyaSmartCamera(device);
            CAMERAS.put(devId, camera);
        }
        return camera;
    }

    private JSONObject dps() {
        if (device.getJSONObject("dps") == null) {
            device.put("dps", new JSONObject());
        }
        return device.getJSONObject("dps");
    }

    private JSONObject camera() {
        if (device.getJSONObject("camera") == null) {
            device.put("camera", new JSONObject());
        }
        return device.getJSONObject("camera");
    }

    private void publish(String dp, Object value) {
        dps().put(dp, value);
        JSONObject sent = new JSONObject();
        sent.put(dp, value);
        Cloud.receive("dps/" + device.getString("devId"), sent);
    }

    private void answer(final OperationCallBack callBack, final boolean ok, final String data, final int errCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (ok) {
                    callBack.onSuccess(data);
                } else {
                    callBack.onFailure(errCode);
                }
            }
        });
    }

    @Override
    public CameraSdkProvider getSdkProvider() {
        return CameraSdkProvider.TUYA;
    }

    @Override
    public boolean isOnline() {
        return device.getBooleanValue("isOnline");
    }

    @Override
    public boolean isSupportSleep() {
        return dps().containsKey(DP_SLEEP);
    }

    @Override
    public boolean isSleep() {
        return dps().getBooleanValue(DP_SLEEP);
    }

    @Override
    public void setSleep(boolean sleep, OperationCallBack callBack) {
        if (!isOnline()) {
            answer(callBack, false, null, ERROR_NOT_CONNECTED);
            return;
        }
        publish(DP_SLEEP, sleep);
        if (sleep) {
            disconnect();
        }
        answer(callBack, true, String.valueOf(sleep), 0);
    }

    @Override
    public void connect(OperationCallBack callBack) {
        // Connecting only checks the device's cloud entry and the phone's network, then answers on
        // the next main-loop turn; no P2P session to a camera is opened as in the SDK.
        connected = isOnline() && !isSleep() && (!isSupportWirelessWake() || isWirelessWake())
                && NetworkUtil.isNetworkAvailable(TuyaSdk.getApplication());
        answer(callBack, connected, null, ERROR_NOT_CONNECTED);
    }

    @Override
    public void disconnect() {
        stopPreview();
        connected = false;
        talking = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void generateMonitor(Object view) {
        monitor = view;
    }

    @Override
    public void startPreview(OperationCallBack callBack) {
        previewing = connected && monitor != null;
        answer(callBack, previewing, null, ERROR_NOT_CONNECTED);
    }

    @Override
    public void stopPreview() {
        previewing = false;
        recordFile = null;
    }

    @Override
    public void setMute(boolean mute, OperationCallBack callBack) {
        this.mute = mute;
        answer(callBack, true, mute ? "1" : "0", 0);
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setVideoClarity(int clarity, OperationCallBack callBack) {
        if (!previewing) {
            answer(callBack, false, null, ERROR_NOT_CONNECTED);
            return;
        }
        camera().put("clarity", clarity);
        answer(callBack, true, String.valueOf(clarity), 0);
    }

    @Override
    public int getVideoClarity() {
        return camera().getIntValue("clarity") == CLARITY_HD ? CLARITY_HD : CLARITY_SD;
    }

    @Override
    public void snapshot(String folder, OperationCallBack callBack) {
        File file = new File(folder, System.currentTimeMillis() + ".png");
        try {
            if (!previewing) {
                throw new IOException("no stream");
            }
            file.getParentFile().mkdirs();
            // The snapshot is a flat 16 by 9 PNG filled with FRAME_COLOR by writePng, not a
            // picture taken from a camera stream as the SDK's snapshot is.
            writePng(file, 16, 9);
            answer(callBack, true, file.getAbsolutePath(), 0);
        } catch (IOException e) {
            answer(callBack, false, null, ERROR_IO);
        }
    }

    /** A PNG frame in the stream's colour, written by hand (no video decoder here). */
    private static void writePng(File file, int width, int height) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width * 3; x++) {
            row[1 + x] = (byte) (CameraSdkProvider.FRAME_COLOR >> (16 - x % 3 * 8));
        }
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                out.write(row);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
        }
    }

    private static void chunk(FileOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    @Override
    public void startRecord(String folder, String name, OperationCallBack callBack) {
        if (!previewing) {
            answer(callBack, false, null, ERROR_NOT_CONNECTED);
            return;
        }
        recordFile = new File(folder, name + ".mp4");
        recordStart = System.currentTimeMillis();
        answer(callBack, true, recordFile.getAbsolutePath(), 0);
    }

    @Override
    public void stopRecord(OperationCallBack callBack) {
        File file = recordFile;
        recordFile = null;
        try {
            if (file == null) {
                throw new IOException("not recording");
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The .mp4 file gets one UTF-8 text line naming the device and the recorded
                // milliseconds, not encoded video as a real camera recording holds.
                out.write(("record of " + device.getString("devId") + ", "
                        + (System.currentTimeMillis() - recordStart) + " ms\n").getBytes(StandardCharsets.UTF_8));
            }
            answer(callBack, true, file.getAbsolutePath(), 0);
        } catch (IOException e) {
            answer(callBack, false, null, ERROR_IO);
        }
    }

    @Override
    public boolean isRecording() {
        return recordFile != null;
    }

    @Override
    public void startAudioTalk(OperationCallBack callBack) {
        talking = connected;
        answer(callBack, talking, null, ERROR_NOT_CONNECTED);
    }

    @Override
    public void stopAudioTalk(OperationCallBack callBack) {
        talking = false;
        answer(callBack, true, null, 0);
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    @Override
    public int getCallMode() {
        return camera().getIntValue("callMode") == 2 ? 2 : 1;
    }

    @Override
    public boolean isSupportPTZ() {
        return dps().containsKey(DP_PTZ);
    }

    @Override
    public void startPtz(PTZDirection direction) {
        if (connected) {
            publish(DP_PTZ, String.valueOf(direction.ordinal() * 2));
        }
    }

    @Override
    public void stopPtz() {
        if (connected) {
            publish(DP_PTZ_STOP, true);
        }
    }

    @Override
    public String getWifiSignal() {
        return dps().getString(DP_WIFI_SIGNAL);
    }

    private int playState;
    private int playEnd;
    private int playPosition;
    private int playGeneration;
    private OnFrameListener frameListener;
    private OperationCallBack finishCallBack;
    private long formatStart;

    /** The record pieces of the SD card; "daysAgo" counts back from today, "from" and "to" are times of that day. */
    private JSONArray records() {
        JSONArray pieces = new JSONArray();
        JSONArray records = camera().getJSONArray("records");
        for (int i = 0; records != null && i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            long day = LocalDate.now().minusDays(record.getIntValue("daysAgo")).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            JSONObject piece = new JSONObject();
            piece.put("startTime", day + LocalTime.parse(record.getString("from")).toSecondOfDay());
            piece.put("endTime", day + LocalTime.parse(record.getString("to")).toSecondOfDay());
            pieces.add(piece);
        }
        return pieces;
    }

    /** The pieces starting in the month (day 0) or on the day. */
    private JSONArray recordsOf(int year, int month, int day) {
        JSONArray found = new JSONArray();
        java.util.Calendar at = java.util.Calendar.getInstance();
        for (Object o : records()) {
            at.setTimeInMillis(((JSONObject) o).getLongValue("startTime") * 1000);
            if (at.get(java.util.Calendar.YEAR) == year && at.get(java.util.Calendar.MONTH) + 1 == month
                    && (day == 0 || at.get(java.util.Calendar.DAY_OF_MONTH) == day)) {
                found.add(day == 0 ? at.get(java.util.Calendar.DAY_OF_MONTH) : o);
            }
        }
        return found;
    }

    private boolean sdReadable(OperationCallBack callBack) {
        boolean readable = connected && getSdStatus() == 1;
        if (!readable) {
            answer(callBack, false, null, ERROR_NOT_CONNECTED);
        }
        return readable;
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationCallBack callBack) {
        if (sdReadable(callBack)) {
            JSONArray days = new JSONArray();
            for (Object day : recordsOf(year, month, 0)) {
                if (!days.contains(day)) {
                    days.add(day);
                }
            }
            answer(callBack, true, days.toJSONString(), 0);
        }
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationCallBack callBack) {
        if (sdReadable(callBack)) {
            answer(callBack, true, recordsOf(year, month, day).toJSONString(), 0);
        }
    }

    @Override
    public void startPlayBack(int startTime, int endTime, int playTime, OperationCallBack callBack, OperationCallBack finishCallBack) {
        if (sdReadable(callBack)) {
            play(endTime, playTime, callBack, finishCallBack);
        }
    }

    @Override
    public void startCloudPlayBack(String authorityJson, String encryptKey, int startTime, int endTime, int playTime,
                                   OperationCallBack callBack, OperationCallBack finishCallBack) {
        JSONObject storage = Cloud.find("cloudStorage", "devId", device.getString("devId"));
        if (storage == null || encryptKey == null || !encryptKey.equals(storage.getString("encryptKey")) || authorityJson == null
                || JSONObject.parseObject(authorityJson).getLongValue("expiration") * 1000 < System.currentTimeMillis()) {
            answer(callBack, false, null, ERROR_IO);
            return;
        }
        play(endTime, playTime, callBack, finishCallBack);
    }

    private void play(int endTime, int playTime, OperationCallBack callBack, OperationCallBack finish) {
        playEnd = endTime;
        playPosition = playTime;
        finishCallBack = finish;
        playState = 1;
        previewing = monitor != null;
        answer(callBack, true, null, 0);
        tick(++playGeneration);
    }

    private void tick(final int generation) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation != playGeneration || playState != 1) {
                    return;
                }
                if (playPosition > playEnd) {
                    playState = 3;
                    answer(finishCallBack, true, null, 0);
                    return;
                }
                if (frameListener != null) {
                    frameListener.onFrame(new TuyaVideoFrameInfo(playPosition));
                }
                playPosition++;
                tick(generation);
            }
        }, 1000);
    }

    @Override
    public void pausePlayBack(OperationCallBack callBack) {
        if (playState == 1) {
            playState = 2;
        }
        answer(callBack, playState == 2, null, ERROR_NOT_CONNECTED);
    }

    @Override
    public void resumePlayBack(OperationCallBack callBack) {
        if (playState == 2) {
            playState = 1;
            tick(++playGeneration);
        }
        answer(callBack, playState == 1, null, ERROR_NOT_CONNECTED);
    }

    @Override
    public void stopPlayBack() {
        playState = 0;
        playGeneration++;
        stopPreview();
    }

    @Override
    public int getPlayBackState() {
        return playState;
    }

    @Override
    public void setOnFrameListener(OnFrameListener listener) {
        frameListener = listener;
    }

    @Override
    public int getSdStatus() {
        return dps().containsKey(DP_SD_STATUS) ? dps().getIntValue(DP_SD_STATUS) : 5;
    }

    @Override
    public void formatSdCard(OperationCallBack callBack) {
        if (!connected || getSdStatus() == 5) {
            answer(callBack, false, null, ERROR_NOT_CONNECTED);
            return;
        }
        formatStart = SystemClock.uptimeMillis();
        publish("sd_format", true);
        publish(DP_SD_STATUS, 4);
        answer(callBack, true, null, 0);
    }

    /** Formatting takes the camera's "formatSeconds"; done, the card is empty and normal. */
    @Override
    public void getFormatPercent(OperationCallBack callBack) {
        long total = camera().getIntValue("formatSeconds") * 1000L;
        int percent = total == 0 ? 100 : (int) Math.min(100, (SystemClock.uptimeMillis() - formatStart) * 100 / total);
        if (percent == 100 && getSdStatus() == 4) {
            camera().put("records", new JSONArray());
            publish(DP_SD_STATUS, 1);
        }
        answer(callBack, true, String.valueOf(percent), 0);
    }

    @Override
    public boolean isSupportWirelessWake() {
        return dps().containsKey(DP_WIRELESS_AWAKE);
    }

    @Override
    public boolean isWirelessWake() {
        return dps().getBooleanValue(DP_WIRELESS_AWAKE);
    }

    @Override
    public void wirelessWake(OperationCallBack callBack) {
        if (isOnline()) {
            publish(DP_WIRELESS_AWAKE, true);
        }
        answer(callBack, isOnline(), null, ERROR_NOT_CONNECTED);
    }

    @Override
    public String getTemperature() {
        return dps().getString("sensor_temperature");
    }

    @Override
    public String getHumidity() {
        return dps().getString("sensor_humidity");
    }

    @Override
    public int getHardwareCapabilityCount() {
        return camera().containsKey("hardwareCapabilityCount") ? camera().getIntValue("hardwareCapabilityCount") : -1;
    }

    @Override
    public int getHardwareCapability() {
        return camera().containsKey("hardwareCapability") ? camera().getIntValue("hardwareCapability") : -1;
    }

    @Override
    public String getChimeType() {
        return dps().getString("chime_type");
    }
}
