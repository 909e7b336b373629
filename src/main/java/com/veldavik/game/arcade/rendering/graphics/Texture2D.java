/*
 * Wraps one GL 2D texture name along with the pixel size of the image uploaded into it.
 * loadTexture generates the name, decodes an asset into a Bitmap, flips it vertically, sets
 * nearest filtering and edge clamping, uploads it and unbinds again; width and height are known
 * only after that call. The static helpers bind any id to a numbered texture unit or create a 1x1
 * white texture into a caller's array.
 */
package com.veldavik.game.arcade.rendering.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import com.veldavik.game.arcade.utils.MemoryUtils;

import java.io.IOException;
import java.io.InputStream;

public class Texture2D {

    /**
     * A one-element array so it can go straight to glGenTextures and glDeleteTextures; element 0
     * is the texture name.
     */
    private int[] mID;
    private int width, height;
    private String filepath;
    private final transient Context context;

    public Texture2D()
    {
        context = null;
        this.mID = new int[1];
        // -1 for id, width and height marks a texture not loaded yet.
        mID[0] = -1;
        this.width = -1;
        this.height = -1;
    }

    public Texture2D(Context context, String filePath) {
        this.filepath = filePath;
        this.context = context;
        loadTexture(context, filePath);
    }

    public void loadTexture(Context context, String filePath)
    {
        //Generate buffer for a single texture
        int[] buff = new int[1];
        GLES30.glGenTextures(1, buff, 0);

        this.mID = buff;

        InputStream ims = null;
        try {
            ims = context.getAssets().open(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Input stream converter to a bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Disable auto scale
        options.inScaled = false;

        Bitmap bitmap = BitmapFactory.decodeStream(ims);

        //flip bitmap around and invert
        Matrix matrix = new Matrix();
        // Bitmap rows start at the top while GL's texture origin is bottom left, so a y scale of
        // -1 makes v = 0 sample the image's bottom row.
        matrix.postScale(1f, -1f);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();

        // Bind to Texture
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, mID[0]);

        // Set filtering
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_NEAREST);
        // Nearest sampling picks one texel per pixel without blending, so scaled images keep hard
        // edges.
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_NEAREST);

        // Set wrapping
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);

        //Upload
        GLUtils.texImage2D( GLES30.GL_TEXTURE_2D, 0, flipped, 0);

        //Unbinds
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

        //Frees memory space
        flipped.recycle();
        try {
            ims.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void createWhiteTexture(int[] mId) {
        GLES30.glGenTextures(1, mId, 0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, mId[0]);

        //Disable mipmap
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);

        //No wrapping
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);

        // createIntBuffer(1) holds the int -1, whose four bytes are all 0xFF, so the single RGBA
        // texel is opaque white (255, 255, 255, 255).
        GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA8, 1, 1, 0, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, MemoryUtils.createIntBuffer(1));
    }


    public static void bind(int slot, int id) {
        // Unit constants are consecutive, so slot 3 selects GL_TEXTURE3; the bind then applies to
        // that unit.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0 + slot);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, id);
    }

    public void bind() {
        // Binds on whichever texture unit is currently active, unlike the static overload.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, this.mID[0]);
    }

    public void unbind() {
        // Unbind texture
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
    }

    public int getId() {
        return this.mID[0];
    }

    public void free() {
        GLES30.glDeleteTextures(1, this.mID, 0);
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getFilepath() {
        return filepath;
    }

    public Context getContext() {
        return context;
    }

    public void setId(int id) {
        this.mID[0] = id;
    }


}
