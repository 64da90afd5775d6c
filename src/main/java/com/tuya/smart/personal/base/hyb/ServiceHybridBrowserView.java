package com.tuya.smart.personal.base.hyb;

/**
 * What the page's nav and phone bridges ask of the browser screen; each argument is the page's JSON.
 */
public interface ServiceHybridBrowserView {
    void setTopTitle(Object o);

    void hideTopBar();

    void showTopBar();

    void topBarBgColor(Object o);

    void setRightUrlButton(Object o);

    void handlePhoneNumber(Object o);
}
