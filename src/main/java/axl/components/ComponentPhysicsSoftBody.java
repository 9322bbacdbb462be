/*
 * Turns the owner's physics body into a soft body. On load, one dynamic satellite is created at
 * each vertex of the component's geometry. Each satellite is tied to the main body by a sprung
 * wheel joint along the radial direction, and to its neighbours so that the satellites close into
 * a ring. softbody_type picks the shape and the neighbour joint: 0 gives tangential boxes with
 * revolute links, 1 gives circles with distance links. Settings live in mDefinitionSoftBody, and
 * the wheel joints are kept so applyToBody can push material, damping and spring edits into the
 * live ring; other settings act when the ring is next built.
 */
package axl.components;

import axl.actors.SceneActor;
import app.core.ProjectManager;
import app.editor.CollisionAliasSelectBox;
import app.editor.DividerRow;
import app.editor.FormTable;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.DefinitionSoftBody;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;
import app.utils.Polygon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.List;

import toxi.geom.Line2D;

public class ComponentPhysicsSoftBody extends ComponentPhysics {

	/**
	 * World-unit midpoints of neighbour pairs linked by revolute joints; distance links add no
	 * entries.
	 */
	transient private Array<Vector2> middlesJoints;
	transient private Array<Body> satelites;
	/**
	 * One wheel joint per satellite in vertex order, kept so spring damping and frequency can be
	 * changed after creation.
	 */
	transient private Array<WheelJoint> mWheelJoints;
	/**
	 * Ring settings: type, satellite collider, spring damping and frequency. Created on demand by
	 * onCreateComponentUI or onLoadComponent, so it is non-null once either has run.
	 */
	private DefinitionSoftBody mDefinitionSoftBody;
	
	/**
	 * Half-thickness, in world units, of a type-0 satellite box; the wheel joint's satellite
	 * anchor uses the same offset.
	 */
	private transient float rimHeight = 3f;
	/**
	 * Fraction of the half-distance between neighbours at which revolute anchors are placed; the
	 * editor slider limits it to 0.4 to 1.
	 */
	float mScaleRevJoint	= 0.95f;
	
	
	/**
	 * Links two neighbouring satellites: type 0 uses a revolute joint, type 1 a distance joint,
	 * and any other type adds no link. The value passed as angleRad is the satellite's angle in
	 * degrees, which is the unit Vector2.rotate takes.
	 */
	private void revJoint(Body bodyA, Body bodyB, float angleRad, BrushStage brushStage){
		if (mDefinitionSoftBody.softbody_type == 0){
			RevoluteJointDef revoluteJointDef = new RevoluteJointDef();		
			// The arguments are swapped: the joint's bodyA is the method's bodyB, and the joint's
			// bodyB is the method's bodyA.
			revoluteJointDef.bodyB = bodyA;
			revoluteJointDef.bodyA = bodyB;
			Vector2 middle = center(revoluteJointDef.bodyA.getPosition(), revoluteJointDef.bodyB.getPosition());
			// Half the vector from the joint's bodyA to its bodyB, turned back by the satellite's
			// angle and scaled by mScaleRevJoint.
			Vector2 direction = middle.sub(revoluteJointDef.bodyA.getPosition());
			direction.rotate(-angleRad);
			direction.scl(mScaleRevJoint);
			Vector2 localAnchorA = direction;

			// Anchors are mirrored in x: a rotated half-vector of (10, 2) with scale 0.95 gives
			// (9.5, 1.9) on bodyA and (-9.5, 1.9) on bodyB.
			revoluteJointDef.localAnchorA.set(localAnchorA.x, localAnchorA.y);
			revoluteJointDef.localAnchorB.set(-localAnchorA.x, localAnchorA.y);
			
			revoluteJointDef.collideConnected = false;

			Vector2 jointCenter = center(revoluteJointDef.bodyA.getPosition().cpy().scl(brushStage.BOX_TO_WORLD), revoluteJointDef.bodyB.getPosition().cpy().scl(brushStage.BOX_TO_WORLD));
			middlesJoints.add(jointCenter);
			
			brushStage.getWorld().createJoint(revoluteJointDef);
		}
		
		if (mDefinitionSoftBody.softbody_type == 1){
			DistanceJointDef distanceJointDef = new DistanceJointDef();
			distanceJointDef.bodyB = bodyA;
			distanceJointDef.bodyA = bodyB;
			// Locks the rotation of the method's bodyA; with centred anchors the link only holds
			// the distance between the two centres.
			distanceJointDef.bodyB.setFixedRotation(true);
			
			// The rest length is the current distance, so the initial spacing of the ring is what
			// the links hold.
			distanceJointDef.length = bodyA.getPosition().dst(bodyB.getPosition());
			
			distanceJointDef.localAnchorA.set(0.0f, 0.0f);
			distanceJointDef.localAnchorB.set(0,0);
			distanceJointDef.collideConnected = false;
			brushStage.getWorld().createJoint(distanceJointDef);
			
		}
		
		
	}
	
