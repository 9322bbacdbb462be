/*
 * Rotates the owning actor by a set number of degrees, spread over the action's run using
 * ClippedRelativeAction's per-step fraction. updateRelative receives the share of progress made
 * since the last step and turns it into a rotation increment. That increment goes to the physics
 * body when updatePhysics is set and a body exists, and to the scene actor otherwise. createUI
 * binds a slider to the amount and a checkbox to the physics flag.
 */
package axl.actors.actions;

import app.editor.CheckBoxRow;
import app.editor.SliderField;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedRotateByAction extends ClippedRelativeAction {

    /**
     * Total rotation in degrees over the whole run; the slider keeps it within -100..100.
     */
    private float amount;
    /**
     * When false, or when the actor has no body, only the scene actor's rotation changes.
     */
    boolean updatePhysics = false;

    public ClippedRotateByAction() {
    }

    @Override
    public void createUI( Table rootTable, Skin skin, SceneActor actor, MorphableActor ownershipActor ) {
        super.createUI( rootTable, skin, actor, ownershipActor );

        new SliderField( rootTable, skin, "amount ", -100, 100, 0.1f ) {
            @Override
            public float getValue( ) {
                return ClippedRotateByAction.this.amount;
            }

            @Override
            public void onSetValue( float value ) {
                super.onSetValue( value );
                ClippedRotateByAction.this.amount= value;
            }
        };
        new CheckBoxRow(rootTable, skin, "Update physics" ) {
            @Override
            public boolean getValue( ) {
                return ClippedRotateByAction.this.updatePhysics;
            }
            @Override
            public void onSetValue( boolean value ) {
                super.onSetValue( value );
                ClippedRotateByAction.this.updatePhysics = value;
            }
        };
    }

    public float getAmount( ) {
        return this.amount;
    }

    @Override
    public String getGroupName( ) {
        return "Actor";
    }

    public void setAmount( float x ) {
        this.amount = x;
    }

    @Override
    protected void updateRelative( float percentDelta ) {
        if( this.updatePhysics && this.actor.getBody( ) != null ) {
            // The body angle is in radians, so the degree amount is converted and the body's
            // position is kept. Example: amount 90 and percentDelta 0.1 add 9 degrees, about 0.157
            // radians.
            this.actor.getBody( ).setTransform( this.actor.getBody( ).getPosition(), this.actor.getBody( ).getAngle( ) + this.amount * MathUtils.degreesToRadians * percentDelta );
        }else {
            // Each step adds its share, and over a full run the shares sum to the whole amount.
            // Example: amount 45 in five steps of 0.2 adds 9 degrees each time.
            this.actor.rotateBy( this.amount * percentDelta );
        }
    }
}
