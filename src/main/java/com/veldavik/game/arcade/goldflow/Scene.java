/*
 * Keeps a scene's game objects and drives their lifecycle with its Renderer. Subclasses build
 * objects in init, then start creates the renderer, starts each queued object and registers it.
 * After that, addGameObject starts and registers objects at once. Dead objects are swept out of
 * the list and renderer by checkAliveObjectsUpdate.
 */
package com.veldavik.game.arcade.goldflow;

import android.content.Context;

import com.veldavik.game.arcade.rendering.Renderer;

import java.util.ArrayList;
import java.util.List;

public abstract class Scene {
    protected Camera camera;
    private boolean isRunning = false;
    protected List<GameObject> gameObjects = new ArrayList<>();
    public Renderer renderer;
    /**
     * Passed into the Renderer in start, so it must be set before start runs.
     */
    public Context context;


    /**
     * Builds the scene's objects; runs before start().
     */
    public void init () {

    }

    // start from some scene you created
    public void start () {
        this.renderer = new Renderer(this,context);

        for (GameObject object : gameObjects) {
            object.start();
            renderer.add(object);

        }
        isRunning = true;
    }

    public Camera getCamera() {
        return camera;
    }

    public abstract void update (double delta);

    /**
     * Before start, objects are only queued; start will start and register them later.
     */
    public void addGameObject (GameObject object) {
        if (!isRunning)
            gameObjects.add(object);
        else {
            this.gameObjects.add(object);
            object.start();
            renderer.add(object);
        }
    }

    /**
     * Only destroys the object; it leaves the list and renderer later, in checkAliveObjectsUpdate,
     * once it reports isDead.
     */
    public void removeGameObject (GameObject object) {
        object.destroy();
    }

    public void checkAliveObjectsUpdate () {
        for (int i=0; i<gameObjects.size(); i++) {
            GameObject object = gameObjects.get(i);
            if (object.isDead()) {
                gameObjects.remove(i);
                this.renderer.destroyGameObject(object);
                // Steps back so the element that slid into slot i is not skipped: with [A, B] and
                // A dead, B moves to 0 and is checked next.
                i--;
            }
        }
    }

    public void destroy () {
        for (GameObject object : this.gameObjects) {
            object.destroy();
        }
    }

    public int numOfGameObjects() {
        return this.gameObjects.size();
    }

}
