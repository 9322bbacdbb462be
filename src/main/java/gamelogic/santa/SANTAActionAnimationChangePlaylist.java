/*
 * Action that plays a santa animation chosen from a playlist. The playlist is a DefinitionUUIDList
 * stored in the project's datafile_serializedObject under playlistDataFileName, and its uuids
 * entries are used as animation names. In randomPick mode one entry is picked at random and looped
 * on track 0 of the santa's Spine state. The action reports completion on its first act call in
 * every case, logging when the playlist name is unset or not loaded.
 */
package gamelogic.santa;

import axl.actors.SceneActor;
import axl.actors.actions.ClippedAction;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.editor.DividerRow;
import app.editor.EnumSelectBox2;
import app.editor.PlaylistSelectBox;
import axl.editor.io.DefinitionUUIDList;
import axl.editor.io.PlayListPlayType;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTAActionAnimationChangePlaylist extends ClippedAction{
	
	public String playlistDataFileName;// to playlista
	PlayListPlayType playType = PlayListPlayType.randomPick;

	@Override
	public boolean act(float delta) {
		if(playlistDataFileName==null || !ProjectManager.getCurrentProject().datafile_serializedObject.containsKey(playlistDataFileName) ){			
			ClippedApplication.logMessage("ERROR:"+getClass().getSimpleName()+", playlistDataFileName:"+playlistDataFileName+" null or not loaded ");
			return true;
		}
		Object obj = ProjectManager.getCurrentProject().datafile_serializedObject.get(playlistDataFileName);		 
		// An object of any other type stored under that name is ignored without a log message.
		if(obj instanceof DefinitionUUIDList ){
			DefinitionUUIDList playtodo = (DefinitionUUIDList) obj;
			switch(this.playType){
				case randomPick:
					// libGDX Array.random returns null for an empty list, and the null check below
					// then skips the animation change.
					String animName = playtodo.uuids.random();
					SANTAActor mActorSanta = SANTAStageSimulationGameplay0.mActorSanta;
					if(mActorSanta!=null&&animName!=null){						
						mActorSanta.animationSantaSpine.animationState.setAnimation(0, animName, true);
					}
				default:
					break;
			}	
		}
		return true;
	}
	
	
		@Override
		public void createUI(Table table, Skin skin, SceneActor sceneActor, MorphableActor morphable) {
			super.createUI(table, skin, sceneActor, morphable);			
			
			// Both boxes are created only for the rows they add to the table; their overridden
			// getters and setters bind them to playlistDataFileName and playType.
			PlaylistSelectBox actionListSelector = new PlaylistSelectBox(table,skin, DefinitionUUIDList.class) {
				
				@Override
				public String getValue() {
					return playlistDataFileName;
				}
				
				@Override
				public void setValue(String selected) {
					super.setValue(selected);
					playlistDataFileName=selected;
				}
				
				
				
			};		
			new DividerRow("Playlist type mode",table,skin);
			EnumSelectBox2<PlayListPlayType> playModeMachine = new EnumSelectBox2<PlayListPlayType>(table,skin,PlayListPlayType.class,PlayListPlayType.class.getSimpleName()) {
				@Override
				public PlayListPlayType getValue() {
					return playType;
				}


			@Override
			public void onSetValue(PlayListPlayType newX) {
				super.onSetValue(newX);
				playType=newX;						
			}
		
		};

		
	}	
}
