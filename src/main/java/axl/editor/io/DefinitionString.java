/*
 * Wraps a string as a saved initial value and a transient current value. It also exposes an editor
 * text field that edits only the initial value.
 */
package axl.editor.io;

import app.editor.LabeledTextField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionString extends _SharedDefinition implements ValueDefinition{

	/**
	 * Transient, so it is not saved. When null, it is filled from initValue on the next
	 * getCurrentValue.
	 */
	transient String currentValue;
	String initValue;
	
	public DefinitionString(){}
	
	public DefinitionString(String value){
		setCurrentValue(value);
		setInitValue(value);
	}
	
	public void setCurrentValue(String setValue){
		this.currentValue = setValue;
	}
	
	public void setInitValue(String setValue){
		this.initValue = setValue;
	}
	
	public String getCurrentValue(){
		// The first read after construction or deserialization copies initValue. Later
		// setInitValue calls do not change an already-filled currentValue.
		if(currentValue == null)
			currentValue = new String(initValue);
		
		return this.currentValue;
	}
	
	public String getInitValue(){
		return this.initValue;
	}
	
	@Override
	public void onCreateUI(Table table, Skin skin, boolean allowEdit) {
		super.onCreateUI(table, skin, allowEdit);
		
		new LabeledTextField("String", table, skin, false){			
			@Override
			protected String getValue() {
				return DefinitionString.this.getInitValue();
			}
			@Override
			protected void onSetValue(String result) {
				super.onSetValue(result);
				// A null result is ignored, and the previous initial value stays.
				if(result != null)
					DefinitionString.this.setInitValue(result);
			}
		};
	}
}
