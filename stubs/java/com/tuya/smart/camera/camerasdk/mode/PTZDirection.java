// Stand-in for the Tuya camera SDK's pan-tilt directions, clockwise (the camera's ptz_control dp is ordinal * 2).
package com.tuya.smart.camera.camerasdk.mode;

public enum PTZDirection {
    UP, RIGHT, DOWN, LEFT
}
