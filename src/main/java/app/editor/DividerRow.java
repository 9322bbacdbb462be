/*
 * Draws a tinted horizontal bar across all three columns of an editor table, optionally preceded
 * by a title label in the same tint. The shared color field and setColor keep the label and the
 * bar in step.
 */
package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class DividerRow extends Actor {
    public Label label;
    /**
     * Default tint is cyan at 40% alpha; setColor copies into this instance rather than replacing
     * it.
     */
    Color color = new Color(0,1,1, 0.4f);
    private Image image;

    public DividerRow(Table table, Skin skin)
    {
        // The skin's plain white region takes its visible color entirely from the tint set on the
        // image.
        image = new Image(new TextureRegion(skin.getRegion("white")));
        image.setColor(color);

        table.add(image).colspan(3).pad(0).padBottom(4).padTop(4).expandX().fillX();
        table.row().fillX();
    }
    public DividerRow(String title, Table table, Skin skin)
    {

        label = new Label(title, skin);
        label.setColor(color);
        // The title spans all three columns so it sits above the bar added next.
        table.add(label).colspan(3).pad(0).expandX().fillX() .padTop(2).padBottom(2);
        table.row().fillX();

        image = new Image(new TextureRegion(skin.getRegion("white")));
        image.setColor(color);

        table.add(image).colspan(3).pad(0).expandX().fillX();
        table.row().fillX();
    }

    @Override
    public final void setColor(Color color) {
        super.setColor(color);
        // Copying into the existing Color keeps this field owned by the row, so later changes to
        // the caller's Color object do not leak in.
        this.color.set(color);

        // the divider without a title has no label
        if (label != null) label.setColor(color);
        image.setColor(color);
    }
}
