// Stand-in for the AdMob SDK, which is not served here and has no ad server to reach. Named in the
// README.
package com.google.android.gms.ads.initialization;

/**
 * The state of the ad SDK once initialised.
 */
public class InitializationStatus {
}