	/**
	 * Creates a single satellite body at (x, y) in box units and appends it to satelites. Its
	 * shape depends on softbody_type. The saveable argument is not read, and the angle is degs
	 * converted to radians.
	 */
	private Body satelite(Line2D line2d, ExplosionSaveable saveable, World world, float x, float y, float degs, BrushStage brushStage){

		BodyDef bodyDef = new BodyDef();
		bodyDef.position.set(x, y);
		bodyDef.allowSleep = mDefinitionBodyPhysics.mBodyDef.allowSleep;
		bodyDef.angle = degs * MathUtils.degreesToRadians;
		bodyDef.type = BodyType.DynamicBody;
		
		// Always 0 here, so a type-1 satellite's radius is exactly 8 world units.
		int scaleFactor = 0;

		
		Shape shape = null;
		
		
		switch (mDefinitionSoftBody.softbody_type){
		
		case 0:
			
			// Type 0 builds a box as long as its edge and twice rimHeight thick; a 40-unit edge
			// gives half-extents of 20 by 3 world units, converted to box units.
			shape = new PolygonShape();
			((PolygonShape)shape).setAsBox(line2d.getLength() * brushStage.WORLD_TO_BOX * 0.5f , rimHeight * brushStage.WORLD_TO_BOX);
			break;
			
		case 1:
			
			shape = new CircleShape();
			((CircleShape)shape).setRadius( (8 + scaleFactor) * brushStage.WORLD_TO_BOX);
			
			
			break;
			
			
		default:
			shape = new PolygonShape();
			((PolygonShape)shape).setAsBox(line2d.getLength() * brushStage.WORLD_TO_BOX * 0.5f , rimHeight * brushStage.WORLD_TO_BOX);
			break;
			
		}
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = mDefinitionMaterialPhysics.d;
		fixtureDef.restitution = mDefinitionMaterialPhysics.r;
		fixtureDef.friction = mDefinitionMaterialPhysics.f;
		
		// Satellites use their own collider from the soft-body definition, not the main body's
		// collider.
		fixtureDef.filter.categoryBits  =	ProjectManager.getCurrentProject().mCollisionSourceTable.get(mDefinitionSoftBody.softbody_sateliteCollider).shortValue();
		fixtureDef.filter.maskBits      =	DefinitionMaterialPhysics.getMaskBitFromMatrix(mDefinitionSoftBody.softbody_sateliteCollider);
		
		Body sb = world.createBody(bodyDef);
		// Damping is copied from the main body's definition, and applyToBody copies it again on
		// edits.
		sb.setAngularDamping(mDefinitionBodyPhysics.mBodyDef.angularDamping);
		sb.setLinearDamping(mDefinitionBodyPhysics.mBodyDef.linearDamping);
		
		sb.createFixture(fixtureDef);
		
		satelites.add(sb);
		
		// createFixture has copied the shape into the fixture, so the native shape can be freed
		// here.
		shape.dispose();
		
		return sb;
	}






