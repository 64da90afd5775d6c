// Stand-in for the Tuya cloud's camera cloud-storage APIs: answers from the cloud data's "cloudStorage"
// (per camera: service status, secret, authority and the stored video ranges in seconds).
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class CloudStorage {
    private CloudStorage() {
    }

    private static JSONObject storage(String devId) {
        JSONObject storage = Cloud.find("cloudStorage", "devId", devId);
        return storage == null ? new JSONObject() : storage;
    }

    /** {servedStatus: running | expire}, or nothing when the camera has no service. */
    public static JSONObject serviced(String uuid) {
        JSONObject storage = Cloud.find("cloudStorage", "uuid", uuid);
        JSONObject answer = new JSONObject();
        if (storage != null) {
            answer.put("servedStatus", storage.getString("servedStatus"));
        }
        return answer;
    }

    /** The days with stored video in the time zone ("+08:00" or an id): uploadDay, day start and end. */
    public static JSONArray mediaCount(String devId, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(timeZone.matches("[+-].*") ? "GMT" + timeZone : timeZone));
        Map<String, JSONObject> days = new LinkedHashMap<>();
        JSONArray ranges = storage(devId).getJSONArray("ranges");
        for (int i = 0; ranges != null && i < ranges.size(); i++) {
            String day = format.format(new Date(ranges.getJSONObject(i).getLongValue("startTime") * 1000));
            JSONObject bean = days.get(day);
            if (bean == null) {
                bean = new JSONObject();
                bean.put("uploadDay", day);
                try {
                    long start = format.parse(day).getTime() / 1000;
                    bean.put("currentStartDayTime", start);
                    bean.put("currentDayEndTime", start + 24 * 3600 - 1);
                } catch (java.text.ParseException e) {
                    throw new IllegalStateException(e);
                }
                days.put(day, bean);
            }
        }
        return new JSONArray(new java.util.ArrayList<Object>(days.values()));
    }

    public static JSONObject secret(String devId) {
        JSONObject answer = new JSONObject();
        if (storage(devId).getString("encryptKey") != null) {
            answer.put("encryptKey", storage(devId).getString("encryptKey"));
        }
        return answer;
    }

    public static JSONObject authority(String devId) {
        JSONObject authority = storage(devId).getJSONObject("authority");
        return authority == null ? new JSONObject() : authority;
    }

    /** The ranges starting within [start, end]: {totalCount, datas: [{startTime, endTime}]} from offset, at most limit. */
    public static JSONObject timeRange(String devId, long start, long end, int offset, int limit) {
        JSONArray found = new JSONArray();
        JSONArray ranges = storage(devId).getJSONArray("ranges");
        for (int i = 0; ranges != null && i < ranges.size(); i++) {
            long at = ranges.getJSONObject(i).getLongValue("startTime");
            if (at >= start && at <= end) {
                found.add(ranges.getJSONObject(i));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("totalCount", found.size());
        answer.put("datas", new JSONArray(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))));
        return answer;
    }
}
