/*
 * Holds a 2D camera position and builds the orthographic projection and view matrices from it. The
 * position vector is kept by reference, so moving that vector outside moves the camera. Until
 * adjustProjection runs, the projection stays the identity JOML gives a new Matrix4f. The view
 * matrix is rebuilt on each getViewMatrix call.
 */
package com.veldavik.game.arcade.goldflow;

import com.veldavik.game.arcade.rendering.data.Screen;

import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3f;

public class Camera {

    private Vector2f position;
    private Matrix4f projectionMatrix, viewMatrix;

    public Camera (Vector2f position) {
        this.position = position;
        this.projectionMatrix = new Matrix4f();
        this.viewMatrix = new Matrix4f();
    }

    /**
     * Maps x from 0 to the screen width and y from 0 to the screen height, with depth 0 to 100, so
     * one unit is one screen pixel.
     */
    public void adjustProjection() {
        projectionMatrix.identity();
        projectionMatrix.ortho(0,Screen.SCREEN_WIDTH,0, Screen.SCREEN_HEIGHT, 0, 100.0f);
    }

    /**
     * Places the eye at z 20 above the position and looks straight down negative z at the same x
     * and y, which shifts the world by minus the position.
     */
    public Matrix4f getViewMatrix() {
        Vector3f cameraFront = new Vector3f(0.0f,0.0f,-1.0f);
        Vector3f cameraUp = new Vector3f(0.0f,1.0f,0.0f);
        this.viewMatrix.identity();
        viewMatrix.lookAt(new Vector3f(position.x,position.y,20.0f),cameraFront.add(position.x,position.y,0.0f),cameraUp);
        return viewMatrix;
    }


    public Matrix4f getProjectionMatrix() {
        return this.projectionMatrix;
    }
}