	/**
	 * After the base update, re-applies material values and damping to each satellite and wakes
	 * it. The inner loop resets the spring settings of all wheel joints once per satellite, so
	 * with n satellites it makes n passes over n joints. mWheelJoints is non-null whenever
	 * satelites is, because both are created together.
	 */
	@Override
	protected void applyToBody() {
		super.applyToBody();
		
		if (getSatelites() != null){
			for (Body bod : getSatelites()){		
				if (bod != null){
				for (int i = 0; i < bod.getFixtureList().size; i++){
					bod.getFixtureList().get(i).setDensity(mDefinitionMaterialPhysics.d);
					bod.getFixtureList().get(i).setFriction(mDefinitionMaterialPhysics.f);
					bod.getFixtureList().get(i).setRestitution(mDefinitionMaterialPhysics.r);
				}
				
				bod.setAngularDamping(mDefinitionBodyPhysics.mBodyDef.angularDamping);
				bod.setLinearDamping(mDefinitionBodyPhysics.mBodyDef.linearDamping);
				
				
					
				for (WheelJoint wheelJoint : mWheelJoints){
					wheelJoint.setSpringDampingRatio(mDefinitionSoftBody.softbody_damping);
					wheelJoint.setSpringFrequencyHz(mDefinitionSoftBody.softbody_frequency);
				}
				
				}
				bod.setAwake(true);

			}
		}	
	}
	
	Vector2 center (Vector2 a, Vector2 b){
		return new Vector2( (a.x + b.x)/2, (a.y+b.y)/2);
	}
	

	// builds a ring of satellite bodies on the geometry's vertices, each held to the main body by a wheel joint
	// and linked to its neighbour.
	public void createSoftBodyNew(ExplosionSaveable saveable, float x, float y, BrushStage brushStage){
		
		
		// Without geometry no ring is built and the arrays are left as they were. The loop below
		// then skips them if they were never created.
		if (componentGeometry != null){
		
		// A copy of the geometry's flat x,y array, so the Polygon built from it does not share the
		// geometry's own array.
		float cloneShape[] = componentGeometry.getVertices().clone();
				
		satelites = new Array<Body>();
		mWheelJoints = new Array<WheelJoint>();
		middlesJoints = new Array<Vector2>();
		
		Polygon plye = new Polygon(cloneShape);
		
		// The edge at index k supplies the length of satellite k's box.
		List<Line2D> lines = plye.getEdges();
		
		int satelliteIndex = 0;
		
		// This is the index of the last vertex. With 8 floats (4 vertices), lastVertexIndex is 3, and that
		// satellite is also linked back to satellite 0 to close the ring.
		int lastVertexIndex = (cloneShape.length / 2) - 1;
		
		// One satellite per vertex: i walks the flat array in x,y pairs.
		for (int i = 0; i < cloneShape.length; i += 2){
			float tmpX = cloneShape[i];
			float tmpY = cloneShape[i+1];
			
			// Vertices are offset by the saveable's main transform to get world positions.
			tmpX += saveable.mComponentMain.transform.x;
			tmpY += saveable.mComponentMain.transform.y;
			
			Vector2 centerVisual = new Vector2(saveable.mComponentMain.transform.x, saveable.mComponentMain.transform.y);
			Vector2 dirVec =  centerVisual.sub(new Vector2(tmpX, tmpY)); // direction from the point to the center
			
			// Vector2.angle gives degrees, and adding 90 turns the box's long axis tangent to the
			// ring. For a vertex right of the centre, dirVec points left (180°), giving 270°.
			float angleBox2d = dirVec.angle() + 90;
			
			// The position is converted to box units, while the angle stays in degrees for
			// satelite to convert.
			Body satellite = satelite(lines.get(satelliteIndex), saveable, brushStage.getWorld(), brushStage.WORLD_TO_BOX * tmpX, tmpY * brushStage.WORLD_TO_BOX, angleBox2d, brushStage);
			
			
			WheelJointDef wheelJointDef = new WheelJointDef();
			wheelJointDef.bodyA = bodyInstance;
			wheelJointDef.bodyB = satellite;
			
			// The main-body anchor is the satellite's offset from the main body in box units, so
			// the joint starts at the satellite's position.
			Vector2 localAnchorA = satellite.getPosition().cpy().sub(bodyInstance.getPosition());
			
			wheelJointDef.localAnchorA.set(localAnchorA);
			
			wheelJointDef.collideConnected = false;
			
			if (mDefinitionSoftBody.softbody_type == 0){
				// Local +y of a type-0 box points away from the centre, because its angle is the
				// inward direction plus 90°. This anchor is therefore the middle of the box's
				// outer long side; circles are anchored at their centre.
				wheelJointDef.localAnchorB.set(0, rimHeight * brushStage.WORLD_TO_BOX);
			} else {
				wheelJointDef.localAnchorB.set(0, 0);
			}

			wheelJointDef.dampingRatio = mDefinitionSoftBody.softbody_damping;
			wheelJointDef.frequencyHz = mDefinitionSoftBody.softbody_frequency;
			
			// The spring axis is the unit vector from the main body out to the satellite, so each
			// satellite springs radially.
			Vector2 wheelAxis = satellite.getPosition().sub(bodyInstance.getPosition().cpy().scl(1f)).nor();
			wheelJointDef.localAxisA.set(wheelAxis);
			
			// createJoint returns the base Joint type, hence the cast.
			mWheelJoints.add( (WheelJoint) brushStage.getWorld().createJoint(wheelJointDef));

			// Each satellite after the first is linked back to the one before it.
			if (satelliteIndex > 0){
				revJoint(satellite, satelites.get(satelliteIndex - 1), angleBox2d, brushStage);
			}
			
			if (satelliteIndex == lastVertexIndex){
				revJoint(satellite, satelites.get(0), angleBox2d, brushStage);
			}
			
			satelliteIndex++;
		}
		
		}
		
		
		
		if (satelites != null){
		// Gravity scale follows the main body's definition for every satellite.
		for (Body bod : satelites){		
			bod.setGravityScale(mDefinitionBodyPhysics.mBodyDef.gravityScale);
		}
		}
		
		
		
	}
	
