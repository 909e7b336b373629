/*
 * Flags an overlap between this component's rect and other boxes while the game has started. In
 * list mode it tests against boxes rebuilt each update from added objects' transforms and records
 * the index of the hit. In pair mode it tests against one fixed other rect. Each test checks only
 * this rect's position point against the other box.
 */
package com.veldavik.game.arcade.goldflow.components;

import com.veldavik.game.arcade.GLRenderer;
import com.veldavik.game.arcade.goldflow.Component;
import com.veldavik.game.arcade.goldflow.GameObject;
import com.veldavik.game.arcade.physics.primitives.IntersectionDetector2D;
import com.veldavik.game.arcade.physics.primitives.Rect;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector2f;

public class Collider2D extends Component {

    /**
     * Collision candidates for list mode, filled through addCollidable.
     */
    private List<GameObject> objectList = new ArrayList<>();
    /**
     * Starts at 0, so getGameObject returns the first listed object before any hit.
     */
    private int collidedIndex = 0;
    private boolean isList = false;
    private Rect rect = null;
    private Rect otherRect;
    private Vector2f ray_origin = null;
    private Direction dir;
    public Direction direction;
    /**
     * Update only ever sets this to true; nothing in this class sets it back to false.
     */
    public boolean collided = false;
    Vector2f contact_point = new Vector2f();
    Vector2f contact_normal = new Vector2f();
    Vector2f t_near = new Vector2f();

    public enum Direction {
        LEFT,
        RIGHT,
        UP,
        DOWN
    }


    /**
     * List mode: tests against every object given to addCollidable.
     */
    public Collider2D(Rect rect) {
        this.rect = rect;
        this.isList = true;
    }

    /**
     * Pair mode: tests only against otherRect; direction is stored but not used in the test.
     */
    public Collider2D(Rect rect, Rect otherRect,Direction direction) {
        this.rect = rect;
        this.otherRect = otherRect;
        this.direction = direction;
        collided = false;
        dir = direction;
    }

    /**
     * Leaves isList false and otherRect null, so neither test in update runs for this mode.
     */
    public Collider2D(Vector2f origin, Rect rect) {
        this.ray_origin = origin;
        this.rect = rect;
    }

    public void addCollidable(GameObject object) {this.objectList.add(object);}

    @Override
    public void update(double delta) {

        if (GLRenderer.gameStarted) {

            if (!isList)
            if (rect != null) {
                if (otherRect != null) {
                    if (IntersectionDetector2D.detectAABB(rect.getPosition(), otherRect)) {
                        collidedIndex = 0;
                        collided = true;
                    }
                }
            }
            if (isList) {

                for (int i=0; i<objectList.size(); i++) {
                    // Built fresh each update from the object's current transform vectors, so
                    // moved objects are tested where they are now.
                    Rect rect2 = new Rect(objectList.get(i).transform.position,objectList.get(i).transform.size,objectList.get(i).transform.velocity);

                    if (IntersectionDetector2D.detectAABB(this.rect.getPosition(), rect2)) {
                        collided = true;
                        // When several objects overlap, the last one in list order wins the index.
                        collidedIndex = i;
                    }
                }
            }
        }
    }

    public GameObject getGameObject() {
        // Throws if the list is empty, since ArrayList.get checks bounds.
        return this.objectList.get(collidedIndex);
    }
    public GameObject getGameObjectWithIndex(int index) {return this.objectList.get(index);}
    public int getCollisionIndex() {return this.collidedIndex;}


}
