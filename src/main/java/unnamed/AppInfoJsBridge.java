/*
 * Answers a page's getAppInfo call with a JSON string of the package name, version name and
 * language code, such as "en". The message argument is not read.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/**
 * The page's "appInfo" bridge: getAppInfo answers the app id, version and language.
 */
public class AppInfoJsBridge {

    @JavascriptInterface
    public String getAppInfo(Object msg) throws PackageManager.NameNotFoundException {
        Context context = AppContextProvider.getContext();
        JSONObject info = new JSONObject();
        info.put("appId", context.getPackageName());
        // If the package lookup fails, NameNotFoundException goes to the caller.
        info.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        info.put("lang", Locale.getDefault().getLanguage());
        return info.toJSONString();
    }
}