	@Override
	public void drawComponentDebug(BrushStage brushStage, ShapeRenderer shapeRenderer, Color debugTint, float alpha){
			super.drawComponentDebug(brushStage, shapeRenderer, debugTint, alpha);

			shapeRenderer.setColor(1,1,1,1);
			shapeRenderer.begin(ShapeType.Line);
			// Always drawn, with no logging check: an outline of the body definition's radius
			// around the owner.
			shapeRenderer.circle(getOwner().getX(), getOwner().getY(), mDefinitionBodyPhysics.mBodyDef.radius);
			shapeRenderer.end();
	}
	
	public Array<Body> getSatelites(){
		return satelites;
	}

	@Override
	public void onCreateComponentUI(final FormTable ti, final Skin vuiSkin, final SceneActor actor) {
		super.onCreateComponentUI(ti, vuiSkin, actor);
		
		

		ti.row();
		
		// Created here as well as on load, so the controls have a definition to edit before any
		// load.
		if (mDefinitionSoftBody == null){
			mDefinitionSoftBody = new DefinitionSoftBody();
		}
		
		new DividerRow("Soft Body settings", ti, vuiSkin);
		


		
		// Only read when revolute joints are created, so a new scale takes effect when the ring is
		// next built.
		new SliderField(ti, vuiSkin, "RevJoint Scale", 0.4f, 1, 0.01f){
			@Override
			public float getValue() {
				return mScaleRevJoint;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				mScaleRevJoint = value;
			}
		};
		
		// Final alias so the anonymous controls can capture it; it is the same object as
		// mDefinitionSoftBody.
		final DefinitionSoftBody definition = mDefinitionSoftBody;

		

		new CollisionAliasSelectBox(ti, vuiSkin, "Collider") {
			@Override
			public int getValue() {
				return definition.softbody_sateliteCollider;
			}

			@Override
			public void onSetValue(int value) {
				super.onSetValue(value);
				
				// The collision filter is set only when satellites are created, so this change
				// applies on the next build.
				definition.softbody_sateliteCollider = value;
				mDefinitionSoftBody.is_dirty = true;
				
			}
		};
		
		
		
		// types selector
		
		Array<String> arrayL = new Array();
		// Item order matches the type numbers, so the selected index is stored directly as
		// softbody_type. setSelected expects the stored type to be 0 or 1.
		arrayL.add(mDefinitionSoftBody.getTypeName(0));
		arrayL.add(mDefinitionSoftBody.getTypeName(1));
		final SelectBox percentajeSelector = new SelectBox<String>(vuiSkin);
		percentajeSelector.setItems(arrayL);
		percentajeSelector.setSelected(arrayL.get(mDefinitionSoftBody.softbody_type));

		percentajeSelector.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				mDefinitionSoftBody.softbody_type = percentajeSelector.getSelectedIndex();
			}
		});

		ti.add(new Label("SB Type", vuiSkin)).align(Align.left);
		ti.add(new Label("", vuiSkin));
		ti.add(percentajeSelector).align(Align.left).fillX();
		ti.row();
		
		new SliderField(ti, vuiSkin, "SB Damping", 0.f, 1f, 0.01f){
			@Override
			public float getValue() {
				return definition.softbody_damping;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				
				// Damping and frequency edits call applyToBody so the live wheel joints take the
				// new value at once.
				definition.softbody_damping = value;
				mDefinitionSoftBody.is_dirty = true;
				applyToBody();
			}
		};
		
		new SliderField(ti, vuiSkin, "SB Frequency", 0.0f, 15f, 0.01f){
			@Override
			public float getValue() {
				return definition.softbody_frequency;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				
				definition.softbody_frequency = value;
				mDefinitionSoftBody.is_dirty = true;
				applyToBody();
			}
		};
		

	}

	@Override
	public boolean onLoadComponent(SceneActor actor, BrushStage brushStage,
			boolean isCheckpointLoad, ExplosionSaveable saveable,
			_BrushItem brushItem, Savefile savefile) {
		super.onLoadComponent(actor, brushStage,
				isCheckpointLoad, saveable, brushItem, savefile);
		
		// The definition must exist before createSoftBodyNew reads its type, collider and spring
		// values.
		if (mDefinitionSoftBody == null){
			mDefinitionSoftBody = new DefinitionSoftBody();
		}

		// Built after the base load, with bodyInstance as the hub of the ring; always reports
		// success.
		createSoftBodyNew(saveable, bodyInstance.getPosition().x, bodyInstance.getPosition().y, brushStage);
		
		return true;
	}

	@Override
	public void onSelect() { 
		super.onSelect();
		// Selecting the component wakes the satellites so sleeping ones resume simulation.
		wakeUpSatellites();
	}
	
	public ComponentPhysicsSoftBody() {
	}
	
	@Override
	public void releaseHandles() {
		super.releaseHandles();


		// The arrays are still null if the ring was never built.
		if (satelites != null){ satelites.clear(); }
		if (middlesJoints != null){ middlesJoints.clear(); }
		if (mWheelJoints != null){ mWheelJoints.clear(); }
		
		satelites = null;
		middlesJoints = null;
		mWheelJoints = null;
		

	}

	@Override
	public void touchDownEditor(int screenX, int screenY, Vector2 pointer,
			int button, int c) {
		super.touchDownEditor(screenX, screenY, pointer, button, c);
		
		wakeUpSatellites();
	}

	@Override
	public void touchUpEditor(int screenX, int screenY, Vector2 pointer,
			int button, int c) {
		super.touchUpEditor(screenX, screenY, pointer, button, c);

		wakeUpSatellites();
		
	}

	/**
	 * Does nothing before the ring is built or after releaseHandles.
	 */
	public void wakeUpSatellites(){

		if (satelites != null){
		for (Body bod : satelites){
			bod.setAwake(true);
		}
		}
		
		
	}
	
}
