/*
 * Caches shaders, textures and sprite sheets in static maps so each asset is built once and
 * shared. getShader and getTexture build and store an entry on the first request for a key and
 * return that same instance afterwards; sprite sheets are stored only through addSpriteSheet.
 */
package com.veldavik.game.arcade.utils;

import android.content.Context;

import com.veldavik.game.arcade.goldflow.components.SpriteSheet;
import com.veldavik.game.arcade.rendering.graphics.Shader;
import com.veldavik.game.arcade.rendering.graphics.Texture2D;

import java.util.HashMap;
import java.util.Map;

public class AssetPool {
    private static final Map<String, Shader> shaders = new HashMap<String, Shader>();
    private static final Map<String, Texture2D> textures = new HashMap<String, Texture2D>();
    private static final Map<String, SpriteSheet> spriteSheets = new HashMap<String, SpriteSheet>();

    public static Shader getShader(Context context, int vertSrc, int fragSrc) {
        // The cache key is the pair of ids, so each vertex and fragment pair gets its own shader.
        String key = vertSrc + "/" + fragSrc;
        if (shaders.containsKey(key)) {
            return shaders.get(key);
        } else {
            // A cache miss compiles right away, so the first request issues GL calls and needs a
            // current GL context.
            Shader shader = new Shader(context, vertSrc, fragSrc);
            shader.compile();
            shaders.put(key, shader);
            return shader;
        }

    }

    public static Texture2D getTexture(Context context, String fileName) {
        if (textures.containsKey(fileName)) {
            return textures.get(fileName);
        } else {
            // Built with the no-argument constructor, so getContext() and getFilepath() on a
            // pooled texture return null.
            Texture2D texture = new Texture2D();
            texture.loadTexture(context, fileName);
            textures.put(fileName, texture);
            return texture;
        }
    }

    public static void addSpriteSheet(String resourceName, SpriteSheet spritesheet) {
        // The first sheet registered under a name wins; later ones are ignored.
        if (!spriteSheets.containsKey(resourceName)) {
            spriteSheets.put(resourceName, spritesheet);
        }
    }

    public static SpriteSheet getSpritesheet(String resourceName) {
        for (int i = 0; i < spriteSheets.size(); i++) {
            if (spriteSheets.containsKey(resourceName)) {
                return spriteSheets.get(resourceName);
            }
        }
        return null;
    }

    public static void clearAssets() {
        // Only the maps are emptied; the GL programs and textures they held are not deleted here.
        shaders.clear();
        textures.clear();
        spriteSheets.clear();
    }


    public static void clearSpriteSheet(String resourceName) {
        if (spriteSheets.containsKey(resourceName)) {
            spriteSheets.remove(resourceName);
            // Also drops the texture cached under the same name, so a later getTexture with it
            // loads afresh.
            textures.remove(resourceName);
        }
    }

}
