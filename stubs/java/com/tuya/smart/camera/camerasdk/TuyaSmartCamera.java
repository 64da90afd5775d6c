// Stand-in for the Tuya camera SDK's camera: a simulated camera for a camera device ("sp") of the cloud data.
// It connects over the phone's network when the device is online and awake, keeps its state in the device's
// entry (dps, "camera") and reports what it publishes to the cloud stand-in.
package com.tuya.smart.camera.camerasdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class TuyaSmartCamera implements ITuyaSmartCamera {
    public static final int ERROR_NOT_CONNECTED = -3;
    public static final int ERROR_IO = -5;
    private static final String DP_SLEEP = "basic_private";
    private static final String DP_PTZ = "ptz_control";
    private static final String DP_PTZ_STOP = "ptz_stop";
    private static final String DP_WIFI_SIGNAL = "wifi_signal";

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
        return new TuyaSmartCamera(device);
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
        connected = isOnline() && !isSleep() && NetworkUtil.isNetworkAvailable(TuyaSdk.getApplication());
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
            writePng(file, 16, 9);
            answer(callBack, true, file.getAbsolutePath(), 0);
        } catch (IOException e) {
            answer(callBack, false, null, ERROR_IO);
        }
    }

    /** A black PNG frame, written by hand (no video decoder here). */
    private static void writePng(File file, int width, int height) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                out.write(new byte[1 + width * 3]);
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
}
