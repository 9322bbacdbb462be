/*
 * A scene action that, depending on mode m, either asks the account to request an app rating at
 * once or sets a rating threshold from daysCount and launches. createUI offers the two modes in a
 * select field that maps a label's index in modes to m. It adds the two sliders only when m is 1
 * at the moment the UI is built.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.editor.DividerRow;
import app.editor.SliderField;
import app.editor.StringSelectField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class ActionRateAppPrompt extends ClippedAction {

    public ActionRateAppPrompt(){

    }

    // prompt mode: 0 = instant, 1 = scheduled
    int m=0;

    /**
     * These are passed to setRatingThreshold only in schedule mode; the defaults are one day and
     * two launches.
     */
    int daysCount=1;
    int launches=2;


    @Override
    public boolean act(float delta) {


        // Any m other than 0 takes the schedule branch.
        if(m==0){
            ClippedApplication.instance.getScreen().getAccount().requestRating();
        }else{
            ClippedApplication.instance.getScreen().getAccount().setRatingThreshold(daysCount,launches);
        }

        return true;
    }


    @Override
    public void createUI(Table t, Skin s, SceneActor p, MorphableActor md){
        super.createUI(t,s,p,md);

        // The order matters, because each label's index is the value stored in m.
        final Array<String> modes=new Array<String>();
        modes.add("Instant mode");
        modes.add("Schedule mode");

        new StringSelectField(t,s,"Mode",modes){
            @Override
            public String getValue() {
                return modes.get(m);
            }

            @Override
            public void onSetValue(String tx) {
                super.onSetValue(tx);
                // The selected label's position becomes the mode: Instant mode at index 0 gives 0,
                // Schedule mode at index 1 gives 1.
                m=modes.indexOf(tx,true);
            }
        };

        // Tested once while building, so a change of mode adds or removes these rows only when
        // createUI runs again.
        if(m==1){


            new DividerRow("Schedule mode only*",t,s);

            // The sliders run from 0 to 7 in steps of 1, and the int cast truncates the float, so
            // 3.0 is stored as 3.
            new SliderField(t,s,"Days to count",0,7,1) {
                @Override
                public float getValue() {
                    return daysCount;
                }

                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    daysCount=(int)value;

                }
            };

            new SliderField(t,s,"Executions to count",0,7,1) {
                @Override
                public float getValue() {
                    return launches;
                }

                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    launches=(int)value;
                }
            };



        }



    }


    @Override
    public String getGroupName() {
        return "App Store actions";
    }



}
