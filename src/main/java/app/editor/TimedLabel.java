/*
 * Shows a caption and a value label in one table row. The value text comes from getLabelText and
 * is refreshed roughly every tenth of a second while the stage acts.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class TimedLabel {

    public Label label;

    public TimedLabel(String labelText, Table table, Skin skin)
    {
        // getLabelText runs here during construction, before any subclass fields are initialized,
        // so an override must cope with that.
        label  = new Label(getLabelText().toString(), skin)
        {
            float elapsedTime = 0;

            @Override
            public final void act(float delta) {
                super.act(delta);

                elapsedTime+=delta;
                // Accumulates frame deltas; at 60 frames per second about six or seven frames pass
                // between refreshes.
                if (elapsedTime > 0.1f) {
                    elapsedTime = 0;
                    setText(getLabelText());
                }

            }
        };

        table.add(new Label(labelText, skin)).colspan(2).align(Align.left).width(80);
        table.add(label).align(Align.left);
        table.row();
    }

    protected String getLabelText()
    {
        return "";
    }
}
