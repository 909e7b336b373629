package com.veldavik.game.arcade.goldflow;

/**
 * A piece of behaviour attached to one GameObject, which addComponent sets.
 */
public abstract class Component {

    public GameObject gameObject = null;

    public void start() {

    }

    public abstract void update(double delta);
}
