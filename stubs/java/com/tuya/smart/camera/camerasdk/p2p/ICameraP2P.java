// Stand-in for the Tuya camera SDK's P2P channel: its play modes.
package com.tuya.smart.camera.camerasdk.p2p;

public interface ICameraP2P {
    enum PLAYMODE {
        LIVE, PLAYBACK
    }
}
