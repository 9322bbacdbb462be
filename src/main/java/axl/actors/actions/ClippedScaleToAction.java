/*
 * Scales the owning actor from its scale at start to target X and Y values over a timed run. begin
 * records the actor's current scale. update blends each axis linearly toward endX and endY with
 * the percent from TimedAction. createUI binds two 0..2 sliders to the targets. The constructors
 * pass duration and interpolation to TimedAction, and one of them also sets the targets directly.
 */
package axl.actors.actions;

import app.editor.SliderField;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** Sets the scale of an actor. */
public class ClippedScaleToAction extends TimedAction {
    /**
     * Targets, set through setX, setY, setScale or the sliders; the start values hold meaning only
     * after begin has run.
     */
    private float endX;
    private float endY;
    private float startX;
    private float startY;

    public ClippedScaleToAction() {
    }

    public ClippedScaleToAction( float duration ) {
        super( duration );
    }

    public ClippedScaleToAction( float duration, Interpolation interpolation ) {
        super( duration, interpolation );
    }

    public ClippedScaleToAction( float duration, Interpolation interpolation, float scaleX, float scaleY ) {
        super( duration, interpolation );
        this.setScale( scaleX, scaleY );
    }

    @Override
    protected void begin() {
        // Captured at run time, so the same action scales relative to whatever scale the actor has
        // when it starts.
        this.startX = this.actor.getScaleX( );
        this.startY = this.actor.getScaleY( );
    }

    @Override
    public void createUI( Table rootTable, Skin skin, SceneActor actor, MorphableActor ownershipActor ) {
        super.createUI( rootTable, skin, actor, ownershipActor );

        new SliderField( rootTable, skin, "Scale X", 0, 2, 0.01f ) {
            @Override
            public float getValue( ) {
                // getX and getY return the target scale, not the actor's position.
                return ClippedScaleToAction.this.getX( );
            }

            @Override
            public void onSetValue( float value ) {
                super.onSetValue( value );
                ClippedScaleToAction.this.setX( value );
            }
        };

        new SliderField( rootTable, skin, "Scale Y", 0, 2, 0.01f ) {
            @Override
            public float getValue( ) {
                return ClippedScaleToAction.this.getY( );
            }

            @Override
            public void onSetValue( float value ) {
                super.onSetValue( value );
                ClippedScaleToAction.this.setY( value );
            }
        };
    }

    @Override
    public String getGroupName( ) {
        return "Actor";
    }

    public float getX( ) {
        return this.endX;
    }

    public float getY( ) {
        return this.endY;
    }

    /** Sets the amount to scale both X and Y. */
    public void setScale( float scale ) {
        // Uniform form, in which both targets get the same value. Example: setScale(2) makes X and
        // Y both end at 2.
        this.endX = scale;
        this.endY = scale;
    }

    /** Sets the amount to scale. */
    public void setScale( float scaleX, float scaleY ) {
        this.endX = scaleX;
        this.endY = scaleY;
    }

    public void setX( float x ) {
        this.endX = x;
    }

    public void setY( float y ) {
        this.endY = y;
    }

    @Override
    protected void update( float percent ) {
        // Each axis is blended independently. Example: startX 1, endX 2, startY 1 and endY 0.5 at
        // percent 0.5 give a scale of 1.5 by 0.75.
        this.actor.setScale( this.startX + ( this.endX - this.startX ) * percent, this.startY + ( this.endY - this.startY ) * percent );
    }
}
