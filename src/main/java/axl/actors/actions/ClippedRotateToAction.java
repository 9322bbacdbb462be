/*
 * Rotates the owning actor from its rotation at start to a set target angle over the timed run.
 * begin records the current rotation. update interpolates linearly between that start and end
 * using the percent given by TimedAction. createUI binds a 0..360 slider to the target through
 * getRotation and setRotation.
 */
package axl.actors.actions;

import app.editor.SliderField;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** Sets the rotation of an actor. */
public class ClippedRotateToAction extends TimedAction {
    /**
     * Target rotation in degrees, serialized with the action; start is transient and is taken
     * fresh in begin.
     */
    float end;
    private transient float start;

    public ClippedRotateToAction() {
    }

    @Override
    protected void begin() {
        // Taken at run time, so the turn starts from wherever the actor is rather than from a
        // stored value.
        this.start = this.actor.getRotation( );
    }

    @Override
    public void createUI( Table rootTable, Skin skin, SceneActor actor, MorphableActor ownershipActor ) {
        super.createUI( rootTable, skin, actor, ownershipActor );

        new SliderField( rootTable, skin, "offset value", 0, 360, 0.01f ) {
            @Override
            public float getValue( ) {
                return getRotation( );
            }

            @Override
            public void onSetValue( float value ) {
                super.onSetValue( value );
                setRotation( value );
            }
        };
    }

    @Override
    public String getGroupName( ) {
        return "Actor";
    }

    public float getRotation( ) {
        return this.end;
    }

    public void setRotation( float v ) {
        this.end = v;
    }

    @Override
    protected void update( float percent ) {
        // Example: start 30, end 90 and percent 0.5 give 60. No wrapping is applied, so going from
        // 350 to 10 turns back through 180 rather than across 0.
        this.actor.setRotation( this.start + ( this.end - this.start ) * percent );
    }
}
