/*
 * Flies a spear along y, sticks it to the first collider hit, and scores the hit. Each update
 * moves the spear, syncs spear_rect, and removes it once it leaves the screen bounds. On the first
 * flagged collision, the spear joins the shared SpearThrowChallenge list for that colour. Twelve
 * spears in one list trigger an explosion, bonus score and removal of every listed spear. The
 * target scripts clear the same lists when they wrap. After a hit the spear stops climbing and
 * follows its target's Orientation each frame.
 */
package com.veldavik.game.arcade.gameplay.scripts;

import com.veldavik.game.arcade.GLRenderer;
import com.veldavik.game.arcade.gameplay.SpearThrowChallenge;
import com.veldavik.game.arcade.goldflow.Component;
import com.veldavik.game.arcade.goldflow.GameObject;
import com.veldavik.game.arcade.goldflow.Scene;
import com.veldavik.game.arcade.goldflow.Transform;
import com.veldavik.game.arcade.goldflow.components.Animator;
import com.veldavik.game.arcade.goldflow.components.Collider2D;
import com.veldavik.game.arcade.goldflow.components.SpriteRenderer;
import com.veldavik.game.arcade.physics.primitives.Rect;
import com.veldavik.game.arcade.utils.AssetPool;

import static com.veldavik.game.arcade.gameplay.SpearThrowChallenge.*;
import static com.veldavik.game.arcade.rendering.data.Screen.SCREEN_HEIGHT;
import static com.veldavik.game.arcade.rendering.data.Screen.SCREEN_WIDTH;

import org.joml.Vector2f;

public class Spear extends Component {
    /**
     * The heading copied from the hit target's Orientation; it is null until the first hit.
     */
    private Collider2D.Direction direction;
    private GameObject referencedObject;
    /**
     * hitCube and move change together on the first hit: climbing stops and horizontal drift
     * begins.
     */
    private boolean hitCube = false;
    private boolean move = true;
    /**
     * The collision index of the hit target; -1 means no hit yet and guards the per-frame
     * Orientation lookup below.
     */
    private int hitIndex = -1;
    private final Scene scene;
    /**
     * Repositioned to the spear every update; the size and velocity vectors start as zero vectors
     * and this class never changes them.
     */
    public Rect spear_rect;

    public Spear(Scene scene) {
        this.scene = scene;
        this.spear_rect = new Rect(new Vector2f(), new Vector2f(), new Vector2f());
    }

