/*
 * Runs the spear-throwing arcade scene. init loads sounds and sprite sheets through loadResources,
 * then builds the platform, the held spear, five targets, the start and score text, and hidden
 * restart and ad buttons. update moves through three states: the main menu until the start button
 * is touched, play while health is at least 1, and game over, which shows the restart and ad
 * buttons. In play, touching moves the platform and can fire spears. Many fields are public
 * statics (touch flags, health, scores, number displays, target and explosion lists) that other
 * code can read or write. init must run before update, because update uses the button rects and
 * objects that init creates.
 */
package com.veldavik.game.arcade.gameplay;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.veldavik.game.arcade.GLRenderer;
import com.veldavik.game.arcade.MainActivity;
import com.veldavik.game.arcade.SignInActivity;
import com.veldavik.game.arcade.gameplay.scripts.Blue;
import com.veldavik.game.arcade.gameplay.scripts.Green;
import com.veldavik.game.arcade.gameplay.scripts.Metal;
import com.veldavik.game.arcade.gameplay.scripts.Orange;
import com.veldavik.game.arcade.gameplay.scripts.Orientation;
import com.veldavik.game.arcade.gameplay.scripts.Red;
import com.veldavik.game.arcade.gameplay.scripts.Spear;
import com.veldavik.game.arcade.goldflow.Camera;
import com.veldavik.game.arcade.goldflow.GameObject;
import com.veldavik.game.arcade.goldflow.Scene;
import com.veldavik.game.arcade.goldflow.Transform;
import com.veldavik.game.arcade.goldflow.components.Animator;
import com.veldavik.game.arcade.goldflow.components.Collider2D;
import com.veldavik.game.arcade.goldflow.components.Sprite;
import com.veldavik.game.arcade.goldflow.components.SpriteRenderer;
import com.veldavik.game.arcade.goldflow.components.SpriteSheet;
import com.veldavik.game.arcade.goldflow.text.Numbers;
import com.veldavik.game.arcade.goldflow.text.NumbersRed;
import com.veldavik.game.arcade.physics.primitives.IntersectionDetector2D;
import com.veldavik.game.arcade.physics.primitives.Rect;
import com.veldavik.game.arcade.rendering.data.Screen;
import com.veldavik.game.arcade.rendering.graphics.Texture2D;
import com.veldavik.game.arcade.utils.AssetPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.joml.Vector2f;

public class SpearThrowChallenge extends Scene{

    /**
     * USER_TOUCH is read on each play frame, and when it is true the platform follows the touch x.
     * This class only ever sets it to false, in restart and rewardedAd.
     */
    public static boolean USER_TOUCH;
    /**
     * Together with wasHolding, this gates firing. A touch frame sets wasHolding and clears
     * stoppedHolding. A shot then sets stoppedHolding again, so a single touch frame arms at most
     * one spear.
     */
    public static boolean stoppedHolding;
    public static boolean wasHolding;
    /**
     * mainMenu is cleared when start is touched and is never set back to true, so a restart goes
     * straight to play.
     */
    private boolean mainMenu = true;

    /**
     * Health starts at 10, and restart and rewardedAd set it back to 10. Any value below 1
     * switches update to the game-over branch.
     */
    public static int health = 10;
    public static int currentScore;
    public static int highScore;

    private GameObject platform;
    private GameObject spear;
    private GameObject blue;
    private GameObject red;
    private GameObject green;
    private GameObject metal;
    private GameObject orange;
    private GameObject start;
    private GameObject score_text;
    private GameObject start_again;
    private GameObject watch_ad;

    private Sprite spear_sprite;
    private Sprite platform_sprite;
    private Sprite blue_sprite;
    private Sprite green_sprite;
    private Sprite metal_sprite;
    private Sprite orange_sprite;
    private Sprite red_sprite;
    private Sprite ad_sprite;
    private Sprite restart_sprite;
    private Sprite start_sprite;
    private Sprite score_sprite;

