// A plain stand-in for the ad SDK's banner AdView, which no registry here serves; not the real
// SDK. It reaches no ad network: once an ad is requested it shows a plain bar with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Empty in this stub; the SDK's destroy releases the banner.
     */
    public void destroy() {
    }
}
