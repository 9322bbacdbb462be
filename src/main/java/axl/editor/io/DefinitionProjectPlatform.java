/*
 * Holds per-platform project settings: world size bounds, orientation, an override flag and the
 * scenario to autostart.
 */
package axl.editor.io;

import com.badlogic.gdx.Input;

public class DefinitionProjectPlatform extends _SharedDefinition {
	
	public int baseMinWorldWidth,baseMinWorldHeight;
	public int baseMaxWorldWidth,baseMaxWorldHeight;
	
	public Input.Orientation project_orientation;
	
	public boolean overrideSettings;
	
	/** scenario to autostart for this platform */
	public int autostartScenarioIndex;

	
	/**
	 * Copies the sizes, the autostart index and the orientation from another definition;
	 * overrideSettings keeps its current value.
	 */
	public void setFrom(DefinitionProjectPlatform definition) {
		baseMinWorldHeight = definition.baseMinWorldHeight;
    	baseMaxWorldHeight = definition.baseMaxWorldHeight;
    	
    	baseMinWorldWidth = definition.baseMinWorldWidth;
    	baseMaxWorldWidth = definition.baseMaxWorldWidth;
    	
    	autostartScenarioIndex = definition.autostartScenarioIndex;
    	
    	project_orientation = definition.project_orientation;
	};
	
	@Override
	public String toString() {
	
		return super.toString() +". =>" + autostartScenarioIndex + "," + project_orientation + ",o" + "=" + overrideSettings +"";
	}
	
}
