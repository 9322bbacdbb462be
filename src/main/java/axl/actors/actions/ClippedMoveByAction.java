/*
 * Moves an actor by a fixed offset spread over the duration, with the relative base class feeding
 * each frame's progress step into updateRelative. Each call translates by the amount times that
 * step, so over the full run the steps add up to the whole amount. With updatePhysicsBody on and a
 * body present, the same step is also applied to the body.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.CheckBoxRow;
import app.editor.DividerRow;
import app.editor.SliderField;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** Moves the actor by the specified amount over the specified duration relative to its current position. */
public class ClippedMoveByAction extends ClippedRelativeAction {
	private float amountX, amountY;
		
	/**
	 * Off by default, so only the actor moves and any body is left alone.
	 */
	protected boolean updatePhysicsBody = false;
	
	public ClippedMoveByAction () {
	}

	public ClippedMoveByAction (float amountX, float amountY, float duration) {
		setDuration(duration);
		setAmount(amountX, amountY);
		
	}

	public ClippedMoveByAction (float amountX, float amountY, float duration, Interpolation interpolation) {
		this(amountX, amountY, duration);
		setInterpolation(interpolation);
	}
	
	

	@Override
	public void createUI(Table content, final Skin skin, final SceneActor sceneActor, final MorphableActor morphableActor) {
		super.createUI(content, skin, sceneActor, morphableActor);
	
		new SliderField(content, skin, "amount X", -100, 100,5) {
			
			@Override
			public float getValue () {
				
				return amountX;
			}
			
			@Override
			public void onSetValue (float target) {
				super.onSetValue(target);
				amountX = target;
			}
		};

		new SliderField(content, skin, "amount Y", -100, 100,5) {
			
			@Override
			public float getValue () {
				
				return amountY;
			}
			
			@Override
			public void onSetValue (float target) {
				super.onSetValue(target);
				amountY = target;
			}
		};
		new DividerRow("Physics settings", content, skin);
		new CheckBoxRow(content, skin, "updatePhysicsBody"){

			@Override
			public boolean getValue () {
				return ClippedMoveByAction.this.updatePhysicsBody;
			}
			
			@Override
			public void onSetValue (boolean newValue) {
				super.onSetValue(newValue);
				ClippedMoveByAction.this.updatePhysicsBody = newValue;
			}
			
		};
		
		
	}

	
	public float getAmountX () {
		return amountX;
	}

	public float getAmountY () {
		return amountY;
	}

	@Override
	public String getGroupName() {
		return "Actor";
	}
	
	public void setAmount (float x, float y) {
		amountX = x;
		amountY = y;
	}

	public void setAmountX (float x) {
		amountX = x;
	}

	public void setAmountY (float y) {
		amountY = y;
	}
	
	
	public void setUpdatePhysics (boolean what) {
		this.updatePhysicsBody = what;
	}
	
	@Override
	protected void updateRelative (float percentDelta) {
		// Example: amountX 10 and a step of 0.25 this frame moves the actor 2.5 units.
		actor.translate(amountX * percentDelta, amountY * percentDelta);
		
		// also apply the change to the physics body
		if(updatePhysicsBody)
		if(actor.getBody()!=null)
		{
			// The body position is in box units, so it is scaled to world units before the
			// world-unit step is added and scaled back after; the body angle is kept.
			Vector2 temp = actor.getBody().getPosition();
			temp.scl(actor.getStage().BOX_TO_WORLD);
			temp.add(amountX * percentDelta ,  amountY * percentDelta);
			temp.scl(actor.getStage().WORLD_TO_BOX);
			actor.getBody().setTransform(temp.x, temp.y, actor.getBody().getAngle());
			
		}
	}
}
