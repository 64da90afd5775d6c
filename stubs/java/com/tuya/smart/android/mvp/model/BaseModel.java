// Stand-in for the Tuya mvp framework: a model that answers its presenter through a handler.
package com.tuya.smart.android.mvp.model;

import android.content.Context;
import android.os.Handler;

public class BaseModel {
    protected final Context mContext;
    protected final Handler mHandler;

    public BaseModel(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void onDestroy() {
    }
}
