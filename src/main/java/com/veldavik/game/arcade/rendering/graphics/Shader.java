/*
 * Builds a GL program from vertex and fragment GLSL source, given either as strings or as raw
 * resource ids read through ReadFile, and then feeds uniform values into it. compile() must run
 * with a current GL context before use or any upload, since shaderProgramID stays 0 until compile
 * creates a program. Each upload method looks the uniform up by name on every call, then binds the
 * program through use(), whose beingUsed flag lets repeated uploads skip redundant glUseProgram
 * calls until detach() clears it.
 */
package com.veldavik.game.arcade.rendering.graphics;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.veldavik.game.arcade.utils.MemoryUtils;
import com.veldavik.game.arcade.utils.ReadFile;

import java.nio.FloatBuffer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class Shader {

    private String filePath, vertexSource, fragmentSource;
    private int shaderProgramID;
    /**
     * Only use() sets this flag and only detach() clears it.
     */
    private boolean beingUsed = false;

    public Shader(Context context, String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    public Shader(Context context, int vertexResourceId, int fragmentResourceId) {
        this.vertexSource = ReadFile.readTextFileFromResource(context, vertexResourceId);
        this.fragmentSource = ReadFile.readTextFileFromResource(context, fragmentResourceId);
    }



    /**
     * If either stage fails to compile, this logs why, deletes the stages made so far and returns
     * before a program is created, so shaderProgramID keeps its previous value (0 on a fresh
     * instance).
     */
    public void compile()
    {
        //Create a vertex Shader
        int vertex = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        //Pass the vertex Source onto the shader
        GLES20.glShaderSource(vertex, this.vertexSource);
        //compile the vertex shader
        GLES20.glCompileShader(vertex);

        //Check if the vertex shader compiled
        int[] success = new int[1];
        // GL writes GL_TRUE (1) or GL_FALSE (0) into success[0], and the same array is reused for
        // the fragment and link checks.
        GLES20.glGetShaderiv(vertex, GLES20.GL_COMPILE_STATUS, success, 0);

        if(success[0] == 0)
        {
            Log.e("Shader", GLES20.glGetShaderInfoLog(vertex));
            GLES20.glDeleteShader(vertex);
            return;
        }

        //Create a fragment Shader
        int fragment = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        //Pass the fragment Source onto the shader
        GLES20.glShaderSource(fragment, this.fragmentSource);
        //compile the fragment shader
        GLES20.glCompileShader(fragment);

        //Check if the fragment shader compiled
        GLES20.glGetShaderiv(fragment, GLES20.GL_COMPILE_STATUS, success, 0);

        if(success[0] == 0)
        {
            Log.e("Shader", GLES20.glGetShaderInfoLog(fragment));
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return;
        }

        //Link the shaders
        this.shaderProgramID = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.shaderProgramID, vertex);
        GLES20.glAttachShader(this.shaderProgramID, fragment);

        //Delete the shaders once attached
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);

        GLES20.glLinkProgram(this.shaderProgramID);

        //Check for Linking Errors
        GLES20.glGetProgramiv(this.shaderProgramID, GLES20.GL_LINK_STATUS, success, 0);

        // A failed link is logged but not returned from, so shaderProgramID keeps the new handle
        // and validation still runs on it.
        if (success[0] != 1) {
            Log.e("Shader", GLES20.glGetProgramInfoLog(this.shaderProgramID));
        }

        GLES20.glValidateProgram(this.shaderProgramID);

    }

    public void use()
    {
        // When the flag is already set the GL call is skipped, so a run of uploads binds the
        // program once.
        if(!beingUsed)
            GLES20.glUseProgram(this.shaderProgramID);
        beingUsed = true;
    }

    public void detach()
    {
        GLES20.glUseProgram(0);
        beingUsed = false;
    }

    public void uploadMat4f(String varName, Matrix4f mat4)
    {
        // A name the linked program lacks, or one the GLSL compiler dropped as unused, yields -1,
        // and GL ignores uniform calls at location -1.
        int varLocation = GLES20.glGetUniformLocation(this.shaderProgramID, varName);
        use();
        FloatBuffer mat4Buffer = MemoryUtils.createFloatBuffer(16);
        // JOML writes the 16 floats column-major from the buffer's position without advancing it,
        // so GL reads from index 0, matching transpose false.
        mat4.get(mat4Buffer);
        GLES20.glUniformMatrix4fv(varLocation, 1,  false, mat4Buffer);
    }

    public void uploadMat3f(String varName, Matrix3f mat3)
    {
        int varLocation = GLES20.glGetUniformLocation(this.shaderProgramID, varName);
        use();
        FloatBuffer mat4Buffer = MemoryUtils.createFloatBuffer(9);
        mat3.get(mat4Buffer);
        GLES20.glUniformMatrix3fv(varLocation, 1,  false, mat4Buffer);
    }

    public void uploadVec4f(String varName, Vector4f vec) {
        int varLocation = GLES20.glGetUniformLocation(this.shaderProgramID, varName);
        use();
        GLES20.glUniform4f(varLocation, vec.x, vec.y, vec.z, vec.w);
    }

    public void uploadVec3f(String varName, Vector3f vec) {
        int varLocation = GLES20.glGetUniformLocation(this.shaderProgramID, varName);
        use();
        GLES20.glUniform3f(varLocation, vec.x, vec.y, vec.z);
    }

    public void uploadVec2f(String varName, Vector2f vec) {
        int varLocation = GLES20.glGetUniformLocation(this.shaderProgramID, varName);
        use();
        GLES20.glUniform2f(varLocation, vec.x, vec.y);
    }

    public void uploadFloat(String varName, float val) {
        int varLocation = GLES20.glGetUniformLocation(this.shaderProgramID, varName);
        use();
        GLES20.glUniform1f(varLocation, val);
    }

    public void uploadInt(String varName, int val) {
        int varLocation = GLES20.glGetUniformLocation(this.shaderProgramID, varName);
        use();
        GLES20.glUniform1i(varLocation, val);
    }

    public void uploadIntArray(String varName, int[] array) {
        int varLocation = GLES20.glGetUniformLocation(this.shaderProgramID, varName);
        use();
        GLES20.glUniform1iv(varLocation, array.length, array, 0);
    }

    public int getProgram()
    {
        // Stays 0 until compile() reaches glCreateProgram.
        return this.shaderProgramID;
    }

}
