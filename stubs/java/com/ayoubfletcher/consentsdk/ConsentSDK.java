// Stand-in for the ads consent library, which is not rebuilt here: the Builder keeps the consent
// dialog that the app's screens reach, and requests are plain ad requests.
package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    public static class Builder {
        public static Dialog dialog;

        public Builder(Context context) {
            dialog = new Dialog(context);
        }
    }
}
