// Stand-in for the Google Mobile Ads library's AdView, which is not served here. A plain view that
// a layout can inflate; loadAd() shows a placeholder banner naming the request's agent instead of
// fetching an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest objAdRequest) {
        setText("Ad: " + objAdRequest.strRequestAgent);
    }
}
