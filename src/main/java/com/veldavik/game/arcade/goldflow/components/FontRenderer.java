/*
 * A component whose start and update both do nothing.
 */
package com.veldavik.game.arcade.goldflow.components;

import com.veldavik.game.arcade.goldflow.Component;

public class FontRenderer extends Component {
    @Override
    public void start() {

    }

    @Override
    public void update(double delta) {

    }
}
