/*
 * Runs as an action on an upgrade button: the actor's tag picks which upgrade (life, power,
 * rainbow or doublecoins) to buy, and the price is parsed from the text component of the matching
 * player actor on the HUD stage. The coin balance comes from the project config key
 * "cowcatch_coins". When the balance covers the price, it runs the youbuy actions, plays a sound,
 * deducts the price, records the upgrade on the stage and saves the config. Otherwise it runs the
 * cantbuy actions. createUI exposes both action lists in the editor.
 */
package gamelogic.cowcatch;

import axl.actors.SceneActor;
import axl.actors.actions.ClippedAction;
import axl.actors.definition.MorphableActor;
import axl.components.Component_Text;
import app.core.ProjectManager;
import axl.editor.io.DefinitionActionsList;
import axl.effects2.SoundManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class COWCATCHActionUpgradePlayer extends ClippedAction
{
	DefinitionActionsList youbuy 	= new DefinitionActionsList();
	DefinitionActionsList cantbuy 	= new DefinitionActionsList();
	
	@Override
	public boolean act(float delta) 
	{
		// The owning actor must sit on a COWCATCHStageSimulationHud, or this cast throws.
		COWCATCHStageSimulationHud st = (COWCATCHStageSimulationHud)this.getActor().getStage();
		// The balance is read once, so every branch below compares against the value from before
		// this call.
		int coin = ProjectManager.currentProject.getLogic().getConfig().getNumber("cowcatch_coins");
		String tag = this.getActor().getTAG();
		// Called before the upgradelife, upgradepower and upgradedoublecoins limits below are
		// tested.
		st.czytajUpgrade();

		// indexOf matches the word anywhere in the tag. Life can be bought while upgradelife is
		// below 10, so at 9 one more purchase is still allowed.
		if(tag.indexOf("life")>=0 && st.player_life != null && st.upgradelife < 10)
		{	
			Component_Text ctext = (Component_Text) st.player_life.mExplosionSaveable.findComponent(Component_Text.class);
			if(ctext != null) 
			{
				// The label text must hold a plain integer, or parseInt throws
				// NumberFormatException.
				int price = Integer.parseInt(ctext.text.getCurrentValue());
				// Example: 120 coins and a price of 100 buy the upgrade and leave 20, while 80
				// coins run cantbuy instead.
				if( coin >= price )
				{
					youbuy.addToActor(this.getActor());
					SoundManager.playByName("5ef51ba3-9318-4f12-8a9e-603bbcc908d4", 1, 1, 0);
					ProjectManager.currentProject.getLogic().getConfig().setNumber("cowcatch_coins", coin - price, false);
					st.changeUpgrade(tag);
					ProjectManager.currentProject.getLogic().getConfig().save();
				}
				else 
					cantbuy.addToActor(this.getActor());					
			}
		}
		// Power stays buyable only while upgradepower is below 100.
		if(tag.indexOf("power")>=0 && st.player_power != null && st.upgradepower < 100)
		{	
			Component_Text ctext = (Component_Text) st.player_power.mExplosionSaveable.findComponent(Component_Text.class);
			if(ctext != null) 
			{
				int price = Integer.parseInt(ctext.text.getCurrentValue());
				if( coin >= price )
				{
					youbuy.addToActor(this.getActor());
					SoundManager.playByName("feee253a-b545-4f99-901d-1c02cacd9123", 1, 1, 0);
					ProjectManager.currentProject.getLogic().getConfig().setNumber("cowcatch_coins", coin - price, false);
					st.changeUpgrade(tag);
					ProjectManager.currentProject.getLogic().getConfig().save();
				}
				else 
					cantbuy.addToActor(this.getActor());					
			}
		}
		// Rainbow has no upgrade limit, so it can be bought as long as the coins cover the price.
		if(tag.indexOf("rainbow")>=0 && st.player_rainbow != null)
		{	
			Component_Text ctext = (Component_Text) st.player_rainbow.mExplosionSaveable.findComponent(Component_Text.class);
			if(ctext != null) 
			{
				int price = Integer.parseInt(ctext.text.getCurrentValue());
				if( coin >= price )
				{
					youbuy.addToActor(this.getActor());
					SoundManager.playByName("fd1a609b-ee84-4db2-9da8-02d8b22952e7", 1, 1, 0);
					ProjectManager.currentProject.getLogic().getConfig().setNumber("cowcatch_coins", coin - price, false);
					st.changeUpgrade(tag);
					ProjectManager.currentProject.getLogic().getConfig().save();
				}
				else 
					cantbuy.addToActor(this.getActor());					
			}
		}
		// Double coins can be bought only while upgradedoublecoins is zero or negative.
		if(tag.indexOf("doublecoins")>=0 && st.player_double_coins != null && st.upgradedoublecoins <= 0)
		{	
			Component_Text ctext = (Component_Text) st.player_double_coins.mExplosionSaveable.findComponent(Component_Text.class);
			if(ctext != null) 
			{
				int price = Integer.parseInt(ctext.text.getCurrentValue());
				if( coin >= price )
				{
					youbuy.addToActor(this.getActor());
					SoundManager.playByName("fd1a609b-ee84-4db2-9da8-02d8b22952e7", 1, 1, 0);
					ProjectManager.currentProject.getLogic().getConfig().setNumber("cowcatch_coins", coin - price, false);
					st.changeUpgrade(tag);
					// Unlike the other branches, this one also calls changeDouble after
					// changeUpgrade.
					st.changeDouble();
					ProjectManager.currentProject.getLogic().getConfig().save();
				}
				else 
					cantbuy.addToActor(this.getActor());					
			}
		}
		// Returns true on every path, whether or not anything was bought.
		return true;
	}
	
	@Override
	public void createUI(Table root, Skin skin, SceneActor actor, MorphableActor morphable) 
	{
		super.createUI(root, skin, actor, morphable);
		// Each list gets its own labelled section in the editor table, "onYouBuy" and "onCantBuy".
		youbuy.onCreateUI("onYouBuy", root, skin, true);
		cantbuy.onCreateUI("onCantBuy", root, skin, true);
	}

	@Override
	public void onCreateUI(Table root, Skin skin, boolean isGroup) 
	{
		super.onCreateUI(root, skin, isGroup);
	}
}
