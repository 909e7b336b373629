package com.veldavik.game.arcade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;
import com.veldavik.game.arcade.gameplay.VolcanoMiniGameScene;
import com.veldavik.game.arcade.goldflow.Scene;
import com.veldavik.game.arcade.rendering.data.Screen;
import com.veldavik.game.arcade.utils.AssetPool;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.joml.Vector2f;

/**
 * Drives one scene on the GL thread; its static fields are shared with the activity and the touch
 * handler.
 */
public class GLRenderer implements GLSurfaceView.Renderer {

    public static float aspect;
    public static boolean gameStarted;
    private double dt = 0;
    public Scene scene;
    private double startTime = System.nanoTime();
    public static Vector2f userTouch = new Vector2f();
    private final Context context;

    public GLRenderer(Context context) {
        this.context = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // With this blend function a pixel becomes src*alpha + dst*(1-alpha), so an alpha of 0.25
        // keeps 75% of what was drawn before.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        //sets clear color
        Screen.setClearColor();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        //sets the area of the surface that will be drawn on
        GLES20.glViewport(0, 0, width, height);
        Screen.ANDROID_SCREEN_WIDTH = width;
        Screen.ANDROID_SCREEN_HEIGHT = height;

        //adjusts screen to avoid black bars
        if (height > width) {
            aspect = (float) height / width;
            Screen.SCREEN_HEIGHT = aspect * 100;
        } else if (width > height) {
            aspect = (float) width / height;
            Screen.SCREEN_WIDTH = aspect * 100;
        }

        // Once the activity has paused, a surface change keeps the existing scene instead of
        // starting a new challenge.
        if (!MainActivity.paused) {
            //initializes the first scene of the application
            this.scene = volcano() ? new VolcanoMiniGameScene(context) : new SpearThrowChallenge(context);
            scene.init();
            scene.getCamera().adjustProjection();
            scene.start();
        }
        // GLSurfaceView makes a new surface on resume, so time spent paused is not a frame's dt.
        startTime = System.nanoTime();
    }

    // The menu's Volcano button asks for the volcano mini-game; Play leaves the extra out.
    private boolean volcano() {
        return ((Activity) context).getIntent().getBooleanExtra(MainActivity.EXTRA_VOLCANO, false);
    }

    private void calculateDeltaTime() {
        double endTime = System.nanoTime();
        // Converts nanoseconds to seconds: a 16,666,667 ns gap gives a dt of about 0.0167.
        dt = (endTime - startTime)/1E9; // dt is in seconds
        startTime = endTime;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        //updates the fields used for world/screen coordinate conversions
        Screen.updateScreen();
        // dt is measured after update, so each frame advances by the previous frame's duration and
        // the first frame uses 0.
        if (scene != null) {
            scene.update(dt);
        } else {
            //clears the asset pool and resets the challenge state before recreating the scene
            AssetPool.clearAssets();
            // With no scene set, a fresh challenge starts from health 20 and score 0.
            SpearThrowChallenge.health = 20;
            SpearThrowChallenge.currentScore = 0;
            this.scene = volcano() ? new VolcanoMiniGameScene(context) : new SpearThrowChallenge(context);
            scene.init();
            scene.getCamera().adjustProjection();
            scene.start();
            scene.update(dt);
        }

        calculateDeltaTime();
    }

    public void touchEvent(float x, float y) {
        //converts screen coordinates into world coordinates
        float xx,yy;
        xx = x * (Screen.SCREEN_WIDTH / Screen.ANDROID_SCREEN_WIDTH);
        yy = y * (Screen.SCREEN_HEIGHT / Screen.ANDROID_SCREEN_HEIGHT);
        // Android's y grows downward, so y is flipped to grow upward from the bottom. With
        // SCREEN_WIDTH 100 and a 1080 px wide surface, x 540 maps to 50.
        yy = Screen.SCREEN_HEIGHT - yy;

        userTouch.set(xx, yy);
    }

    public void switchActivity() {
        //sends an intent back to the sign in activity once the user attempts to go back to game menu
        Intent intent = new Intent(MainActivity.mainActivityContext.get(), SignInActivity.class);
        MainActivity.mainActivityContext.get().startActivity(intent);
    }

    public void free() {
        //transfers score to the leaderboard
        SignInActivity.mOutBox.score = SpearThrowChallenge.currentScore;
        SignInActivity.leaderBoardUpdate();
    }
}
