/*
 * main runs the single run test through JUnitCore, so the walk can be started as a plain program.
 * run goes from the launcher activity to the Play intent and into a GameDriver around
 * MainActivity, then drives frames and touches and prints state after each stage. It asserts
 * nothing itself, so it fails only when a step throws, for example a null intent or a failed cast.
 */
package com.veldavik.game.arcade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start: runs the app in its host, Robolectric. It launches the manifest's launcher activity,
 * taps Play, runs the game activity for some frames and prints what the menu and the frames hold.
 * Run it with: mvn test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // runClasses executes Start under its @RunWith runner, so the Robolectric environment is
        // set up even when started from main.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit code carries the outcome to the caller: 0 when the test passed, 1 when it
        // failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setupContentProvider creates the Picasso provider and registers it under the package
        // name followed by ".com.squareup.picasso", before any activity is built.
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // the getComponent call on the next line then throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        // The launcher class is loaded by name and built with its own intent; the cast throws
        // ClassCastException if the launcher is not SignInActivity. setup() takes it through
        // create, start and resume.
        SignInActivity menu = (SignInActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        TextView greeting = menu.findViewById(R.id.text_greeting);
        System.out.println("Menu: \"" + greeting.getText() + "\"; leaderboards enabled: "
                + menu.findViewById(R.id.show_leaderboards_button).isEnabled());

        menu.findViewById(R.id.play_button).performClick();
        // getNextStartedActivity returns the intent the click started, or null if none, in which
        // case the next line throws.
        Intent play = Shadows.shadowOf(menu).getNextStartedActivity();
        System.out.println("Play starts: " + play.getComponent().getClassName());
        GameDriver game = new GameDriver(Robolectric.buildActivity(MainActivity.class, play).setup().get());
        // The ad fields are static on MainActivity, so they show what setup of this activity left
        // there.
        System.out.println("Game view: " + game.view.getClass().getSimpleName() + " with "
                + game.view.glRenderer.getClass().getSimpleName() + "; ads loaded: interstitial "
                + (MainActivity.mInterstitialAd != null) + ", rewarded " + (MainActivity.mRewardedInterstitialAd != null));

        game.surface();
        game.frames(3);
        print("Spear challenge menu", game);
        // A single tap, then three frames so the tap is handled before the state is read.
        game.tap(50, 100);
        game.frames(3);
        print("After a tap on start", game);
        // Down and up are sent apart with 150 frames between them, so the touch is held for those
        // frames.
        game.touch(MotionEvent.ACTION_DOWN, 80, 20);
        game.frames(150);
        game.touch(MotionEvent.ACTION_UP, 80, 20);
        print("After throwing from x 80 for 150 frames", game);
    }

    /**
     * Every value printed except the scene is static, so it reflects whichever scene last wrote
     * it.
     */
    private static void print(String what, GameDriver game) {
        System.out.println(what + ": scene " + game.view.glRenderer.scene.getClass().getSimpleName()
                + ", " + game.view.glRenderer.scene.numOfGameObjects() + " objects, started "
                + GLRenderer.gameStarted + ", high score " + SpearThrowChallenge.highScore
                + ", score " + SpearThrowChallenge.currentScore + ", health " + SpearThrowChallenge.health);
    }
}
