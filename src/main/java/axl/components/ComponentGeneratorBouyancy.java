/*
 * Applies buoyancy and drag to bodies touching the owner's sensor that lie below a water line at
 * owner.getY() + mSurfaceHeight. Each act call copies the world gravity. It returns early if there
 * is no sensor or if the generator is stopped without activeOnStopped. Each contacting body whose
 * position is below the line goes to applyGeneratorToWater, which runs ApplyToFixture on every
 * fixture. ApplyToFixture gets the submerged area and centroid for circle and polygon shapes from
 * ShapeMath. It then applies a force against gravity at the mass centroid, linear drag at the area
 * centroid and an angular drag torque. The editor UI edits the surface normal, height, density
 * mode and the three fluid coefficients.
 */
package axl.components;

import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.sensors.ContactSensor;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorBody;
import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import app.editor.SliderField;
import app.editor.FormTable;
import app.editor.FloatFormat;
import app.editor.CheckBoxRow;
import axl.editor.brushes._BrushItem;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;
import app.utils.HudRenderer;
import app.utils.ShapeMath;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;

public class ComponentGeneratorBouyancy extends GeneratorComponent {

	/**
	 * Offset of the fluid surface above the owner's Y, in world units; converted to Box2D units
	 * with WORLD_TO_BOX before use.
	 */
	public float mSurfaceHeight;
	/**
	 * Passed to the ShapeMath submerged-area routines; each component is edited by a slider in
	 * -1..1 and not normalised here.
	 */
	public final Vector2 mSurfaceNormal = new Vector2();
	/**
	 * Subtracted from a body's velocity before linear drag, so drag acts on motion relative to the
	 * fluid.
	 */
	public final Vector2 mFluidVelocity = new Vector2();
	public float mFluidDensity;
	public float mLinearDrag;
	public float mAngularDrag;
	/**
	 * Overwritten from the world's gravity at the start of each act call, so buoyancy follows the
	 * world's current gravity.
	 */
	public final Vector2 mGravity = new Vector2();
	/**
	 * Selects the density used to decide whether a fixture counts and to weight the mass centroid:
	 * the fixture's own density when true, mFluidDensity when false. The buoyancy force itself
	 * always uses mFluidDensity.
	 */
	public boolean mUseDensity = true;

	private static final long serialVersionUID = -2061770049762505779L;

	private static final boolean DEBUG_BUOYANCY = false;
	/**
	 * Static scratch vectors shared by every instance; each ApplyToFixture call resets them before
	 * use.
	 */
	private static final Vector2 mTmp = new Vector2();
	private static final Vector2 mSC = new Vector2();
	private static final Vector2 mAreac = new Vector2();
	private static final Vector2 mMassc = new Vector2();

