/*
 * Game event carrying an integer signal value. createUI adds a slider for it from 0 to 256 in
 * steps of 1, and handle and onCreateUI only delegate to the base class.
 */
package axl.actors;

import axl.actors.definition.MorphableActor;
import app.editor.SliderField;
import axl.editor.io.SignalDefinition;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class EventSignalInt extends baseClippedGameEvent implements SignalDefinition {


	public int signalValue;

	@Override
	public void createUI(Table bindToTable, Skin skin, SceneActor pActor, MorphableActor pMorphable) {
		super.createUI(bindToTable, skin, pActor, pMorphable);

		final SliderField sFIntSignal = new SliderField(bindToTable, skin, "Signal VALUE", 0, 256, 1) {
			@Override
			public float getValue() {
				return signalValue;
			}

			@Override
			public void onSetValue(float v) {
				super.onSetValue(v);
				// The cast truncates the slider's float, so 12.9 would become 12.
				signalValue = (int) v;
			}
		};
	}

	@Override
	public void handle() {
		super.handle();
	}

	@Override
	public void onCreateUI(Table bindToTable, Skin skin, boolean isEdit) {
		super.onCreateUI(bindToTable, skin, isEdit);

	}

	@Override
	public String toString() {
		// Appends the value with colour markup, for example " [GREEN]SIGNAL 5 [WHITE]".
		return super.toString()+" [GREEN]SIGNAL " + signalValue + " [WHITE]";
	}
}
