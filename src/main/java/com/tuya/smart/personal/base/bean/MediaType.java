package com.tuya.smart.personal.base.bean;

/**
 * What a message's media is: one picture, a video, or a list of pictures.
 */
public enum MediaType {
    PIC, VIDEO, PICS
}
