/*
 * Builds a hanging chain for the owner's physics body. On load, fifteen dynamic circles are placed
 * in a line starting at the main body's position. Each is linked to the next by a rope joint, and
 * the first is pinned to the main body by a revolute joint. Once every component has loaded, the
 * last link is also pinned to the body of the actor chosen through target, if it has one. The
 * links are kept in satelites so that material edits, gravity scale and wake-ups can be pushed to
 * them. The editor adds a direction-sign control, and target brings its own UI and key handling.
 */
package axl.components;

import axl.actors.SceneActor;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.editor.FormTable;
import app.editor.RangeSliderPair;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;
import app.utils.PointDef;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentPhysicsBridge extends ComponentPhysics {

	/**
	 * Midpoints, in world units, of the two bodies of each joint, recorded as each joint is made.
	 */
	transient private Array<Vector2> middlesJoints;
	/**
	 * Chain links in creation order: index 0 is pinned to the main body and the last index to the
	 * target. Null until the chain is built, and null again after releaseHandles.
	 */
	private transient Array<Body> satelites;
	
	/**
	 * Step sign per axis between consecutive links; the editor slider only yields -1, 0 or 1. With
	 * both at 1, each link sits 10 world units right of and 10 above the previous one, about 14.1
	 * apart. With both at 0, all fifteen start on the same spot.
	 */
	int dirX = 1;
	int dirY = 1;
	/**
	 * Picks the actor whose body the far end of the chain is pinned to in onPostLoadAllComponents.
	 */
	PointDef target = new PointDef(PointDef.PointType.pointAtActor, 8);
	


	
	
	/**
	 * Connects two neighbouring links with a rope joint whose maximum length is size world units,
	 * converted to box units; size 10 lets the links' origins be at most 10 world units apart.
	 * Both local anchors end up at the bodies' origins, because (0, 0) scaled is still (0, 0).
	 */
	private void linkJoint(float size, Body bodyA, Body bodyB, float angleRad, BrushStage brushStage){
		{

			RopeJointDef revoluteJointDef = new RopeJointDef();		
			revoluteJointDef.bodyA = bodyA;
			revoluteJointDef.bodyB = bodyB;
			revoluteJointDef.collideConnected = false;
			Vector2 middle = center(revoluteJointDef.bodyA.getPosition(), revoluteJointDef.bodyB.getPosition());
			Vector2 direction = middle.sub(revoluteJointDef.bodyA.getPosition());
			direction.scl(1f);
			revoluteJointDef.maxLength = size * brushStage.WORLD_TO_BOX;

			Vector2 localAnchorA = revoluteJointDef.localAnchorB.set(0, 0).scl(brushStage.WORLD_TO_BOX);
			Vector2 localAnchorB =  revoluteJointDef.localAnchorA.set(0, 0).scl(brushStage.WORLD_TO_BOX);

			revoluteJointDef.collideConnected = false;

			// Body positions are in box units, so they are scaled back to world units before the
			// midpoint is stored.
			Vector2 jointCenter = center(revoluteJointDef.bodyA.getPosition().cpy().scl(brushStage.BOX_TO_WORLD), revoluteJointDef.bodyB.getPosition().cpy().scl(brushStage.BOX_TO_WORLD));
			middlesJoints.add(jointCenter);

			brushStage.getWorld().createJoint(revoluteJointDef);

		}
	}
	
	
	
	/**
	 * After the base class updates the main body, copies the current density, friction and
	 * restitution onto every fixture of every link, then wakes each link so the new values take
	 * part in the simulation.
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
				}
				bod.setAwake(true);

			}
		}	
	}
	
	/**
	 * Midpoint of two points as a new vector; for example, (2, 4) and (6, 0) give (4, 2).
	 */
	Vector2 center (Vector2 a, Vector2 b){
		return new Vector2( (a.x + b.x)/2, (a.y+b.y)/2);
	}
	

	

	public void createSoftBodyNew(ExplosionSaveable saveable, float x, float y, BrushStage brushStage){
		
		{

		// Fixed link count: 15 links give 14 rope joints between them, plus the pin to the main
		// body.
		int limitSb = 15;
		
		satelites = new Array<Body>();
		middlesJoints = new Array<Vector2>();
		
		for (int i = 0; i < limitSb; i++){
		
			BodyDef bodyDef = new BodyDef();
			bodyDef.position.set(x, y);
			bodyDef.allowSleep = mDefinitionBodyPhysics.mBodyDef.allowSleep;
			bodyDef.type = BodyType.DynamicBody;
			bodyDef.fixedRotation = false;
			
			Shape box = new CircleShape();
			// Each link is a circle of radius 2 world units, expressed in box units.
			box.setRadius(2 * brushStage.WORLD_TO_BOX);
			
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = box;
			fixtureDef.density = mDefinitionMaterialPhysics.d;
			fixtureDef.restitution = mDefinitionMaterialPhysics.r;
			fixtureDef.friction = mDefinitionMaterialPhysics.f;
			
			// Links collide like the main body: the category comes from the project's collision
			// table at the body's collider index, and the mask from the collision matrix.
			fixtureDef.filter.categoryBits  =	ProjectManager.getCurrentProject().mCollisionSourceTable.get(mDefinitionBodyPhysics.mColliderIndex).shortValue();
			fixtureDef.filter.maskBits      =	DefinitionMaterialPhysics.getMaskBitFromMatrix(mDefinitionBodyPhysics.mColliderIndex);
			
			Body sb = brushStage.getWorld().createBody(bodyDef);
			sb.setAngularDamping(1);
			sb.setLinearDamping(1);

			sb.createFixture(fixtureDef);
			

			
			// Advances by 10 world units per axis times the sign, so link i starts at (x +
			// 10·i·dirX, y + 10·i·dirY) in world units, converted to box units.
			x += dirX * (brushStage.WORLD_TO_BOX * 10);
			y += dirY * (brushStage.WORLD_TO_BOX * 10);

			satelites.add(sb);		
		}
			
		// Ropes links i and i+1 together for i from 0 to 13, with a length of 10 world units.
		for (int i = 0; i < satelites.size - 1; i++){
			linkJoint(10, satelites.get(i), satelites.get(i+1), 0, brushStage);
		}
			
			{
				// Pins link 0 to the main body with the default zero anchors. Link 0 was created
				// exactly at the main body's position, so the two origins already coincide when
				// the joint is made.
				RevoluteJointDef revoluteJointDef = new RevoluteJointDef();		
				revoluteJointDef.bodyB = bodyInstance;
				revoluteJointDef.bodyA = satelites.get(0);
				
				Vector2 middle = center(revoluteJointDef.bodyA.getPosition(), revoluteJointDef.bodyB.getPosition());
				Vector2 direction = middle.sub(revoluteJointDef.bodyA.getPosition());
				direction.scl(1f);
				
				revoluteJointDef.collideConnected = false;
				
				Vector2 jointCenter = center(revoluteJointDef.bodyA.getPosition().cpy().scl(brushStage.BOX_TO_WORLD), revoluteJointDef.bodyB.getPosition().cpy().scl(brushStage.BOX_TO_WORLD));
				middlesJoints.add(jointCenter);

				brushStage.getWorld().createJoint(revoluteJointDef);
			}
			
			
		}
		
		
		
		// Gravity scale follows the main body's definition for every link.
		for (Body bod : satelites){		
			bod.setGravityScale(mDefinitionBodyPhysics.mBodyDef.gravityScale);
		}
		
		
	}
	
	@Override
	public void drawComponentDebug(BrushStage brushStage, ShapeRenderer shapeRenderer, Color debugTint, float alpha){
			super.drawComponentDebug(brushStage, shapeRenderer, debugTint, alpha);
			
			// The outline circle and target marker are drawn only while editor logging is on.
			if (ClippedApplication.editorLogEnabled == true) {
			
				shapeRenderer.setColor(1,1,1,1);
				shapeRenderer.begin(ShapeType.Line);
				// Circle 11 units wider than the body definition's radius, centred on the owner's
				// position.
				shapeRenderer.circle(getOwner().getX(), getOwner().getY(), mDefinitionBodyPhysics.mBodyDef.radius + 11);
				shapeRenderer.end();
	
				target.drawDebug(getOwner(), shapeRenderer, brushStage, null);
	
			}
	}
	
	public Array<Body> getSatelites(){
		return satelites;
	}
	
	@Override
	public boolean keyDownEditor(int keycode, BrushStage brushStage) {
		// The base class sees the key first. target only gets it when the base did not handle it,
		// and the result reports whether either one did.
		boolean viewed = super.keyDownEditor(keycode, brushStage);

		if (viewed == false) {
			boolean viewed2 = target.onKeyDownEditor(keycode, brushStage, null);
			
			if (viewed2 == true){
				viewed = true;
			}
			
		}

		return viewed;
	}
	
	@Override
	public void onCreateComponentUI(final FormTable ti, final Skin vuiSkin, final SceneActor actor) {
		super.onCreateComponentUI(ti, vuiSkin, actor);
		
		ti.row();
		
		target.onCreateUI(ti, vuiSkin);
		
		// Two sliders from -1 to 1 with step 1. Values are truncated to int when written back, and
		// they are only read in createSoftBodyNew, so a change applies the next time the chain is
		// built.
		new RangeSliderPair(ti, vuiSkin, "Dir (sign)", "X", "Y", -1, 1, 1) {
			@Override
			public float getFirstValue() {
				return dirX;
			}
			
			@Override
			public void setFirstValue(float value) {
				super.setFirstValue(value);
				dirX = (int)value;
			}
			
			@Override
			public float getSecondValue() {
				return dirY;
			}
			
			@Override
			public void setSecondValue(float value) {
				super.setSecondValue(value);
				dirY = (int) value;
			}
		};

	}

	@Override
	public boolean onLoadComponent(SceneActor actor, BrushStage brushStage,
			boolean isCheckpointLoad, ExplosionSaveable saveable,
			_BrushItem brushItem, Savefile savefile) {
		// The base load runs first, and the chain then starts at bodyInstance's position as read
		// after that call. Always reports success.
		super.onLoadComponent(actor, brushStage,
				isCheckpointLoad, saveable, brushItem, savefile);
		
		createSoftBodyNew(saveable, bodyInstance.getPosition().x, bodyInstance.getPosition().y, brushStage);
		
		return true;
	}


	@Override
	public void onPostLoadActor(BrushStage brushStage, boolean isCheckpointLoad,
			ExplosionSaveable saveable, _BrushItem brushItem, Savefile savefile) {
		super.onPostLoadActor(brushStage, isCheckpointLoad, saveable, brushItem, savefile);
	}

	@Override
	public void onPostLoadAllComponents(ExplosionSaveable saveable, BrushStage brushStage){
		// Runs once every component has loaded, so target can resolve its actor. Without an actor
		// or a body, no target joint is made and the far end of the chain stays free.
		super.onPostLoadAllComponents(saveable, brushStage);
		
		if (target.getActor(brushStage) != null && target.getActor(brushStage).getBody() != null){
			RevoluteJointDef revoluteJointDef = new RevoluteJointDef();	

			// With the limit on and both angle limits left at their default of 0, the joint holds
			// the relative angle of the two bodies at zero.
			revoluteJointDef.enableLimit = true;
			revoluteJointDef.bodyB = target.getActor(brushStage).getBody();
			// Last link of the chain; satelites already holds fifteen links from onLoadComponent.
			revoluteJointDef.bodyA = satelites.get(satelites.size - 1);
			
			Vector2 middle = center(revoluteJointDef.bodyA.getPosition(), revoluteJointDef.bodyB.getPosition());
			Vector2 direction = middle.sub(revoluteJointDef.bodyA.getPosition());
			direction.scl(1f);
			
			// The target-side anchor sits 0.4 box units along the target's local y axis, while the
			// link side stays at its origin.
			revoluteJointDef.localAnchorB.set(0, 0.4f);
			
			revoluteJointDef.collideConnected = false;
			
			Vector2 jointCenter = center(revoluteJointDef.bodyA.getPosition().cpy().scl(brushStage.BOX_TO_WORLD), revoluteJointDef.bodyB.getPosition().cpy().scl(brushStage.BOX_TO_WORLD));
			middlesJoints.add(jointCenter);

			brushStage.getWorld().createJoint(revoluteJointDef);
			
	}
	}

	@Override
	public void onSelect() { 
		super.onSelect();
		// Selecting the component wakes every link so that sleeping links resume simulation.
		wakeUpSatellites();
	}
	
	public ComponentPhysicsBridge() {
	}
	
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		
		target.releaseHandles();
		
		// The arrays are still null if the chain was never built.
		if (satelites != null){ satelites.clear(); }
		satelites = null;
		if (middlesJoints != null){ middlesJoints.clear(); }
		middlesJoints = null;
		

	}

	@Override
	public void touchDownEditor(int screenX, int screenY, Vector2 pointer,
			int button, int c) {
		super.touchDownEditor(screenX, screenY, pointer, button, c);
		
		// Links are woken on both press and release of an editor touch.
		wakeUpSatellites();
	}

	@Override
	public void touchUpEditor(int screenX, int screenY, Vector2 pointer,
			int button, int c) {
		super.touchUpEditor(screenX, screenY, pointer, button, c);

		wakeUpSatellites();
		
	}

	/**
	 * Sets every link awake; does nothing before the chain exists or after releaseHandles.
	 */
	public void wakeUpSatellites(){

		if (satelites != null){
		for (Body bod : satelites){
			bod.setAwake(true);
		}
		}
		
		
	}
	
}
