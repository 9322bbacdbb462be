/*
 * Adds a read-only table row showing a caption and the integer x and y of a marker point's
 * position in the editor's scene stage. The point comes from getMarkerPoint, which subclasses
 * override.
 */
package app.editor;

import app.utils.PointDef;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import game.stages.StageEditor;

public class MarkerPositionLabel extends Actor {
    Label label;

    public MarkerPositionLabel( Table table, Skin skin, String labelText)
    {
        label = new Label(labelText, skin);
        table.add(label).align(Align.left);
        table.add(new Label("", skin)).fillX().align(Align.left);

        // The position is read once here and truncated to int, so the text does not follow later
        // marker moves.
        table.add(new Label("x = "+(int)getMarkerPoint().getMarkerPosition(StageEditor.instance.getSceneStage()).x+" y = "+(int)getMarkerPoint().getMarkerPosition(StageEditor.instance.getSceneStage()).y, skin)).fillX().align(Align.left);

        table.row().fillX();
    }

    public PointDef getMarkerPoint() {
        return null;
    }
}
