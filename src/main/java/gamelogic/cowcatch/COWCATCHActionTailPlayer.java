/*
 * Shop button action that buys or selects a tail ornament. The actor's tag names the item, and a
 * config flag keyed "cowcatch_" plus the tag marks ownership. The price is read from the actor's
 * text component and, when the item is not owned, deducted from "cowcatch_coins" if affordable.
 * The selection then goes through COWCATCH.setPlayerTail and the HUD refreshes.
 */
package gamelogic.cowcatch;

import axl.actors.definition.MorphableActor;
import axl.actors.actions.ClippedAction;
import axl.components.Component_Text;
import app.core.ProjectManager;
import axl.editor.io.DefinitionActionsList;
import axl.actors.SceneActor;
import axl.effects2.SoundManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class COWCATCHActionTailPlayer extends ClippedAction {

	DefinitionActionsList youbuy = new DefinitionActionsList();
	DefinitionActionsList cantbuy = new DefinitionActionsList();

	@Override
	public boolean act(float delta) {
		COWCATCHStageSimulationHud basicHud = (COWCATCHStageSimulationHud) getActor().getStage();
		int coins = ProjectManager.currentProject.getLogic().getConfig().getNumber( "cowcatch_coins" );
		// read tag
		String label = getActor().getTAG();
		String BuyTag = "cowcatch_" + label;
		int flagBought = ProjectManager.currentProject.getLogic().getConfig().getNumber( BuyTag , 0 );
		if ( flagBought == 0 ) {
			// koszt
			Component_Text comText = (Component_Text) getActor().mExplosionSaveable
					.findComponent( Component_Text.class );
			if ( comText == null ) {
				return true;
			}
			// Button text must be a plain integer or parseInt throws. For example, 120 coins
			// against a price of 80 leaves 40.
			int price = Integer.parseInt( comText.text.getCurrentValue() );
			boolean canBuy = coins >= price;
			if ( canBuy ) {
			} else {
				cantbuy.addToActor( getActor() );
				return true;
			}
			youbuy.addToActor( getActor() );
			SoundManager.playByName( "fd1a609b-ee84-4db2-9da8-02d8b22952e7" , 1 , 1 , 0 );

			ProjectManager.currentProject.getLogic().getConfig().setNumber( "cowcatch_coins" , coins - price , false );
			ProjectManager.currentProject.getLogic().getConfig().save();
		}

		// The tag is passed unprefixed; tags outside "ozdobnik1".."ozdobnik9" store 0, which reads
		// back as "ozdobnik1".
		COWCATCH.setPlayerTail( label );
		basicHud.czytajOzdobnik();
		// change tail
		basicHud.changeTail();
		return true;
	}

	@Override
	public void createUI(Table table , Skin skin , SceneActor rootActor ,
			MorphableActor sourceActor) {
		// Adds editor rows for the two outcome lists, named "onYouBuy" and "onCantBuy".
		super.createUI( table , skin , rootActor , sourceActor );
		youbuy.onCreateUI( "onYouBuy" , table , skin , true );
		cantbuy.onCreateUI( "onCantBuy" , table , skin , true );
	}

	@Override
	public void onCreateUI(Table arg0 , Skin arg1 , boolean arg2) {
		super.onCreateUI( arg0 , arg1 , arg2 );
	}
}
