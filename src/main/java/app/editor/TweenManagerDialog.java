/*
 * Modal dialog that shows a tween next to a joint definition. An empty tween list sits on the
 * first row and column headings on the second. Below them, a TweenTable for the tween and actor,
 * an empty table, and the selected joint's own UI fill the columns. If there is no joint, an error
 * is reported through the editor stage and the destination column stays empty.
 */
package app.editor;

import axl.actors.SceneActor;
import axl.editor.io.BasicTween;
import axl.editor.io.DefinitionJoint;
import game.stages.StageEditor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;

public final class TweenManagerDialog extends Dialog {

    public TweenManagerDialog(
            Skin skin,
            BasicTween tween,
            SceneActor actor,
            DefinitionJoint selectedTarget) {
        super("Tween Manager - Morph A" + "->" + "B", skin.get("dialog", Window.WindowStyle.class));

        // The list is given this new, empty array, so it starts with no entries.
        Array tweens = new Array();
        List<BasicTween> scenarioList = new List<>(skin);
        scenarioList.setItems(tweens);

        add(new ScrollPane(scenarioList, skin)).minWidth(200).minHeight(100);

        row();

        Label pLabel = new Label("Tween properties", skin);
        add(pLabel).center().minWidth(300);
        Label sLabel = new Label("Source", skin);
        add(sLabel).minWidth(220);
        Label dLabel = new Label("Destination", skin);
        add(dLabel).minWidth(250);
        row();

        // The tween properties column is fixed at 350 pixels high and anchored top-left.
        add(new TweenTable(skin, tween, actor)).minHeight(350).maxHeight(350).top().left();

        Table jTable = new Table(skin);
        add(jTable).minHeight(250).maxHeight(250).top().left();

        Table joint = new Table(skin);
        // The joint builds its controls into the joint table, with false as the third argument,
        // unlike the scenario editor, which passes true.
        if (selectedTarget != null) {
            selectedTarget.onCreateUI(joint, skin, false);
            add(joint).minHeight(250).maxHeight(250);
        } else {
            StageEditor.instance.showError("Error with joint ( null ) , DialogTweenManager");
        }

        jTable.pack();
        joint.pack();

        // Enter and Escape send true and false to result, and the dialog hides after either one.
        key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);
        row();
        this.setModal(true);
    }

    @Override
    protected void result(Object object) {
        super.result(object);
        if (object instanceof Boolean) {
            boolean returned = (boolean) object;
        }
    }

    @Override
    public Dialog show(Stage stage) {
        return super.show(stage);
    }
}
