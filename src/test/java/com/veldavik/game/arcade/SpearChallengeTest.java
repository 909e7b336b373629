package com.veldavik.game.arcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;
import com.veldavik.game.arcade.goldflow.GameObject;
import com.veldavik.game.arcade.goldflow.Transform;
import com.veldavik.game.arcade.goldflow.components.SpriteRenderer;
import com.veldavik.game.arcade.goldflow.components.SpriteSheet;
import com.veldavik.game.arcade.rendering.RecordingGLES20;
import com.veldavik.game.arcade.utils.AssetPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The spear challenge on a 1080 x 2160 surface: a world 100 wide and 200 high, with the start
 * button at (25, 75), restart at (25, 100) and watch-ad at (25, 150), each 50 x 50, and the firing
 * line at y 80. Metal, 5 x 10, moves right along y 90 at 10 a second; spears fly 4 right of the
 * touch at 50 a second from y 10.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class SpearChallengeTest {
    private ActivityController<MainActivity> controller;
    private GameDriver game;

    @Before
    public void setUp() {
        GameDriver.resetGame();
        RecordingGLES20.draws.clear();
    }

    private void launch(int savedBest) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putInt("spear_high_score", savedBest).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = new GameDriver(controller.get());
        game.surface();
        game.frames(2);
    }

    private void startGame() {
        game.tap(50, 100);
        game.frames(1);
    }

    /** The corners of each quad that the next frame draws. */
    private List<float[]> nextFrame() {
        RecordingGLES20.draws.clear();
        game.frames(1);
        List<float[]> quads = new ArrayList<>();
        for (float[][] draw : RecordingGLES20.draws) {
            for (int quad = 0; quad < draw[0].length; quad += 8) {
                quads.add(Arrays.copyOfRange(draw[0], quad, quad + 8));
            }
        }
        return quads;
    }

    /** Whether the next frame draws a quad at (x, y) of that size. */
    private boolean drawn(float x, float y, float width, float height) {
        float[] corners = {x, y, x + width, y, x + width, y + height, x, y + height};
        for (float[] quad : nextFrame()) {
            boolean same = true;
            for (int i = 0; i < 8; i++) {
                same &= Math.abs(quad[i] - corners[i]) < 1e-3f;
            }
            if (same) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds a touch where Metal will pass a little after the first spears reach its height, 80
     * above the platform: 1.6 s, in which it moves 16 to the right.
     */
    private void holdUnderMetal() {
        float metalX = -1;
        for (float[] quad : nextFrame()) {
            if (Math.abs(quad[2] - quad[0] - 5) < 1e-3f && Math.abs(quad[5] - quad[1] - 10) < 1e-3f) {
                metalX = quad[0];
            }
        }
        float spearX = metalX + 16 + 7;
        game.touch(MotionEvent.ACTION_DOWN, spearX - 4, 20);
        game.frames(2);
        assertTrue(drawn(spearX - 4, 0, 10, 20));
        for (int i = 0; i < 250 && SpearThrowChallenge.currentScore == 0; i++) {
            game.frames(1);
        }
    }

    private void gameOver(int score) {
        startGame();
        endGame(score);
    }

    private void endGame(int score) {
        game.tap(10, 20);
        SpearThrowChallenge.currentScore = score;
        SpearThrowChallenge.health = 0;
        game.frames(2);
    }

    @Test
    public void theMenuShowsTheGameAndTheSavedBestUntilStartIsTouched() {
        launch(42);
        assertTrue(drawn(25, 75, 50, 50));
        assertTrue(drawn(0, 0, 10, 20));
        assertTrue(drawn(4, 10, 1.6f, 10));
        SpriteSheet digits = AssetPool.getSpritesheet("numbers.png");
        assertSame(digits.getSprite(4), SpearThrowChallenge.score.score0.getComponent(SpriteRenderer.class).getSprite());
        assertSame(digits.getSprite(2), SpearThrowChallenge.score.score1.getComponent(SpriteRenderer.class).getSprite());

        game.tap(50, 50);
        game.frames(1);
        assertFalse(GLRenderer.gameStarted);
        startGame();
        assertTrue(GLRenderer.gameStarted);
        assertFalse(drawn(25, 75, 50, 50));
    }

    @Test
    public void aHeldTouchBelowTheFiringLineMovesThePlatformAndThrowsSpearsThatScore() {
        launch(0);
        startGame();
        holdUnderMetal();
        // A spear in Metal scores 1 and 4 more.
        assertTrue(SpearThrowChallenge.currentScore > 0);
        assertEquals(0, SpearThrowChallenge.currentScore % 5);
        assertEquals(10, SpearThrowChallenge.health);
    }

    @Test
    public void theTwelfthSpearInMetalExplodesTheGroupAndGivesHealth() {
        launch(0);
        startGame();
        GameObject stuck = new GameObject("Spear Bullet", new Transform(), 5);
        for (int i = 0; i < 11; i++) {
            SpearThrowChallenge.metalList.add(stuck);
        }
        holdUnderMetal();
        // 4 for the group, 2 off while the target is on screen, then 1 and 4 for the hit, and 5
        // for another spear that Metal met in the same frame, after the group went.
        assertEquals(2, SpearThrowChallenge.currentScore % 5);
        assertEquals(13, SpearThrowChallenge.health);
        assertTrue(stuck.isDead());
        assertEquals(1, SpearThrowChallenge.explosionList.size());
    }

    @Test
    public void gameOverSavesANewBestAndShowsRestartAndWatchAd() {
        launch(3);
        gameOver(7);
        assertEquals(7, controller.get().getPreferences(Context.MODE_PRIVATE).getInt("spear_high_score", 0));
        assertTrue(drawn(25, 100, 50, 50));
        assertTrue(drawn(25, 150, 50, 50));
    }

    @Test
    public void restartStartsANewGameWithoutNeedles() {
        launch(100);
        startGame();
        game.touch(MotionEvent.ACTION_DOWN, 50, 20);
        game.frames(20);
        game.touch(MotionEvent.ACTION_UP, 50, 20);
        SpearThrowChallenge.currentScore = 7;
        SpearThrowChallenge.health = 0;
        game.frames(2);

        game.tap(50, 125);
        game.frames(2);
        assertEquals(10, SpearThrowChallenge.health);
        assertEquals(0, SpearThrowChallenge.currentScore);
        // Only the spear on the platform is left of the thrown ones.
        int spears = 0;
        for (float[] quad : nextFrame()) {
            spears += Math.abs(quad[2] - quad[0] - 1.6f) < 1e-3f ? 1 : 0;
        }
        assertEquals(1, spears);
    }

    @Test
    public void watchingAnAdRefillsHealthAndKeepsTheScore() {
        launch(100);
        gameOver(7);
        Object ad = MainActivity.mRewardedInterstitialAd;
        game.tap(50, 175);
        game.frames(2);
        assertNotSame(ad, MainActivity.mRewardedInterstitialAd);
        assertEquals(10, SpearThrowChallenge.health);
        assertEquals(7, SpearThrowChallenge.currentScore);

        // A new best is kept as well.
        endGame(150);
        game.tap(50, 175);
        game.frames(2);
        assertEquals(10, SpearThrowChallenge.health);
        assertEquals(150, SpearThrowChallenge.currentScore);
    }

    /** On a 1080 x 1920 surface the world is 177.8 high, and watch-ad shows from y 138.9 to the top. */
    @Test
    public void onASixteenByNineSurfaceWatchAdCanBeTouched() {
        launch(100);
        game.surface(GameDriver.WIDTH, 1920);
        game.frames(2);
        gameOver(7);
        game.tap(50, 160);
        game.frames(2);
        assertEquals(10, SpearThrowChallenge.health);
    }

    @Test
    public void backGoesToTheMenu() {
        launch(0);
        controller.get().onBackPressed();
        Intent menu = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theLifecycleKeepsTheSceneAndSavesTheVolcanoBest() {
        launch(0);
        Object scene = game.view.glRenderer.scene;
        controller.pause();
        game.onGlThread(() -> game.view.glRenderer.onSurfaceChanged(null, GameDriver.WIDTH, GameDriver.HEIGHT));
        controller.resume();
        game.frames(1);
        assertSame(scene, game.view.glRenderer.scene);

        com.veldavik.game.arcade.gameplay.VolcanoMiniGameScene.current_score = 6;
        controller.pause().stop().destroy();
        assertEquals(6, controller.get().getPreferences(Context.MODE_PRIVATE).getInt("volcano_high_score", 0));
    }

    @Test
    public void initBuildsEverySheetWithTheFramesItAsksFor() {
        launch(0);
        assertCell(AssetPool.getSpritesheet("spearchallenge/spear.png"), 7, 8);
        assertCell(AssetPool.getSpritesheet("spearchallenge/effects/explosion.png"), 4, 5);
        assertCell(AssetPool.getSpritesheet("numbers.png"), 9, 10);
        assertCell(AssetPool.getSpritesheet("numbersred.png"), 9, 10);
    }

    /** The frame is the last cell of a sheet one row high: it ends at the right edge. */
    private static void assertCell(SpriteSheet sheet, int frame, int frames) {
        org.joml.Vector2f[] corners = sheet.getSprite(frame).getTexCoords();
        assertEquals((float) frame / frames, corners[0].x, 1e-6f);
        assertEquals(1f, corners[2].x, 1e-6f);
        assertEquals(0f, corners[0].y, 1e-6f);
        assertEquals(1f, corners[2].y, 1e-6f);
    }
}