    public static Numbers score;
    public static NumbersRed lives;

    /**
     * Baseline in nanoseconds for WaitForSeconds; it resets only when an interval has passed.
     */
    double startTime = System.nanoTime();

    public static List<GameObject> blueList = new ArrayList<>();
    public static List<GameObject> redList = new ArrayList<>();
    public static List<GameObject> orangeList = new ArrayList<>();
    public static List<GameObject> greenList = new ArrayList<>();
    public static List<GameObject> metalList = new ArrayList<>();
    /**
     * Entries are removed in update once their Animator reaches frame 4.
     */
    public static List<GameObject> explosionList = new ArrayList<>();

    /**
     * When this is true, the game-over branch moves the restart and ad buttons on screen once and
     * then clears the flag. init, restart and rewardedAd all leave it set to true, so the next
     * game over places the buttons again.
     */
    public static boolean restartMenu;
    private boolean wasInRestartMenu = false;
    SpriteRenderer restartRenderer;
    SpriteRenderer adRenderer;

    /**
     * These rects are what touches are tested against. Every time a button's transform moves,
     * setPosition is called on its rect so the hit area matches what is drawn.
     */
    Rect button_start;
    Rect button_restart;
    Rect button_ad;

    public SpearThrowChallenge(Context context) {
        this.context = context;
    }

    /**
     * Index 0 holds the throw sound that update plays; indices 1 and 2 are loaded but not played
     * in this class.
     */
    public static SoundPool soundPool;
    public static int[] soundIds;

