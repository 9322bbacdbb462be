/*
 * Holds a list of track configs, a flag to clear tracks, and a default mix time, and applies them
 * to a Spine AnimationState.
 */
package axl.editor.io;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.esotericsoftware.spine.AnimationState;

import java.util.ArrayList;

public class DefinitionSpineState extends _SharedDefinition {

	public ArrayList<DefinitionSpineTrackConfig> tl = new ArrayList<DefinitionSpineTrackConfig>();
	public boolean clearTracks = true;

	public float defaultMix;

	/**
	 * Order matters here. The tracks are cleared first if flagged, then the default mix is set on
	 * the state's data. Each config is then queued on track 0 in list order, so the configs play
	 * one after another, each with its own loop flag and delay.
	 */
	public void configureSpine(AnimationState state)
	{
		if(clearTracks)
			state.clearTracks();

		state.getData().setDefaultMix(defaultMix);

		for(DefinitionSpineTrackConfig c : tl)
			state.addAnimation(0, c.animation, c.getLoop(), c.getDelay());	
	}

	public DefinitionSpineState(){	
	}
	
	/**
	 * Adds no rows beyond the shared ones.
	 */
	@Override
	public void onCreateUI(Table table, Skin skin, boolean editable) {
		super.onCreateUI(table, skin, editable);
	}
}
