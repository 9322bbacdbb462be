/*
 * Holds tunable settings for the SANTA actor: ground sensor height, a timer and a slide angle,
 * plus two deprecated force fields. createUI appends one slider for each non-deprecated setting
 * after the parent's UI.
 */
package gamelogic.santa;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTADefinition extends _SharedDefinition {

    /**
     * Particle effect file name shared as a constant.
     */
    public static final String COINS_PARTICLE = "pepe-collect-coin.par";

    @Deprecated
    public float forceX = 0;
    @Deprecated
    public float forceY = 1;

    public float groundSensorHeight = 60;
    public float timerToDisable = 2f;
    public float angleToSlide = 30f;

    @Override
    public void createUI(Table m, Skin skin, SceneActor mSelectedActor, MorphableActor mActor) 
    {
    	super.createUI(m, skin, mSelectedActor, mActor);

        // Slider range is 0 to 200 in steps of 2.
        new SliderField(m, skin, "grnd Sensor H", 0, 200, 2) {
            @Override
            public float getValue() {
                return groundSensorHeight;
            }

            @Override
            public void onSetValue(float v) {
                super.onSetValue(v);
                groundSensorHeight = v;
            }
        };

        // Labelled as a stand-up timer but bound to timerToDisable; range 0 to 2 in steps of 0.1.
        new SliderField(m, skin, "Timer to standup", 0, 2, .1f) {
            @Override
            public float getValue() {
                return timerToDisable;
            }

            @Override
            public void onSetValue(float v) {
                super.onSetValue(v);
                timerToDisable = v;
            }
        };

        // Range -360 to 360 in steps of 30, so the default of 30 is exactly one step.
        new SliderField(m, skin, "Angle to slide", -360, 360, 30f) {
            @Override
            public float getValue() {
                return angleToSlide;
            }

            @Override
            public void onSetValue(float v) {
                super.onSetValue(v);
                angleToSlide = v;
            }
        };

    }
}
