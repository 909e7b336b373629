/*
 * Runs the game full-screen in a GameSurfaceView and publishes itself through a static weak
 * reference, so that the renderer and scenes can start activities and show ads. An interstitial ad
 * and a rewarded interstitial ad start loading once the Mobile Ads SDK finishes initializing. Each
 * ad sits in a static field that is nulled when the ad shows and reloaded when it is dismissed, so
 * showAd and showRewardedAd do nothing until a fresh ad arrives. The lifecycle callbacks pause and
 * resume the surface, raise the static paused flag that GLRenderer reads, and on stop or destroy
 * push the score to the leaderboard and save a new volcano high score.
 */
package com.veldavik.game.arcade;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;
import com.veldavik.game.arcade.gameplay.VolcanoMiniGameScene;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

public class MainActivity extends AppCompatActivity implements OnUserEarnedRewardListener {
    public static final String EXTRA_VOLCANO = "com.veldavik.game.arcade.VOLCANO";
    /**
     * The weak reference keeps these static fields from holding the activity alive; get() returns
     * null once the activity has been collected.
     */
    public static WeakReference<MainActivity> mainActivityContext;
    private GameSurfaceView gameSurfaceView;
    private View decorView;
    public static MediaPlayer mediaPlayer;
    /**
     * Only ever set to true in this class. Once it is true, GLRenderer.onSurfaceChanged stops
     * building a new scene, so a resumed surface keeps the scene it already had.
     */
    public static boolean paused = false;
    private AdRequest adRequest;
    public static InterstitialAd mInterstitialAd;
    public static RewardedInterstitialAd mRewardedInterstitialAd;
    float leftVolume = 0.5f;
    float rightVolume = 0.5f;
    /**
     * getPreferences gives a file private to this activity class, and the volcano high score is
     * kept under "volcano_high_score".
     */
    public static SharedPreferences sharedPref;
    public static SharedPreferences.Editor editor;
    /**
     * Becomes false when a reward is earned and true again when either ad is dismissed.
     */
    public static boolean showAds = true;
    public static boolean adWatched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the surface view is built, because GLRenderer.switchActivity and both show
        // methods reach the activity through it.
        mainActivityContext = new WeakReference<>(this);
        sharedPref = getPreferences(Context.MODE_PRIVATE);

        //keeps the decor view so immersive mode can be applied in onResume
        decorView = getWindow().getDecorView();

        // The view passes this activity to GLRenderer as its context, and GLRenderer casts it to
        // Activity to read EXTRA_VOLCANO from the launching intent.
        gameSurfaceView = new GameSurfaceView(this);
        setContentView(gameSurfaceView);

        //initializes ad mob so ads can be displayed
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                // Both ad loads wait for SDK initialization; each reload after a dismissal goes
                // back through these same two methods.
                createPersonalizedAd();
                createPersonalizedRewardedAd();
            }
        });
    }

    /**
     * Loads one rewarded interstitial into the static field and wires its callbacks. A failed load
     * leaves the field null, so showRewardedAd stays a no-op until a later load succeeds.
     */
    public void createRewardedAd(AdRequest adRequest) {
        RewardedInterstitialAd.load(this, "ca-app-pub-0000000000000000/1111111111",
                adRequest,
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        mRewardedInterstitialAd = rewardedInterstitialAd;
                        mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the field as soon as the ad is on screen makes a second
                                // showRewardedAd call do nothing, rather than show the same ad
                                // twice.
                                mRewardedInterstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                showAds = true;
                                // Dismissal restores showAds and starts the next load, so a new ad
                                // can be ready for the following request.
                                createPersonalizedRewardedAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mRewardedInterstitialAd = null;
                    }
                });
    }

    /**
     * Both builders write the shared adRequest field before passing it on, so the field holds
     * whichever request was built last.
     */
    public void createPersonalizedAd() {
        adRequest = new AdRequest.Builder()
                .build();
        createInterstitialAd(adRequest);
    }

    public void createPersonalizedRewardedAd() {
        adRequest = new AdRequest.Builder()
                .build();
        createRewardedAd(adRequest);
    }

    public void createInterstitialAd(AdRequest adRequest) {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/2222222222", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The interstitial follows the same cycle as the rewarded ad: stored on
                        // load, nulled on show, reloaded on dismissal.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                showAds = true;
                                createPersonalizedAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    protected void onResume() {
        //alters view to simulate full screen on the screen
        decorView.setSystemUiVisibility
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        //resumes the surface view if its renderer is set and releases the media player
        if (gameSurfaceView.renderSet) {
            // Resuming the surface restarts its render thread and leads to onSurfaceChanged, where
            // GLRenderer resets startTime so paused time is not counted as one frame.
            gameSurfaceView.onResume();
            if (mediaPlayer != null) {
                // The player is released here but the static reference is kept.
                mediaPlayer.release();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // onPause can arrive without a surface view or a renderer, so both are checked before
        // pausing the render thread.
        if (gameSurfaceView != null && gameSurfaceView.renderSet) {
            gameSurfaceView.onPause();
        }
        paused = true;
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The renderer's free copies SpearThrowChallenge.currentScore into
        // SignInActivity.mOutBox.score and calls leaderBoardUpdate.
        super.onStop();
        if (gameSurfaceView != null) {
            gameSurfaceView.free();
        }
        // current_score keeps its value, so a run resumed after a stop carries on from it.
        if (VolcanoMiniGameScene.current_score > VolcanoMiniGameScene.high_score) {
            VolcanoMiniGameScene.high_score = VolcanoMiniGameScene.current_score;
            // apply writes in the background. For example, current_score 15 against high_score 10
            // stores 15; an equal score writes nothing.
            editor = sharedPref.edit();
            editor.putInt("volcano_high_score", VolcanoMiniGameScene.high_score);
            editor.apply();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameSurfaceView != null) {
            gameSurfaceView.free();
        }
        // Unlike onStop, this branch also resets current_score to 0, but only when that score
        // beats the stored high score.
        if (VolcanoMiniGameScene.current_score > VolcanoMiniGameScene.high_score) {
            VolcanoMiniGameScene.high_score = VolcanoMiniGameScene.current_score;
            VolcanoMiniGameScene.current_score = 0;
            editor = sharedPref.edit();
            editor.putInt("volcano_high_score", VolcanoMiniGameScene.high_score);
            editor.apply();
        }

        // The sound pool is static, so it is released only when the activity is destroyed, not
        // when it stops.
        if (SpearThrowChallenge.soundPool != null) {
            SpearThrowChallenge.soundPool.release();
        }
    }

    public static void showAd() {
        if (mInterstitialAd != null) {
            // Shows over whatever activity the weak reference still holds; with no ad loaded the
            // call does nothing.
            mInterstitialAd.show(mainActivityContext.get());
        }
    }

    public static void showRewardedAd() {
        if (mRewardedInterstitialAd != null) {
            // The activity is passed twice, as the screen to show over and as the reward listener,
            // so onUserEarnedReward below receives the reward.
            mRewardedInterstitialAd.show(mainActivityContext.get(), mainActivityContext.get());
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // adWatched is only ever set to true here; showAds returns to true when the ad is
        // dismissed.
        showAds = false;
        adWatched = true;
    }

    @Override
    public void onBackPressed() {
        // SignInActivity is started before super.onBackPressed finishes this activity, so the menu
        // replaces the game.
        gameSurfaceView.glRenderer.switchActivity();
        super.onBackPressed();
    }
}
