/*
 * Drives the volcano mini-game end to end: the Volcano button on SignInActivity yields an intent,
 * MainActivity is built from it and wrapped in a GameDriver, and frames and taps move the game.
 * Private scene fields are read by reflection. Scores, the menu flag and the high score are static
 * on VolcanoMiniGameScene, so each test first calls GameDriver.resetGame. The tests cover leaving
 * by back and re-entering, a pause and stop mid-run, and a full run ending in the lava with a
 * saved best and a replaced interstitial.
 */
package com.veldavik.game.arcade.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.veldavik.game.arcade.GameDriver;
import com.veldavik.game.arcade.MainActivity;
import com.veldavik.game.arcade.R;
import com.veldavik.game.arcade.SignInActivity;
import com.veldavik.game.arcade.goldflow.GameObject;
import com.veldavik.game.arcade.goldflow.components.SpriteRenderer;
import com.veldavik.game.arcade.goldflow.text.Numbers;
import com.veldavik.game.arcade.utils.AssetPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * On a 1080 x 2160 surface the start button spans (25, 87.5) to (75, 112.5); the stickman, 40
 * high, starts at y 160 and dies when his middle falls to 31.25, a third of the way up the lava.
 */
@RunWith(RobolectricTestRunner.class)
public class VolcanoMiniGameTest {

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        // setAccessible lets the private scene fields be read.
        field.setAccessible(true);
        return field.get(owner);
    }

    private static float stickmanY(VolcanoMiniGameScene scene) throws Exception {
        // The stickman's transform y, which drops as he falls toward the lava.
        return ((GameObject) field(scene, "flyingStickMan")).transform.position.y;
    }

    private static Activity menu() {
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    /** Taps Volcano on the menu and returns the intent that it starts. */
    private static Intent volcanoFrom(Activity menu) {
        menu.findViewById(R.id.volcano_button).performClick();
        // Idling the main looper runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started nothing.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void volcanoAgainAfterAGameActivityPausedGivesTheVolcanoAgain() {
        GameDriver.resetGame();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, volcanoFrom(menu())).setup();
        new GameDriver(first.get()).surface();
        // A nonzero score that must not survive into the next run.
        VolcanoMiniGameScene.current_score = 3;
        first.get().onBackPressed();
        // Back starts the menu again; building that menu gives the second Volcano tap a live
        // activity.
        Activity menuAgain = Robolectric.buildActivity(SignInActivity.class, shadowOf(first.get()).getNextStartedActivity()).setup().get();
        // The first game activity is fully torn down before the second is built.
        first.pause().stop().destroy();

        GameDriver game = new GameDriver(Robolectric.buildActivity(MainActivity.class, volcanoFrom(menuAgain)).setup().get());
        game.surface();
        game.frames(1);
        assertTrue(game.view.glRenderer.scene instanceof VolcanoMiniGameScene);
        // The run left by back does not carry its score into the next one.
        game.tap(50, 100);
        game.frames(1);
        assertEquals(0, VolcanoMiniGameScene.current_score);
    }

    @Test
    public void aStopDuringARunKeepsItsScoreAndDoesNotMoveItOnByTheStop() throws Exception {
        GameDriver.resetGame();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, volcanoFrom(menu())).setup();
        GameDriver game = new GameDriver(controller.get());
        game.surface();
        VolcanoMiniGameScene scene = (VolcanoMiniGameScene) game.view.glRenderer.scene;
        game.tap(50, 100);
        float start = stickmanY(scene);
        // Waits at most 400 frames for the first change in y, which marks the run as under way; if
        // he never moves, the loop simply ends.
        for (int i = 0; i < 400 && stickmanY(scene) == start; i++) {
            game.frames(1);
        }
        // A new best, which the stop saves.
        VolcanoMiniGameScene.current_score = 5;
        // Three seconds would drop him 150, into the lava; GLSurfaceView makes a new surface on resume.
        controller.pause().stop();
        // Real time passes while the activity is stopped.
        Thread.sleep(3200);
        controller.restart().resume();
        game.surface();
        // The assertions below expect the run still going, on the same scene, with the score not
        // lost. So the time spent stopped has not moved the run on into the lava.
        game.frames(2);
        assertFalse(VolcanoMiniGameScene.main_menu);
        assertSame(scene, game.view.glRenderer.scene);
        // At least 5 rather than exactly 5, since the score may rise in the two frames after
        // resume.
        assertTrue(VolcanoMiniGameScene.current_score >= 5);
    }

    @Test
    public void aRunEndsInTheLavaWithANewBestAndTheFourthShowsTheInterstitial() throws Exception {
        GameDriver.resetGame();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, volcanoFrom(menu())).setup().get();
        GameDriver game = new GameDriver(activity);
        game.surface();
        VolcanoMiniGameScene scene = (VolcanoMiniGameScene) game.view.glRenderer.scene;
        // Three runs have ended before this one.
        scene.adCount = 3;
        // Two frames let the scene settle before the current interstitial is captured for
        // comparison at the end.
        game.frames(2);
        Object interstitial = MainActivity.mInterstitialAd;

        game.tap(50, 100);
        game.frames(1);
        assertFalse(VolcanoMiniGameScene.main_menu);
        float start = stickmanY(scene);
        for (int i = 0; i < 400 && stickmanY(scene) == start; i++) {
            game.frames(1);
        }
        // He has fallen below the start height of 160.
        assertTrue(stickmanY(scene) < start);
        // The first second of play has not passed yet.
        assertEquals(0, VolcanoMiniGameScene.current_score);

        // A lift that would take his head past the top is undone, so he falls a little first.
        game.frames(20);
        float before = stickmanY(scene);
        // A tap in the upper part of the screen, away from the start button, lifts him.
        game.tap(50, 50);
        game.frames(1);
        assertTrue(stickmanY(scene) > before);

        // main_menu turns true when the run ends; the wait is bounded by 400 frames.
        for (int i = 0; i < 400 && !VolcanoMiniGameScene.main_menu; i++) {
            game.frames(1);
        }
        assertTrue(VolcanoMiniGameScene.main_menu);
        int best = VolcanoMiniGameScene.high_score;
        // A positive best proves the run counted beyond its first second.
        assertTrue(best > 0);
        // The best is stored in the activity's private preferences under "volcano_high_score"; the
        // default 0 could not match because best is above 0.
        assertEquals(best, activity.getPreferences(Context.MODE_PRIVATE).getInt("volcano_high_score", 0));

        // One more frame lets the score display take the new best.
        game.frames(1);
        Numbers shown = (Numbers) field(scene, "score");
        // The units digit is best % 10: it is checked on score0 for a one-digit best, otherwise on
        // score1. For example, best 12 checks sprite 2 on score1.
        assertSame(AssetPool.getSpritesheet("numbers.png").getSprite(best % 10),
                (best < 10 ? shown.score0 : shown.score1).getComponent(SpriteRenderer.class).getSprite());
        // With adCount starting at 3, this ended run is the fourth, and the interstitial field now
        // holds a different ad object.
        assertNotSame(interstitial, MainActivity.mInterstitialAd);
    }
}
