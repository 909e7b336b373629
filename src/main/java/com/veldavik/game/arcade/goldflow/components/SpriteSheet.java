/*
 * Cuts a texture into equal sprites and computes each one's normalized texture coordinates.
 * Sprites are read left to right along a row, then down to the next row, starting at the texture's
 * top edge. With a 64 by 64 texture, 32 pixel sprites and no spacing, sprite 0 spans x 0 to 0.5
 * and y 0.5 to 1, sprite 1 spans x 0.5 to 1, and sprite 2 wraps to x 0 to 0.5, y 0 to 0.5.
 */
package com.veldavik.game.arcade.goldflow.components;

import com.veldavik.game.arcade.rendering.graphics.Texture2D;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector2f;

public class SpriteSheet {

    private Texture2D texture;
    private List<Sprite> sprites = new ArrayList<>();
    private int numSprites;

    public SpriteSheet(Texture2D texture, int spriteWidth, int spriteHeight, int numOfSprites, int spacing) {
        int currentX = 0;
        // Texture y runs upward here, so the top row's bottom edge sits one sprite height below
        // the texture height.
        int currentY = texture.getHeight() - spriteHeight;
        this.numSprites = numOfSprites;
        this.texture = texture;




        for (int j=0; j<numOfSprites; j++) {

            float topY = (float)(currentY + spriteHeight) / texture.getHeight();
            float rightX = (float)(currentX +spriteWidth) / texture.getWidth();
            float leftX = (float)currentX / texture.getWidth();
            float bottomY = (float)currentY / texture.getHeight();

            // Corners go bottom-left, bottom-right, top-right, top-left.
            Vector2f[] texCoords = {
                    new Vector2f(leftX,bottomY),
                    new Vector2f(rightX,bottomY),
                    new Vector2f(rightX,topY),
                    new Vector2f(leftX,topY)
            };

            sprites.add(new Sprite(this.texture, texCoords));

            currentX += spriteWidth + spacing;

            // Wraps once the next x reaches the texture width, dropping one sprite height plus
            // spacing.
            if (currentX >= this.texture.getWidth()) {
                currentX = 0;
                currentY -= (spriteHeight + spacing);
            }
        }


    }

    public Sprite getSprite(int index) {
        return sprites.get(index);
    }

    public int getNumSprites() {
        return numSprites;
    }
}
