/*
 * Shows a screen with a confirm button. The button shows a loading dialog and, 1.5 seconds later,
 * sends the crash report, calls the crash-log granter and navigates back. The dialog is dismissed
 * whether those steps succeed or throw. Pressing back skips all of this and finishes with a
 * cancelled result.
 */
package com.tuya.smart.crashcaught;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.loading.dialog.LoadingStyleDialog;
import com.tuyasmart.stencil.utils.ActivityUtils;

import unnamed.CrashLogGranter;
import unnamed.CrashReportSender;

public class CrashReportGrantAct extends Activity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i("CrashReportGrantAct", "onCreate");
        context = this;
        setContentView(R.layout.activity_crash_report_grant);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final LoadingStyleDialog loadingStyleDialog = new LoadingStyleDialog(context, null);
                loadingStyleDialog.show();
                // The Handler is created on the click thread, which is the main thread, so the
                // delayed send and grant calls also run on the UI thread after the dialog has
                // appeared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new CrashReportSender().send("");
                            new CrashLogGranter(context).grant(null);
                            loadingStyleDialog.dismiss();
                            ActivityUtils.back((Activity) context, 6);
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingStyleDialog.dismiss();
                        }
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void onBackPressed() {
        L.i("CrashReportGrantAct", "onBackPressed");
        // Back reports RESULT_CANCELED to the caller without running the send or grant steps.
        setResult(RESULT_CANCELED);
        finish();
    }
}
