/*
 * A marker actor that keeps the base marker behaviour for acting and for sensor contacts but draws
 * nothing of its own. Each override either passes straight to the superclass or, for doDraw, has
 * an empty body.
 */
package gamelogic.santa;

import axl.actors.ComponentActor;
import axl.actors.MarkerActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class SANTAActorLightChain extends MarkerActor {

	public SANTAActorLightChain(float x, float y, ExplosionSaveable es, BrushStage s) {
		super(x, y, es, s);

	}

	@Override
	public void doAct(float delta, ExplosionSaveable es, BrushStage s, ComponentActor c) {
		super.doAct(delta, es, s, c);
	}

	@Override
	public void doDraw(float delta, ShapeRenderer s, Camera c, ExplosionSaveable es) {
	}

	@Override
	public void onBeginContactSensorable(ContactSensor originSensor, Contact c, BrushStage s, Fixture myFixture) {

		super.onBeginContactSensorable(originSensor, c, s, myFixture);
	}

	@Override
	public void onEndContactSensorable(ContactSensor originSensor, Contact c, BrushStage s, Fixture myFixture) {

		super.onEndContactSensorable(originSensor, c, s, myFixture);
	}

}
