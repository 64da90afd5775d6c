/*
 * Static factory helpers that build list-row items (update, check, click, switch, title, grid,
 * button, text and seek-bar rows). Each helper creates a new item and copies its arguments onto
 * it, through setters or a constructor. No state is shared between calls, so calling order does
 * not matter. Parameter names such as camera_id, time or id_or_delete do not limit what is passed
 * in. Every string simply becomes the item's title, subtitle or content.
 */
package com.tuya.smart.camera.newui.utils;

import com.tuya.smart.cmera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;

import unnamed.ButtonItem;
import unnamed.ButtonMessageItem;
import unnamed.ButtonUpdateItem;
import unnamed.CheckClickItem;
import unnamed.CheckItem;
import unnamed.ClickItem;
import unnamed.DelegateItem;
import unnamed.GridListItem;
import unnamed.SeekBarItem;
import unnamed.SwitchItem;
import unnamed.SwitchSubItem;
import unnamed.TextItem;
import unnamed.TitleItem;
import unnamed.UpdateItem;

public final class DelegateUtil {

    /**
     * The constructor is private so the class cannot be instantiated and is used only through its
     * static methods.
     */
    private DelegateUtil() {

    }

    /**
     * The first string becomes the title and the second the subtitle. value is stored as given,
     * with no range check.
     */
    public static UpdateItem generateUpdateItem(final String camera_id, final String time, final DelegateItem.Listener listener, int value) {
        UpdateItem updateItem = new UpdateItem();
        updateItem.setTitle(camera_id);
        updateItem.setSubTitle(time);
        updateItem.setListener(listener);
        updateItem.setValue(value);
        return updateItem;
    }

    public static ButtonMessageItem generateButtonMessageItem(
            String camera_id,
            String time,
            String id_or_delete,
            DelegateItem.Listener listener,
            ButtonMessageItem.Listener setCover,
            boolean flag
    ) {
        // Two setListener calls run in turn, one with a DelegateItem.Listener and one with a
        // ButtonMessageItem.Listener. Which setter each reaches depends on the overloads
        // ButtonMessageItem declares for those two types.
        ButtonMessageItem buttonMessageItem = new ButtonMessageItem();
        buttonMessageItem.setTitle(camera_id);
        buttonMessageItem.setSubTitle(time);
        buttonMessageItem.setContent(id_or_delete);
        buttonMessageItem.setListener(listener);
        buttonMessageItem.setListener(setCover);
        buttonMessageItem.setChecked(flag);
        return buttonMessageItem;
    }

    public static CheckItem generateCheckItem(String camera_id, String time, DelegateItem.Listener listener, boolean flag) {
        CheckItem checkItem = new CheckItem();
        checkItem.setTitle(camera_id);
        checkItem.setSubTitle(time);
        checkItem.setListener(listener);
        checkItem.setChecked(flag);
        return checkItem;
    }

    /**
     * This differs from the four-argument overload only by also setting content from the third
     * string.
     */
    public static CheckItem generateCheckItem(String camera_name, String camera_time_remaining, String id_or_delete, DelegateItem.Listener listener, boolean flag) {
        CheckItem checkItem = new CheckItem();
        checkItem.setTitle(camera_name);
        checkItem.setSubTitle(camera_time_remaining);
        checkItem.setContent(id_or_delete);
        checkItem.setListener(listener);
        checkItem.setChecked(flag);
        return checkItem;
    }

    /**
     * As in generateButtonMessageItem, two listeners of different declared types are passed to
     * setListener in turn.
     */
    public static CheckClickItem generateCheckClickItem(
            String camera_name,
            String camera_time_remaining,
            String id_or_delete,
            DelegateItem.Listener listener,
            CheckClickItem.Listener alarm_device,
            boolean flag
    ) {
        CheckClickItem checkClickItem = new CheckClickItem();
        checkClickItem.setTitle(camera_name);
        checkClickItem.setSubTitle(camera_time_remaining);
        checkClickItem.setContent(id_or_delete);
        checkClickItem.setListener(listener);
        checkClickItem.setListener(alarm_device);
        checkClickItem.setChecked(flag);
        return checkClickItem;
    }

