// Stand-in for the AdMob SDK, which is not served here and has no ad server to reach. Named in the
// README.
package com.google.android.gms.ads;

/**
 * Told when a full-screen ad is shown, dismissed or could not be shown.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
