package com.veldavik.game.arcade.goldflow;

import java.util.ArrayList;
import java.util.List;

/**
 * A named object in a scene: a Transform, a z index for drawing order and a list of components.
 */
public class GameObject {

    public String name;
    public Transform transform;
    private final int zIndex;
    private final List<Component> components = new ArrayList<>();
    private boolean isDead = false;

    public GameObject(String name, Transform transform, int zIndex) {
        this.name = name;
        this.transform = transform;
        this.zIndex = zIndex;
    }

    /**
     * Returns the first component of the class, or null when there is none.
     */
    public <T extends Component> T getComponent(Class<T> componentClass) {
        for (Component c : components) {
            if (componentClass.isAssignableFrom(c.getClass())) {
                return componentClass.cast(c);
            }
        }
        return null;
    }

    public <T extends Component> void removeComponent(Class<T> componentClass) {
        for (int i = 0; i < components.size(); i++) {
            if (componentClass.isAssignableFrom(components.get(i).getClass())) {
                components.remove(i);
                return;
            }
        }
    }

    public void addComponent(Component c) {
        this.components.add(c);
        c.gameObject = this;
    }

    public void start() {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).start();
        }
    }

    public void update(double delta) {
        // size() is read on each pass, so a component may remove another one while updating.
        for (int i = 0; i < components.size(); i++) {
            components.get(i).update(delta);
        }
    }

    /**
     * Marks the object; its scene takes it out at the next Scene.checkAliveObjectsUpdate.
     */
    public void destroy() {
        this.isDead = true;
    }

    public boolean isDead() {
        return this.isDead;
    }

    public int zIndex() {
        return this.zIndex;
    }
}
