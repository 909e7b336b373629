/*
 * Checks engine pieces on their own, without a running scene: the point-in-rectangle test, a
 * Controller button turning touches into velocity, and removing a component while its object
 * updates. It also checks the math, buffer, resource and asset-pool utilities and sprite-sheet
 * texture coordinates. GLRenderer.userTouch and AssetPool are static, so values set here stay for
 * later code in the same JVM.
 */
package com.veldavik.game.arcade.goldflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.veldavik.game.arcade.GLRenderer;
import com.veldavik.game.arcade.R;
import com.veldavik.game.arcade.goldflow.components.Collider2D;
import com.veldavik.game.arcade.goldflow.components.Controller;
import com.veldavik.game.arcade.goldflow.components.SpriteSheet;
import com.veldavik.game.arcade.physics.primitives.IntersectionDetector2D;
import com.veldavik.game.arcade.physics.primitives.Rect;
import com.veldavik.game.arcade.rendering.graphics.Texture2D;
import com.veldavik.game.arcade.utils.AssetPool;
import com.veldavik.game.arcade.utils.GMath;
import com.veldavik.game.arcade.utils.MemoryUtils;
import com.veldavik.game.arcade.utils.ReadFile;

import org.joml.Vector2f;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void aPointIsInARectUpToItsEdges() {
        // Position (10, 20) and size (5, 6) give corners (10, 20) and (15, 26).
        Rect rect = new Rect(new Vector2f(10, 20), new Vector2f(5, 6), new Vector2f());
        assertTrue(IntersectionDetector2D.detectAABB(new Vector2f(10, 20), rect));
        // Both corners count as inside, so the bounds are inclusive.
        assertTrue(IntersectionDetector2D.detectAABB(new Vector2f(15, 26), rect));
        // x 9.9 is just left of the left edge, and y 26.1 on the next line is just above the top.
        assertFalse(IntersectionDetector2D.detectAABB(new Vector2f(9.9f, 23), rect));
        assertFalse(IntersectionDetector2D.detectAABB(new Vector2f(12, 26.1f), rect));
    }

    @Test
    public void aControllerButtonSetsVelocityOnlyWhileTouched() {
        GameObject player = new GameObject("player", new Transform(new Vector2f(50, 50)), 1);
        // The button covers (0, 0) to (10, 10).
        GameObject up = new GameObject("up", new Transform(new Vector2f(0, 0), new Vector2f(10, 10)), 1);
        up.addComponent(new Controller(Controller.Button.UP, player));
        up.start();

        // (50, 50) lies outside the button, so no velocity is set.
        GLRenderer.userTouch.set(50, 50);
        up.update(0.016);
        assertEquals(0, player.transform.velocity.y, 0f);

        GLRenderer.userTouch.set(5, 5);
        up.update(0.016);
        // A touch at (5, 5) inside the UP button gives a y velocity of 8 and leaves x at 0.
        assertEquals(8, player.transform.velocity.y, 1e-4f);
        assertEquals(0, player.transform.velocity.x, 0f);
    }

    @Test
    public void aComponentMayRemoveAnotherWhileItsObjectUpdates() {
        GameObject object = new GameObject("spear", new Transform(), 1);
        // This component is added first, so it removes the collider during the same update loop
        // that would still visit it.
        object.addComponent(new Component() {
            @Override
            public void update(double delta) {
                gameObject.removeComponent(Collider2D.class);
            }
        });
        object.addComponent(new Collider2D(new Rect(new Vector2f(), new Vector2f(), new Vector2f())));
        object.update(0.016);
        // The update must finish without a ConcurrentModificationException, and the collider must
        // be gone afterwards.
        assertNull(object.getComponent(Collider2D.class));
    }

    @Test
    public void utilitiesDoWhatTheirCommentsSay() {
        Vector2f point = new Vector2f(1, 0);
        // rotate changes point in place; 90 about the origin turns (1, 0) into (0, 1), within
        // float error.
        GMath.rotate(point, new Vector2f(), 90);
        assertTrue(Math.abs(point.x) < 1e-6 && Math.abs(point.y - 1) < 1e-6);
        // compare treats the rounded result as equal to an exact (0, 1), so it tolerates small
        // float error.
        assertTrue(GMath.compare(point, new Vector2f(0, 1)));

        Transform transform = new Transform(new Vector2f(1, 2), new Vector2f(3, 4), new Vector2f(5, 6));
        Transform copy = transform.copy();
        // The copy equals the original, yet its velocity x is 0.
        assertEquals(transform, copy);
        assertEquals(0, copy.velocity.x, 0f);

        // A new int buffer is expected to start filled with -1.
        assertEquals(-1, MemoryUtils.createIntBuffer(2).get(0));

        Context context = RuntimeEnvironment.getApplication();
        // The raw shader resource is returned as text with its newlines kept.
        assertTrue(ReadFile.readTextFileFromResource(context, R.raw.default_vertex).startsWith("#version 300 es\n"));
        try {
            // Id 0 names no resource, and the call must throw.
            ReadFile.readTextFileFromResource(context, 0);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Resource not found: 0", e.getMessage());
        }

        AssetPool.clearAssets();
        // After clearAssets, no sheet is registered under the name.
        assertNull(AssetPool.getSpritesheet("numbers.png"));
        Texture2D numbers = AssetPool.getTexture(context, "numbers.png");
        // Textures are cached by name, so a second request returns the same object.
        assertSame(numbers, AssetPool.getTexture(context, "numbers.png"));
        SpriteSheet sheet = new SpriteSheet(numbers, 7, 10, 10, 0);
        AssetPool.addSpriteSheet("numbers.png", sheet);
        // A second sheet under the same name is ignored; the first one stays registered.
        AssetPool.addSpriteSheet("numbers.png", new SpriteSheet(numbers, 7, 10, 10, 0));
        assertSame(sheet, AssetPool.getSpritesheet("numbers.png"));
        // Digit 1 spans pixels 7 to 14 of the 70-pixel sheet.
        assertEquals(0.1f, sheet.getSprite(1).getTexCoords()[0].x, 1e-6f);
        assertEquals(0.2f, sheet.getSprite(1).getTexCoords()[2].x, 1e-6f);
    }
}
