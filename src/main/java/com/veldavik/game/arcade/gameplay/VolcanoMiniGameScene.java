/*
 * Runs a tap-to-stay-aloft arcade mini game with three phases: menu, countdown and play. Each
 * frame, update picks the phase from the static main_menu flag and the private countDown flag.
 * init builds the game objects and reads the stored high score. update mostly hides unused objects
 * by pushing their x to 1000 or more, rather than removing them. Touches arrive through the static
 * USER_TOUCH flag, tested against the shared GLRenderer.userTouch point, and each frame ends by
 * updating every game object and then rendering.
 */
package com.veldavik.game.arcade.gameplay;

import android.content.Context;

import com.veldavik.game.arcade.GLRenderer;
import com.veldavik.game.arcade.MainActivity;
import com.veldavik.game.arcade.goldflow.Camera;
import com.veldavik.game.arcade.goldflow.GameObject;
import com.veldavik.game.arcade.goldflow.Scene;
import com.veldavik.game.arcade.goldflow.Transform;
import com.veldavik.game.arcade.goldflow.components.Animator;
import com.veldavik.game.arcade.goldflow.components.Sprite;
import com.veldavik.game.arcade.goldflow.components.SpriteRenderer;
import com.veldavik.game.arcade.goldflow.components.SpriteSheet;
import com.veldavik.game.arcade.goldflow.text.Numbers;
import com.veldavik.game.arcade.physics.primitives.IntersectionDetector2D;
import com.veldavik.game.arcade.physics.primitives.Rect;
import com.veldavik.game.arcade.rendering.data.Screen;
import com.veldavik.game.arcade.rendering.graphics.Texture2D;
import com.veldavik.game.arcade.utils.AssetPool;

import org.joml.Vector2f;

public class VolcanoMiniGameScene extends Scene {

    /**
     * USER_TOUCH is a one-shot flag that the menu and play branches of update clear after acting
     * on it; main_menu selects the menu branch and starts true.
     */
    public static boolean USER_TOUCH, main_menu = true;
    /**
     * Static, so both scores outlive this scene instance; high_score is reloaded from shared
     * preferences in init.
     */
    public static int high_score, current_score;

    /**
     * Reference time for getTick, reset whenever a point is awarded and when play starts.
     */
    double startTime = System.nanoTime();
    /**
     * Counts down once per second and doubles as the frame index shown from numbers.png, so it
     * must stay within that sheet's 10 frames.
     */
    private int countDownTillStart = 4;
    double countDownTimer = System.nanoTime();

    /**
     * Counts game overs since the last ad; the menu shows an ad once this exceeds 3.
     */
    int adCount = 0;

    boolean particle_moveLeft = false, particle_moveUp = true;

    private float particleX = 0, particleY = 0;

    private Numbers score;
    private boolean countDown = true;

    private GameObject background, flyingStickMan, lava, lava_particle, button_start, text_start, text_score, text_tapperlast, tap_countdown, tap_text;