    public static ClickItem generateClickItem(String camera_share_user, String camera_share_exit, String string_name, DelegateItem.Listener listener, boolean flag) {
        ClickItem clickItem = new ClickItem();
        clickItem.setTitle(camera_share_user);
        clickItem.setSubTitle(camera_share_exit);
        clickItem.setContent(string_name);
        clickItem.setListener(listener);
        clickItem.setChecked(flag);
        return clickItem;
    }

    /**
     * Java picks this overload over the six-argument one by the extra boolean. That boolean is the
     * only added step: it is passed to setEnabled.
     */
    public static CheckClickItem generateCheckClickItem(
            String camera_name,
            String camera_time_remaining,
            String id_or_delete,
            DelegateItem.Listener listener,
            CheckClickItem.Listener setNickName,
            boolean flag,
            boolean blue
    ) {
        CheckClickItem checkClickItem = new CheckClickItem();
        checkClickItem.setTitle(camera_name);
        checkClickItem.setSubTitle(camera_time_remaining);
        checkClickItem.setContent(id_or_delete);
        checkClickItem.setListener(listener);
        checkClickItem.setListener(setNickName);
        checkClickItem.setChecked(flag);
        checkClickItem.setEnabled(blue);
        return checkClickItem;
    }

    public static ButtonUpdateItem generateButtonUpdateItem(String title, String subTitle, ButtonUpdateItem.Listener checkUpdate) {

        // This item is built only through its constructor, so no checked state or
        // DelegateItem.Listener is set here.
        return new ButtonUpdateItem(title, subTitle, checkUpdate);
    }

    public static SwitchItem generateSwitchItem(String msg_center, String subtitle, DelegateItem.Listener listener, boolean versionLegal) {
        SwitchItem switchItem = new SwitchItem();
        switchItem.setTitle(msg_center);
        switchItem.setSubTitle(subtitle);
        switchItem.setListener(listener);
        switchItem.setChecked(versionLegal);
        return switchItem;
    }

    public static SwitchSubItem generateSwitchSubItem(String title, String subTitle, String content, DelegateItem.Listener listener, boolean checked) {
        SwitchSubItem switchSubItem = new SwitchSubItem();
        switchSubItem.setTitle(title);
        switchSubItem.setSubTitle(subTitle);
        switchSubItem.setContent(content);
        switchSubItem.setListener(listener);
        switchSubItem.setChecked(checked);
        return switchSubItem;
    }

    /**
     * The title goes both to the constructor and to setTitle. controlBeans is handed to setList
     * without a null or empty check.
     */
    public static GridListItem generateGridListItem(String title, ArrayList<ThirdControlBean> controlBeans) {
        GridListItem gridListItem = new GridListItem(title);
        gridListItem.setList(controlBeans);
        gridListItem.setTitle(title);
        return gridListItem;
    }

    public static TitleItem generateTitleItem(String camera_name, String id_or_delete) {
        TitleItem titleItem = new TitleItem();
        titleItem.setTitle(camera_name);
        titleItem.setSubTitle(id_or_delete);
        return titleItem;
    }

    /**
     * This matches generateTitleItem except for setStyle(1), which callers use to get the other
     * title style.
     */
    public static TitleItem generateMainTitleItem(String title, String subTitle) {
        TitleItem titleItem = new TitleItem();
        titleItem.setTitle(title);
        titleItem.setSubTitle(subTitle);
        titleItem.setStyle(1);
        return titleItem;
    }

    public static ButtonItem generateButtonItem(String camera_name, String id_or_delete) {
        return new ButtonItem(camera_name, id_or_delete);
    }

    public static TextItem generateTextItem(String camera_name, String id_or_delete) {
        return new TextItem(camera_name, id_or_delete);
    }

    /**
     * The label and value go straight to the constructor, so any bounds on value are left to
     * SeekBarItem.
     */
    public static SeekBarItem generateSeekBarItem(String enter_string, int value) {
        return new SeekBarItem(enter_string, value);
    }

}
