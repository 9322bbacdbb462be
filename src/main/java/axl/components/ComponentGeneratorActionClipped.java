/*
 * Runs one action list when bodies start touching the sensor and another when the last of them
 * leaves, using contactsOpened to count open contacts. Begin events are ignored while there is no
 * sensor or the generator is stopped. Otherwise the start list fires only when the count is zero,
 * and the count is then raised. End events fire the end list when the count is one and then lower
 * it. Loading and releaseHandles both reset the count to zero, so contacts left open from an
 * earlier run cannot block the next start event.
 */
package axl.components;

import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.sensors.ContactSensor;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorBody;
import axl.actors.SceneActor;
import app.editor.DividerRow;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;

public class ComponentGeneratorActionClipped extends GeneratorComponent
{
	DefinitionActionsList mActionListOnStartContact;
	DefinitionActionsList mActionListOnEndContact;
	/**
	 * Number of contacts currently open; transient, so it is not saved and starts at zero.
	 */
	private transient int contactsOpened = 0;
	
	public ComponentGeneratorActionClipped()
	{
		mActionListOnStartContact = new DefinitionActionsList();
		mActionListOnEndContact = new DefinitionActionsList();
	}
	
	@Override
	public void notifyBeginContactBox2D(ContactSensor contactedSensor,
			Contact contact, BrushStage stage, Fixture contactedFixture) {
		
		if(mCurrentSensor == null || current_state == GeneratorState.STOPPED)
			return;
		
		super.notifyBeginContactBox2D(contactedSensor, contact, stage, contactedFixture);
		// Example: two bodies enter in turn. The first begin sees 0 and fires the start list; the
		// second sees 1 and only raises the count to 2.
		if(contactsOpened == 0)
		{
			super.notifyBeginContactBox2D(contactedSensor, contact, stage, contactedFixture);
			// The list goes to the owner or to the destination actor; a pointAtActor target that
			// resolves to null is skipped, and other point types do nothing.
			switch(this.mDestinationPoint.getType())
			{
			case pointAtSelf: 
				mActionListOnStartContact.addToActor(getOwner());break;
			case pointAtActor: if(mDestinationPoint.getActor(stage) != null) mActionListOnStartContact.addToActor(mDestinationPoint.getActor(stage));break;
			}
		}
		

		
		// Raised even when the start list did not fire, so each matching end brings it back toward
		// zero.
		contactsOpened++;
	}

	@Override
	public void notifyEndContactBox2D(ContactSensor contactedSensor,
			Contact contact, BrushStage stage, Fixture contactedFixture) {
		super.notifyEndContactBox2D(contactedSensor, contact, stage, contactedFixture);
		// The end actions fire on the 1 to 0 transition; unlike begin, this path has no
		// stopped-state check, and the counter never drops below zero.
		if(contactsOpened == 1)
		{
		switch(this.mDestinationPoint.getType())
		{
		case pointAtSelf: 
			this.mActionListOnEndContact.addToActor(getOwner());break;
		case pointAtActor: if(mDestinationPoint.getActor(stage) != null) mActionListOnEndContact.addToActor(mDestinationPoint.getActor(stage));break;
		}
		}
		
		// Example: with two open contacts, the first end only lowers 2 to 1; the second end sees
		// 1, fires the end list and lowers the count to 0.
		if(contactsOpened > 0)
			contactsOpened--;
		
	}
	
	@Override
	public void onCreateCollisionSensors(ArrayList<ICollisionSensor> sensorList) 
	{
		sensorList.add(new SensorBody());
	}

	@Override
	public void onCreateComponentUI(FormTable formTable, Skin skin, SceneActor attachTo) 
	{
		super.onCreateComponentUI(formTable, skin, attachTo);
		
		// The start and end lists each get their own labelled section in the editor form, in that
		// order.
		new DividerRow("onStartContact", formTable, skin);
		mActionListOnStartContact.onCreateUI(formTable, skin, false);
		new DividerRow("onEndContact", formTable, skin);
		mActionListOnEndContact.onCreateUI(formTable, skin, false);
		
		
	}
	
	@Override
	public boolean onLoadComponent(SceneActor owner, BrushStage stg,
			boolean isEditor, ExplosionSaveable expl, _BrushItem custom,
			Savefile loadFile) {
		this.contactsOpened = 0;
		return super.onLoadComponent(owner, stg, isEditor, expl, custom, loadFile);
	}
	
	@Override
	public void releaseHandles() 
	{
		super.releaseHandles();
		this.contactsOpened = 0;
	}
	
}
