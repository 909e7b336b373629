package com.veldavik.game.arcade.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veldavik.game.arcade.GameDriver;
import com.veldavik.game.arcade.MainActivity;
import com.veldavik.game.arcade.goldflow.GameObject;
import com.veldavik.game.arcade.goldflow.components.SpriteRenderer;
import com.veldavik.game.arcade.goldflow.text.Numbers;
import com.veldavik.game.arcade.utils.AssetPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * On a 1080 x 2400 surface the start button spans (25, 87.5) to (75, 112.5); the stickman, 40
 * high, starts at y 160 and dies when his middle falls to 31.25, a third of the way up the lava.
 */
@RunWith(RobolectricTestRunner.class)
public class VolcanoMiniGameTest {

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static float stickmanY(VolcanoMiniGameScene scene) throws Exception {
        return ((GameObject) field(scene, "flyingStickMan")).transform.position.y;
    }

    @Test
    public void aRunEndsInTheLavaWithANewBestAndTheFourthShowsTheInterstitial() throws Exception {
        GameDriver.resetGame();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameDriver game = new GameDriver(activity);
        game.surface();
        VolcanoMiniGameScene scene = new VolcanoMiniGameScene(activity);
        // Three runs have ended before this one.
        scene.adCount = 3;
        game.onGlThread(() -> {
            game.view.glRenderer.scene = scene;
            scene.init();
            scene.getCamera().adjustProjection();
            scene.start();
        });
        game.frames(2);
        Object interstitial = MainActivity.mInterstitialAd;

        game.tap(50, 100);
        game.frames(1);
        assertFalse(VolcanoMiniGameScene.main_menu);
        float start = stickmanY(scene);
        for (int i = 0; i < 400 && stickmanY(scene) == start; i++) {
            game.frames(1);
        }
        assertTrue(stickmanY(scene) < start);

        // A lift that would take his head past the top is undone, so he falls a little first.
        game.frames(20);
        float before = stickmanY(scene);
        game.tap(50, 50);
        game.frames(1);
        assertTrue(stickmanY(scene) > before);

        for (int i = 0; i < 400 && !VolcanoMiniGameScene.main_menu; i++) {
            game.frames(1);
        }
        assertTrue(VolcanoMiniGameScene.main_menu);
        int best = VolcanoMiniGameScene.high_score;
        assertTrue(best > 0);
        assertEquals(best, activity.getPreferences(Context.MODE_PRIVATE).getInt("volcano_high_score", 0));

        game.frames(1);
        Numbers shown = (Numbers) field(scene, "score");
        assertSame(AssetPool.getSpritesheet("numbers.png").getSprite(best % 10),
                (best < 10 ? shown.score0 : shown.score1).getComponent(SpriteRenderer.class).getSprite());
        assertNotSame(interstitial, MainActivity.mInterstitialAd);
    }
}
