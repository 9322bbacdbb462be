/*
 * Editor-configurable action that switches the current santa's Spine animation on track 0 to a
 * named animation, looping, and completes on its first act call. Its editor UI lists the santa
 * skeleton's animations in a select box, so the picker appears only while a santa actor with a
 * Spine animation exists.
 */
package gamelogic.santa;

import axl.actors.SceneActor;
import axl.actors.actions.ClippedAction;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.esotericsoftware.spine.Animation;

public class SANTAActionAnimationChange extends ClippedAction{
	
	public String targetAnim="";

	@Override
	public boolean act(float delta) {		
		SANTAActor mActorSanta = SANTAStageSimulationGameplay0.mActorSanta;
		if(mActorSanta!=null&&targetAnim!=null&&targetAnim.trim().length()>0){
			
			// setAnimation replaces whatever plays on track 0. The name must exist in the skeleton
			// data, or the Spine runtime throws.
			mActorSanta.animationSantaSpine.animationState.setAnimation(0, targetAnim, true);
		}else{
			System.out.println("ERROR with animation to:"+targetAnim+", at track 0 ==> "+this);
		}				
		return true; //complete...
	}
	
	
		@Override
		public void createUI(Table table, Skin skin, SceneActor sceneActor, MorphableActor morphable) {
			super.createUI(table, skin, sceneActor, morphable);			
			
			SANTAActor mActorSanta = SANTAStageSimulationGameplay0.mActorSanta;
			
			if(mActorSanta!=null&&mActorSanta.animationSantaSpine!=null){
				final SelectBox anims = new SelectBox(skin);
				anims.setItems(mActorSanta.animationSantaSpine.skeleton.getData().getAnimations());
				// Preselects the animation whose name matches the stored targetAnim, ignoring
				// case.
				for(Animation a: mActorSanta.animationSantaSpine.skeleton.getData().getAnimations()){
					if(a.getName().equalsIgnoreCase(this.targetAnim)){
						anims.setSelected(a);
					}
				}
				
				table.row();
				table.add(new Label("Target animation",skin));
				table.add(new Label("",skin));
				table.add(anims);
				table.row();
						
				anims.addListener(new ChangeListener(){
					@Override
					public void changed(ChangeEvent event, Actor actor) {					
						// The selection is written straight into targetAnim, which act reads the
						// next time it runs.
						targetAnim = ((Animation)anims.getSelected()).getName();
					}
					
				});	
			}
			
		}
}
