// Stand-in for the Audience Network SDK (com.facebook.ads), which only runs its code from a dex file
// loaded at run time: no ad ever loads here, and no listener is ever called back.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
