package axl.components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import axl.actors.generators.actionsPhysics.PhysicsAction_BodyTypeChanger;
import axl.actors.generators.sensors.SensorBody;

/**
 * A physics action generator, as the contact listener calls it when bodies enter and leave its sensor.
 */
public class ComponentGeneratorPhysicsActionTest {

	/**
	 * With shared contacts and only the end flag on, the one body that entered the sensor runs the
	 * action's finish when it leaves, as the last open contact.
	 */
	@Test
	public void lastContactLeavingRunsTheFinishWithOnlyTheEndFlag() {
		ComponentGeneratorPhysicsAction generator = new ComponentGeneratorPhysicsAction();
		generator.mCurrentSensor = new SensorBody();
		generator.mActionsSharedSettings.sharedContacts = true;
		generator.mActionsSharedSettings.executeOnStartContact = false;
		generator.mActionsSharedSettings.executeOnEndContact = true;
		PhysicsAction_BodyTypeChanger action = new PhysicsAction_BodyTypeChanger();
		generator.mCurrentAction = action;

		generator.notifyBeginContactBox2D(null, null, null, null);
		generator.notifyEndContactBox2D(null, null, null, null);

		// The generator counts each finish it runs on the action.
		assertEquals(1, action.executedOnEndContacts);
	}
}
