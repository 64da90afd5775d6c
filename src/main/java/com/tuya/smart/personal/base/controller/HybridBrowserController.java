package com.tuya.smart.personal.base.controller;

/**
 * The help browser's page: what the token bridge and the page set-up ask of it.
 */
public class HybridBrowserController {

    public interface HybridBrowserView {
        void addJavaScriptBridge();

        void setCookie(String cookie);
    }
}