    public void init() {
        camera = new Camera(new Vector2f());
        loadResources();

        //create platform
        platform = new GameObject("platform", new Transform(new Vector2f(0, 0),new Vector2f(10f,10f * GLRenderer.aspect)), 2);
        platform.addComponent(new SpriteRenderer(platform_sprite));
        addGameObject(platform);

        //create main spear
        spear = new GameObject("spear", new Transform(new Vector2f(4f,10),new Vector2f(1.6f,5f * GLRenderer.aspect)), 3);
        spear.addComponent(new SpriteRenderer(spear_sprite));
        spear.addComponent(new Animator(AssetPool.getSpritesheet("spearchallenge/spear.png"), 8,100f));
        addGameObject(spear);

        //create blue
        blue = new GameObject("Blue", new Transform(new Vector2f(Screen.SCREEN_WIDTH-20f, Screen.SCREEN_HEIGHT-(20f * GLRenderer.aspect)),new Vector2f(10f,10f * GLRenderer.aspect)), 3);
        blue.addComponent(new SpriteRenderer(blue_sprite));
        blue.addComponent(new Orientation(Collider2D.Direction.LEFT));
        blue.addComponent(new Blue());
        addGameObject(blue);

        //create red
        red = new GameObject("Red", new Transform(new Vector2f(0f, Screen.SCREEN_HEIGHT-(50f * GLRenderer.aspect)),new Vector2f(10f,10f * GLRenderer.aspect)), 3);
        red.addComponent(new SpriteRenderer(red_sprite));
        red.addComponent(new Orientation(Collider2D.Direction.RIGHT));
        red.addComponent(new Red());
        addGameObject(red);

        //create green
        green = new GameObject("Green", new Transform(new Vector2f(Screen.SCREEN_WIDTH-50f, Screen.SCREEN_HEIGHT-(10f * GLRenderer.aspect)),new Vector2f(10f,10f * GLRenderer.aspect)), 3);
        green.addComponent(new SpriteRenderer(green_sprite));
        green.addComponent(new Orientation(Collider2D.Direction.LEFT));
        green.addComponent(new Green());
        addGameObject(green);

        //create metal
        metal = new GameObject("Metal", new Transform(new Vector2f(60f, Screen.SCREEN_HEIGHT-(55f * GLRenderer.aspect)),new Vector2f(5f,5f * GLRenderer.aspect)), 3);
        metal.addComponent(new SpriteRenderer(metal_sprite));
        metal.addComponent(new Orientation(Collider2D.Direction.RIGHT));
        metal.addComponent(new Metal());
        addGameObject(metal);

        //create orange
        orange = new GameObject("Orange", new Transform(new Vector2f(Screen.SCREEN_WIDTH-30f, Screen.SCREEN_HEIGHT-(20f * GLRenderer.aspect)),new Vector2f(10f,10f * GLRenderer.aspect)), 3);
        orange.addComponent(new SpriteRenderer(orange_sprite));
        orange.addComponent(new Orientation(Collider2D.Direction.LEFT));
        orange.addComponent(new Orange());
        addGameObject(orange);

        // The score label sits 10 units above the start button, whose y is the screen centre minus
        // 25.
        score_text = new GameObject("Score Text", new Transform(new Vector2f(((Screen.SCREEN_WIDTH / 2f)-25f), (Screen.SCREEN_HEIGHT / 2f)-25f - 10f),new Vector2f(20f,20f)), 11);
        score_text.addComponent(new SpriteRenderer(score_sprite));
        addGameObject(score_text);

        //create start
        start = new GameObject("start", new Transform(new Vector2f(((Screen.SCREEN_WIDTH / 2f)-25f), (Screen.SCREEN_HEIGHT / 2f)-25f),new Vector2f(50f,50f)), 11);
        start.addComponent(new SpriteRenderer(start_sprite));
        addGameObject(start);
        button_start = new Rect(start.transform.position, start.transform.size, start.transform.velocity);

        //create watch ad
        adRenderer = new SpriteRenderer(ad_sprite);
        restartRenderer = new SpriteRenderer(restart_sprite);

        // The ad button is placed 50 units below the centre row used by start_again.
        watch_ad = new GameObject("start", new Transform(new Vector2f(((Screen.SCREEN_WIDTH / 2f)-25f), (Screen.SCREEN_HEIGHT / 2f)+50f),new Vector2f(50f,50f)), 11);
        watch_ad.addComponent(adRenderer);
        button_ad = new Rect(watch_ad.transform.position, watch_ad.transform.size, watch_ad.transform.velocity);

        //create start again
        start_again = new GameObject("start", new Transform(new Vector2f(((Screen.SCREEN_WIDTH / 2f)-25f), (Screen.SCREEN_HEIGHT / 2f)),new Vector2f(50f,50f)), 11);
        start_again.addComponent(restartRenderer);

        button_restart = new Rect(start_again.transform.position, start_again.transform.size, start_again.transform.velocity);

        addGameObject(watch_ad);
        addGameObject(start_again);

        // Both menu buttons start far to the right at x 1000. Their rects are then re-synced so
        // touches during the main menu and play cannot hit them.
        start_again.transform.position.x = 1000f;
        watch_ad.transform.position.x = 1000f;

        button_restart.setPosition(start_again.transform.position);
        button_ad.setPosition(watch_ad.transform.position);

        //create numbers
        score = new Numbers(this, context);
        lives = new NumbersRed(this, context);

        // The stored best is read under spear_high_score and defaults to 0 when it has never been
        // written.
        highScore = MainActivity.sharedPref.getInt("spear_high_score", 0);

        restartMenu = false;
        // On the main menu, the score display shows the stored high score under the score label.
        score.showNumber(highScore);
        score.setPosition(Screen.SCREEN_WIDTH/2f,Screen.SCREEN_HEIGHT/2f-25f - 2.5f);

        restartMenu = false;
        lives.showNumber(health);
        lives.setPosition(5f, 5f);
        // The flag ends as true so the first game over positions the buttons.
        restartMenu = true;
    }

