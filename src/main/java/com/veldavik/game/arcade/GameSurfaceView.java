/*
 * Hosts the game's OpenGL ES 3 renderer, draws every frame continuously, and forwards touch input
 * to it. Touch handling runs on the UI thread but sends each flag change and coordinate conversion
 * through queueEvent, so the static flags in SpearThrowChallenge and VolcanoMiniGameScene and
 * GLRenderer.userTouch are only written on the render thread between frames. free passes through
 * to the renderer's score transfer.
 */
package com.veldavik.game.arcade;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;
import com.veldavik.game.arcade.gameplay.VolcanoMiniGameScene;

public class GameSurfaceView extends GLSurfaceView {
    public GLRenderer glRenderer;
    public boolean renderSet = false;


    public GameSurfaceView(Context context) {
        super(context);
        // The client version has to be set before setRenderer, because GLSurfaceView refuses the
        // change once a renderer exists.
        setEGLContextClientVersion(3);
        // Asks to keep the EGL context, and the textures held in it, across onPause; a device may
        // still drop it.
        setPreserveEGLContextOnPause(true);
        glRenderer = new GLRenderer(context);
        setRenderer(glRenderer);
        // MainActivity checks this before calling onResume and onPause, which GLSurfaceView only
        // allows once a renderer is set.
        renderSet = true;
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Copied into locals so the queued lambdas capture plain floats rather than the
        // MotionEvent, which may be reused after this method returns.
        float x, y;
        x = event.getX();
        y = event.getY();

        // Unmasked getAction carries the pointer index for a second finger, so those events match
        // no case and are ignored.
        switch (event.getAction()) {
            // Queued runnables run in order on the GL thread, so the three flag writes land
            // together before the next frame.
            case MotionEvent.ACTION_UP:
                queueEvent(() -> SpearThrowChallenge.USER_TOUCH = false);
                queueEvent(() -> SpearThrowChallenge.wasHolding = true);
                queueEvent(() -> SpearThrowChallenge.stoppedHolding = false);
                break;
            case MotionEvent.ACTION_MOVE:
                queueEvent(() -> SpearThrowChallenge.wasHolding = false);
                queueEvent(() -> VolcanoMiniGameScene.USER_TOUCH = false);
                queueEvent(() -> glRenderer.touchEvent(x, y));
                break;
            case MotionEvent.ACTION_DOWN:
                queueEvent(() -> SpearThrowChallenge.USER_TOUCH = true);
                queueEvent(() -> VolcanoMiniGameScene.USER_TOUCH = true);
                queueEvent(() -> SpearThrowChallenge.wasHolding = false);
                queueEvent(() -> glRenderer.touchEvent(x, y));
                break;
        }
        // Consuming the DOWN event keeps the MOVE and UP events of the same gesture coming to this
        // view.
        return true;
    }

    public void free() {
        if (glRenderer != null) {
            glRenderer.free();
        }
    }
}
