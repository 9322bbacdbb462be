/*
 * Reports completion only while the actor touches exactly conditionReq sensor bodies, and the
 * requirement is set from an editor slider.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedConditionGenerator extends ClippedAction{

	int conditionType = 0;
	int conditionReq = 5;
	
	@Override
	public boolean act(float delta) {
		// Without an actor the action stays unfinished rather than failing.
		if (getActor()==null) return false;
		// Only an exact match counts: with conditionReq 5, both 3 bodies and 6 bodies return
		// false.
		if (getActor().mSensorableBodiesInContact.size == conditionReq){
			return true;
		}
		return false;
	}
	
	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root,skin, scene, c);
		SliderField sld = new SliderField(root, skin, "conditionReq X", 0.0f, 5.f, 1f) {
			@Override
			public final float getValue() { return conditionReq; }

			@Override
			public final void onSetValue(float value) {
			   	super.onSetValue(value); 
			   	// The slider value is truncated, so 4.9 becomes 4.
			   	conditionReq = (int)value;
			};
		};
	}
	

	@Override
	public void setActor(SceneActor actor) {
		super.setActor(actor);
	}

	
	public void reset () {
		super.reset();
	}
	
}
