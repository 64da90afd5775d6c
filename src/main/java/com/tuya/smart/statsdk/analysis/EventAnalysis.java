/*
 * Entry point for analytics records. Each crash, error, event or page-view call becomes a BigData
 * record tagged with a type name, stamped with the SDK's current time and extra info, and written
 * to storage, after which an upload is scheduled. Only crashes are urgent, so UploadCore posts
 * their upload shortly; other records wait until enough are stored.
 */
package com.tuya.smart.statsdk.analysis;

import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.statsdk.FileCore;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.report.UploadCore;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventInfoBuilder;
import unnamed.StatSdk;

public class EventAnalysis {

    /**
     * An interface field is implicitly static final, so the single instance is created once, when
     * the interface is first used.
     */
    interface EventAnalysisFactory {
        EventAnalysis instance = new EventAnalysis();
    }

    public static EventAnalysis getInstance() {
        return EventAnalysisFactory.instance;
    }

    /**
     * 上报crash日志
     */
    public void reportCrash(Map<String, String> attributes) {
        report("", "Crash", true, attributes);
    }

    /**
     * 上报业务错误
     */
    public void reportError(String errorInfo, Map<String, String> attributes) {
        report(errorInfo, "Error", false, attributes);
    }

    /**
     * 上报事件
     */
    public void reportEvent(String eventName, Map<String, String> attributes) {
        report(eventName, "Event", false, attributes);
    }

    /**
     * 上报页面和页面时长
     */
    public void reportPageView(String pageName, Map<String, String> attributes) {
        report(pageName, "PageView", false, attributes);
    }

    /**
     * 核心上报逻辑
     * @param urgent 是否是紧急上报
     */
    public void report(String eventTag, String event, boolean urgent, Map<String, String> attributes){
        // 检查attributes
        if (null == attributes) {
            // A null map becomes an empty one, so every stored record has attributes.
            attributes = new HashMap<>();
        }
        BigData data = new BigData();
        data.eventTag = eventTag;
        data.event = event;
        data.timestamp = String.valueOf(StatSdk.timeProvider.getCurrentTimeStamp());
        data.attributes = attributes;
        // 获取info信息
        data.infos = EventInfoBuilder.buildInfos(urgent);
        // 存入数据库
        FileCore.getInstance().insert(data, new LogSetAsyn.InsertFinishListener() {
            @Override
            public void onInsertFinish(long l) {
                // Runs only after the insert finishes, so the upload can include the new record;
                // the urgent flag is passed through unchanged.
                UploadCore.getInstance().scheduleUpload(urgent);
            }
        });

    }

}
