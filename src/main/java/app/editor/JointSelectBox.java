/*
 * Lists the joints defined in the scene stage's save file, each shown with its joint definition
 * class, plus a trailing "select one" placeholder. It preselects the joint whose UID matches
 * getSelectedJointUID and reports a newly picked joint's UID through setSelectedJointUID. Item
 * positions follow the order of mDefinedJoints, and both the preselection and the listener rely on
 * that.
 */
package app.editor;

import axl.editor.io.DefinitionJoint;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import game.stages.StageEditor;

public class JointSelectBox extends Actor {
    Label label;

    public JointSelectBox( Table table, Skin skin)
    {
        // Defaults the row caption to Subject Joint.
        this("Subject Joint", table, skin);
    }

    public JointSelectBox(String labelText, final Table table, Skin skin)
    {
        label = new Label(labelText, skin);
        table.add(label).align(Align.left);


        //collect the defined joints of the scene stage
        Array<String> defEvents = new Array<>();
        for(DefinitionJoint ce : StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.mDefinedJoints)
        {
            // Each entry shows the joint name, followed by the simple class name of its definition
            // in parentheses.
            defEvents.add(ce.name + " ("+ce.mJointDef.getClass().getSimpleName()+")" );
        }

        final SelectBox<String> selectBox = new SelectBox<>(skin);

        defEvents.add("select one");
        selectBox.setItems(defEvents);

        // Starts on the placeholder, the last item; any UID match below replaces it, with the last
        // match winning.
        int selectedIndex = defEvents.size -1;
        //set selection (based on uid)
        int index = 0;
        for(DefinitionJoint ce : StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.mDefinedJoints)
        {
            if (ce.jointUID.equalsIgnoreCase(getSelectedJointUID())) selectedIndex = index;
            index++;
        }
        // With no joints the list holds only the placeholder, so no index is set.
        if (StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.mDefinedJoints.size()>0)
            selectBox.setSelectedIndex(selectedIndex);

        selectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Picking the placeholder is ignored, leaving the stored UID unchanged; any other
                // index maps straight into mDefinedJoints.
                if (selectBox.getItems().size-1 != selectBox.getSelectedIndex()) {
                    String selectedUID = StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.mDefinedJoints.get(selectBox.getSelectedIndex()).jointUID;
                    setSelectedJointUID(selectedUID);
                }
            }
        });

        table.add(new Label("", skin));
        table.add(selectBox).minWidth(150).maxWidth(150).align(Align.left);

        table.row();
    }



    public String getSelectedJointUID()
    {
        return null;
    }

    public void setSelectedJointUID(String selected)
    {

    }



}
