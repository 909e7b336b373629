// Stand-in for the AdMob SDK, which is not served here and has no ad server to reach. Named in the
// README.
package com.google.android.gms.ads.rewarded;

/**
 * The reward that watching a rewarded ad earns.
 */
public class RewardItem {
}
