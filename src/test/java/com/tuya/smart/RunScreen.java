/*
 * Drives one screen from a newline-separated script in the run.args system property, whose first
 * line is the Activity class. A first pass over the script fills the start Intent with extras and
 * applies the steps that must precede the start. The screen is then built through Robolectric's
 * lifecycle, and a second pass replays every step against the current controller and activity,
 * idling the main looper after each. @follow replaces both, so the later steps and the final
 * report apply to the new screen. The report prints the filtered log, the visible view tree, the
 * latest toast, any showing dialog and the started intents that were never followed.
 */
package com.tuya.smart;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's run command (run.sh): starts the app, opens an Activity with key=value extras
 * (int:, long:, bool: mark typed values), does the @click:id (or id#n, the n-th such view; also in a popup; else a view
 * by its text), @result:uri (or @result: the screen started for a result runs and answers), @wait:ms, @grant:permission,
 * @bluetooth (the phone turning it on), @rotate (to the orientation the screen asked for), @resume (paused and resumed),
 * @wifi:ssid (the phone's Wi-Fi), @back, @text:id=value, @stop (the activity stops), @follow (to the screen started last),
 * @login:username and @logout steps (@grant and @bluetooth before any other step: before the start; @crash, a crash stored
 * by the installed handler before the program starts again),
 * then prints the log, the screen, toasts, dialogs and started activities.
 */
@RunWith(RobolectricTestRunner.class)
public class RunScreen {
    /**
     * Log tags left out of the printed log.
     */
    private static final java.util.List<String> FRAMEWORK_TAGS = java.util.Arrays.asList("OverlayConfig", "PackageParser",
            "LifecycleMonitor", "SoLoader", "WindowOnBackDispatcher", "fb-UnpackingSoSource");

    @Test
    public void run() throws Exception {
        // With no property set, the split yields one empty element, so args[0] is "" and the
        // Class.forName call below fails.
        String[] args = System.getProperty("run.args", "").trim().split("\n");
        Intent intent = new Intent();
        intent.setClassName("com.tuya.smart", args[0].trim());
        // Cleared by the first step the earlier branches don't match, so a @grant or @bluetooth
        // that comes after it is left to the second pass alone.
        boolean beforeSteps = true; // @grant and @bluetooth before any other step: before the start
        for (int i = 1; i < args.length; i++) {
            String arg = args[i].trim();
            // Splits at the first '=': "a=b=c" gives key "a" and value "b=c". Lines starting with
            // '@' are excluded so that "@text:id=value" isn't read as an extra.
            if (!arg.startsWith("@") && arg.contains("=")) {
                putExtra(intent, arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else if (arg.startsWith("@grant:") && beforeSteps) {
                // substring(7) drops the "@grant:" prefix; the rest is the permission name.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(arg.substring(7));
            } else if (arg.equals("@bluetooth") && beforeSteps) {
                BluetoothAdapter.getDefaultAdapter().enable();
            } else if (arg.equals("@crash")) { // the installed handler stores a crash, then the program starts again
                // @crash doesn't clear beforeSteps, so a @grant placed after it is still applied
                // before the start.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
                // Runs onCreate again on the same Application instance, standing in for the next
                // process start.
                RuntimeEnvironment.getApplication().onCreate();
            } else if (arg.startsWith("@")) {
                beforeSteps = false;
            }
        }
        // asSubclass throws ClassCastException when the named class isn't an Activity.
        Class<? extends Activity> type = Class.forName(args[0].trim()).asSubclass(Activity.class);
        // Only create() here; the rest of the lifecycle depends on whether onCreate already
        // finished the screen.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        Activity activity = controller.get();
        if (!activity.isFinishing()) { // as on a device: a screen that finishes in onCreate is not started
            controller.start().postCreate(null).resume().visible();
        }
        // Runs the main-looper tasks posted during startup before the first step.
        idle(0);
        // The second pass sees every line again: extras match no branch and just idle, and each
        // @grant and @bluetooth is applied again, including those already applied before the
        // start.
        for (int i = 1; i < args.length; i++) {
            String arg = args[i].trim();
            if (arg.startsWith("@click:")) {
                // "ok#1" splits into ["ok", "1"]: the second view with id "ok", since the count
                // starts at 0; without "#n" the first is taken.
                String[] target = arg.substring(7).split("#");
                // The one-element array is the counter that nth decrements across its whole
                // recursion.
                View view = nth(activity.getWindow().getDecorView(), id(activity, target[0]), new int[]{target.length > 1 ? Integer.parseInt(target[1]) : 0});
                // The latest dialog is searched whether or not it still shows.
                if (view == null && ShadowDialog.getLatestDialog() != null) {
                    view = ShadowDialog.getLatestDialog().findViewById(id(activity, target[0]));
                }
                if (view == null && shadowOf(activity.getApplication()).getLatestPopupWindow() != null) {
                    view = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id(activity, arg.substring(7)));
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Text search looks in the showing dialog if there is one, else in the screen's
                // window; the match is the whole text, including any "#n".
                if (view == null) { // a view without id, by its text (a calendar day, a list item)
                    view = withText(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), arg.substring(7));
                }
                // A missing view is reported as "(not found)" and the script goes on.
                System.out.println("> click " + arg.substring(7) + (view == null ? " (not found)" : ""));
                if (view != null) {
                    view.performClick();
                }
            } else if (arg.startsWith("@result:")) {
                // Takes the next recorded start-for-result off Robolectric's list; with none
                // recorded the result is null and .intent throws.
                Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
                System.out.println("> result " + arg.substring(8) + " for " + started);
                shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.parse(arg.substring(8))));
            } else if (arg.equals("@result")) { // the screen started for a result runs, and its result comes back
                Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
                // setup() takes the started screen through create, start, postCreate, resume and
                // visible, with the started Intent as its own.
                Activity answer = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                idle(0);
                // Null when the started screen never set a result Intent; the code printed and
                // sent back is whatever it set.
                Intent data = shadowOf(answer).getResultIntent();
                System.out.println("> result " + shadowOf(answer).getResultCode() + (data == null ? "" : " " + data.getExtras()) + " from " + started);
                shadowOf(activity).receiveResult(started, shadowOf(answer).getResultCode(), data);
            } else if (arg.startsWith("@wait:")) {
                // "@wait:2000" sleeps 2 s of real time and moves the looper clock 2000 ms.
                idle(Long.parseLong(arg.substring(6)));
            } else if (arg.startsWith("@grant:")) {
                shadowOf(activity.getApplication()).grantPermissions(arg.substring(7));
            } else if (arg.equals("@bluetooth")) {
                BluetoothAdapter.getDefaultAdapter().enable();
            } else if (arg.equals("@rotate")) {
                // Works on a copy so the resources' own Configuration isn't changed.
                Configuration config = new Configuration(activity.getResources().getConfiguration());
                // Only SCREEN_ORIENTATION_LANDSCAPE gives landscape; any other requested
                // orientation, sensor landscape included, gives portrait.
                config.orientation = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                controller.configurationChange(config);
            } else if (arg.equals("@resume")) { // the screen leaves the foreground and comes back
                // Pause then resume on the same instance; the activity isn't recreated.
                controller.pause().resume();
            } else if (arg.startsWith("@wifi:")) {
                WifiInfo info = ShadowWifiInfo.newInstance();
                shadowOf(info).setSSID(arg.substring(6));
                // Sets the connection info of the application context's WifiManager, so code
                // reading the SSID from there sees the given name.
                shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            } else if (arg.equals("@back")) {
                // Calls onBackPressed directly instead of sending a key event.
                activity.onBackPressed();
            } else if (arg.startsWith("@text:")) {
                // The limit of 2 keeps '=' in the value: "@text:name=a=b" sets view "name" to
                // "a=b".
                String[] idValue = arg.substring(6).split("=", 2);
                ((TextView) activity.findViewById(id(activity, idValue[0]))).setText(idValue[1]);
            } else if (arg.equals("@stop")) {
                // Paused and stopped but not destroyed; the activity stays the one reported at the
                // end.
                controller.pause().stop();
            } else if (arg.startsWith("@login:")) {
                // Prints whatever login returns for the given username.
                System.out.println("> login " + com.tuya.smart.home.sdk.SignIn.login(arg.substring(7)));
            } else if (arg.equals("@logout")) {
                com.tuya.smart.home.sdk.SignIn.logout();
            } else if (arg.equals("@follow")) { // the screen started last comes to the front, the steps after go to it
                // Taking the intent off the list also keeps it out of the final "started" listing;
                // with nothing started it is null and the next lines throw.
                Intent next = shadowOf(activity).getNextStartedActivity();
                System.out.println("> follow " + next);
                // The old screen is paused and stopped, not destroyed, before the new one is set
                // up.
                controller.pause().stop();
                controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                activity = controller.get();
            }
            // Every step, matched or not, is followed by running the tasks now due on the main
            // looper.
            idle(0);
        }
        // ShadowLog holds the logs of the whole run, startup and steps alike.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            if (!FRAMEWORK_TAGS.contains(log.tag)) {
                System.out.println("log " + log.tag + ": " + log.msg);
            }
        }
        // A finishing screen also shows the result code it set.
        System.out.println("== screen " + activity.getClass().getName() + " title=\"" + activity.getTitle() + "\""
                + (activity.isFinishing() ? " finishing, result " + shadowOf(activity).getResultCode() : ""));
        print(activity.getWindow().getDecorView(), "  ");
        // The latest toast of the whole run is printed, even one already gone.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog is left out.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // Drains the remaining recorded starts in the order Robolectric returns them.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("== started " + next + " extras " + (next.getExtras() == null ? "{}" : next.getExtras()));
        }
    }

    private static void putExtra(Intent intent, String key, String value) {
        // Typed values: "count=int:3" puts Integer 3, "big=long:5" puts Long 5; a bad number
        // throws NumberFormatException.
        if (value.startsWith("int:")) {
            intent.putExtra(key, Integer.parseInt(value.substring(4)));
        } else if (value.startsWith("long:")) {
            intent.putExtra(key, Long.parseLong(value.substring(5)));
        } else if (value.startsWith("bool:")) {
            // Boolean.parseBoolean gives true only for "true" in any case, so "bool:yes" puts
            // false.
            intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
        } else {
            // Anything without a known prefix stays a String.
            intent.putExtra(key, value);
        }
    }

    /** The n[0]-th view (depth first) with the id, or null. */
    private static View nth(View view, int id, int[] n) {
        // The post-decrement returns a match only when the counter is 0 and otherwise uses it up:
        // with n = 1 the first match takes it to 0 and is skipped, the second is returned.
        if (view.getId() == id && n[0]-- == 0) {
            return view;
        }
        // Children in order, depth first; the first hit stops the search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = nth(((ViewGroup) view).getChildAt(i), id, n);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int id(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        // Falls back to framework ids so names like "button1" find the buttons of framework
        // dialogs.
        return id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
    }

    private static void idle(long ms) throws InterruptedException {
        if (ms > 0) {
            // Real sleep is capped at 5 s, but the looper clock moves by the full time: 60000
            // sleeps 5 s and advances 60 s.
            Thread.sleep(Math.min(ms, 5000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }
        // Runs whatever is due now, also when ms is 0.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View view, String text) {
        // Matches the whole text exactly; the first TextView found depth first wins.
        View found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = withText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static void print(View view, String indent) {
        // A view that isn't VISIBLE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = "-";
        // getId() > 0 excludes NO_ID (-1); ids without a resource name print as "#" plus the
        // number.
        if (view.getId() > 0) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name = "#" + view.getId();
            }
        }
        // A TextView shows its text in quotes, even when empty; another view shows its content
        // description in brackets, or nothing.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        System.out.println(indent + name + " " + view.getClass().getSimpleName() + text + (view.isSelected() ? " selected" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
