// Stand-in for the Google Mobile Ads SDK's rewarded video, which is not rebuilt here: a load finishes
// on the main looper, and show() plays the video through at once. The one instance serves every screen:
// destroy(context) ends it only for the screen that resumed it last.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private Context resumed;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        RewardedVideoAdListener shown = listener;
        if (!loaded || shown == null) {
            return;
        }
        loaded = false;
        shown.onRewardedVideoAdOpened();
        shown.onRewardedVideoStarted();
        shown.onRewardedVideoCompleted();
        shown.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
        resumed = context;
    }

    public void destroy(Context context) {
        if (context == resumed) {
            listener = null;
            loaded = false;
        }
    }
}
