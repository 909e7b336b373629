/*
 * Each frame, render uploads the camera's projection and view matrices, then walks the z-sorted
 * object list and appends one quad per sprite to a shared float array while assigning each
 * distinct texture one of eight slots. addQuad writes into that array at numQuads, and flush
 * copies the filled part into a native buffer, binds the slot textures, points three interleaved
 * vertex attributes at it and issues one indexed draw. numQuads and textureIds are shared between
 * render, addQuad and flush, and flush resets both, so a batch never mixes slots from two draws.
 * add must be used to insert objects, because it is what keeps the list in drawing order.
 */
package com.veldavik.game.arcade.rendering;

import android.content.Context;
import android.opengl.GLES20;

import com.veldavik.game.arcade.R;
import com.veldavik.game.arcade.goldflow.GameObject;
import com.veldavik.game.arcade.goldflow.Scene;
import com.veldavik.game.arcade.goldflow.Transform;
import com.veldavik.game.arcade.goldflow.components.Sprite;
import com.veldavik.game.arcade.goldflow.components.SpriteRenderer;
import com.veldavik.game.arcade.rendering.graphics.Shader;
import com.veldavik.game.arcade.rendering.graphics.Texture2D;
import com.veldavik.game.arcade.utils.AssetPool;
import com.veldavik.game.arcade.utils.MemoryUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import org.joml.Vector2f;

/**
 * Draws every game object that has a SpriteRenderer as one textured quad, in z-index order. Quads
 * are batched into one draw call until the batch is full or needs a ninth texture.
 */
public class Renderer {

    /**
     * 1000 quads need 4000 vertices, so the largest index, 3999, still fits in the short indices
     * that glDrawElements reads.
     */
    private static final int MAX_QUADS = 1000;
    /**
     * Uploaded as the uTextures array, so sampler i reads unit i, which flush fills with
     * textureIds.get(i).
     */
    private static final int[] TEXTURE_SLOTS = {0, 1, 2, 3, 4, 5, 6, 7};
    // A vertex is its position (x, y), texture coordinates (u, v) and texture slot.
    private static final int VERTEX_SIZE = 5;
    /**
     * Bytes from one vertex to the next: 5 floats of 4 bytes, 20.
     */
    private static final int STRIDE = VERTEX_SIZE * 4;

    private final Scene scene;
    private final Shader shader;
    private final List<GameObject> gameObjects = new ArrayList<>();
    private final List<Integer> textureIds = new ArrayList<>();
    /**
     * 1000 * 4 * 5 = 20000 floats, reused every batch.
     */
    private final float[] vertices = new float[MAX_QUADS * 4 * VERTEX_SIZE];
    private final FloatBuffer vertexBuffer = MemoryUtils.createFloatBuffer(vertices.length);
    private final ShortBuffer indexBuffer;
    private int numQuads = 0;

    public Renderer(Scene scene, Context context) {
        this.scene = scene;
        this.shader = AssetPool.getShader(context, R.raw.default_vertex, R.raw.default_fragment);

        // Two triangles a quad: corners 0, 1, 2 and 2, 3, 0.
        short[] indices = new short[MAX_QUADS * 6];
        // Quad 1, for example, starts at corner 4 and gets indices 4, 5, 6, 6, 7, 4.
        for (int i = 0; i < MAX_QUADS; i++) {
            int corner = i * 4;
            indices[i * 6] = (short) corner;
            indices[i * 6 + 1] = (short) (corner + 1);
            indices[i * 6 + 2] = (short) (corner + 2);
            indices[i * 6 + 3] = (short) (corner + 2);
            indices[i * 6 + 4] = (short) (corner + 3);
            indices[i * 6 + 5] = (short) corner;
        }
        this.indexBuffer = MemoryUtils.toShortBuffer(indices);
    }

