/*
 * Feeds a view's clicks into a PublishSubject throttled with throttleFirst. The first click
 * passes, later ones within 500 ms of it are dropped, and the callback runs on the Android main
 * thread.
 */
package com.tuya.smart.camera.rxjava;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Clicks of a view, at most one in 500 ms; a null callback removes the view's click handling.
 */
public class RXClickUtils {
    public interface IRxCallback {
        void rxOnClick(View view);
    }

    public static void clickView(View view, final IRxCallback callback) {
        if (callback == null) {
            view.setOnClickListener(null);
            return;
        }
        // Each call makes a new subject and subscription; the new listener replaces the old one,
        // so earlier subjects get no more clicks.
        final PublishSubject<View> clicks = PublishSubject.create();
        // The 500 ms window is timed on the main-thread scheduler.
        clicks.throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<View>() {
            @Override
            public void accept(View v) {
                callback.rxOnClick(v);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.onNext(v);
            }
        });
    }
}
