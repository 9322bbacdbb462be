/*
 * Breaks a physics actor into spawned particles. On load it lays a grid over the owner's clipped
 * bounds, spaced by the spawn component's water radius, keeps the grid points that fall inside the
 * geometry polygon after offsetShape(mOffsetArea), and spawns a particle at each. The first Box2D
 * contact records the sensor body's position and schedules a release. The next act call fades the
 * owner out and activates particles by the selected release mode, in some modes pushing them away
 * from a centre with an impulse. onLoadComponent clears the one-shot flag, so a reload allows
 * another release.
 */
package gamelogic.santa;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.actions.ClippedColorAction;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeometry;
import axl.components.ComponentPhysics;
import axl.components.ComponentSpawn;
import app.editor.DividerRow;
import app.editor.EnumSelectBox2;
import app.editor.FormTable;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.spawn.SensorBallActor;
import game.stages.BrushStage;
import app.utils.Polygon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import toxi.geom.Vec2Ref;
import toxi.geom.Rect;
import toxi.geom.Vec2D;

public class SANTAComponentPhysicsDestroyable extends ComponentPhysics
{

	/**
	 * Grid points kept inside the offset polygon, rebuilt on each successful load; spawning adds
	 * the main component's transform to them, while debug drawing adds the owner's position
	 * instead.
	 */
	public ArrayList<Vector2> point = new ArrayList<>();
	/**
	 * Offset passed to Polygon.offsetShape before the inside test; the editor slider limits it to
	 * 0..100.
	 */
	public float mOffsetArea = 0;
	/**
	 * Found during load; while it is null, the extra debug drawing is skipped.
	 */
	private transient ComponentGeometry geometry;
	
	/**
	 * Compared against Box2D distances multiplied by BOX_TO_WORLD, so it is in world units.
	 */
	public float mExplosionRadius = 100;
	public float mExplosionStrength = 3;
	/**
	 * releaseAll has no case of its own and falls to the default branch, which activates every
	 * spawned particle.
	 */
	static enum SANTAEXplosionMode{releaseAll
		, releaseInRadiusFromPlayer
		, releaseExplodeInRadiusFromPlayer
		, releaseExplodeInRadiusFromThisActor
		, releaseExplodeInRadiusFromContactPoint
			}
	public SANTAEXplosionMode mExplosionMode = SANTAEXplosionMode.releaseAll;
	/**
	 * One-shot guard, so only the first contact after a load schedules a release.
	 */
	private transient boolean particlesReleased = false;
	/**
	 * Set inside the contact callback and handled in act, because Box2D locks the world during
	 * contact callbacks and body activity cannot be changed there.
	 */
	private transient boolean scheduledRelease = false;
	/**
	 * Box2D-space position of the sensor's body at first contact, not the contact manifold point.
	 */
	private transient Vector2 scheduledReleaseContactPoint = new Vector2();
	
