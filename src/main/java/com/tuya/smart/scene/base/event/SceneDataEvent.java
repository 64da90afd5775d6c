/*
 * Callback contract for receiving a SceneEvent through a single method.
 */
package com.tuya.smart.scene.base.event;

import unnamed.SceneEvent;

public interface SceneDataEvent {

    void onEvent(SceneEvent sceneEvent);

}
