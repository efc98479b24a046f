/*
 * Stand-in for the DU ad SDK's native ad (the SDK is not served, and no ad network is reachable).
 * load hands the listener a plain house ad for its placement: a title, a short text and a call to
 * action, no image. As a network load would, it answers later, on the main thread. A click on the
 * registered view is told to the listener.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DuNativeAd {

    private final int pid;
    private DuAdListener listener;

    public DuNativeAd(Context context, int pid, int cacheSize) {
        this.pid = pid;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(DuNativeAd.this);
                }
            }
        });
    }

    public String getImageUrl() {
        return null;
    }

    public String getTitle() {
        return "House ad";
    }

    public String getShortDesc() {
        return "Placement " + pid;
    }

    public String getCallToAction() {
        return "Open";
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(DuNativeAd.this);
                }
            }
        });
    }
}
