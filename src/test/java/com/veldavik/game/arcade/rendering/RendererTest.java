/*
 * Checks the batch renderer by running a bare Scene whose update only refreshes live objects and
 * renders. RecordingGLES20 replaces GLES20 and records, for each draw call, the corner positions
 * and texture coordinates of every quad. Assertions compare those arrays against transform
 * corners, sprite coordinates and batch splits. A last test checks that AssetPool builds shaders
 * from the given sources and pools them by the resource pair.
 */
package com.veldavik.game.arcade.rendering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.veldavik.game.arcade.R;

import com.veldavik.game.arcade.goldflow.Camera;
import com.veldavik.game.arcade.goldflow.GameObject;
import com.veldavik.game.arcade.goldflow.Scene;
import com.veldavik.game.arcade.goldflow.Transform;
import com.veldavik.game.arcade.goldflow.components.Sprite;
import com.veldavik.game.arcade.goldflow.components.SpriteRenderer;
import com.veldavik.game.arcade.rendering.graphics.Shader;
import com.veldavik.game.arcade.rendering.graphics.Texture2D;
import com.veldavik.game.arcade.utils.AssetPool;
import com.veldavik.game.arcade.utils.ReadFile;

import org.joml.Vector2f;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class RendererTest {
    /**
     * Texture coordinates of a sprite over the whole texture, corner by corner.
     */
    private static final float[] WHOLE = {0, 0, 1, 0, 1, 1, 0, 1};
    private Scene scene;

    @Before
    public void setUp() {
        // The recorded draws are static and would otherwise carry over from earlier tests.
        RecordingGLES20.draws.clear();
        scene = new Scene() {
            {
                // The camera is set in the instance initializer so it exists before start or
                // render.
                camera = new Camera(new Vector2f());
            }

            @Override
            public void update(double delta) {
                // Only live objects are updated before rendering, so a removed object drops out of
                // the next draw.
                checkAliveObjectsUpdate();
                renderer.render();
            }
        };
        scene.context = RuntimeEnvironment.getApplication();
    }

    private static Texture2D texture(int id) {
        // Only an id is set; the renderer tells textures apart by id, so no image data is needed.
        Texture2D texture = new Texture2D();
        texture.setId(id);
        return texture;
    }

    private GameObject add(float x, float y, int z, Texture2D texture) {
        // Size (5, 6), so each quad spans from its position to its position plus (5, 6).
        GameObject object = new GameObject("quad", new Transform(new Vector2f(x, y), new Vector2f(5, 6)), z);
        object.addComponent(new SpriteRenderer(new Sprite(texture)));
        scene.addGameObject(object);
        return object;
    }

    @Test
    public void drawsObjectsFromTheirTransformsInZOrderUntilDestroyed() {
        GameObject front = add(10, 20, 3, texture(1));
        add(0, 0, 1, texture(1));
        scene.start();

        scene.update(0);
        assertEquals(1, RecordingGLES20.draws.size());
        // The z 3 object was added first but is drawn second, after the z 1 quad; draws follow
        // ascending z.
        assertArrayEquals(new float[] {0, 0, 5, 0, 5, 6, 0, 6, 10, 20, 15, 20, 15, 26, 10, 26},
                RecordingGLES20.draws.get(0)[0], 0f);

        scene.removeGameObject(front);
        scene.update(0);
        // The next frame draws only the remaining quad.
        assertArrayEquals(new float[] {0, 0, 5, 0, 5, 6, 0, 6}, RecordingGLES20.draws.get(1)[0], 0f);
    }

    @Test
    public void aChangedSpriteIsDrawnOnTheNextFrame() {
        GameObject object = add(0, 0, 1, texture(1));
        scene.start();
        scene.update(0);
        assertArrayEquals(WHOLE, RecordingGLES20.draws.get(0)[1], 0f);

        Vector2f[] half = {new Vector2f(0, 0), new Vector2f(0.5f, 0), new Vector2f(0.5f, 1), new Vector2f(0, 1)};
        // The new sprite has both another texture and other coordinates, and the next update must
        // send the new coordinates.
        object.getComponent(SpriteRenderer.class).setSprite(new Sprite(texture(2), half));
        scene.update(0);
        assertArrayEquals(new float[] {0, 0, 0.5f, 0, 0.5f, 1, 0, 1}, RecordingGLES20.draws.get(1)[1], 0f);
    }

    @Test
    public void aNinthTextureStartsASecondBatch() {
        // Nine objects at x 1 to 9, each with its own texture, all at z 1.
        for (int i = 1; i <= 9; i++) {
            add(i, 0, 1, texture(i));
        }
        // A tenth object reuses texture 1.
        add(20, 0, 1, texture(1));
        scene.start();
        scene.update(0);

        assertEquals(2, RecordingGLES20.draws.size());
        // The first batch holds eight quads of eight floats each.
        assertEquals(8 * 8, RecordingGLES20.draws.get(0)[0].length);
        assertEquals(9, RecordingGLES20.draws.get(1)[0][0], 0f);
        // The second batch starts with the ninth texture's quad at x 9, and the quad at x 20
        // follows it there even though texture 1 is already in the first batch.
        assertEquals(20, RecordingGLES20.draws.get(1)[0][8], 0f);
    }

    @Test
    public void aShaderIsBuiltFromTheSourcesItIsGivenAndPooledByBoth() {
        Context context = RuntimeEnvironment.getApplication();
        AssetPool.clearAssets();
        RecordingGLES20.sources.clear();
        Shader shader = AssetPool.getShader(context, R.raw.default_fragment, R.raw.default_vertex);
        // The fragment resource, passed first, is the first source handed to GL.
        assertEquals(ReadFile.readTextFileFromResource(context, R.raw.default_fragment), RecordingGLES20.sources.get(0));
        assertSame(shader, AssetPool.getShader(context, R.raw.default_fragment, R.raw.default_vertex));
        // A different resource pair yields a separate shader.
        assertNotSame(shader, AssetPool.getShader(context, R.raw.default_fragment, R.raw.default_fragment));
    }
}
