/*
 * Shares a text string when a timed action ends. The text comes from the screen's scheduler under
 * the share_text constant and goes to the screen's share service, along with an editor-chosen flag
 * for attaching a screenshot. Any failure is swallowed and is reported on the editor only when
 * debugging is on.
 */
package axl.actors.actions;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.editor.CheckBoxRow;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.enums.ClippedWebServicesConstants;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ActionShowShareResult extends TimedAction {


    /**
     * Passed straight to share(). It defaults to including the screenshot and is toggled by the
     * check box built in createUI.
     */
    boolean printScreen=true;
    @Override
    protected void update(float arg0) {

    }

    @Override
    protected void end() {
        // Lets the base timed action finish its own end handling before the share is issued.
        super.end();
        ClippedWebServicesConstants stringId = ClippedWebServicesConstants.share_text;

        try {
            String shareText = GameApplication.instance.getScreen().getScheduler().getServiceUrl(ClippedWebServicesConstants.share_text);
            GameApplication.instance.getScreen().getShareService().share(shareText,printScreen);
        }catch (Exception e){
            // Exceptions from the lookup or the share never escape end(). With debugging off they
            // are dropped silently.
            if (ClippedApplication.debugEnabled) {
                StageEditor.instance.showSystemMessage(getActor() + "\n" + "constant problem:" + stringId + "\n[RED]" + e.getMessage());
            }
        }
    }

    @Override
    public void createUI(Table mTable, Skin skin, SceneActor actor, MorphableActor morphableActor) {
        super.createUI(mTable, skin, actor,morphableActor);

        new CheckBoxRow(mTable,skin,"Include printScreen"){
            @Override
            public boolean getValue() {
                return printScreen;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                printScreen=value;
            }
        };

    }


    @Override
    public String getGroupName() {
        return "Social";
    }
}