    private void loadResources() {
        soundIds = new int[3];
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();
        // Sound assets come from MainActivity's context, while textures use the scene's own
        // context.
        AssetManager assets = MainActivity.mainActivityContext.get().getAssets();
        AssetFileDescriptor afd;
        // All three sounds share one try block. If any openFd fails, the later sounds are skipped
        // and their ids stay 0, but the sprites below still load.
        try {
            afd = assets.openFd("spearchallenge/sounds/needleshooting.wav");
            // The throw sound gets load priority 1, and the other two get 2.
            soundIds[0] = soundPool.load(afd, 1);
            afd.close();
            afd = assets.openFd("spearchallenge/sounds/blockhit.wav");
            soundIds[1] = soundPool.load(afd, 2);
            afd.close();
            afd = assets.openFd("spearchallenge/sounds/supercombine.ogg");
            soundIds[2] = soundPool.load(afd, 2);
            afd.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        platform_sprite = new Sprite(AssetPool.getTexture(context, "spearchallenge/platform.png"));
        blue_sprite = new Sprite(AssetPool.getTexture(context, "spearchallenge/blue.png"));
        green_sprite = new Sprite(AssetPool.getTexture(context, "spearchallenge/green.png"));
        metal_sprite = new Sprite(AssetPool.getTexture(context, "spearchallenge/metal.png"));
        orange_sprite = new Sprite(AssetPool.getTexture(context, "spearchallenge/orange.png"));
        red_sprite = new Sprite(AssetPool.getTexture(context, "spearchallenge/red.png"));
        start_sprite = new Sprite(AssetPool.getTexture(context, "spearchallenge/pink.png"));
        score_sprite = new Sprite(AssetPool.getTexture(context, "spearchallenge/text_score.png"));
        ad_sprite = new Sprite(AssetPool.getTexture(context, "spearchallenge/watch_ad.png"));
        restart_sprite = new Sprite(AssetPool.getTexture(context, "spearchallenge/start_again.png"));

        AssetPool.addSpriteSheet("numbersred.png",
                new SpriteSheet(new Texture2D(context, "numbersred.png"), 7, 10, 10, 0));
        AssetPool.addSpriteSheet("numbers.png",
                new SpriteSheet(new Texture2D(context, "numbers.png"), 7, 10, 10, 0));
        AssetPool.addSpriteSheet("spearchallenge/spear.png",
                new SpriteSheet(AssetPool.getTexture(context, "spearchallenge/spear.png"), 16, 128, 8, 0));

        AssetPool.addSpriteSheet("spearchallenge/effects/explosion.png",
                new SpriteSheet(AssetPool.getTexture(context, "spearchallenge/effects/explosion.png"), 512, 512, 5, 0));

        // Frame 0 of the spear sheet is used both for the held spear and for every thrown spear
        // built in update.
        spear_sprite = AssetPool.getSpritesheet("spearchallenge/spear.png").getSprite(0);
    }

    /**
     * Revives the player after a watched ad. adWatched is cleared first so one ad grants one
     * revive. Unlike restart, currentScore is not reset, and spears in flight are cleared.
     */
    public void rewardedAd(){
        if(MainActivity.adWatched) {
            MainActivity.adWatched = false;
            health = 10;

            restartMenu = true;
            GLRenderer.gameStarted = true;
            start_again.transform.position.x = 1000f;
            watch_ad.transform.position.x = 1000f;

            button_restart.setPosition(start_again.transform.position);
            button_ad.setPosition(watch_ad.transform.position);

            // The old lives display is moved far to the right before it is removed, then rebuilt
            // at (10, 10), not the (5, 5) used in init.
            lives.setPosition(1000f,0f);
            lives.remove();
            lives = new NumbersRed(this, context);
            lives.setPosition(10f, 10f);
            lives.showNumber(health);

            restartMenu = false;
            score.remove();
            // The new score display is blank until the next play frame calls
            // showNumber(currentScore).
            score = new Numbers(this, context);
            score.setPosition(5f, Screen.SCREEN_HEIGHT - 10f);
            clearNeedles();
            restartMenu = true;
            USER_TOUCH = false;
        }
    }

    /**
     * Starts a new run from zero. It resets score and health, hides both game-over buttons and
     * re-syncs their rects, rebuilds both number displays, and removes all spears. Because health
     * becomes 10, the next update takes the play branch.
     */
    public void restart(){
        currentScore = 0;
        health = 10;
        GLRenderer.gameStarted = true;
        start_again.transform.position.x = 1000f;
        watch_ad.transform.position.x = 1000f;

        button_restart.setPosition(start_again.transform.position);
        button_ad.setPosition(watch_ad.transform.position);

        restartMenu = true;
        lives.remove();
        lives = new NumbersRed(this, context);
        lives.setPosition(10f, 10f);
        lives.showNumber(health);
        restartMenu = false;

        score.remove();
        score = new Numbers(this, context);
        score.setPosition(5f, Screen.SCREEN_HEIGHT - 10f);
        restartMenu = true;
        clearNeedles();
        USER_TOUCH = false;
    }

    /**
     * Returns true once at least the given number of seconds have passed since startTime, then
     * resets startTime. For example, with startTime at 0 and the time now at 120,000,000 ns,
     * elapsed is 0.12 s, so 0.1 passes. Because startTime only resets on success, the first check
     * after a long pause passes at once.
     */
    private boolean WaitForSeconds(float seconds){
        double currentTime = System.nanoTime();

        double time = (currentTime - startTime) / 1000000000.0;
        if (time >= seconds){
            startTime = System.nanoTime();
            return true;
        }else
            return false;
    }

    /**
     * currentScore is kept, so a rewarded ad continues from it. The new best is stored under the
     * same key read in init.
     */
    private void updateHighScore(){
        // This is called on every game-over frame, but it writes only when the run beat the stored
        // best. apply saves the preference asynchronously.
        if(currentScore > highScore){
            highScore = currentScore;

            MainActivity.editor = MainActivity.sharedPref.edit();
            MainActivity.editor.putInt("spear_high_score", highScore);
            MainActivity.editor.apply();
        }
    }

    private void clearNeedles(){
        // Matches spears by the name given to them in update. The held spear is named "spear", so
        // it is never matched.
        for (int i = 0; i < gameObjects.size(); i++) {
            if(gameObjects.get(i).name.equals("Spear Bullet")){
                gameObjects.get(i).destroy();
            }
        }
    }

    @Override
    public void update(double dt) {
        if(mainMenu){
            // Tests the current touch point against the start button's rect.
            if(IntersectionDetector2D.detectAABB(GLRenderer.userTouch, button_start)){
                GLRenderer.gameStarted = true;
                clearNeedles();
                // The button is moved away and its rect re-synced before destroy, so further
                // touches cannot trigger start again.
                start.transform.position.x = 10000f;
                button_start.setPosition(start.transform.position);
                start.destroy();
                score_text.destroy();
                // The high-score display is swapped for a live score display at the top left.
                score.setPosition(1000f, 0f);
                score.remove();
                score = new Numbers(this, context);
                score.setPosition(5f, Screen.SCREEN_HEIGHT - 10f);
                restartMenu = true;
                mainMenu = false;
            }
        }else{
            // This branch runs on every frame while health is below 1, so the leaderboard update
            // and updateHighScore repeat each frame until a restart or revive.
            if(health < 1){
                GLRenderer.gameStarted = false;
                SignInActivity.mOutBox.score = currentScore;
                SignInActivity.leaderBoardUpdate();
                updateHighScore();

                // Places the buttons only once per game over. The transforms get new Vector2f
                // positions, so the rects must be re-synced.
                if(restartMenu) {
                    watch_ad.transform.position = new Vector2f(((Screen.SCREEN_WIDTH / 2f) - 25f), (Screen.SCREEN_HEIGHT / 2f) + 50f);
                    start_again.transform.position = new Vector2f(((Screen.SCREEN_WIDTH / 2f) - 25f), (Screen.SCREEN_HEIGHT / 2f));

                    button_restart.setPosition(start_again.transform.position);
                    button_ad.setPosition(watch_ad.transform.position);

                    restartMenu = false;
                }

                // The ad is shown on the Android UI thread because update runs on the renderer's
                // loop. The revive is applied only on a frame where the ad button is touched while
                // adWatched is already true.
                if (IntersectionDetector2D.detectAABB(GLRenderer.userTouch, button_ad)) {
                    if (MainActivity.showAds) {
                        MainActivity.mainActivityContext.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.showRewardedAd();
                            }
                        });
                    }
                    if (MainActivity.adWatched){
                        rewardedAd();
                    }
                }
                // restart restores health, so the game-over branch is not taken on later frames.
                if (IntersectionDetector2D.detectAABB(GLRenderer.userTouch, button_restart)) {
                    restart();
                }
            }else {
                if (USER_TOUCH) {
                    // The platform x follows the touch, and the held spear keeps its offset of 4.
                    platform.transform.position.x = GLRenderer.userTouch.x;
                    spear.transform.position.x = platform.transform.position.x + 4f;

                    stoppedHolding = false;
                    wasHolding = true;
                }
                if (wasHolding && !stoppedHolding) {
                    // While touch frames keep re-arming, spears fire at most once every 0.1 s.
                    if (WaitForSeconds(0.1f)) {
                        // A spear fires only when touch y is under the screen middle minus 20. For
                        // example, with a screen height of 200, y must be below 80.
                        if (GLRenderer.userTouch.y < (Screen.SCREEN_HEIGHT / 2f) - 20f) {

                            soundPool.play(soundIds[0], 0.1f, 0.1f, 3, 0, 1f);

                            stoppedHolding = true;
                            // A thrown spear spawns 4 units right of and 10 units past the
                            // platform position, with the held spear's size.
                            GameObject bullet = new GameObject("Spear Bullet", new Transform(new Vector2f(platform.transform.position.x + 4f, platform.transform.position.y + 10), spear.transform.size), 5);

                            bullet.addComponent(new SpriteRenderer(spear_sprite));
                            bullet.addComponent(new Spear(this));

                            // Spear must be added before its spear_rect is read, because the
                            // Collider2D is built around that rect. All five targets are then
                            // registered as collidables.
                            Rect bullet_rect = bullet.getComponent(Spear.class).spear_rect;
                            bullet.addComponent(new Collider2D(bullet_rect));
                            bullet.getComponent(Collider2D.class).addCollidable(blue);
                            bullet.getComponent(Collider2D.class).addCollidable(red);
                            bullet.getComponent(Collider2D.class).addCollidable(orange);
                            bullet.getComponent(Collider2D.class).addCollidable(metal);
                            bullet.getComponent(Collider2D.class).addCollidable(green);

                            addGameObject(bullet);
                        }
                    }
                }
                // Both displays are refreshed on each play frame from the shared statics.
                score.showNumber(currentScore);
                lives.showNumber(health);
            }
            // Finished explosions are cleared in both play and game over. The i-- keeps the loop
            // from skipping the entry that shifts into the removed slot.
            if(explosionList.size() > 0){
                for (int i = 0; i < explosionList.size(); i++) {
                    if(explosionList.get(i).getComponent(Animator.class).getFrame() >= 4){
                        removeGameObject(explosionList.get(i));
                        explosionList.remove(i--);
                    }
                }
            }
        }

        // Runs after the state logic on every frame. Then every scene object updates and the scene
        // renders, in both the menu and play states.
        checkAliveObjectsUpdate();
        for (int i = 0; i < gameObjects.size(); i++) {
            gameObjects.get(i).update(dt);
        }
        this.renderer.render();
    }
}
