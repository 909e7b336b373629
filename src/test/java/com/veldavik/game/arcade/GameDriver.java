package com.veldavik.game.arcade;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;
import com.veldavik.game.arcade.gameplay.VolcanoMiniGameScene;
import com.veldavik.game.arcade.rendering.data.Screen;
import com.veldavik.game.arcade.utils.AssetPool;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game the way GLSurfaceView's GL thread does, which under Robolectric never gets a
 * surface: surface callbacks, frames and touches run on the view's GL thread, and what the game
 * posts to the UI thread runs after each of them.
 */
public final class GameDriver {
    public static final int WIDTH = 1080, HEIGHT = 2160;
    public final MainActivity activity;
    public final GameSurfaceView view;
    private int width = WIDTH, height = HEIGHT;

    public GameDriver(MainActivity activity) {
        this.activity = activity;
        this.view = (GameSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The game keeps its state in static fields, which outlive one run in the same process. */
    public static void resetGame() {
        AssetPool.clearAssets();
        MainActivity.paused = false;
        MainActivity.showAds = true;
        MainActivity.adWatched = false;
        GLRenderer.gameStarted = false;
        GLRenderer.userTouch.set(0, 0);
        Screen.SCREEN_WIDTH = 100;
        Screen.SCREEN_HEIGHT = 100;
        SpearThrowChallenge.health = 10;
        SpearThrowChallenge.currentScore = 0;
        SpearThrowChallenge.USER_TOUCH = false;
        SpearThrowChallenge.wasHolding = false;
        SpearThrowChallenge.stoppedHolding = false;
        SpearThrowChallenge.blueList.clear();
        SpearThrowChallenge.redList.clear();
        SpearThrowChallenge.orangeList.clear();
        SpearThrowChallenge.greenList.clear();
        SpearThrowChallenge.metalList.clear();
        SpearThrowChallenge.explosionList.clear();
        VolcanoMiniGameScene.USER_TOUCH = false;
        VolcanoMiniGameScene.main_menu = true;
        VolcanoMiniGameScene.current_score = 0;
        SignInActivity.mOutBox.score = 0;
    }

    public void onGlThread(Runnable runnable) {
        FutureTask<Void> task = new FutureTask<>(runnable, null);
        view.queueEvent(task);
        try {
            task.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void surface() {
        surface(WIDTH, HEIGHT);
    }

    public void surface(int width, int height) {
        this.width = width;
        this.height = height;
        onGlThread(() -> {
            view.glRenderer.onSurfaceCreated(null, null);
            view.glRenderer.onSurfaceChanged(null, width, height);
        });
    }

    /** Draws frames about 16 ms apart. */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            onGlThread(() -> view.glRenderer.onDrawFrame(null));
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A touch at a point of the game world, whose y grows upward. */
    public void touch(int action, float worldX, float worldY) {
        float x = worldX * width / Screen.SCREEN_WIDTH;
        float y = (Screen.SCREEN_HEIGHT - worldY) * height / Screen.SCREEN_HEIGHT;
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        onGlThread(() -> { });
    }

    public void tap(float worldX, float worldY) {
        touch(MotionEvent.ACTION_DOWN, worldX, worldY);
        touch(MotionEvent.ACTION_UP, worldX, worldY);
    }
}
