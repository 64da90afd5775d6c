/*
 * Holds the broadcast actions and extra keys shared by the launcher widget's code. Each value is
 * the app's package name plus a fixed suffix, so a package named p gives
 * "p.widget_action_ui_update", and the actions stay distinct for each app that includes this code.
 * All values are computed when the class is first loaded, so AppContextProvider must already
 * return a context at that moment. IconDataManager uses WIDGET_ACTION_UI_UPDATE as the action,
 * WIDGET_UI_UPDATE_KEY as the extra name and WIDGET_UI_UPDATE_ICON as its value.
 */
package com.tuya.smart.luncherwidget.utils;

import unnamed.AppContextProvider;

/**
 * 定义使用的Constant
 * 广播 接受广播key
 */

public final class Constant {

    /**
     * The private constructor prevents instances; only the static fields are meant to be used.
     */
    private Constant() {

    }
    //点击启动按钮 打开对应的app
    public static final String WIDGET_ACTION_START_APP = AppContextProvider.getContext().getPackageName() + ".widget_action_start_app";
    //gird 控件中某一个条目是否点开标记广播
    public static final String WIDGET_ACTION_GRID_CLICK = AppContextProvider.getContext().getPackageName() + ".widget_action_grid_click";
    //widget UI更新广播
    public static final String WIDGET_ACTION_UI_UPDATE = AppContextProvider.getContext().getPackageName() + ".widget_action_ui_update";
    //UI更新 数据utra标识作用
    public static final String WIDGET_UI_UPDATE_KEY = AppContextProvider.getContext().getPackageName() + ".widget_action_ui_update_key";
    //UI更新 图标
    public static final String WIDGET_UI_UPDATE_ICON = AppContextProvider.getContext().getPackageName() + ".widget_action_ui_update_icon";
    //UI更新 布局
    public static final String WIDGET_UI_UPDATE_GRID = AppContextProvider.getContext().getPackageName() + ".widget_action_ui_update_grid";
    //UI更新 名字
    public static final String WIDGET_UI_UPDATE_NAME = AppContextProvider.getContext().getPackageName() + ".widget_action_ui_update_name";
    //UI更新 提示信息
    public static final String WIDGET_UI_UPDATE_TIP = AppContextProvider.getContext().getPackageName() + ".widget_action_ui_update_tip";
    //UI更新 刷新event
    public static final String WIDGET_UI_UPDATE_EVENT = AppContextProvider.getContext().getPackageName() + ".widget_action_ui_update_event";
    //widget 各个条目操作广播
    public static final String WIDGET_OPERATE_KEY = AppContextProvider.getContext().getPackageName() + ".widget_operate_key";
    //widget 各个条目操作 更新数据
    public static final String WIDGET_OPERATE_UPDATE = AppContextProvider.getContext().getPackageName() + ".widget_operate_update";
    //widget 各个条目操作 点击数据更新
    public static final String WIDGET_OPERATE_CLICK = AppContextProvider.getContext().getPackageName() + ".widget_operate_click";
    /**
     * Follows the same package-prefix pattern, e.g. "p.widget_operate_event" for package p.
     */
    public static final String WIDGET_OPERATE_EVENT = AppContextProvider.getContext().getPackageName() + ".widget_operate_event";
    //widget 各个条目操作 点击数据更新
    public static final String WIDGET_OPERATE_CLICK_DATA = AppContextProvider.getContext().getPackageName() + ".widget_operate_click_data";
    public static final String WIDGET_OPERATE_CLICK_ONLINE = AppContextProvider.getContext().getPackageName() + ".widget_operate_click_online";

}
