package com.gdx.extension.ui.color;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

/**
 * Replaces the scene2d extension library's swatch (com.gdx.extension.ui.color, not served by any
 * registry): a square of one colour that fires a ChangeEvent when clicked.
 */
public class SwatchesColorPickerGridItem extends Widget {

    private final Color sampleColor;
    private final Drawable fill;
    private final float size;

    SwatchesColorPickerGridItem(Color sampleColor, Drawable fill, float size) {
        this.sampleColor = new Color(sampleColor);
        this.fill = fill;
        this.size = size;
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChangeEvent changeEvent = Pools.obtain(ChangeEvent.class);
                fire(changeEvent);
                Pools.free(changeEvent);
            }
        });
    }

    public Color getSampleColor() {
        return sampleColor;
    }

    @Override
    public float getPrefWidth() {
        return size;
    }

    @Override
    public float getPrefHeight() {
        return size;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color old = batch.getColor().cpy();
        batch.setColor(sampleColor.r, sampleColor.g, sampleColor.b, sampleColor.a * parentAlpha);
        fill.draw(batch, getX(), getY(), getWidth(), getHeight());
        batch.setColor(old);
    }
}
