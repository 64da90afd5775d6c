// Stand-in for the Tuya camera SDK's headset receiver: plays the camera's sound on the headset when one is plugged in.
package com.tuya.smart.camera.camerasdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(intent.getIntExtra("state", 0) == 0);
        }
    }
}
