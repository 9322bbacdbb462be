/*
 * Loads a scene file as a new stage, and can first switch acting on or off for the stages already
 * present. The editor UI stores three settings on the action: the state to apply, the insert
 * position, and a scene name picked from the project's scenes folder. act() uses them in that
 * order and finishes in one call.
 */
package axl.actors.actions;

import app.ads.FileListProvider;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ClippedFileType;
import app.editor.EnumSelectBox2;
import app.editor.LabeledIntField;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.editor.io.FileChooserDialog;
import axl.enums.STAGESTATE;
import game.stages.ScenarioStage;
import game.stages.StageEditor;
import game.stages.StageManager;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ActionStageRegister extends ClippedAction {


    /**
     * Marked transient so serialization skips the dialog. A new one is built each time the button
     * is pressed.
     */
    transient FileChooserDialog dialogAssetSelector;
    /**
     * Holds the scene name without its extension, as set by the chooser. The empty default is
     * passed to loadScene as it is.
     */
    String stageFilename ="";

    public STAGESTATE behindState = STAGESTATE.NO_CHANGE;

    /**
     * Insert position for the loaded stage. Per the editor label, -1 places it last.
     */
    int index=-1;

    @Override
    public boolean act(float delta) {

        System.out.println("COMPLETED:"+this.getClass().getSimpleName()+" at actor:"+getActor()+", stage:"+getActor().getStage());
        // The state loop runs before loadScene, so the stage being loaded is not yet in the list
        // and is not affected by it.
        for(ScenarioStage stage: GameApplication.instance.stageManager.stages) {

            if(behindState==STAGESTATE.DISABLE_ACT) stage.setEnabledAct(false);
            if(behindState==STAGESTATE.ENABLE_ACT) stage.setEnabledAct(true);

        }

        StageManager.loadScene(
                stageFilename,
                GameApplication.instance.playerBuild,
                null,index);

        return true;
    }

    @Override
    public void createUI(Table mTable, Skin skin, SceneActor actor, MorphableActor morphableActor) {
        super.createUI(mTable, skin, actor,morphableActor);


        new EnumSelectBox2(mTable,skin, STAGESTATE.class,"STAGESTATE"){
            @Override
            public Object getValue() {
                return behindState;
            }

            @Override
            public void onSetValue(Object value) {
                STAGESTATE type=(STAGESTATE)value;
                super.onSetValue(type);
                behindState=type;
            }
        };

        new LabeledIntField("Insert at position ( -1 = last )",mTable,skin){
            @Override
            protected Integer getValue() {
                return index;
            }

            @Override
            protected void onSetValue(int value) {
                super.onSetValue(value);
                index=value;
            }
        };

        // The field only shows the name. stageFilename is written by the chooser callback, not by
        // typing here.
        final TextField fieldFilename = new TextField(stageFilename,skin);
        mTable.add(fieldFilename);
        mTable.row();
        final TextButton buttonAddBind = new TextButton("Select file",skin);
        mTable.add(buttonAddBind);
        mTable.row();

        buttonAddBind.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // A new dialog is built on every press, and its reference is kept in the field so
                // the callback can hide it.
                dialogAssetSelector = new FileChooserDialog(skin, new FileListProvider() {
                    @Override
                    public void onFileChosen(FileHandle fileHandle) {
                        // Strips the extension, so a chosen file level1.json is stored as level1.
                        stageFilename = fileHandle.nameWithoutExtension();
                        fieldFilename.setText(stageFilename);
                        dialogAssetSelector.hide();
                    }

                    @Override
                    public FileHandle[] listFiles() {
                        // Lists the scenes data folder afresh whenever the dialog asks for its
                        // entries.
                        return ProjectManager.getDataFile(ClippedFileType.scenes).list();
                    }
                }, ClippedFileType.scenes);
                dialogAssetSelector.show(StageEditor.instance);

            }
        });


    }


    @Override
    public String getGroupName() {
        return "Stages";
    }
}
