/*
 * Sets whether the owning actor takes touch input, applying a stored Touchable value in one step.
 * act copies the field onto the actor and returns true, so the action finishes immediately.
 * createUI binds an enum selector over Touchable to the same field.
 */
package axl.actors.actions;

import app.editor.EnumSelectBox2;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedTouchableAction extends ClippedAction {
    /**
     * Null with the no-argument constructor until it is set in the editor or by setTouchable; act
     * passes it on as it is.
     */
    private Touchable touchable;

    public ClippedTouchableAction() {
    }

    public ClippedTouchableAction( Touchable touchable ) {
        this.setTouchable( touchable );
    }

    @Override
    public boolean act( float delta ) {
        // Applied on each call, though returning true means a single call normally ends the
        // action.
        this.actor.setTouchable( this.touchable );
        return true;
    }

    @Override
    public void createUI( Table rootTable, Skin skin, SceneActor actor, MorphableActor ownershipActor ) {
        super.createUI( rootTable, skin, actor, ownershipActor );

        new EnumSelectBox2( rootTable, skin, Touchable.class, "Touchable" ) {
            @Override
            public Object getValue( ) {
                return ClippedTouchableAction.this.touchable;
            }

            @Override
            public void onSetValue( Object value ) {
                super.onSetValue( (Touchable) value );
                // Cast from the selector's Object, since the selector lists Touchable constants.
                // Example: picking disabled stops the actor receiving touches once act runs.
                ClippedTouchableAction.this.touchable = (Touchable) value;
            }
        };
    }

    @Override
    public String getGroupName( ) {
        return "Actor";
    }

    public Touchable getTouchable( ) {
        return this.touchable;
    }

    public void setTouchable( Touchable touchable ) {
        this.touchable = touchable;
    }
}