    public VolcanoMiniGameScene(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        this.camera = new Camera(new Vector2f());

        // Sprite sheets must be registered before the getSpritesheet calls below, or those lookups
        // have nothing to return.
        loadResources();
        SpriteSheet playerSprites = AssetPool.getSpritesheet("flying_stickman.png");

        background = new GameObject("Volcano Background", new Transform(new Vector2f(0, 0), new Vector2f(Screen.SCREEN_WIDTH, Screen.SCREEN_HEIGHT)), 0);
        background.addComponent(new SpriteRenderer(new Sprite(AssetPool.getTexture(context, "volcano_background.png"))));

        addGameObject(background);

        // Starts horizontally centred (half its 25-unit width is 12.5) and 40 units below the top
        // edge; its height scales with the renderer aspect, like the lava's.
        flyingStickMan = new GameObject("Flying Stickman", new Transform(new Vector2f(Screen.SCREEN_WIDTH / 2 - 12.5f, Screen.SCREEN_HEIGHT - 40), new Vector2f(25f, 20 * GLRenderer.aspect)), 1);
        flyingStickMan.addComponent(new SpriteRenderer(playerSprites.getSprite(0)));
        flyingStickMan.addComponent(new Animator(playerSprites, 5, 90));

        addGameObject(flyingStickMan);

        lava = new GameObject("Lava", new Transform(new Vector2f(0, 0), new Vector2f(Screen.SCREEN_WIDTH, 50 * GLRenderer.aspect)), 2);
        lava.addComponent(new SpriteRenderer(new Sprite(AssetPool.getTexture(context, "lava.png"))));

        addGameObject(lava);

        score = new Numbers(this, context);

        button_start = new GameObject("Button Start", new Transform(new Vector2f(Screen.SCREEN_WIDTH / 2 - 25, Screen.SCREEN_HEIGHT / 2 - 12.5f), new Vector2f(50f, 25f)), 1);
        button_start.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("gradient_button_outline1.png").getSprite(0)));
        button_start.addComponent(new Animator(AssetPool.getSpritesheet("gradient_button_outline1.png"), 5, 100));

        addGameObject(button_start);

        text_start = new GameObject("Text Start", new Transform(new Vector2f(Screen.SCREEN_WIDTH / 2 - 23.5f, Screen.SCREEN_HEIGHT / 2 - 12.5f), new Vector2f(47f, 25f)), 1);
        text_start.addComponent(new SpriteRenderer(new Sprite(AssetPool.getTexture(context, "text_start.png"))));

        addGameObject(text_start);

        text_score = new GameObject("Text Score", new Transform(new Vector2f(Screen.SCREEN_WIDTH / 2 - 25f, Screen.SCREEN_HEIGHT / 2 - 30), new Vector2f(25f, 25f)), 1);
        text_score.addComponent(new SpriteRenderer(new Sprite(AssetPool.getTexture(context, "text_score.png"))));

        addGameObject(text_score);

        text_tapperlast = new GameObject("Text Tapperlast", new Transform(new Vector2f(Screen.SCREEN_WIDTH - 30, -5), new Vector2f(25f, 25f)), 3);
        text_tapperlast.addComponent(new SpriteRenderer(new Sprite(AssetPool.getTexture(context, "text_tapperlast.png"))));

        addGameObject(text_tapperlast);

        // Sits at lava y plus lava height / 3.8 and starts near the left edge, so update's
        // horizontal bounce keeps it on the lava surface.
        lava_particle = new GameObject("Text Tapperlast", new Transform(new Vector2f(1, lava.transform.position.y + (lava.transform.size.y / 3.8f)), new Vector2f(5f, 5f)), 1);
        lava_particle.addComponent(new SpriteRenderer((new Sprite(AssetPool.getTexture(context, "lava_particle.png")))));

        addGameObject(lava_particle);

        tap_countdown = new GameObject("Text Start", new Transform(new Vector2f(Screen.SCREEN_WIDTH / 2 - 30f, Screen.SCREEN_HEIGHT / 2 - 20), new Vector2f(60f, 40f)), 1);
        tap_countdown.addComponent(new SpriteRenderer(AssetPool.getSpritesheet("numbers.png").getSprite(3)));

        addGameObject(tap_countdown);

        tap_text = new GameObject("Text Start", new Transform(new Vector2f(Screen.SCREEN_WIDTH / 2 - 30f, Screen.SCREEN_HEIGHT / 1.5f), new Vector2f(60f, 40f)), 1);
        tap_text.addComponent(new SpriteRenderer(new Sprite(AssetPool.getTexture(context, "text_tap_fast.png"))));

        addGameObject(tap_text);

        // Defaults to 0 when no score has been stored yet.
        high_score = MainActivity.sharedPref.getInt("volcano_high_score", 0);
    }

    private void loadResources() {
        AssetPool.getTexture(context, "lava.png");
        AssetPool.getTexture(context, "volcano_background.png");

        // Each sheet is cut into frames of the given pixel size and count, for example five 128 by
        // 128 frames for the player animation.
        AssetPool.addSpriteSheet("flying_stickman.png", new SpriteSheet(new Texture2D(this.context, "flying_stickman.png"), 128, 128, 5, 0));
        AssetPool.addSpriteSheet("numbers.png", new SpriteSheet(new Texture2D(this.context, "numbers.png"), 7, 10, 10, 0));
        AssetPool.addSpriteSheet("gradient_button_outline1.png", new SpriteSheet(new Texture2D(this.context, "gradient_button_outline1.png"), 127, 127, 5, 0));
    }

    public void getTick() {
        // Awards at most one point per call, however long the gap. A 2.5 s stall still adds just
        // 1, and the clock restarts from that call.
        double secondsPassed = (System.nanoTime() - startTime) / 1000000000.0;
        if (secondsPassed >= 1) {
            startTime = System.nanoTime();
            current_score++;
        }
    }

    public void countDown() {
        // Same one-second step as getTick, but it lowers countDownTillStart and has its own timer,
        // so the countdown and the score never share a clock.
        double secondsPassed = (System.nanoTime() - countDownTimer) / 1000000000.0;
        if (secondsPassed >= 1) {
            countDownTillStart--;
            countDownTimer = System.nanoTime();
        }
    }

    @Override
    public void update(double dt) {
        if (main_menu) {
            tap_countdown.transform.position.x = 1000;
            tap_text.transform.position.x = 1000;
            // Places the number just right of the score label and near its vertical centre, 2
            // units lower.
            score.setPosition(text_score.transform.position.x + text_score.transform.size.x, text_score.transform.position.y + text_score.transform.size.y / 2 - 2);
            score.showNumber(high_score);
            // Example: after the fourth game over, adCount is 4, so the next menu frame resets it
            // and requests an ad; the request runs on the UI thread because this runs on the
            // render thread.
            if (MainActivity.showAds && adCount > 3) {
                adCount = 0;
                MainActivity.mainActivityContext.get().runOnUiThread(new Runnable() {
                    public void run() {
                        MainActivity.showAds = false;
                        MainActivity.showAd();
                    }
                });
            }
            if (USER_TOUCH) {
                // The start button's position, size and velocity form an axis-aligned box, and a
                // hit only counts if the touch point falls inside it.
                if (IntersectionDetector2D.detectAABB(GLRenderer.userTouch, new Rect(button_start.transform.position, button_start.transform.size, button_start.transform.velocity))) {
                    main_menu = false;
                    // A run scores from 0, and the countdown and the score's seconds count from
                    // this tap.
                    current_score = 0;
                    countDownTimer = System.nanoTime();
                    startTime = System.nanoTime();
                    score.setPosition(10000, 0);
                    text_score.transform.position.x = 1000;
                    text_tapperlast.transform.position.x = 1000;
                    text_start.transform.position.x = 1000;
                    button_start.transform.position.x = 1000;

                    // The old number display is removed and a new one created, so the high score
                    // digits don't carry into the run.
                    score.remove();
                    score = new Numbers(this, context);

                    // The countdown objects were parked at x = 1000 in the menu and are brought
                    // back to their init positions here.
                    tap_countdown.transform.position = new Vector2f(Screen.SCREEN_WIDTH / 2 - 30f, Screen.SCREEN_HEIGHT / 2 - 20);
                    tap_text.transform.position = new Vector2f(Screen.SCREEN_WIDTH / 2 - 30f, Screen.SCREEN_HEIGHT / 1.5f);
                }
                USER_TOUCH = false;
            }
        } else {
            if (countDown) {
                // Shows the frame whose index equals the remaining count. From 4 it steps down
                // once a second, and on reaching 0 both countdown objects are removed from the
                // scene.
                tap_countdown.getComponent(SpriteRenderer.class).setSprite(AssetPool.getSpritesheet("numbers.png").getSprite(countDownTillStart));
                if (countDownTillStart > 0) {
                    countDown();
                } else {
                    removeGameObject(tap_countdown);
                    removeGameObject(tap_text);
                    countDown = false;
                    // Restarting the score clock here means the countdown seconds do not count as
                    // points.
                    startTime = System.nanoTime();
                }
            } else {
                // Falls a constant 50 units per second; the y axis grows upward, since the lava
                // sits at y = 0 below the player.
                flyingStickMan.transform.position.y -= 50 * dt;
                if (USER_TOUCH) {
                    // A touch frame moves up 300 * dt, a net rise of 250 * dt. At dt = 0.016 that
                    // is 0.8 down, 4.8 up, net 4.0 up.
                    flyingStickMan.transform.position.y += 300 * dt;
                    // If that rise pushes the top edge past the screen top, it is undone, leaving
                    // only the fall for this frame.
                    if ((flyingStickMan.transform.position.y + flyingStickMan.transform.size.y) >= Screen.SCREEN_HEIGHT) {
                        flyingStickMan.transform.position.y -= 300 * dt;
                    }
                    USER_TOUCH = false;
                }

                score.showNumber(current_score);

                // Game over when the player's centre drops to a third or so of the lava height.
                // With aspect 2, lava is 100 tall, so the threshold is 31.25; with player height
                // 40, that is y at or below 11.25.
                if (flyingStickMan.transform.position.y + (flyingStickMan.transform.size.y / 2) <= lava.transform.position.y + (lava.transform.size.y / 3.2f)) {
                    main_menu = true;
                    // The best score is written to preferences only when beaten; apply stores it
                    // without waiting on the write.
                    if (current_score > high_score) {
                        high_score = current_score;
                        current_score = 0;
                        MainActivity.editor = MainActivity.sharedPref.edit();
                        MainActivity.editor.putInt("volcano_high_score", high_score);
                        MainActivity.editor.apply();
                    }

                    // Puts the player and the menu objects back at their starting places so the
                    // next frame draws the menu.
                    flyingStickMan.transform.position = new Vector2f(Screen.SCREEN_WIDTH / 2 - 10, Screen.SCREEN_HEIGHT - 40);
                    text_score.transform.position = new Vector2f(Screen.SCREEN_WIDTH / 2 - 25f, Screen.SCREEN_HEIGHT / 2 - 30);
                    text_tapperlast.transform.position = new Vector2f(Screen.SCREEN_WIDTH - 30, -5);
                    text_start.transform.position = new Vector2f(Screen.SCREEN_WIDTH / 2 - 23.5f, Screen.SCREEN_HEIGHT / 2 - 12.5f);
                    button_start.transform.position = new Vector2f(Screen.SCREEN_WIDTH / 2 - 25, Screen.SCREEN_HEIGHT / 2 - 12.5f);
                    MainActivity.showAds = true;
                    adCount++;
                    current_score = 0;
                }
                getTick();
            }
        }

        // The lava particle moves in every phase at 50 units per second, turning around once it
        // passes either screen edge.
        particleX = (float) (50 * dt);

        if (particle_moveLeft) {
            lava_particle.transform.position.x -= particleX;
            if (lava_particle.transform.position.x < 0) {
                particle_moveLeft = false;
            }
        } else {
            lava_particle.transform.position.x += particleX;
            if (lava_particle.transform.position.x > Screen.SCREEN_WIDTH) {
                particle_moveLeft = true;
            }
        }


        for (int i = 0; i < gameObjects.size(); i++) {
            GameObject go = gameObjects.get(i);
            go.update(dt);
        }

        // Runs after every object's update and before the render.
        this.checkAliveObjectsUpdate();
        this.renderer.render();
    }
}
