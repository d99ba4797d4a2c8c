/* Stand-in for the Facebook Audience Network SDK: there is no ad service here. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A banner that never fills: each load reports an error on the main thread, as the SDK does with no ad. */
public class AdView extends View implements Ad {

    private AdListener listener;

    /**
     * placementId and size are ignored here; the SDK uses them to request ads.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError());
            }
        });
    }
}