	/**
	 * Returns false for sensor fixtures, zero density or no submerged area, otherwise true after
	 * applying all three forces.
	 */
	private boolean ApplyToFixture(Fixture fixture, SceneActor owner) {
		float density = mUseDensity ? fixture.getDensity() : mFluidDensity;
		
		if (fixture.isSensor() || density == 0)
			return false;

		Body body = fixture.getBody();

		float areac = 0;
		mAreac.set(Vector2.Zero);
		
		mMassc.set(Vector2.Zero);
		float area = 0;
		Shape shape = fixture.getShape();
		// Surface line in Box2D units: owner Y 100, height 20 and a WORLD_TO_BOX of 0.01 give 1.2.
		float submerged = owner.getY() + this.mSurfaceHeight;
		submerged *= owner.getStage().WORLD_TO_BOX;

		mSC.set(Vector2.Zero);
		switch (shape.getType()) {
		case Circle: {
			CircleShape circle = (CircleShape) shape;
			area = ShapeMath.computeCircleSubmergedArea(circle, mSurfaceNormal, submerged,
					body.getTransform(), mSC);
			break;
		}
		case Edge: {
			body.getTransform();
			area = ShapeMath.computeEdgeSubmergedArea();
			break;
		}
		case Chain: {
			body.getTransform();
			area = ShapeMath.computeChainSubmergedArea();
			break;
		}
		case Polygon: {
			PolygonShape poly = (PolygonShape) shape;
			area = ShapeMath.computePolygonSubmergedArea(poly, mSurfaceNormal, submerged,
					body.getTransform(), mSC);
			break;
		}
		}
		// With one fixture per call, both centroids reduce to mSC: area 2, density 1 and mSC (3,4)
		// give (6,8) / 2 = (3,4).
		areac += area;
		mAreac.x += mSC.x * area;
		mAreac.y += mSC.y * area;

		float mass = area * density; 
		mMassc.x += mSC.x * area * density; 
		mMassc.y += mSC.y * area * density; 

		mAreac.x /= areac;
		mAreac.y /= areac;

		mMassc.x /= mass;
		mMassc.y /= mass;

		// Below Float.MIN_VALUE the fixture counts as dry and no force is applied.
		if (areac < Float.MIN_VALUE)
			return false;

		{
			// Buoyancy
			mTmp.set(mGravity).scl(-mFluidDensity * areac); 
			// The force is gravity reversed, scaled by fluid density times submerged area: gravity
			// (0,-10), density 1 and area 0.5 give (0,5).
			body.applyForce(mTmp, mMassc, true);
		}

		{
			// Linear drag
			Vector2 mV = body.getLinearVelocityFromWorldPoint(mAreac); 
			// Drag opposes the body's velocity relative to the fluid, measured at the area
			// centroid, and grows with the submerged area.
			mTmp.set(mV.sub(mFluidVelocity).scl(-mLinearDrag * areac)); 
			body.applyForce(mTmp, mAreac, true);
		}

		{
			// Angular drag
			float mInv = body.getMass();
			// Mass is clamped to at least 1 before dividing inertia by it. Example: inertia 0.3
			// and mass 0.5 use divisor 1, giving torque -0.3 × area × angular velocity ×
			// mAngularDrag.
			if (mInv < 1)
				mInv = 1;
			body.applyTorque(-body.getInertia() / mInv * areac
					* body.getAngularVelocity() * mAngularDrag, true); 
		}

		return true;
	}

	@Override
	public void act(float dt, ComponentActor owner, BrushStage stage) 
	{
		super.act(dt, owner, stage);

		// Same water line as in ApplyToFixture, in Box2D units, so it can be compared with body
		// positions.
		float lowerest = owner.getY() + this.mSurfaceHeight;
		lowerest*=stage.WORLD_TO_BOX;

		mGravity.set(stage.box2dworld.world.getGravity());

		if(mCurrentSensor == null || (current_state == GeneratorState.STOPPED && !activeOnStopped))
			return;

		for(ContactSensor sC : owner.mSensorableBodiesInContact)
		{
			// Only the body's origin is tested: a body whose origin is above the line gets no
			// force even if part of it is below.
			if(sC.getBody().getPosition().y < lowerest)
				applyGeneratorToWater(owner, sC, true);
		}
		
	}

	@Override
	public boolean applyGeneratorToWater(ComponentActor actOwner, ContactSensor sensor, boolean rem) 
	{

		// Every fixture on the body is processed; the per-fixture results and rem are ignored, and
		// true is returned.
		for (Fixture fixture : sensor.getBody().getFixtureList())
		{
			ApplyToFixture(fixture, actOwner);
		}
		
		return true;
	}

	@Override
	public void drawDebug(SceneActor owner, ShapeRenderer shapeRenderer,
			BrushStage stg) 
	{
		super.drawDebug(owner, shapeRenderer, stg);
		
		float miny = 0;
		float maxy = 0;
		float minx = -Integer.MAX_VALUE;
		float maxx = Float.MAX_VALUE;

		// Draws the water line in green across a wide horizontal span at the surface height, then
		// the direction of the surface normal.
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(0, 1, 0, .8f);
		for (int i = 0; i <= 0; ++i) {
			shapeRenderer.line(minx, owner.getY() + miny + this.mSurfaceHeight,
					maxx, owner.getY() + maxy + this.mSurfaceHeight);
		}
		shapeRenderer.end();
		HudRenderer.drawDirection(mSurfaceNormal, stg, getOwner());
	}
	
	@Override
	public void onCreateCollisionSensors(ArrayList<ICollisionSensor> sensorList) {
		sensorList.add(new SensorBody());	
	}
	
