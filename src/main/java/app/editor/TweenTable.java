/*
 * Builds the form for one tween: sliders for duration and target, and a select box of tween
 * equations. Each control writes straight into the BasicTween. The equation is stored as its name,
 * so the box is preselected by matching names.
 */
package app.editor;

import axl.actors.SceneActor;
import axl.editor.io.BasicTween;
import axl.tweens.TweenTypes;

import aurelienribon.tweenengine.TweenEquation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public final class TweenTable extends FormTable {

	final BasicTween tween; 
	SceneActor actor;

	public TweenTable(final Skin skin, final BasicTween tween, final SceneActor actor) {
		super(skin);

		this.tween = tween;
		this.actor = actor;
 

 
		// Duration is limited to 0.01 to 3 in steps of 0.01, target to 0.1 to 5.0 in steps of 0.1.
		new SliderField(this, skin, "Duration", 0.01f, 3f, 0.01f) {

			@Override
			public final float getValue() {
				return tween.duration;
			}

			@Override
			public final void onSetValue(final float newValue) {
				super.onSetValue(newValue);
				tween.duration = newValue ;
			}

		};

		new SliderField(this, skin, "Target", 0.1f, 5.0f, 0.1f) {

			@Override
			public final float getValue() {
				return tween.target;
			}

			@Override
			public final void onSetValue(final float newValue) {
				super.onSetValue(newValue);
				tween.target = newValue ;
			}

		};

		final SelectBox<TweenEquation> equationBox = new SelectBox<TweenEquation>(skin);
		equationBox.setItems(TweenTypes.getTweenTypes());	
		
		// Entries are matched to the stored name ignoring case. If none match, the box keeps its
		// default selection; if several match, the last one wins.
		int index = 0 ; 
		for(TweenEquation e : equationBox.getItems()){
			if( e.toString().equalsIgnoreCase(tween.mEquation.toString() ) ){
				equationBox.setSelectedIndex( index );
			}
			index++;
		}

		equationBox.addListener(new ChangeListener() {
			@Override
			public final void changed(final ChangeEvent event, final Actor Actor) {
				// Only the equation's name is stored, which is why the preselection above compares
				// strings.
				tween.mEquation = ( equationBox.getSelected() ).toString();
			}
		});

		add(new Label("Equation", skin)).align(Align.left);
		add(new Label("", skin));
		add(equationBox).maxWidth(150).align(Align.left);
		row();

	}

}
