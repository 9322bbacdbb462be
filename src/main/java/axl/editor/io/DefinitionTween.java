/*
 * Extends the base tween definition with a tween type, an optional link to a generator component,
 * and editor rows. createUIEditor adds rows for type and repeat mode. Repeat count and delay
 * appear only when repeating is on, followed by the generator link and controls that depend on the
 * type: amplitude or target colour. Changing the type or repeat mode rebuilds the tween options
 * window when it is visible, so the shown rows match the new choice. mTweenType is 1-based, while
 * select box indexes are 0-based.
 */
package axl.editor.io;

import axl.actors.SceneActor;
import axl.components.GeneratorComponent;
import app.editor.ColorPickerWidget;
import app.editor.EditorDialog;
import app.editor.EnumSelectBox2;
import app.editor.SliderField;
import app.editor.TweenRepeat;
import app.editor.TweenTable;
import game.stages.StageEditor;
import axl.tweens.TweenTypes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class DefinitionTween extends BasicTween{
	
	/**
	 * A 1-based index into TweenTypes.getTypeNames(); the default 1 means the first name.
	 */
	public int mTweenType = 1;
	
	//dependencies
	private transient GeneratorComponent mDependentOnGenerator = null;
	/**
	 * The UUID is the saved link. The component reference above is transient and is resolved from
	 * it lazily by getIsDependentOnGenerator.
	 */
	public String mDependentOnGeneratorUUID = null;
	
	@Override
	public void createUIEditor(final SceneActor sceneActor, TweenTable root, final Skin skin){
		super.createUIEditor(sceneActor, root, skin);
		
		root.row();
		
		final SelectBox<String> select = new SelectBox<String>(skin);
		select.setItems(TweenTypes.getTypeNames());
		
		root.add(new Label("Tween Type", skin)).align(Align.left);
		root.add(new Label("", skin));
		root.add(select).align(Align.left);

		// Converts the 1-based type to a 0-based index (type 7 becomes index 6). The listener adds
		// the 1 back.
		select.setSelectedIndex(mTweenType-1);
		select.addListener(new ChangeListener(){
			@Override
			public void changed (ChangeEvent event, Actor actor) {
				DefinitionTween.this.mTweenType = select.getSelectedIndex()+1;
				
				// Rebuilds the options window only if it exists and is visible, because the type
				// decides which rows are shown.
				if(StageEditor.instance.tweenWindow != null)
					if(StageEditor.instance.tweenWindow.isVisible()){
						StageEditor.instance.showTweenOptions(DefinitionTween.this, sceneActor);
					}
				
				EditorDialog.open = true;
			}
		});
				
		root.row();
		
		new EnumSelectBox2(root, skin, TweenRepeat.class, "Repeat Mode"){
			@Override
			public Object getValue() {
				return DefinitionTween.this.mRepeatMode;
			}
			@Override
			public void onSetValue(Object value) {
				
				TweenRepeat castedValue = (TweenRepeat) value;
				
				super.onSetValue(castedValue);
				DefinitionTween.this.mRepeatMode = castedValue;
				
				if(StageEditor.instance.tweenWindow != null)
					if(StageEditor.instance.tweenWindow.isVisible()){
						StageEditor.instance.showTweenOptions(DefinitionTween.this, sceneActor);
					}
				EditorDialog.open = true;
			}
		};
		
		// Repeat count and delay rows are built only when the repeat mode is not off. The repeat
		// slider runs from -1 to 25 and is stored as an int.
		if(this.mRepeatMode != TweenRepeat.off){
			
			new SliderField(root, skin, "Repeat", -1, 25, 1) {				
				@Override
				public float getValue() {
					return mRepeat;
				}
				
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					mRepeat = (int)value;
				}
			};
			
			new SliderField(root, skin, "Delay", 0, 5, 0.01f) {				
				@Override
				public float getValue() {
					return mDelay;
				}
				
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);				
					mDelay = value;		
				}
			};
		}
		
		final Array<String> array = new Array<String>();
		// The first entry, "null", clears the generator dependency.
		array.add("null");
		final SelectBox<String> generatorSelect = new SelectBox<String>(skin);
		generatorSelect.setItems(array);
		// When a generator UUID is set, it is listed as the second entry and selected.
		if(this.mDependentOnGeneratorUUID != null){
			array.add(this.mDependentOnGeneratorUUID);
			generatorSelect.setItems(array);
			generatorSelect.setSelectedIndex(1);
		}
				
		generatorSelect.addListener(new ChangeListener(){

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Entry 0, "null", clears both the cached reference and the UUID. Any other choice
				// only shows a system message and leaves the dependency unchanged.
				if(generatorSelect.getSelectedIndex() == 0){
					DefinitionTween.this.setIsDependentOnGenerator(null);
					DefinitionTween.this.mDependentOnGeneratorUUID = null;
				}
				else{
					StageEditor.instance.showSystemMessage("error 100 jak sto");
				}
				
			}
		});
		
		root.add(new Label("Depends on generator", skin)).align(Align.left);
		root.add(new Label("", skin));
		root.add(generatorSelect).align(Align.left).fillX();
		root.row();
	
		// Picks the amplitude slider range by type. Types 7–9 get max 125 with step 0.01, types
		// 10–12 get max 2 with step 0.01, and all others keep max 5 with step 0.1. Type 16 adds a
		// colour picker instead.
		float sliderMax = 5;
		float sliderStep = 0.1f;
		switch(mTweenType){
		case 2: sliderMax = 5; 					break;
		case 7:
		case 8:
		case 9: sliderMax = 125; 				sliderStep = 0.01f;	break;
		case 10:
		case 11:
		case 12: sliderMax = 2; 				sliderStep = 0.01f;	break;
		case 16: 
			new ColorPickerWidget(160, 16, root, skin, "Target color"){
				@Override
				public Color getValue()
				{
					return targetColor;
				}

				@Override
				public void onSetValue(Color value)
				{
					super.onSetValue(value);
					// Copies into the existing targetColor instance rather than replacing it.
					targetColor.set(value);					
				}
			};
		
		break;
		default: sliderMax = 5; 					break;
		}
				
		root.row();
		
		// The amplitude slider appears only for types 7 to 12, using the max and step chosen
		// above.
		switch(mTweenType){
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			new SliderField(root, skin, "Amplitude", 0, sliderMax, sliderStep) {				
				@Override
				public float getValue() {
					return amp;
				}
				
				@Override
				public void onSetValue(float value) {
					super.onSetValue(value);
					amp = value;
				}
			};
		break;
		}
				
		root.row();		
	}
	
	/**
	 * Searches only when a UUID is stored and nothing is cached yet. The first generator whose
	 * uuid_local matches, ignoring case, is cached and returned. A reference already cached, even
	 * one set through setIsDependentOnGenerator with no UUID, is returned as is.
	 */
	public GeneratorComponent getIsDependentOnGenerator(ArrayList<GeneratorComponent> allGenerators)
	{
		if(mDependentOnGeneratorUUID != null){
			if(mDependentOnGenerator == null)
				for(GeneratorComponent c : allGenerators)
					if(c.uuid_local.equalsIgnoreCase(mDependentOnGeneratorUUID)){
						mDependentOnGenerator = c;
						break;
					}
		}
		
		return mDependentOnGenerator;
	}
	
	public void setIsDependentOnGenerator(GeneratorComponent generator)
	{
		this.mDependentOnGenerator = generator;
	}
	
	/**
	 * Copies the base fields and the tween type. The generator link is not copied.
	 */
	@Override
	public void set(DefinitionTween definition){
		super.set(definition);
		this.mTweenType = definition.mTweenType;
	}
	
	/**
	 * For example, type 3 gives the third type name, then "(id:3),d=" with the duration and ",eq:"
	 * with the equation.
	 */
	@Override
	public String toString(){
		return 
				TweenTypes.getTypeNames().get(mTweenType-1)
				+"(id:"+mTweenType+")," +
				"d="+duration+",eq:"+this.mEquation;
	}
	
	public void resetToInitial(SceneActor sceneActor, StageEditor editor){
	}
	
}