	@Override
	public void act(float delta, ComponentActor mActor, BrushStage stage)
	{
		super.act(delta, mActor, stage);
		
		if(scheduledRelease == true)
		{
			// Cleared first so the release and the fade run on one frame only.
			scheduledRelease = false;
			
			// Fades the owner to transparent white over 0.2 seconds.
			ClippedColorAction action = new ClippedColorAction();
			action.setDuration(0.2f);
			action.setEndColor(new Color(1,1,1,0));
			getOwner().addAction(action);
			
			// Without a ComponentSpawn on the owner, only the fade happens.
			ComponentSpawn spawn = (ComponentSpawn) getOwner().mExplosionSaveable.findComponent(ComponentSpawn.class);
			
			if(spawn != null)
			{
				for(SensorBallActor a : spawn.particles)
				{
					switch (mExplosionMode)
					{
					case releaseExplodeInRadiusFromContactPoint:
						Vector2 collisionPoint = scheduledReleaseContactPoint;
						// Box2D distance scaled to world units so it matches mExplosionRadius.
						float distanceToPoint = stage.BOX_TO_WORLD * a.getBody().getPosition().dst(collisionPoint);
						
						if(distanceToPoint < mExplosionRadius)
						{
							a.getBody().setActive(true);
							a.getBody().setAwake(true);
							Vector2 explosionDirection = a.getBody().getPosition().cpy().sub(collisionPoint).nor();
							explosionDirection.scl(mExplosionStrength);
							// The impulse grows with distance; for example strength 3, mass 0.5,
							// distance 50 and radius 100 give a magnitude of 3 × 0.5 × 0.5 = 0.75,
							// pointing away from the collision point.
							a.getBody().applyLinearImpulse(explosionDirection.scl(a.getBody().getMass()).scl(distanceToPoint/mExplosionRadius), a.getBody().getWorldCenter(), true);
						}
						break;
					case releaseExplodeInRadiusFromPlayer:
						// Like releaseInRadiusFromPlayer, without a player actor no particle is
						// released in this mode.
						if(SANTAStageSimulationGameplay0.mActorSanta == null) break;
						// The player's body position is the centre here; it is copied, so later
						// maths cannot change the body's own vector.
						Vector2 collisionPointPlayer = SANTAStageSimulationGameplay0.mActorSanta.getBody().getPosition().cpy();
						float distanceToPointPlayer = stage.BOX_TO_WORLD * a.getBody().getPosition().dst(collisionPointPlayer);
						
						if(distanceToPointPlayer < mExplosionRadius)
						{
							a.getBody().setActive(true);
							a.getBody().setAwake(true);
							Vector2 explosionDirection = a.getBody().getPosition().cpy().sub(collisionPointPlayer).nor();
							explosionDirection.scl(mExplosionStrength);
							a.getBody().applyLinearImpulse(explosionDirection.scl(a.getBody().getMass()).scl(distanceToPointPlayer/mExplosionRadius), a.getBody().getWorldCenter(), true);
						}
						break;
					case releaseExplodeInRadiusFromThisActor:
						// This actor's own body position is the centre of the push.
						Vector2 collisionPointThis = getOwner().getBody().getPosition().cpy();
						float distanceToPointThis = stage.BOX_TO_WORLD * a.getBody().getPosition().dst(collisionPointThis);
						
						if(distanceToPointThis < mExplosionRadius)
						{
							a.getBody().setActive(true);
							a.getBody().setAwake(true);
							Vector2 explosionDirection = a.getBody().getPosition().cpy().sub(collisionPointThis).nor();
							explosionDirection.scl(mExplosionStrength);
							a.getBody().applyLinearImpulse(explosionDirection.scl(a.getBody().getMass()).scl(distanceToPointThis/mExplosionRadius), a.getBody().getWorldCenter(), true);
						}
						break;
					// Only activates particles within the radius of the player, with no impulse.
					case releaseInRadiusFromPlayer:
						if(SANTAStageSimulationGameplay0.mActorSanta != null)
						{
							Vector2 collisionPointHero = SANTAStageSimulationGameplay0.mActorSanta.getBody().getPosition().cpy();
							float distanceToPointHero = stage.BOX_TO_WORLD * a.getBody().getPosition().cpy().dst(collisionPointHero);
							if(distanceToPointHero < mExplosionRadius)
							{
								a.getBody().setActive(true);
								a.getBody().setAwake(true);
							}
						}
						break;
					default:
						a.getBody().setActive(true);
						a.getBody().setAwake(true);
						break;
					}
				}
			}
		}
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements()
	{
		// Declares ComponentSpawn as required, on top of the parent's requirements.
		Array<Class<? extends DefinitionComponent>> m = super.checkRequirements();
		m.add(ComponentSpawn.class);
		return m;
	}

	@Override
	public void drawComponentDebug(BrushStage stage, ShapeRenderer shapeRenderer, Color mColor, float delta)
	{
		super.drawComponentDebug(stage, shapeRenderer, mColor, delta);
		
		if(geometry != null)
		{
			shapeRenderer.setColor(0, 1, 0, 1);
			shapeRenderer.begin(ShapeType.Filled);
			for(Vector2 p : point)
			{
				// Each grid point drawn as a radius-1 dot, offset by the owner's position.
				shapeRenderer.circle(p.x + getOwner().getX(), p.y + getOwner().getY(), 1);
			}
			shapeRenderer.end();
			
			shapeRenderer.setColor(0, 1, 1, 1);
			shapeRenderer.begin(ShapeType.Line);
			// Outline of the working radius around the owner's position.
			shapeRenderer.circle(getOwner().getX(), getOwner().getY(), mExplosionRadius);
			shapeRenderer.end();
		}
	}

	@Override
	public void notifyBeginContactBox2D(ContactSensor self, Contact contact, BrushStage stage, Fixture fixtureOther)
	{
		super.notifyBeginContactBox2D(self, contact, stage, fixtureOther);
		//break component
		if(!particlesReleased)
		{
			// Stores the sensor's body position; act uses it as the centre for
			// releaseExplodeInRadiusFromContactPoint.
			scheduledReleaseContactPoint.set(self.getBody().getPosition());
			scheduledRelease = true;
			particlesReleased = true;
		}
	}

	@Override
	public void onCreateComponentUI(FormTable m, Skin skin, SceneActor mSelectedActor)
	{
		super.onCreateComponentUI(m, skin, mSelectedActor);
		
		m.row();
		new DividerRow("Options", m, skin);
		
		// Editor sliders for these settings all run from 0 to 100 in steps of 1.
		new SliderField(m, skin, "mOffset Area", 0, 100, 1) {
			@Override
			public float getValue()
			{
				return mOffsetArea;
			}
			
			@Override
			public void onSetValue(float v)
			{
				super.onSetValue(v);
				mOffsetArea = v;
			}
		};
		
		new DividerRow("Impulse settings", m, skin);
		
		new EnumSelectBox2<SANTAComponentPhysicsDestroyable.SANTAEXplosionMode>(m, skin, SANTAComponentPhysicsDestroyable.SANTAEXplosionMode.class, "Release mode") {
			@Override
			public SANTAEXplosionMode getValue()
			{
				return mExplosionMode;
			}
			@Override
			public void onSetValue(SANTAEXplosionMode v)
			{
				super.onSetValue(v);
				mExplosionMode = v;
			}
		};
		
		new SliderField(m, skin, "Working radius", 0, 100, 1) {
			@Override
			public float getValue()
			{
				return mExplosionRadius;
			}
			@Override
			public void onSetValue(float v)
			{
				super.onSetValue(v);
				mExplosionRadius = v;
			}
		};
		
		new SliderField(m, skin, "Strength explosion", 0, 100, 1) {
			@Override
			public float getValue()
			{
				return mExplosionStrength;
			}
			@Override
			public void onSetValue(float v)
			{
				super.onSetValue(v);
				mExplosionStrength = v;
			}
		};
		
	}

	@Override
	public boolean onLoadComponent(SceneActor SceneActor, BrushStage stage, boolean reload,
			ExplosionSaveable mExplosionSaveable, _BrushItem mDefinition, Savefile mCurrent)
	{
		boolean result = super.onLoadComponent(SceneActor, stage, reload, mExplosionSaveable, mDefinition, mCurrent);
		
		// Reset even when the parent load fails, so a reload re-arms the release.
		particlesReleased = false;
		
		if(result)
		{
			geometry = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);
			ComponentSpawn spawn = (ComponentSpawn) getOwner().mExplosionSaveable.findComponent(ComponentSpawn.class);
			
			// Points are built and spawned only when geometry is present, the spawn component
			// exists and reports mLoaded.
			if(geometry != null && spawn != null && spawn.mLoaded)
			{
				Polygon polygon = new Polygon(geometry.getVertices());
				polygon.offsetShape(mOffsetArea);
				
				Rect bounds = getOwner().getBoundsClipped();
				float w = getOwner().getBoundsClipped().width;
				float h = getOwner().getBoundsClipped().height;
				
				// Grid step equals the spawn radius; for example w = 100 with inc = 10 tests
				// columns x = 0, 10 … 90, which is ten per row.
				float inc = spawn.config_waterRadius;
				
				point.clear();
				
				for(float y = 0; y < h; y+=inc)
				{
					for(float x = 0; x < w; x+=inc)
					{
						Vec2Ref testPoint = new Vec2D(x + bounds.x, y + bounds.y);
						boolean isInternalPolygon = true;
						
						// even-odd rule: count polygon edges crossed by a horizontal ray to the left
						int polyCorners = polygon.vertices.size();
						boolean oddNodes = false;
						float x1 = testPoint.x(), y1 = testPoint.y();
						
						for(int i = 0, j = polyCorners - 1; i < polyCorners; j=i++)
						{
							Vec2D one = polygon.vertices.get(i);
							Vec2D two = polygon.vertices.get(j);
							
							// True when the edge straddles the test point's horizontal line; the
							// strict and non-strict bounds keep a shared vertex from being counted
							// twice.
							if((one.y < y1 && two.y >= y1) || (two.y < y1 && one.y >= y1))
							{
								// X where the edge meets that line; the straddle test guarantees
								// one.y differs from two.y, so the division is defined.
								float xx = one.x + (y1 - one.y) / (two.y - one.y) * (two.x - one.x);
								
								// Each crossing to the left of the point flips the parity; an odd
								// count means inside.
								if(xx < x1)
								{
									oddNodes = !oddNodes;
								}
							}
						}
						
						// isInternalPolygon starts true, so this reduces to the parity result.
						isInternalPolygon = isInternalPolygon && oddNodes;
						
						if(isInternalPolygon)
						{
							point.add(new Vector2(x + bounds.x, y + bounds.y));
						}
					}
				}
				
				for(Vector2 p : point)
				{
					// Grid points are shifted by the main component's transform before spawning.
					spawn.spawn((ComponentActor) getOwner(), stage, p.x + getOwner().mExplosionSaveable.mComponentMain.transform.x, p.y + getOwner().mExplosionSaveable.mComponentMain.transform.y);
				}
			}
			// Reports success whenever the parent load succeeded, even if nothing was spawned.
			result = true;
		}else
		{
			result = false;
		}
		
		return result;
	}

	@Override
	public void releaseHandles()
	{
		super.releaseHandles();
		// Drops the cached geometry, which also turns off the extra debug drawing.
		geometry = null;
	}
}
