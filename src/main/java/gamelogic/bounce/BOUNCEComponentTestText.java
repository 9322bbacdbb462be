/*
 * Component holding one editable string, t, shown in the editor as a labelled text field that
 * reads and writes t directly.
 */
package gamelogic.bounce;

import axl.actors.SceneActor;
import app.editor.LabeledTextField;
import app.editor.FormTable;
import axl.editor.io.DefinitionComponent;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class BOUNCEComponentTestText extends DefinitionComponent {

	String t = "";

	/**
	 * Returns an empty array, so this component requires no other components.
	 */
	@Override public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return new Array<Class<? extends DefinitionComponent>>();
	}

	@Override
	public void onCreateComponentUI(FormTable form, Skin skin, SceneActor target) {						
		new LabeledTextField("podaj a", form, skin) {
			@Override
			protected String getValue() {
				return BOUNCEComponentTestText.this.t;
			}
			
			@Override
			protected void onSetValue(String newValue) {
				super.onSetValue(newValue);
				BOUNCEComponentTestText.this.t = newValue;
			}
		};
	}
}
