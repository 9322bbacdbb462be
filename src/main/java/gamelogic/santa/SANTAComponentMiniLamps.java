/*
 * Draws a lamp sprite at each vertex of the actor's ComponentGeometry and lights the lamps one
 * after another. A walker particle effect follows the lit end of the chain, and a burner effect
 * sits at the actor's position. onLoadComponent must run first, because it sets the texture
 * regions, geometry, lamp count and particle effects that act and draw read. act advances
 * current_index on a timer. draw lights lamps up to that index, records the current lamp's
 * position for the next act, then draws unlit lamps at every vertex. Nothing runs until started is
 * true.
 */
package gamelogic.santa;

import axl.actors.generators.sensors.ContactSensor;
import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.effects2.ParticleCache;
import axl.components.ComponentGeometry;
import app.core.GameApplication;
import app.editor.DividerRow;
import app.editor.SliderField;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionParticle;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.CheckBoxRow;
import app.editor.LabeledCheckBoxRow;
import axl.properties.PropertyHolder;
import app.render.ClippedBatchStatus;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class SANTAComponentMiniLamps extends DefinitionComponent {

	/**
	 * Render settings for the lit lamps: material, blending, offset, scale and rotation offset.
	 * disabledDef plays the same role for the unlit lamps.
	 */
	DefinitionRender disabledDef = new DefinitionRender();
	DefinitionRender enabledDef = new DefinitionRender();

	@Deprecated
	transient PropertyHolder colorsRandom = new PropertyHolder();

	private transient TextureAtlas.AtlasRegion mTextureRegionEnabled;
	private transient TextureAtlas.AtlasRegion mTextureRegionDisabled;
	private transient ComponentGeometry mGeometryCache;
	/**
	 * Lit lamp sprite size (A) and unlit lamp sprite size (B). Half of each is subtracted from the
	 * owner position, so the sprite centre lands on the vertex.
	 */
	private float wA = 32, hA = 32;
	private float wB = 32, hB = 32;

	DefinitionParticle particleWalker = new DefinitionParticle();
	DefinitionParticle particleBurner = new DefinitionParticle();

	private transient com.badlogic.gdx.graphics.g2d.ParticleEffect effectRunning;
	private transient com.badlogic.gdx.graphics.g2d.ParticleEffect effectRunningBurner;
	/**
	 * Lamp count, one per vertex, so half the length of the vertex array. onLoadComponent sets it
	 * and act recomputes it every frame.
	 */
	private int indexes;

	/**
	 * Screen position of the lamp that was current at the last draw. The next act moves the walker
	 * effect here.
	 */
	transient float xOffseturrent = 0;
	transient float yOffseturrent = 0;
	transient Color[] colors;

	@Deprecated
	transient float frameTime = 1.5f;
	float totalTimeFx = 1f;

	/**
	 * Index of the newest lit lamp. It runs from 0 up to indexes, so it can end one past the last
	 * vertex.
	 */
	int current_index = 0;
	float current_indexTimer = 0f;

	boolean enableByContact = false;
	/**
	 * At construction enableByContact is still false, so this is true. onLoadComponent recomputes
	 * it after the saved flag is loaded.
	 */
	boolean started = enableByContact ? false : true;
	public boolean randomize_rotation = false;
	public boolean randomize_on_start = false;

	@Override
	public void act(float delta, ComponentActor actor, BrushStage stage) {
		if (started) {

			// A zero total time lights every lamp at once. This compares against indexes from load
			// or the previous frame, before it is recomputed below.
			if (totalTimeFx == 0)
				current_index = indexes;

			// Recomputed every frame so the lamp count follows any change in the geometry's vertex
			// count.
			indexes = mGeometryCache.getVerticesSplineOrPure().length / 2;
			if (colors == null || colors.length != indexes) {
				colors = new Color[indexes];
			}

			// time each lamp stays the current one before advancing
			float segmentTime = totalTimeFx / (indexes - 2);

			// Example: 10 vertices with totalTimeFx 1 give a segmentTime of 1 / 8 = 0.125 s.
			// current_index then rises by one roughly every 0.125 s until it stops at 10.
			if (current_indexTimer >= segmentTime) {
				current_indexTimer = 0;
				current_index++;
				// Capping at indexes, not indexes - 1, leaves a final state where every lamp is
				// lit and none counts as the current one. draw uses that state to let the walker
				// finish.
				if (current_index > indexes) {
					current_index = indexes;
				}
				// xOffseturrent was written by the draw before this step, so the walker jumps to
				// the lamp that was current at that draw.
				if(effectRunning!=null)
				effectRunning.setPosition(xOffseturrent, yOffseturrent);
			}
			current_indexTimer += delta;

			super.act(delta, actor, stage);

		}
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		Array<Class<? extends DefinitionComponent>> required = new Array<Class<? extends DefinitionComponent>>();
		required.add(ComponentGeometry.class);
		return required;
	}

	@Override
	public void draw(float delta, float x, float y, float width, float height, float originX, float originY, ShapeRenderer renderer, Camera camera) {
		super.draw(delta, x, y, width, height, originX, originY, renderer, camera);
	}

	@Override
	public void draw(float delta, ShapeRenderer renderer, Camera camera) {
		if (started) {

			// Once every lamp has been reached, the walker stops emitting new particles but lets
			// live ones play out.
			if (current_index >= indexes) {
				if(effectRunning!=null)
				effectRunning.allowCompletion();
			}
			drawParticle(delta, renderer, camera);

			SpriteBatch batch = ClippedBatchStatus.getSpriteBatch();

			// Vertices are offsets from the owner. Example: owner x 100, wA 32, vertex x 10 and
			// offsetX 0 give xx = 100 - 16 + 10 = 94. The 32-wide sprite then spans 94 to 126,
			// centred on 110.
			float x = (getOwner().getX() - wA / 2) + enabledDef.offsetX;
			float y = (getOwner().getY() - hA / 2) + enabledDef.offsetY;
			float x1 = (getOwner().getX() - wB / 2) + disabledDef.offsetX;
			float y1 = (getOwner().getY() - hB / 2) + disabledDef.offsetY;

			float[] verts = mGeometryCache.getVerticesSplineOrPure();

			{
				if (enabledDef.blendingEnabled) {
					batch.setBlendFunction(enabledDef.mBlendSrcFunc, enabledDef.mBlendDstFunc);
					if (!batch.isBlendingEnabled())
						batch.enableBlending();
				} else {
					if (batch.isBlendingEnabled())
						batch.disableBlending();
				}

				// lit lamps up to the current index; the current one at full alpha, the others flickering
				int ii = 0;
				for (int a = 0; a < verts.length; a += 2, ii++) {
					float xx = x + verts[a];
					float yy = y + verts[a + 1];
					if (ii <= current_index) {
						float fraction = current_indexTimer / frameTime;

						Interpolation interp = Interpolation.bounceIn;
						interp.apply(fraction);
						if (ii == current_index) {
							batch.setColor(enabledDef.getMaterialColor().r,enabledDef. getMaterialColor().g, enabledDef.getMaterialColor().b, 1f);
						} else {
							batch.setColor(enabledDef.getMaterialColor().r,enabledDef. getMaterialColor().g, enabledDef.getMaterialColor().b, MathUtils.random(0.8f,1.0f));
						}
						 float rotation = getOwner().getRotation() + enabledDef.mRotationOffset;
						 // MathUtils.random(360) returns a whole degree from 0 to 360 inclusive.
						 // It is drawn again for every lamp on every frame.
						 if(randomize_rotation)
						 {
							 rotation = com.badlogic.gdx.math.MathUtils.random(360);
						 }
						batch.draw(mTextureRegionEnabled, xx, yy, wA / 2, hA / 2, wA, hA, enabledDef.mScaleX, enabledDef.mScaleY, rotation);
					}
					// Recorded for every lamp, lit or not, so the walker position always tracks
					// the vertex of the current index. When current_index equals indexes, no
					// vertex matches and the last position is kept.
					if (ii == current_index) {
						xOffseturrent = xx;
						yOffseturrent = yy;
					}
				}
				// Ends the lit pass's custom blend state. The flush sends the queued lit sprites
				// before the blend function returns to standard source-alpha blending for the
				// unlit pass.
				batch.disableBlending();

				batch.enableBlending();
				batch.setColor(disabledDef.getMaterialColor());
				batch.flush();
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

				// unlit lamps at every vertex
				for (int a = 0; a < verts.length; a += 2) {

					batch.setColor(1f, 1f, 1f, 1f);

					// The unlit pass uses the B size and disabledDef offsets. It is drawn after
					// the lit pass at every vertex, so these sprites land on top.
					float xx = x1 + verts[a];
					float yy = y1 + verts[a + 1];

					batch.draw(mTextureRegionDisabled, xx, yy, wB / 2, hB / 2, wB, hB, disabledDef.mScaleX, disabledDef.mScaleY, getOwner().getRotation() + disabledDef.mRotationOffset);
				}
				batch.flush();

			}
		}
	}

	public void drawParticle(float delta, ShapeRenderer renderer, Camera camera) {

		SpriteBatch batch = ClippedBatchStatus.getSpriteBatch();
		batch.enableBlending();

		{

			// The two-argument ParticleEffect.draw updates and renders in one call. It uses the
			// frame's graphics delta scaled by the walker's speedFactor rather than the delta
			// passed in.
			if (effectRunning != null && particleWalker.renderAllEmmiters) {

				effectRunning.draw(batch, Gdx.graphics.getDeltaTime()*particleWalker.speedFactor);

			}

			// The burner is moved to the owner's position every frame before its update, so it
			// follows the actor.
			if (effectRunningBurner != null) {

				effectRunningBurner.setPosition(getOwner().getX(), getOwner().getY());

				effectRunningBurner.update(Gdx.graphics.getDeltaTime()*particleBurner.speedFactor);

				effectRunningBurner.draw(batch);
			}
		}

	}

	@Override
	public void notifyBeginContactBox2D(ContactSensor contactSensor, com.badlogic.gdx.physics.box2d.Contact contact, BrushStage stage, Fixture fixtureThis) {
		super.notifyBeginContactBox2D(contactSensor, contact, stage, fixtureThis);

		// Contact only ever turns the sequence on. It does nothing when the component already
		// started at load.
		if (!started && enableByContact) {
			started = true;
		}
	}

	@Override
	public void notifyEndContactBox2D(ContactSensor contactSensor, com.badlogic.gdx.physics.box2d.Contact contact, BrushStage stage, com.badlogic.gdx.physics.box2d.Fixture fixtureThis) {
		// Ending contact does not stop or reset a started sequence.
		super.notifyEndContactBox2D(contactSensor, contact, stage, fixtureThis);

	}

	@Override
	public void onCreateComponentUI(FormTable form, Skin skin, SceneActor actor) {

		enabledDef.createUI(form, skin, getOwner(), null);
		disabledDef.createUI(form, skin, getOwner(), null);

		// Each SliderField reads and writes its field directly through the overrides, so edits
		// take effect on the next frame. The range allows negative sizes.
		new SliderField(form, skin, "width A", -256, 256, 2) {
			@Override
			public float getValue() {
				return wA;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				wA = value;
			}
		};
		new SliderField(form, skin, "height A", -256, 256, 2) {
			@Override
			public float getValue() {
				return hA;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				hA = value;
			}
		};
		new SliderField(form, skin, "width B", -256, 256, 2) {
			@Override
			public float getValue() {
				return wB;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				wB = value;
			}
		};
		new SliderField(form, skin, "height B", -256, 256, 2) {
			@Override
			public float getValue() {
				return hB;
			}
			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				hB = value;
			}
		};

		new LabeledCheckBoxRow(form, skin, "Enable on contact") {
			@Override
			public boolean getValue() {
				return enableByContact;
			}
			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				enableByContact = value;
			}
		};

		// Range is 0 to 1 s in 0.1 steps. 0 selects the light-all-at-once case in act.
		new SliderField(form, skin, "totalTimeFx", 0, 1, 0.1f) {

			@Override
			public float getValue() {
				return totalTimeFx;
			}

			@Override
			public void onSetValue(float b) {
				super.onSetValue(b);
				totalTimeFx = b;
			}

		};

		new CheckBoxRow(form, skin, "randomize_rotation") {

			@Override
			public boolean getValue() {
				return randomize_rotation;
			}

			@Override
			public void onSetValue(boolean b) {
				super.onSetValue(b);
				randomize_rotation = b;
			}

		};

		new DividerRow("Walker", form, skin);
		particleWalker.createUI(form, skin, getOwner(), null);

		new DividerRow("Burner", form, skin);
		particleBurner.createUI(form, skin, getOwner(), null);

	}

	@Override
	public boolean onLoadComponent(SceneActor actor, BrushStage stage, boolean actorOrBrush, ExplosionSaveable exsaveable, _BrushItem item, Savefile savefile) {
		super.onLoadComponent(actor, stage, actorOrBrush, exsaveable, item, savefile);

		mTextureRegionEnabled = GameApplication.instance.assets.getTextureRegion(enabledDef.getMaterial().getTexture().getFilename(), enabledDef.getMaterial());
		mTextureRegionDisabled = GameApplication.instance.assets.getTextureRegion(disabledDef.getMaterial().getTexture().getFilename(), disabledDef.getMaterial());

		// Relies on checkRequirements having ensured a geometry component is present.
		this.mGeometryCache = (ComponentGeometry) actor.mExplosionSaveable.findComponent(ComponentGeometry.class);

		indexes = mGeometryCache.getVerticesSplineOrPure().length / 2;
		current_index = 0;

		// Resets the sequence on every load. Contact-enabled lamps wait idle, and the others start
		// immediately.
		started = enableByContact ? false : true;

		if(particleWalker==null)
		particleWalker = new DefinitionParticle();
		if(particleBurner==null)
		particleBurner = new DefinitionParticle();
		particleWalker.renderAllEmmiters = true;
		particleBurner.renderAllEmmiters = true;
		// A filename of null, or the literal text "null" in any case, means no walker effect is
		// used.
		if ((particleWalker.getParticleEffectFilename() != null) && !particleWalker.getParticleEffectFilename().equalsIgnoreCase("null")) {

			com.badlogic.gdx.utils.ObjectMap<String, com.badlogic.gdx.graphics.g2d.ParticleEffect> effects = ParticleCache.getEffects();
			if (effects != null && effects.containsKey(particleWalker.getParticleEffectFilename())) {
				// Builds a new effect from the cached template so that scaling to half size and
				// the emitter flags below apply only to this instance.
				effectRunning = new com.badlogic.gdx.graphics.g2d.ParticleEffect(effects.get(particleWalker.getParticleEffectFilename()));
				effectRunning.scaleEffect(0.5f);
				if (particleWalker.renderAllEmmiters && effectRunning != null) {
					for (com.badlogic.gdx.graphics.g2d.ParticleEmitter emitter : effectRunning.getEmitters()) {
						emitter.setAdditive(particleWalker.isAdditive);
						emitter.setAttached(particleWalker.isAttached);
						emitter.setAligned(particleWalker.isAligned);
						emitter.setContinuous(particleWalker.isContinuous);
						emitter.setBehind(particleWalker.isbehind);
					}

					effectRunning.start();
				}
			} else {
				// A missing effect is reported through addError, but loading continues and only
				// the burner part can still succeed.
				addError(stage, "cannot find particleeffect in map:" + effects);
			}
		}

		if ((particleBurner.getParticleEffectFilename() != null) && !particleBurner.getParticleEffectFilename().equalsIgnoreCase("null")) {

			com.badlogic.gdx.utils.ObjectMap<String, com.badlogic.gdx.graphics.g2d.ParticleEffect> effects = ParticleCache.getEffects();
			if (effects != null && effects.containsKey(particleBurner.getParticleEffectFilename())) {
				effectRunningBurner = new com.badlogic.gdx.graphics.g2d.ParticleEffect(effects.get(particleBurner.getParticleEffectFilename()));
				effectRunningBurner.scaleEffect(0.5f);
				if (particleBurner.renderAllEmmiters && effectRunningBurner != null) {
					for (com.badlogic.gdx.graphics.g2d.ParticleEmitter emitter : effectRunningBurner.getEmitters()) {
						emitter.setAdditive(particleBurner.isAdditive);
						emitter.setAttached(particleBurner.isAttached);
						emitter.setAligned(particleBurner.isAligned);
						emitter.setContinuous(particleBurner.isContinuous);
						emitter.setBehind(particleBurner.isbehind);
					}

					effectRunningBurner.start();
				}
			} else {
				addError(stage, "cannot find particleeffect in map:" + effects);
			}
		}

		// The component counts as loaded only if the base class loaded and the geometry and both
		// texture regions were found. Missing particle effects do not affect this result.
		return mLoaded && mGeometryCache != null && mTextureRegionDisabled!=null && mTextureRegionEnabled!=null;
	}

}
