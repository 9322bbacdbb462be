/*
 * Sends an event made of a category, an action, a label and an integer value through the screen's
 * request object. Each text is passed through ReplacementProcessor.replaceKeys first, and the
 * editor shows a table of the replacement keys under the fields. The action sends once and
 * finishes, even if sending fails.
 */
package axl.actors.actions;

import app.core.ClippedApplication;
import app.core.ReplacementProcessor;
import app.editor.LabeledIntField;
import app.editor.LabeledTextField;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionAnalyticsTrackerEventGA extends ClippedAction {

    /**
     * The three strings have no initial value and stay null until they are set in the editor.
     */
    String categoryName;
    String actionName;
    String labelName;
    /**
     * Sent unchanged; it is 0 unless set.
     */
    int valueInt;

    @Override
    public boolean act(float delta) {

        try {
            // Replacement is done at each send, not when the text is entered in the editor.
            String category = ReplacementProcessor.replaceKeys(categoryName);
            String action = ReplacementProcessor.replaceKeys(actionName);
            String label = ReplacementProcessor.replaceKeys(labelName);
            ClippedApplication.instance.getScreen().getRequest().trackEvent(category, action, label, valueInt);
        } catch (Exception exc){
            exc.printStackTrace();
            System.out.println("EXCEPTION."+categoryName+","+actionName+","+labelName);
        }
        // Returns true on both paths, so a failed send is not retried.
        return true;
    }

    @Override
    public void createUI(Table mTable, Skin skin, SceneActor actor, MorphableActor morphableActor) {
        super.createUI(mTable, skin, actor,morphableActor);

        new LabeledTextField("Category",mTable,skin,false){
            @Override
            protected String getValue() {
                return categoryName;
            }

            @Override
            protected void onSetValue(String value) {
                super.onSetValue(value);
                categoryName =value;
            }
        };

        new LabeledTextField("Action",mTable,skin,false){
            @Override
            protected String getValue() {
                return actionName;
            }

            @Override
            protected void onSetValue(String value) {
                super.onSetValue(value);
                actionName =value;
            }
        };

        new LabeledTextField("Label",mTable,skin,false){
            @Override
            protected String getValue() {
                return labelName;
            }

            @Override
            protected void onSetValue(String value) {
                super.onSetValue(value);
                labelName =value;
            }
        };

        new LabeledIntField("Value",mTable,skin){
            @Override
            protected Integer getValue() {
                return valueInt;
            }

            @Override
            protected void onSetValue(int value) {
                super.onSetValue(value);
                valueInt =value;
            }
        };


        // Starts a new row so the replacement table sits below the fields.
        mTable.row();

        // colspan(3) lets the table stretch across three columns of the form.
        mTable.add(ReplacementProcessor.createReplacementTable(skin)).colspan(3);
        mTable.row();
    }

    @Override
    public String getGroupName() {
        return "Analytics";
    }

    @Override
    public void onCreateUI(Table mTable, Skin skin, boolean forceWithoutHeader) {
        // Only delegates; no extra rows are added here.
        super.onCreateUI(mTable, skin, forceWithoutHeader);

    }
}
