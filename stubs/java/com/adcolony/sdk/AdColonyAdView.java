// Stand-in for the AdColony ad SDK (an ad service, not rebuilt): only the members this app
// calls, no network. A requested ad is always filled.
// The banner shows nothing and takes no room.
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;

public class AdColonyAdView extends View {

    AdColonyAdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public boolean destroy() {
        return true;
    }
}
