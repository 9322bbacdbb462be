/*
 * Moves an actor from where it stands when the action begins to a fixed end point, interpolating
 * linearly by the percent the timed base class supplies. Because begin captures the start, the end
 * is absolute while the start is whatever position the actor has at that moment. With
 * updatePhysicsBody set and a body present, the point goes to the body in box units; otherwise the
 * actor is placed directly.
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
import com.badlogic.gdx.utils.Pools;

public class ClippedMoveToAction extends TimedAction {
	/**
	 * Captured in begin, not in the constructors.
	 */
	protected float startX, startY;
	/**
	 * Absolute target in world units, set by setPosition, setX, setY or the sliders.
	 */
	protected float endX, endY;
		
	public boolean updatePhysicsBody = false;
	
	public ClippedMoveToAction () {
	}

	public ClippedMoveToAction (float duration) {
		super(duration);
	}

	public ClippedMoveToAction (float duration, float x, float y) {
		super(duration);
		setPosition(x, y);
	}

	public ClippedMoveToAction (float duration, float x, float y, Interpolation interpolation) {
		super(duration, interpolation);
		setPosition(x, y);
	}

	/**
	 * This must run before the first update so that percent 0 maps to the actor's current spot.
	 */
	@Override
	protected void begin () {
		startX = actor.getX();
		startY = actor.getY();
	}

	@Override
	public void createUI(Table content, Skin skin, final SceneActor sceneActor, final MorphableActor morphableActor) {
		
		super.createUI(content, skin, sceneActor, morphableActor);
		new SliderField(content, skin, "targetX", -100, 100,1) {
			
			@Override
			public float getValue () {
				
				return endX;
			}
			
			@Override
			public void onSetValue (float target) {
				super.onSetValue(target);
				endX = target;
			}
		};
		new SliderField(content, skin, "targetY", -100, 100,1) {
			
			@Override
			public float getValue () {
				
				return endY;
			}
			
			@Override
			public void onSetValue (float target) {
				super.onSetValue(target);
				endY = target;
			}
		};
		
		new DividerRow("Physics settings", content, skin);
		new CheckBoxRow(content, skin, "updatePhysicsBody"){

			@Override
			public boolean getValue () {
				return ClippedMoveToAction.this.updatePhysicsBody;
			}
			
			@Override
			public void onSetValue (boolean newValue) {
				super.onSetValue(newValue);
				ClippedMoveToAction.this.updatePhysicsBody = newValue;
			}
			
		};
	}

	
	@Override
	public String getGroupName() {
		return "Actor";
	}

	
	public float getX () {
		return endX;
	}

	
	public float getY () {
		return endY;
	}

	
	public void setPosition (float x, float y) {
		endX = x;
		endY = y;
	}

	
	public void setX (float x) {
		endX = x;
	}

	
	public void setY (float y) {
		endY = y;
	}

	
	@Override
	protected void update (float percent) {
		
		// update applying physics
		if(updatePhysicsBody && actor.getBody()!=null)
		{
			// DEFAULT METHOD:
			float x = (startX + (endX - startX) * percent);
			float y = (startY + (endY - startY) * percent);
			// PHYSICS METHOD:
			Vector2 temp = Pools.obtain(Vector2.class);
			temp.set(x, y);
			temp.scl(actor.getStage().WORLD_TO_BOX);
			actor.getBody().setTransform(temp.x, temp.y, actor.getBody().getAngle());
			Pools.free(temp);
		}
		else
		{
			// DEFAULT NO-PHYSICS METHOD
			actor.setPosition((startX + (endX - startX) * percent),
							  (startY + (endY - startY) * percent));
		}
		
	}
}
