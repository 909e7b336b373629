// Stand-in for the AdMob SDK, which is not served here and has no ad server to reach. Named in the
// README.
package com.google.android.gms.ads;

/**
 * Why an ad could not be shown.
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
