// Stand-in for the Tuya mvp framework: a model that answers its presenter through a handler.
package com.tuya.smart.android.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class BaseModel {
    protected final Context mContext;
    protected final Handler mHandler;

    public BaseModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    protected void resultSuccess(int what, Object obj) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, what, obj));
        }
    }

    protected void resultError(int what, String errorCode, String errorMsg) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, what, new String[]{errorCode, errorMsg}));
        }
    }

    public void onDestroy() {
    }
}
