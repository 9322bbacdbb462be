package gamelogic.bounce;

import axl.actors.SceneActor;
import axl.actors.actions.TimedAction;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.FloatArray;

/**
 * Grows or shrinks the actor, a ball, to the slider-set scale over the action's duration. The
 * radii of its body's shapes follow, so the ball collides at the size it is drawn.
 */
public class BOUNCEActionScale extends TimedAction {
    private float scale = 1;
    private transient float startScale;
    private transient FloatArray startRadius = new FloatArray();

    public BOUNCEActionScale() {
    }

    @Override
    protected void begin() {
        // setScale below sets both axes, so only X is read back.
        startScale = actor.getScaleX();
        // Cleared so a restarted action does not keep the old radii.
        startRadius.clear();
        Body body = actor.getBody();
        // With no body, only the drawn scale changes.
        if (body != null)
            for (Fixture fixture : body.getFixtureList()) startRadius.add(fixture.getShape().getRadius());
    }

    @Override
    protected void update(float percent) {
        // Example: from 1 to 2 at percent 0.25 gives 1.25.
        float current = startScale + (scale - startScale) * percent;
        actor.setScale(current);
        Body body = actor.getBody();
        // A start scale of 0 gives no ratio, so the shapes are left as they are.
        if (body != null && startScale != 0) {
            for (int i = 0; i < startRadius.size; i++)
                body.getFixtureList().get(i).getShape().setRadius(startRadius.get(i) * current / startScale);
            // Mass is recomputed so it matches the new radii.
            body.resetMassData();
        }
    }

    @Override
    public void createUI(Table table, Skin skin, SceneActor sceneActor, MorphableActor morphable) {
        super.createUI(table, skin, sceneActor, morphable);
        // 0 to 2 in steps of 0.01; ending at 0 also makes the radii 0.
        new SliderField(table, skin, "Scale", 0, 2, 0.01f) {
            @Override
            public float getValue() {
                return scale;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                scale = value;
            }
        };
    }

    @Override
    public String getGroupName() {
        return "Actor";
    }
}