    @Override
    public void update(double deltaTime) {
        // Travel along y until a target is hit
        if (move)
            gameObject.transform.position.y += 50 * deltaTime;

        // Once stuck in a target, follow its horizontal direction
        if (hitCube && GLRenderer.gameStarted) {
            // The drift speed of 10 * deltaTime equals the targets' own step, so a stuck spear
            // keeps its offset while both headings agree.
            if(direction == Collider2D.Direction.LEFT)
                gameObject.transform.position.x -= 10 * deltaTime;
            else if(direction == Collider2D.Direction.RIGHT)
                gameObject.transform.position.x += 10 * deltaTime;
        }

        // The rect is synced after this frame's movement so it matches the position the bounds
        // check below uses.
        spear_rect.setPosition(gameObject.transform.position);

        // A stuck spear also leaves through the x bounds once its target wraps, because the target
        // jumps while the spear keeps drifting.
        if(gameObject.transform.position.y >= SCREEN_HEIGHT || gameObject.transform.position.x <= 0
                                    || gameObject.transform.position.x > SCREEN_WIDTH) {
            // Only a spear past SCREEN_HEIGHT while the game runs costs health; y exactly at
            // SCREEN_HEIGHT or a sideways exit costs nothing.
            if(gameObject.transform.position.y > SCREEN_HEIGHT && GLRenderer.gameStarted) {
                health--;
            }
            // No return follows, so the collision check below still runs this frame for a removed
            // spear.
            scene.removeGameObject(gameObject);
        }

        // From the frame after a hit, direction tracks referencedObject, so a random turn of the
        // target reaches the stuck spear.
        if(hitIndex > -1)
            direction = referencedObject.getComponent(Orientation.class).getDirection();

        // The collider is removed at the end of this block, so each spear is scored for one
        // collision at most.
        if(gameObject.getComponent(Collider2D.class) != null && gameObject.getComponent(Collider2D.class).collided) {
            // The name selects a colour branch; a name matching none still gets the common hit
            // scoring below.
            String name = gameObject.getComponent(Collider2D.class).getGameObject().name;

            // All five branches share one shape and differ only in the list used; Metal also adds
            // health.
            if(name.equals("Blue")) {
                SpearThrowChallenge.blueList.add(gameObject);
                // The burst fires on the twelfth spear since the list was last cleared, e.g.
                // eleven stuck plus this one. A target wrap also clears the list, so all twelve
                // must land within one pass.
                if(SpearThrowChallenge.blueList.size() >= 12) {
                    // Burst scoring is +4, then -2 while the collided object's y is below
                    // SCREEN_HEIGHT. For example, y = 300 with SCREEN_HEIGHT 1000 nets +2, and the
                    // +1 hit point below makes +3.
                    currentScore += 4;

                    GameObject o = gameObject.getComponent(Collider2D.class).getGameObject();
                    Rect r = new Rect(o.transform.position, o.transform.size, o.transform.velocity);

                    if(r.getPosition().y < SCREEN_HEIGHT)
                        currentScore -= 2;

                    // The explosion takes the collided object's position and size vectors, so it
                    // appears where that object is.
                    GameObject explosion = new GameObject("explosion", new Transform(r.getPosition(), r.getSize()),
                            15);

                    // The explosion shows frame 0 of the sheet until the Animator built from the
                    // same sheet takes over.
                    explosion.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("spearchallenge/effects/explosion.png").getSprite(0)));

                    Animator explosionAnimator = new Animator(AssetPool.getSpritesheet("spearchallenge/effects/explosion.png"),
                            5, 110);

                    explosion.addComponent(explosionAnimator);

                    scene.addGameObject(explosion);
                    // The explosion is kept in the shared explosionList as well as in the scene.
                    explosionList.add(explosion);

                    // The list already holds this spear, so it is removed from the scene as well,
                    // yet the rest of this update still runs for it.
                    for(int i = 0; i < blueList.size(); i++) {
                        scene.removeGameObject(blueList.get(i));
                    }
                    // The list is cleared after the loop so the next burst counts from zero.
                    blueList.clear();

                    // The burst plays soundIds[2], while every hit plays soundIds[1] below.
                    soundPool.play(soundIds[2], 0.8f, 0.8f, 3, 0, 1);
                }
            }

            if(name.equals("Red")) {
                redList.add(gameObject);

                if(redList.size() >= 12) {
                    currentScore += 4;

                    GameObject o = gameObject.getComponent(Collider2D.class).getGameObject();
                    Rect r = new Rect(o.transform.position, o.transform.size, o.transform.velocity);

                    if(r.getPosition().y < SCREEN_HEIGHT)
                        currentScore -= 2;

                    GameObject explosion = new GameObject("explosion", new Transform(r.getPosition(), r.getSize()),
                            15);

                    explosion.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("spearchallenge/effects/explosion.png").getSprite(0)));

                    Animator explosionAnimator = new Animator(AssetPool.getSpritesheet("spearchallenge/effects/explosion.png"),
                            5, 110);

                    explosion.addComponent(explosionAnimator);

                    scene.addGameObject(explosion);
                    explosionList.add(explosion);

                    for(int i = 0; i < redList.size(); i++) {
                        scene.removeGameObject(redList.get(i));
                    }
                    redList.clear();

