/*
 * A marker actor that joins itself to Santa with a joint definition read from the scene file once
 * a sensor contact touches one of its fixtures in collision category 1. The contact callback only
 * sets flags. The joint is built on a later act call once Santa exists, and the actor is then
 * pushed onto Santa's attached list, so a later chain-mode attachable can link to it.
 */
package gamelogic.santa;

import axl.actors.MarkerActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTAActorAttachable extends MarkerActor {
	transient boolean attached = false;
	private static final String keySantaDef = "keyJointDef";

	private transient DefinitionJoint requiredDefinition;
	private transient SANTADefinitionAttachable requiredDefinitionAttach;
	private transient boolean scheduleToCreateJoint = false;

	public SANTAActorAttachable(float x, float y, ExplosionSaveable es, BrushStage s) {
		super(x, y, es, s);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Joint creation is moved out of the contact callback into act, and the flag stays set
		// until Santa is present.
		if (this.scheduleToCreateJoint && SANTAStageSimulationGameplay0.mActorSanta != null) {
			scheduleToCreateJoint = false;

			SceneActor bodyB = SANTAStageSimulationGameplay0.mActorSanta;
			// In chain mode the joint targets the most recently attached actor, so items hang one
			// after another; with nothing attached yet it falls back to Santa.
			if (requiredDefinitionAttach.makeChain) {
				if (SANTAStageSimulationGameplay0.mActorSanta != null) {
					if (SANTAStageSimulationGameplay0.mActorSanta.mActorsAttached.size > 0) {
						bodyB = SANTAStageSimulationGameplay0.mActorSanta.mActorsAttached.peek();
						System.out.println("setting bodyB to " + bodyB + " was "
								+ SANTAStageSimulationGameplay0.mActorSanta);
					}
				}
			}
			requiredDefinition.configureJoint(this, bodyB, getStage());
			requiredDefinition.instantiate(getStage());
			SANTAStageSimulationGameplay0.mActorSanta.mActorsAttached.add(this);
		}
	}

	@Override
	public void createEditorUI(Table content, Skin skin) {
		super.createEditorUI(content, skin);
	}

	@Override
	public void onBeginContactSensorable(ContactSensor originSensor, Contact c, BrushStage s1, Fixture myFixture) {
		// attached stops a second contact from scheduling another joint, and nothing in this class
		// clears it.
		if (myFixture.getFilterData().categoryBits == 1 && !attached) {
			attached = true;
			scheduleToCreateJoint = true;
		}
	}

	@Override
	public void onEndContactSensorable(ContactSensor originSensor, Contact c, BrushStage s, Fixture myFixture) {
		super.onEndContactSensorable(originSensor, c, s, myFixture);
	}

	@Override
	public void onLoadCompleteSceneFile(BrushStage s) {
		super.onLoadCompleteSceneFile(s);
		requiredDefinition = mExplosionSaveable.initializeProperty(keySantaDef,
				DefinitionJoint.class);
		requiredDefinitionAttach = mExplosionSaveable.initializeProperty("keyAttachableDef",
				SANTADefinitionAttachable.class);
	}

	@Override
	public void releaseHandlesActor() {
		super.releaseHandlesActor();

		if (requiredDefinition != null) {
			requiredDefinition.releaseHandles();
		}
	}
}
