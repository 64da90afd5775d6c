// Stand-in for the Tuya camera SDK's pan-tilt directions.
package com.tuya.smart.camera.camerasdk.mode;

public enum PTZDirection {
    UP, DOWN, LEFT, RIGHT
}
