// Stand-in for the Tuya BLE SDK's log: the lines of the BLE steps, and a listener for changes.
package com.tuya.smart;

import java.util.ArrayList;
import java.util.List;

public class BleLog {
    public static final BleLog instance = new BleLog();
    private final List<String> logList = new ArrayList<>();
    private DataChangeListener listener;

    public List<String> getLogList() {
        return logList;
    }

    public void addLog(String log) {
        logList.add(log);
        if (listener != null) {
            listener.onLogAdded(log);
        }
    }

    public void clear() {
        logList.clear();
        if (listener != null) {
            listener.onLogListChanged(logList);
        }
    }

    public void setDataChangeListener(DataChangeListener listener) {
        this.listener = listener;
    }

    public interface DataChangeListener {
        void onLogListChanged(List<String> originList);

        void onLogAdded(String log);
    }
}
