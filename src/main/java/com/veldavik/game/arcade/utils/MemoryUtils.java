package com.veldavik.game.arcade.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Buffers are direct and in native byte order because GL reads them straight from native memory.
 */
public class MemoryUtils {

    public static FloatBuffer createFloatBuffer(int capacity) {
        // 4 bytes per float, e.g. capacity 16 gives 64 bytes, all zero.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(capacity * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        ((Buffer) floatBuffer).position(0);
        return floatBuffer;
    }

    public static IntBuffer createIntBuffer(int capacity) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(capacity * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        IntBuffer intBuffer = byteBuffer.asIntBuffer();
        // The first int is -1 (all bits set) and the rest stay zero; createWhiteTexture depends on
        // this value.
        intBuffer.put(-1);
        ((Buffer) intBuffer).position(0);
        return intBuffer;
    }

    /**
     * Converts a float array to a FloatBuffer for use with OpenGL.
     *
     * @param array The float array to convert.
     * @return A FloatBuffer containing the data from the float array.
     */
    public static FloatBuffer    toFloatBuffer(float[] array) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(array.length * 4); // A float is 4 bytes
        byteBuffer.order(ByteOrder.nativeOrder()); // Use native byte order
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(array); // Add the array to the buffer
        ((Buffer) floatBuffer).position(0); // Rewind the buffer to position 0 for reading
        return floatBuffer;
    }

    public static ShortBuffer toShortBuffer(short[] array) {
        // 2 bytes per short, e.g. 6 indices take 12 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(array.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        // put advances the position to array.length; it is reset next so GL reads from index 0.
        shortBuffer.put(array);
        ((Buffer) shortBuffer).position(0);
        return shortBuffer;
    }
}
