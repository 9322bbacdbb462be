/*
 * Starts a named animation on the actor's spine component in one act call, and builds editor rows
 * for choosing that animation, its loop flag and its track. act reads animationName, loop and
 * trackIndex, and the createUI fields write them, so editor changes take effect the next time the
 * action runs.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.components.ComponentSpine;
import app.core.ClippedApplication;
import app.editor.CheckBoxRow;
import app.editor.DividerRow;
import app.editor.LabeledIntField;
import app.editor.StringSelectField;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;

public class ClippedActionSpineSetAnimation extends ClippedAction{


	private int trackIndex = 0;
	private boolean loop = false;
	
	@Override
	public boolean act(float delta) {
	    ComponentSpine spine = null;
		// Any exception from the lookup or from setAnimation is caught. A missing component or an
		// unknown animation name then only shows a message, when warnIfNotLoaded is set, and never
		// stops the action.
		try{
			spine = (ComponentSpine) getActor().mExplosionSaveable.findComponent(ComponentSpine.class);
			spine.anim.animationState.setAnimation(trackIndex, animationName, loop);
		} catch (Exception e){
			if (ClippedApplication.warnIfNotLoaded){
			    // spine is still null here only when the component lookup failed, and that is what
			    // decides which of the two messages is shown.
			    if (spine == null)
	                StageEditor.instance.showSystemMessage("Cant find component spine");
			    else {
	                StageEditor.instance.showSystemMessage("Animation :"+animationName+" not found in spine component");
			    }
	        }
		}
		// Always true, so the action finishes after its first act whether or not the animation
		// started.
		return true;
	}

	public	String 	animationName = "";
	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root,skin, scene, c);
	    ComponentSpine spine = (ComponentSpine) scene.mExplosionSaveable.findComponent(ComponentSpine.class);
		if (spine != null){
			Array<String> animations = new Array<String>();
            // The first entry is a placeholder ahead of the skeleton's animation names, so the
            // list is never empty.
            animations.add("not specified");
			 if (spine != null){
				 for (Animation p : spine.anim.skeleton.getData().getAnimations()){
					 animations.add(p.getName());
				 }
		 }
			 new StringSelectField(root, skin, "Animation", animations){
				 @Override
					public final String getValue() { return animationName; }				 
				 @Override
					public final void onSetValue(String value) {
					   	super.onSetValue(value); 
					   	animationName = value;
					};
			 };
				
			 new CheckBoxRow(root, skin, "Loop") {
					@Override
					public final boolean getValue() { return loop; }	
					@Override
					public final void onSetValue(boolean value) {
					   	super.onSetValue(value); 
					   	loop = value;
					};
				};
				
				new LabeledIntField("Track index" ,root, skin) {
					@Override
					protected final Integer getValue() { return trackIndex; }
					@Override
					protected final void onSetValue(int value) {
						super.onSetValue(value); 
						trackIndex = value;
					}
				};
		}else {
			new DividerRow("[RED]Component spine not found", root, skin);
		}
		
	}
	
	@Override
	public String getGroupName() {
		return "Spine"; 
	}
}
