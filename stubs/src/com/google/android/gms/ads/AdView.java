/*
 * Stand-in of the ad service's banner view. It shows nothing; like the real service it reports
 * onAdLoaded to the listener after a loadAd, on the main thread and never before loadAd returns.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The listener is read when the load ends, so one set after loadAd is still told. */
    public void loadAd(AdRequest request) {
        // Always reports success and never checks the ad size or unit id, which the library
        // requires before loading.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }
}
