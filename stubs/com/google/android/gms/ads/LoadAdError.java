// Stand-in for the AdMob SDK, which is not served here and has no ad server to reach. Named in the
// README.
package com.google.android.gms.ads;

/**
 * Why an ad could not be loaded; with no ad server to fail, no load reports one.
 */
public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
