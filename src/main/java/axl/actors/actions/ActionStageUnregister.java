/*
 * Removes the loaded stage whose save file matches a chosen scene name, then applies an acting
 * state to the stages that remain. The name is chosen through the same file dialog used for
 * loading, so it is the file name without extension. act() does all its work in one call and
 * finishes.
 */
package axl.actors.actions;

import app.ads.FileListProvider;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ClippedFileType;
import app.editor.EnumSelectBox2;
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

public class ActionStageUnregister extends ClippedAction {


    transient FileChooserDialog dialogAssetSelector;
    String stageFilename ="";

    public STAGESTATE behindState = STAGESTATE.NO_CHANGE;

    @Override
    public boolean act(float delta) {


        /// REMOVE STAGE FROM LIST
        StageManager stageManager = GameApplication.instance.stageManager;
        // Holds the match. It stays null when no stage has that file name, and then nothing is
        // removed.
        ScenarioStage temp=null;

        String stageName= stageFilename;

        for(ScenarioStage stage:stageManager.stages){
            // Case is ignored, so Level1 matches a save file named level1. If several stages
            // match, the last one in the list wins.
            if(stage.getSaveFile().filename.equalsIgnoreCase(stageName)){
                temp=stage;
            }
        }
        // Removal happens after the loop, so the list is not changed while it is being iterated.
        if(temp!=null) {
            stageManager.removeStage(temp);
        }

        // Runs after the removal, so the removed stage does not get the new state.
        for(ScenarioStage stage: GameApplication.instance.stageManager.stages) {

            if(behindState==STAGESTATE.DISABLE_ACT) stage.setEnabledAct(false);
            if(behindState==STAGESTATE.ENABLE_ACT) stage.setEnabledAct(true);

        }

        return true;
    }

    @Override
    public SceneActor getActor() {
        // Only delegates to the base class.
        return super.getActor();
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


        // Shows the current name. Only the chooser callback below writes stageFilename.
        final TextField fieldFilename = new TextField(stageFilename,skin);
        mTable.add(fieldFilename);
        mTable.row();
        final TextButton buttonAddBind = new TextButton("Select file",skin);
        mTable.add(buttonAddBind);
        mTable.row();

        buttonAddBind.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Same chooser as when registering: it picks from the scenes folder and stores the
                // name without its extension.
                dialogAssetSelector = new FileChooserDialog(skin, new FileListProvider() {
                    @Override
                    public void onFileChosen(FileHandle fileHandle) {
                        stageFilename = fileHandle.nameWithoutExtension();
                        fieldFilename.setText(stageFilename);
                        dialogAssetSelector.hide();
                    }

                    @Override
                    public FileHandle[] listFiles() {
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
