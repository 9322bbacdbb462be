package axl.actors.generators.actionsPhysics;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;

import app.core.Headless;
import app.utils.PointDef;
import axl.actors.ComponentActor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.editor.io.Savefile;
import axl.physics.box2d.PhysicsWorld;
import game.stages.BrushStage;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2D;

/**
 * A generator's body type changer, as a contact starts it and the physics world runs its job.
 */
public class PhysicsAction_BodyTypeChangerTest {

	@Rule
	public Headless.Folder temporary = new Headless.Folder();

	/**
	 * A body hits a generator whose destination is the contact response: once the world has run its
	 * jobs, the hitting body is dynamic and the generator's own body is still static.
	 */
	@Test
	public void contactResponseTargetChangesTheHittingBody() throws Exception {
		// LogicDemo, whose actStep the world's step calls.
		Headless.player(3);
		Box2D.init();
		BrushStage stage = new BrushStage();
		stage.mInstanceLocalSaveFile = new Savefile();
		stage.box2dworld = new PhysicsWorld(stage);
		ComponentActor generatorActor = new ComponentActor();
		generatorActor.setBody(stage.box2dworld.createBody(new BodyDef()));
		Body hitBody = stage.box2dworld.createBody(new BodyDef());
		ComponentGeneratorPhysicsAction generator = new ComponentGeneratorPhysicsAction();
		generator.mDestinationPoint = new PointDef(PointDef.PointType.pointAtContactResponse, 8);

		new PhysicsAction_BodyTypeChanger().onStartContactAction(hitBody, stage, null, generatorActor, generator);
		stage.box2dworld.step(stage, 0.1f);

		assertEquals(BodyType.DynamicBody, hitBody.getType());
		assertEquals(BodyType.StaticBody, generatorActor.getBody().getType());
	}
}
