// Stand-in for Tuya's encrypted key-value store: SharedPreferences, written on a background thread.
package com.tuya.smart.encrypteddb.set;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppContextProvider;

public class KeyAssignmentsSetAsyc {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface LongFinishListener {
        void onFinish(Long data);
    }

    /** Stores {@code value} under {@code key}, then hands the stored value to {@code listener}. */
    public static void putLong(final String key, final long value, final LongFinishListener listener) {
        final SharedPreferences prefs = AppContextProvider.getContext().getSharedPreferences("tuya_encrypted_kv", Context.MODE_PRIVATE);
        EXECUTOR.execute(() -> {
            prefs.edit().putLong(key, value).commit();
            listener.onFinish(prefs.getLong(key, 0));
        });
    }
}
