package app.search;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Banner listener: a loaded ad is shown and remembered as shown.
 */
public final class BannerListener extends AdListener {
    public final DICoBaseActivity activity;

    public BannerListener(final DICoBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * This runs only after a successful load, so the flag and the visibility change together,
     * never for an empty banner.
     */
    @Override
    public void onAdLoaded() {
        this.activity.adShown = true;
        this.activity.adView.setVisibility(View.VISIBLE);
    }
}
