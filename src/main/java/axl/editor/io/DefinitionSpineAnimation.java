/*
 * Stores which Spine skeleton and animation to play, plus x/y scale, time scale and a loop flag,
 * and builds editor rows for them. createUI fills a skeleton select box from the application's
 * loaded skeleton data and preselects the entry whose name matches skeletonName, ignoring case. It
 * then lists that skeleton's animations after a placeholder "undefined" entry. Change listeners
 * write the chosen names back into the fields. setup later copies the scale and time scale onto a
 * SpineAnimation.
 */
package axl.editor.io;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.GameApplication;
import app.editor.CheckBoxRow;
import app.editor.RangeSliderPair;
import app.editor.SliderField;
import axl.spine.SpineAnimation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Animation.Timeline;
import com.esotericsoftware.spine.SkeletonData;

public class DefinitionSpineAnimation extends _SharedDefinition{		
	public String skeletonName;
	public String animationName = "undefined";

	/**
	 * sX and sY are scale factors and tS is the time scale; all start at 1.
	 */
	public float sX = 1,sY = 1,tS = 1;
	public boolean loop = true;

	public boolean internalDirty = false;
	/**
	 * When true, the skeleton select box is still built and used for the lookups below, but it is
	 * never added to the table.
	 */
	public transient boolean UIskeletonSelectHidden = false;
	public transient String UITitle = "Animation";
	
	public DefinitionSpineAnimation(){
	}		

	@Override
	public void createUI (Table root, Skin skin, SceneActor selected, MorphableActor editedActor){
		super.createUI(root, skin, selected, editedActor);

		root.row();

		final SelectBox<SkeletonData> skeletonSelect = new SelectBox<SkeletonData>(skin);
		skeletonSelect.setItems(GameApplication.instance.resources.getSkeletonDatas());
		if(UIskeletonSelectHidden == false){
			root.add(new Label("Spine skeleton", skin)).left();
			root.add(new Label("", skin));
			root.add(skeletonSelect).left();
		}

		// The loop does not stop at the first match. If two skeleton names differ only by case,
		// the later one ends up selected.
		for(SkeletonData sk : skeletonSelect.getItems())
			if(sk.getName().equalsIgnoreCase(skeletonName))
				skeletonSelect.setSelected(sk);

		SkeletonData sk = skeletonSelect.getSelected();

		final SelectBox<Animation> animationSelect = new SelectBox<Animation>(skin);
		Array<Animation> array = new Array<Animation>();
		// The placeholder has no timelines and zero duration. Its name matches the default
		// animationName, and it is always the first list entry.
		Animation undefinedNull = new Animation("undefined", new Array<Timeline>(), 0);
		array.add(undefinedNull);
		// With no skeleton registered, only the placeholder is listed.
		if(sk != null)
			for(Animation def : sk.getAnimations())
				array.add(def);
		animationSelect.setItems(array);

		// Only the skeleton's real animations are searched, not the placeholder. If nothing
		// matches animationName, the selection is left as set by setItems.
		if(sk != null)
			for(Animation def : sk.getAnimations())
				if(def.getName().equalsIgnoreCase(animationName))
					animationSelect.setSelected(def);

		skeletonSelect.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Switching skeletons replaces the list with the new skeleton's animations,
				// without the placeholder. animationName only changes once the animation box
				// itself fires.
				animationSelect.setItems(skeletonSelect.getSelected().getAnimations());
				skeletonName = skeletonSelect.getSelected().getName();
			}
		});

		animationSelect.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				animationName = animationSelect.getSelected().getName();
			}
		});

		//select first option
		if(skeletonName == null)
			if(skeletonSelect.getItems().size > 0){
				// Defaults apply only when skeletonName is null. The inner branch needs
				// animationName to be null, which its initializer never gives. When it does run,
				// it picks entry 0, which is the placeholder.
				skeletonName = skeletonSelect.getItems().get(0).getName();
				if(animationName == null)
					if(animationSelect.getItems().size > 0)
						animationName = animationSelect.getItems().get(0).getName();
			}

		root.row();

		root.add(new Label(UITitle, skin)).left();
		root.add(new Label("", skin));
		root.add(animationSelect).width(150).left();
		root.row();

		// Time scale ranges from -3 to 3 in steps of 0.01, so negative values can be chosen.
		new SliderField(root, skin, "Time scale", -3f, 3f, 0.01f)
		{			
			@Override
			public float getValue() {
				return tS;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);

				tS = value;
			}
		};

		new RangeSliderPair(root, skin, "Scale", "x", "y", -3f, 3f, 0.01f) {		
			@Override
			public float getFirstValue() {		
				return sX;
			}

			@Override
			public void setFirstValue(float value) {
				super.setFirstValue(value);
				sX = value;				
			}

			@Override
			public float getSecondValue() {
				return sY;
			}

			@Override
			public void setSecondValue(float value) {
				super.setSecondValue(value);
				sY = value;
			}
		};

		new CheckBoxRow(root, skin, "Loop"){
			@Override
			public boolean getValue()
			{
				return loop;
			}		

			@Override
			public void onSetValue(boolean value)
			{
				super.onSetValue(value);
				loop = value;				
			}
		};					
	}

	/**
	 * Applies only scale and time scale. The loop flag and the skeleton and animation names are
	 * not applied here.
	 */
	public void setup(SpineAnimation sa)
	{
		sa.setScaledXY(sX, sY);
		sa.timeScale = tS;
	}
}
