/*
 * Holds a property value that may be a float, a string or a boolean; asFloat builds one with only
 * the float set.
 */
package axl.editor.io;

public class DefinitionPropertyMixed {
	
	public float valueFloat;
	public String valueString;
	public boolean valueBoolean;
	
	public DefinitionPropertyMixed() {
		
	}
	
	public DefinitionPropertyMixed(float valueFloat) {	
		this.valueFloat = valueFloat;
		
		
	}
	
	public static DefinitionPropertyMixed asFloat(float v) {
		return new DefinitionPropertyMixed(v);
	}
	
	
}
