/*
 * Holds one compile-time flag, LOGGING, set to false here.
 */
package com.veldavik.game.arcade.goldflow;

public class Logging {

    public static final boolean LOGGING = false;
}