	@Override
	public void onCreateComponentUI(FormTable formTable, Skin skin,
			SceneActor attachTo) {
		super.onCreateComponentUI(formTable, skin, attachTo);
		
		new SliderField(formTable, skin, "mSurfaceNormal X", -1, 1, .01f) {
			
			@Override
			public final float getValue() {
				return mSurfaceNormal.x;
			}
			
			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				if(mSurfaceNormal != null)
					mSurfaceNormal.x = value;
			}
		};
		
		new SliderField(formTable, skin, "mSurfaceNormal Y", -1, 1, .01f) {
			
			@Override
			public final float getValue() {
				return mSurfaceNormal.y;
			}
			
			@Override
			public final void onSetValue(float value) {
				super.onSetValue(value);
				if(mSurfaceNormal != null)
					mSurfaceNormal.y = value;
			}
		};
		
		new SliderField(formTable, skin, "Surface Height", -300, 300, 1) {
			
			@Override
			public final float getValue() {
				return mSurfaceHeight;
			}
			
			@Override
			public final void onSetValue(float surfaceHeight) {
				super.onSetValue(surfaceHeight);
				mSurfaceHeight = surfaceHeight;
			}
		};
		
		new CheckBoxRow(formTable, skin, "mUseDensity") {
			
			@Override
			public final boolean getValue() {
				return mUseDensity;
			}
			
			@Override
			public final void onSetValue(boolean value) {
				super.onSetValue(value);
				mUseDensity = value;			
			}
		};
		
		// Fluid density, linear drag and angular drag use plain sliders with a value label
		// refreshed by a ChangeListener. Their ranges are 0 to 4, 0 to 10 and 0 to 5, each in
		// steps of 0.01.
		final Label floatDensity =  new Label(""+FloatFormat.format(this.mFluidDensity, 2), skin);
		final Slider floatDensitySlider = new Slider(0, 4, .01f, false, skin);
		floatDensitySlider.setValue(mFluidDensity);
		// The anonymous listeners below write this component's fields through self.
		final ComponentGeneratorBouyancy self = this;
		floatDensitySlider.addListener(new ChangeListener() {
			
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				self.mFluidDensity = floatDensitySlider.getValue();
				floatDensity.setText(""+FloatFormat.format(self.mFluidDensity, 2));
			}
		});
		formTable.add(new Label("Fluid density", skin));
		formTable.add(floatDensity);
		formTable.add(floatDensitySlider);
		formTable.row().fillX();
		
		final Label floatLinearDrag = new Label(""+FloatFormat.format(this.mLinearDrag, 2), skin);
		final Slider linearDragSlider = new Slider(0, 10, .01f, false, skin);
		linearDragSlider.setValue(mLinearDrag);
		linearDragSlider.addListener(new ChangeListener() {
			
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				self.mLinearDrag = linearDragSlider.getValue();
				floatLinearDrag.setText(""+FloatFormat.format(self.mLinearDrag, 2));
			}
		});
		formTable.add(new Label("Linear drag", skin));
		formTable.add(floatLinearDrag);
		formTable.add(linearDragSlider);
		formTable.row().fillX();
		
		final Label floatAngularDrag = new Label(""+FloatFormat.format(this.mAngularDrag, 2), skin);
		final Slider angularDragSlider = new Slider(0, 5, .01f, false, skin);
		angularDragSlider.setValue(mAngularDrag);
		angularDragSlider.addListener(new ChangeListener() {
			
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				self.mAngularDrag = angularDragSlider.getValue();
				floatAngularDrag.setText(""+FloatFormat.format(self.mAngularDrag, 2));
			}
		});
		formTable.add(new Label("Angular drag", skin));
		formTable.add(floatAngularDrag);
		formTable.add(angularDragSlider);
		formTable.row().fillX();
	}
	
	@Override
	public boolean onLoadComponent(SceneActor owner, BrushStage stg,
			boolean isEditor, ExplosionSaveable expl, _BrushItem custom,
			Savefile loadFile) {
		return super.onLoadComponent(owner, stg, isEditor, expl, custom, loadFile);
	}

	@Override
	public String toString() {
		return "Bouyancy";
	}

}