                    soundPool.play(soundIds[2], 0.8f, 0.8f, 3, 0, 1);
                }
            }

            if(name.equals("Orange")) {
                orangeList.add(gameObject);

                if(orangeList.size() >= 12) {
                    currentScore += 4;

                    GameObject o = gameObject.getComponent(Collider2D.class).getGameObject();
                    Rect r = new Rect(o.transform.position, o.transform.size, o.transform.velocity);

                    if(r.getPosition().y < SCREEN_HEIGHT)
                        currentScore -= 2;

                    GameObject explosion = new GameObject("explosion", new Transform(r.getPosition(), r.getSize()),
                            15);

                    explosion.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("spearchallenge/effects/explosion.png").getSprite(0)));

                    Animator explosionAnimator = new Animator(AssetPool.getSpritesheet("spearchallenge/effects/explosion.png"),
                            5, 110);

                    explosion.addComponent(explosionAnimator);

                    scene.addGameObject(explosion);
                    explosionList.add(explosion);

                    for(int i = 0; i < orangeList.size(); i++) {
                        scene.removeGameObject(orangeList.get(i));
                    }
                    orangeList.clear();

                    soundPool.play(soundIds[2], 0.8f, 0.8f, 3, 0, 1);
                }
            }

            if(name.equals("Metal")) {
                metalList.add(gameObject);

                if(metalList.size() >= 12) {
                    // Metal is the only burst that restores health, +3.
                    health += 3;
                    currentScore += 4;

                    GameObject o = gameObject.getComponent(Collider2D.class).getGameObject();
                    Rect r = new Rect(o.transform.position, o.transform.size, o.transform.velocity);

                    if(r.getPosition().y < SCREEN_HEIGHT)
                        currentScore -= 2;

                    GameObject explosion = new GameObject("explosion", new Transform(r.getPosition(), r.getSize()),
                            15);

                    explosion.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("spearchallenge/effects/explosion.png").getSprite(0)));

                    Animator explosionAnimator = new Animator(AssetPool.getSpritesheet("spearchallenge/effects/explosion.png"),
                            5, 110);

                    explosion.addComponent(explosionAnimator);

                    scene.addGameObject(explosion);
                    explosionList.add(explosion);

                    for(int i = 0; i < metalList.size(); i++) {
                        scene.removeGameObject(metalList.get(i));
                    }
                    metalList.clear();

                    soundPool.play(soundIds[2], 0.8f, 0.8f, 3, 0, 1);
                }
            }

            if(name.equals("Green")) {
                greenList.add(gameObject);

                if(greenList.size() >= 12) {
                    currentScore += 4;

                    GameObject o = gameObject.getComponent(Collider2D.class).getGameObject();
                    Rect r = new Rect(o.transform.position, o.transform.size, o.transform.velocity);

                    if(r.getPosition().y < SCREEN_HEIGHT)
                        currentScore -= 2;

                    GameObject explosion = new GameObject("explosion", new Transform(r.getPosition(), r.getSize()),
                            15);

                    explosion.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("spearchallenge/effects/explosion.png").getSprite(0)));

                    Animator explosionAnimator = new Animator(AssetPool.getSpritesheet("spearchallenge/effects/explosion.png"),
                            5, 110);

                    explosion.addComponent(explosionAnimator);

                    scene.addGameObject(explosion);
                    explosionList.add(explosion);

                    for(int i = 0; i < greenList.size(); i++) {
                        scene.removeGameObject(greenList.get(i));
                    }
                    greenList.clear();

                    soundPool.play(soundIds[2], 0.8f, 0.8f, 3, 0, 1);
                }
            }

            // Records which target was hit, so later frames can fetch its Orientation through
            // referencedObject.
            hitIndex = gameObject.getComponent(Collider2D.class).getCollisionIndex();
            // The heading is read here because the next update's drift runs before the hitIndex
            // refresh and needs a direction.
            direction = gameObject.getComponent(Collider2D.class).getGameObject().getComponent(Orientation.class).getDirection();
            referencedObject = gameObject.getComponent(Collider2D.class).getGameObjectWithIndex(hitIndex);
            soundPool.play(soundIds[1], 0.5f, 0.5f, 3, 0, 1);
            // Every hit scores 1, and Metal adds 4 more. A plain Metal hit gives 5, and its
            // twelfth gives 4 - 2 + 1 + 4 = 7 when y is below SCREEN_HEIGHT.
            currentScore++;

            if (name.equals("Metal")) {
                currentScore += 4;
            }

            // Climbing stops and drift turns on; dropping the collider keeps this block from
            // running again for this spear.
            move = false;
            hitCube = true;
            gameObject.removeComponent(Collider2D.class);
        }

    }
}