    /**
     * Keeps the objects sorted by z index; an object goes after those with the same z index.
     */
    public void add(GameObject object) {
        // Walks back from the end past larger z indices only; adding z 3 to [1, 3, 3, 5] stops at
        // 3 and inserts after both 3s.
        int i = gameObjects.size();
        while (i > 0 && gameObjects.get(i - 1).zIndex() > object.zIndex()) {
            i--;
        }
        gameObjects.add(i, object);
    }

    public void destroyGameObject(GameObject object) {
        gameObjects.remove(object);
    }

    public void render() {
        shader.use();
        shader.uploadMat4f("uProjection", scene.getCamera().getProjectionMatrix());
        shader.uploadMat4f("uView", scene.getCamera().getViewMatrix());
        shader.uploadIntArray("uTextures", TEXTURE_SLOTS);

        for (GameObject object : gameObjects) {
            SpriteRenderer spriteRenderer = object.getComponent(SpriteRenderer.class);
            if (spriteRenderer == null) {
                continue;
            }
            Sprite sprite = spriteRenderer.getSprite();
            int textureId = sprite.getTexture().getId();
            int slot = textureIds.indexOf(textureId);
            // A full batch, or a new texture when all eight slots are taken, is drawn first; slot
            // is reset because flush clears textureIds, so the texture then takes slot 0.
            if (numQuads == MAX_QUADS || (slot < 0 && textureIds.size() == TEXTURE_SLOTS.length)) {
                flush();
                slot = -1;
            }
            if (slot < 0) {
                slot = textureIds.size();
                textureIds.add(textureId);
            }
            addQuad(object.transform, sprite, slot);
        }
        // Draws whatever the loop left over; with no quads it only clears the slots.
        flush();
        shader.detach();
    }

    private void addQuad(Transform transform, Sprite sprite, int slot) {
        Vector2f[] texCoords = sprite.getTexCoords();
        // The third quad (numQuads 2) starts at float 2 * 4 * 5 = 40.
        int offset = numQuads * 4 * VERTEX_SIZE;
        // Corners bottom-left, bottom-right, top-right, top-left, as the sprite's texture
        // coordinates run.
        for (int i = 0; i < 4; i++) {
            // Width is added for corners 1 and 2, height for 2 and 3: position (10, 20) and size
            // (5, 10) give (10, 20), (15, 20), (15, 30), (10, 30).
            vertices[offset++] = transform.position.x + (i == 1 || i == 2 ? transform.size.x : 0);
            vertices[offset++] = transform.position.y + (i >= 2 ? transform.size.y : 0);
            vertices[offset++] = texCoords[i].x;
            vertices[offset++] = texCoords[i].y;
            vertices[offset++] = slot;
        }
        numQuads++;
    }

    private void flush() {
        if (numQuads > 0) {
            for (int i = 0; i < textureIds.size(); i++) {
                Texture2D.bind(i, textureIds.get(i));
            }
            // clear resets position and limit so put starts at float 0.
            vertexBuffer.clear();
            vertexBuffer.put(vertices, 0, numQuads * 4 * VERTEX_SIZE);

            // The pointer is taken from the buffer's current position, so position is set to the
            // attribute's float offset (0, 2, 4) before each call and restored afterwards.
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, STRIDE, vertexBuffer);
            vertexBuffer.position(2);
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, STRIDE, vertexBuffer);
            vertexBuffer.position(4);
            GLES20.glVertexAttribPointer(2, 1, GLES20.GL_FLOAT, false, STRIDE, vertexBuffer);
            vertexBuffer.position(0);
            for (int i = 0; i < 3; i++) {
                GLES20.glEnableVertexAttribArray(i);
            }

            // Six indices per quad, read from the start of indexBuffer, cover exactly the quads
            // written this batch.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, numQuads * 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

            for (int i = 0; i < 3; i++) {
                GLES20.glDisableVertexAttribArray(i);
            }
        }
        // Reset even when nothing was drawn, so the next batch starts with empty slots.
        numQuads = 0;
        textureIds.clear();
    }
}
