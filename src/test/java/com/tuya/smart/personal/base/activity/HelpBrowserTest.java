package com.tuya.smart.personal.base.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.tuya.smart.R;
import com.tuya.smart.home.sdk.cloud.Cloud;
import com.tuya.smart.jsbridge.BaseBrowserActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.MistConfigManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpBrowserTest {
    /**
     * Property value when the class loads, put back after every test.
     */
    private static final String CLOUD = System.getProperty("tuya.cloud");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restoreCloud() {
        System.setProperty("tuya.cloud", CLOUD);
        Cloud.reset();
    }

    private <T extends BaseBrowserActivity> T open(Class<T> type, String host, String script) throws Exception {
        // TemporaryFolder.newFile throws if the name already exists, so open can run only once per
        // test.
        File page = tmp.newFile("page.html");
        Files.write(page.toPath(), ("<script>" + script + "</script>").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("Uri", "file://" + host + page.getPath());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the main-looper work, so the page's script and its bridge calls have taken effect
        // before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.tuya_webview);
    }

    @Test
    public void whitelistedPageGetsCookiesAndItsBridgeCallsShapeTheScreen() throws Exception {
        HybridBrowserActivity activity = open(HybridBrowserActivity.class, "m.tuya.com",
                "dsBridge.call('nav.setTopTitle', {'title': 'Help center'});"
                        + "dsBridge.call('nav.topBarBgColor', {'color': '#FF6600'});"
                        + "dsBridge.call('nav.setRightUrlButton', {'title': 'FAQ', 'url': 'file://m.tuya.com/faq.html'});"
                        + "dsBridge.call('nav.hideTopBar'); dsBridge.call('appInfo.getAppInfo')");
        // Cookies are looked up by the page's host. The message names the cookie text if the check
        // fails.
        String cookie = CookieManager.getInstance().getCookie("m.tuya.com");
        assertTrue(cookie, cookie.contains("tuya-token=tk-ay1550000000001-web") && cookie.contains("tuya-area-code=AY")
                && cookie.contains("countryCode=86"));
        assertEquals("Help center", activity.getTitle().toString());
        // nav.topBarBgColor gave "#FF6600", which parses as the opaque colour 0xFFFF6600.
        assertEquals(0xFFFF6600, ((android.graphics.drawable.ColorDrawable) activity.getToolBar().getBackground()).getColor());
        activity.topBarBgColor("{'color': '#fff'}"); // a colour Android cannot read leaves the bar as it is
        assertEquals(0xFFFF6600, ((android.graphics.drawable.ColorDrawable) activity.getToolBar().getBackground()).getColor());
        // After nav.hideTopBar the web view has no top margin.
        assertEquals(0, ((RelativeLayout.LayoutParams) web(activity).getLayoutParams()).topMargin);
        // The answer to appInfo.getAppInfo is checked only through the log under the TuyaWebview
        // tag.
        assertTrue(ShadowLog.getLogsForTag("TuyaWebview").stream().anyMatch(log -> log.msg.contains("\"appVersion\":\"1.0\"")));
        // The right button that nav.setRightUrlButton added loads its url in the same web view.
        activity.findViewById(R.id.action_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file://m.tuya.com/faq.html", web(activity).getUrl());
        // the up button goes back in the page first, then leaves
        activity.getToolBar().getChildAt(0).performClick();
        assertTrue(web(activity).getUrl().endsWith("page.html"));
        assertFalse(activity.isFinishing());
        activity.getToolBar().getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneDialogCallsCopiesAndAddsTheNumber() throws Exception {
        HybridBrowserActivity activity = open(HybridBrowserActivity.class, "m.tuya.com",
                "dsBridge.call('phone.handlePhoneNumber', {'phoneNumber': '4008818611'})");
        // Each button closes the dialog, so every round opens it again before clicking the next
        // button.
        int[] buttons = {R.id.tv_call_phone, R.id.tv_copy, R.id.tv_add_contact, R.id.tv_cancel};
        for (int button : buttons) {
            activity.handlePhoneNumber("{'phoneNumber': '4008818611'}");
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals("4008818611", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // The following two assertions take the started intents one at a time.
        assertEquals(Intent.ACTION_INSERT, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("tel:4008818611", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageOffTheWhitelistGetsNoBridgesAndCannotNavigate() throws Exception {
        HybridBrowserActivity activity = open(HybridBrowserActivity.class, "example.org",
                "dsBridge.call('nav.setTopTitle', {'title': 'Phish'}); location.href = 'file://example.org/next.html'");
        // On an unlisted host, setTopTitle has no effect and the script's navigation leaves no
        // page to go back to.
        assertEquals("", activity.getTitle().toString());
        assertFalse(web(activity).canGoBack());
    }

    @Test
    public void withoutATokenThePageStillLoads() throws Exception {
        File cloud = tmp.newFile("cloud.json");
        // User data with a phone code and region but no token; the page must still load, with the
        // area code taken from the region.
        Files.write(cloud.toPath(), "{\"user\": {\"phoneCode\": \"1\", \"domain\": {\"regionCode\": \"AZ\"}}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("tuya.cloud", cloud.getPath());
        Cloud.reset();
        HybridBrowserActivity activity = open(HybridBrowserActivity.class, "m.tuya.com", "");
        assertTrue(web(activity).getUrl().endsWith("page.html"));
        assertTrue(CookieManager.getInstance().getCookie("m.tuya.com").contains("tuya-area-code=AZ"));
    }

    @Test
    public void linksGoToPaymentAppsAndAppRoutes() throws Exception {
        HybridBrowserActivity activity = open(HybridBrowserActivity.class, "m.tuya.com", "");
        WebViewClient client = shadowOf(web(activity)).getWebViewClient();
        // A true result means the client handled the URL itself. A payment scheme starts an
        // activity with that URL as its data.
        assertTrue(client.shouldOverrideUrlLoading(web(activity), "weixin://wap/pay?prepayid=wx1"));
        assertEquals("weixin://wap/pay?prepayid=wx1", shadowOf(activity).getNextStartedActivity().getDataString());
        // Query parameters of an app route become extras of the screen it starts, so from=help
        // arrives as "from".
        assertTrue(client.shouldOverrideUrlLoading(web(activity), "tuyasmart://crashReportGrant?from=help"));
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tuya.smart.crashcaught.CrashReportGrantAct", route.getComponent().getClassName());
        assertEquals("help", route.getStringExtra("from"));
        // This route is handled, yet it starts no screen.
        assertTrue(client.shouldOverrideUrlLoading(web(activity), "tuyasmart://bind_cellphonestyle1"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An ordinary file URL returns false, so the web view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web(activity), "file://help.tuya.com/next.html"));
        // no app to take the payment: a toast for WeChat, the install dialog for Alipay
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(web(activity), "weixin://wap/pay?prepayid=wx2");
        assertEquals("请下载安装最新版微信", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(web(activity), "alipays://platformapi/startapp"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void callServicePageLoadsTheMistConfigAndRoutesItsLinks() throws Exception {
        // The page's own move to an app route is routed as well. Opening this screen also loads
        // the mist config.
        CallServiceActivity activity = open(CallServiceActivity.class, "m.tuya.com", "location.href = 'tuyasmart://crashReportGrant'");
        assertTrue(MistConfigManager.getInstance().isConfigLoaded());
        assertEquals("com.tuya.smart.crashcaught.CrashReportGrantAct", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
