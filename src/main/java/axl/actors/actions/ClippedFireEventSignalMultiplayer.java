/*
 * Sends an integer signal to the multiplayer server when run, and can also deliver the same value
 * on the client's own stage as an EventSignalInt. act does nothing unless the static client user
 * exists with a connected client, and it completes in one frame either way. createUI edits the
 * signal value and the local flag.
 */
package axl.actors.actions;

import axl.actors.EventSignalInt;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.CheckBoxRow;
import app.editor.SliderField;
import app.multiplayer.MultiplayerStage;
import app.multiplayer.SignalMessage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** When fired in (multiplayer) stage, sents a signal to server, optionally also executes locally an EventSignalInt.*/
public class ClippedFireEventSignalMultiplayer extends ClippedAction {

	
	/** Which stage will receive this event */
	int s = 0;
	
	/** Also execute locally on fire? default is true. */
	boolean b = true;
	
	@Override
	public boolean act (float delta) {
		
		// fire event message at server
		if(MultiplayerStage.mClientUser!=null && 
				MultiplayerStage.mClientUser.client != null && MultiplayerStage.mClientUser.client.isConnected()) {
			// The local event reads sm.value, so the server and the local stage get the same
			// number.
			SignalMessage sm = new SignalMessage(s);
			MultiplayerStage.mClientUser.client.sendTCP(sm);;
			
			if(b)
			{
				// The client's view is cast to MultiplayerStage; the root's first child is set as
				// target and fires the event.
				MultiplayerStage firm = ((MultiplayerStage)MultiplayerStage.mClientUser.view);
				EventSignalInt em = new EventSignalInt();
				em.signalValue = sm.value;
				em.setStage(firm);
				em.setTarget(firm.getRoot().getChildren().first());
			
				firm.getRoot().getChildren().first().fire(em);
				System.out.println("senging signal integer message as event:"+em+" at "+em.getTarget());
			}
		}
		
		
		
		
		return true;
	}
	@Override
	public SceneActor getActor () {
		return super.getActor();
	}

	@Override
	public String getGroupName() {
		
		return "Multiplayer";
	}

	@Override
	public void createUI(Table content, Skin skin, SceneActor sceneActor, MorphableActor morphableActor) {
		super.createUI(content, skin, sceneActor, morphableActor);

		// The slider steps by 1 over -100..100, and the cast to int drops any fraction.
		new SliderField(content, skin, "Signal to stage", -100, 100, 1) {
			
			@Override
			public float getValue () {
				
				return s;
			}
			
			@Override
			public void onSetValue (float target) {
				super.onSetValue(target);
				s = (int) target;
			}
		};
		
		new CheckBoxRow(content, skin, "Execute also locally") {
			
			@Override
			public boolean getValue () {
				return ClippedFireEventSignalMultiplayer.this.b;
			}
			
			@Override
			public void onSetValue (boolean newValue) {
				super.onSetValue(newValue);
				ClippedFireEventSignalMultiplayer.this.b = newValue;
			}
			
		};
		
	}
	
	
	
	

}
