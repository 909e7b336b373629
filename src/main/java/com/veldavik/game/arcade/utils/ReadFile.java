/*
 * Reads a raw Android resource into one String, which Shader uses to load GLSL source.
 */
package com.veldavik.game.arcade.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadFile {
    public static String readTextFileFromResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        try {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine;
            // readLine strips each terminator and one '\n' is added back, so "\r\n" files come out
            // with "\n" endings and a trailing newline.
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
            bufferedReader.close();
        } catch (IOException ioex) {
            throw new RuntimeException("Could not open resource: " + resourceId, ioex);
        } catch (Resources.NotFoundException nfex) {
            throw new RuntimeException("Resource not found: " + resourceId, nfex);
        }
        return body.toString();
    }
}
