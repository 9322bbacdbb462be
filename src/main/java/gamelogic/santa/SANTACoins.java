/*
 * A marker actor that turns each point of its geometry into a coin: a circular Box2D body plus an
 * animated frame drawn at that point. onLoadCompleteSceneFile reads the render, animation and
 * physics definitions, builds one coin per vertex pair and slices the material's texture into
 * animation frames. draw advances each uncollected coin's own clock and renders it with the
 * configured blend mode. collect fires an event on Santa, schedules the body for removal and
 * raises the shared score, and releaseHandlesActor removes the bodies still present.
 */
package gamelogic.santa;

import axl.actors.MarkerActor;
import axl.components.ComponentGeometry;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.SliderField;
import axl.editor.io.DefinitionAnimation;
import axl.editor.io.DefinitionBodyPhysics;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.VerticeType;
import app.render.ClippedBatchStatus;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pools;

public class SANTACoins extends MarkerActor {

	public SANTACoins(float x, float y, ExplosionSaveable es, BrushStage s) {
		super(x, y, es, s);
	}

	/**
	 * One coin: x and y are offsets from the owning actor's position in world pixels, t is its own
	 * animation clock, and the body's user data is set to this entity.
	 */
	class SANTACoinEntity {
		float x, y, t;
		public Body body;
		public boolean collected = false;
		BrushStage psim;
		float w, h;

		public SANTACoinEntity(DefinitionBodyPhysics def, BrushStage s, float xx, float yy, float tt) {
			this.psim = s;
			this.x = xx;
			this.y = yy;
			this.t = tt;

			BodyDef d = new BodyDef();
			// Converts world pixels to Box2D units; if WORLD_TO_BOX were 0.01, a coin at offset
			// (50, 20) on an actor at (100, 0) would sit at (1.5, 0.2).
			d.position.set((this.x + SANTACoins.this.getX()) * s.WORLD_TO_BOX,
					(this.y + SANTACoins.this.getY()) * s.WORLD_TO_BOX);
			d.type = def.mBodyDef.type;
			d.allowSleep = false;

			CircleShape cs = new CircleShape();
			cs.setRadius(def.mBodyDef.radius);

			FixtureDef defFixture = new FixtureDef();
			defFixture.shape = cs;
			defFixture.density = 0;
			defFixture.restitution = 0;
			defFixture.isSensor = def.isSensor;
			defFixture.friction = 0;
			// The category comes from the project's collision table at the definition's collider
			// index, and the mask comes from getMaskBitFromMatrix for the same index.
			defFixture.filter.categoryBits = ProjectManager.currentProject.mCollisionSourceTable
					.get(def.mColliderIndex).shortValue();
			defFixture.filter.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(def.mColliderIndex);

			this.body = s.getWorld().createBody(d);
			body.createFixture(defFixture);
			// The shape can be disposed once the fixture exists, because Box2D copies it into the
			// fixture.
			cs.dispose();

			this.body.setUserData(this);
		}

		TextureRegion act(float d, Animation mAnimation) {
			this.t += d;
			return (TextureRegion) mAnimation.getKeyFrame(this.t, true);
		}

		public void collect(Body orig_coin, SANTAStageSimulationGameplay0 s) {
			// Repeated calls count a coin only once.
			if (collected) {
				return;
			}
			// Collection is refused when Santa is missing or stopped as dead, successful or in the
			// tutorial.
			if (SANTAStageSimulationGameplay0.mActorSanta == null
					|| SANTAStageSimulationGameplay0.mActorSanta != null
							&& SANTAStageSimulationGameplay0.mActorSanta.mSantaState == SANTAMoveState.STOP_DEAD
					|| SANTAStageSimulationGameplay0.mActorSanta != null
							&& SANTAStageSimulationGameplay0.mActorSanta.mSantaState == SANTAMoveState.STOP_SUCCESS
					|| SANTAStageSimulationGameplay0.mActorSanta != null
							&& SANTAStageSimulationGameplay0.mActorSanta.mSantaState == SANTAMoveState.STOP_TUTORIAL) {
				return;
			}
			s.obtainEffect("pepe-collect-coin.par", orig_coin.getPosition().x * s.BOX_TO_WORLD,
					orig_coin.getPosition().y * s.BOX_TO_WORLD);
			SANTAActorEvent is = Pools.obtain(SANTAActorEvent.class);
			is.setEventType(SANTA.EVENTS.santa_onCollectCoin);
			is.setUserData(orig_coin);

			SANTAStageSimulationGameplay0.mActorSanta.fire(is);
			// The event goes back to the pool right after fire, so listeners must not keep it;
			// reset clears its payload.
			Pools.free(is);

			// Removal is scheduled rather than done at once; after collected is set, draw skips
			// this coin and dispose does not schedule its body again.
			s.box2dworld.scheduleBodyRemoval(orig_coin);
			collected = true;
			SANTAStageSimulationGameplay0.current_score++;
		}

		public void dispose() {
			if (!collected && body != null) {
				psim.box2dworld.scheduleBodyRemoval(body);
			}
			this.body = null;
		}
	}

	public transient DefinitionAnimation mDefinitionAnimationFrame;
	public transient DefinitionRender mDefinitionRender;
	public transient DefinitionBodyPhysics mDefinitionBodyPhysics;
	private transient ComponentGeometry mGeometry;
	private transient Animation mAnimation;

	SANTACoinEntity[] coins;

	@Override
	public void createEditorUI(Table content, Skin skin) {
		super.createEditorUI(content, skin);

		@SuppressWarnings("unused")
		SliderField coinScale = new SliderField(content, skin, "Coin Radius", 0.1f, 20f, 0.1f) {

			@Override
			public float getValue() {
				// The editor shows the radius in world pixels, while the definition stores Box2D
				// units; onSetValue converts back.
				return (mDefinitionBodyPhysics.mBodyDef.radius) * StageEditor.instance.getSceneStage().BOX_TO_WORLD;
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
				mDefinitionBodyPhysics.mBodyDef.radius = value * StageEditor.instance.getSceneStage().WORLD_TO_BOX;

			}
		};
	}

	@Override
	public void dispose() {
		super.dispose();

	}

	@Override
	public void draw(float delta, ShapeRenderer renderer) {

		if (coins == null) {
			return;
		}
		// Coins are drawn only for point geometry, and only once the animation has been built at
		// load.
		if (mGeometry.mType != VerticeType.POINTS) {
			return;
		}

		SpriteBatch batch = ClippedBatchStatus.getSpriteBatch();
		batch.setColor(1, 1, 1, 1);
		if (mAnimation == null) {
			return;
		}
		// Saves the batch's blend functions and restores them after the loop, so later draws are
		// unaffected.
		int src = batch.getBlendSrcFunc();
		int dst = batch.getBlendDstFunc();
		batch.enableBlending();
		batch.setBlendFunction(mDefinitionRender.mBlendSrcFunc, mDefinitionRender.mBlendDstFunc);
		float scaleX = mDefinitionRender.mScaleX;
		float scaleY = mDefinitionRender.mScaleY;

		for (int i = 0; i < coins.length; i++) {
			final SANTACoinEntity ce = coins[i];
			if (ce.collected) {
				continue;
			}

			// Each coin advances its clock with the global frame delta, not with the delta passed
			// to draw.
			final TextureRegion tr = ce.act(Gdx.graphics.getDeltaTime(), mAnimation);
			if (tr != null) {
				float midX = mDefinitionRender.offsetX + this.getX() + ce.x;
				// Centres the frame on the coin: with a frame width of 64 and a scale of 0.5, the
				// left edge lies 16 px left of the centre.
				float oxX = midX - mDefinitionAnimationFrame.w * scaleX / 2;
				float midY = mDefinitionRender.offsetY + this.getY() + ce.y;
				float oyY = midY - mDefinitionAnimationFrame.h * scaleY / 2;
				batch.draw(tr, oxX, oyY, 0, 0, mDefinitionAnimationFrame.w, mDefinitionAnimationFrame.h, scaleX, scaleY,
						0);
			} else {
				continue;
			}
		}
		batch.setBlendFunction(src, dst);
	}

	private transient TextureAtlas.AtlasRegion atlasRegionOrg;

	private transient TextureRegion[][] regions;
	private transient TextureRegion[] walkFrames;

	@Override
	public void onLoadCompleteSceneFile(BrushStage s) {
		mDefinitionRender = mExplosionSaveable.initializeProperty("DefinitionRender0",
				DefinitionRender.class);
		mDefinitionAnimationFrame = mExplosionSaveable.initializeProperty("DefinitionAnimation0",
				DefinitionAnimation.class);
		mDefinitionBodyPhysics = mExplosionSaveable.initializeProperty("DefinitionBodyPhysics0",
				DefinitionBodyPhysics.class);

		super.onLoadCompleteSceneFile(s);
		mGeometry = (ComponentGeometry) mExplosionSaveable.findComponent(ComponentGeometry.class);

		// Vertices are stored as flat x,y pairs, so an array of 6 floats gives 3 coins.
		coins = new SANTACoinEntity[mGeometry.getVertices().length / 2];
		int j = 0;
		for (int i = 0; i < mGeometry.getVertices().length; i += 2) {
			coins[j] = new SANTACoinEntity(mDefinitionBodyPhysics, s, mGeometry.getVertices()[i],
					mGeometry.getVertices()[i + 1], 0);
			j++;
		}

		final int FRAME_COLS = mDefinitionAnimationFrame.cols;
		final int FRAME_ROWS = mDefinitionAnimationFrame.rows;
		// Any exception while building frames is swallowed, which leaves the coins undrawn if no
		// animation exists.
		try {
			walkFrames = new TextureRegion[FRAME_COLS * FRAME_ROWS];

			atlasRegionOrg = GameApplication.instance.assets
					.getTextureRegion(mDefinitionRender.getMaterial().getTexture().getFilename(), mDefinitionRender.getMaterial());
			TextureAtlas.AtlasRegion atlasRegion = new TextureAtlas.AtlasRegion(atlasRegionOrg.getTexture(),
					atlasRegionOrg.getRegionX(), atlasRegionOrg.getRegionY(), atlasRegionOrg.originalWidth,
					atlasRegionOrg.originalHeight);

			// A 256x128 sheet with 4 columns and 2 rows gives 64x64 frames; a sheet smaller than
			// its column or row count yields 0 and stops before the animation is built.
			int frameWidth = atlasRegion.packedWidth / FRAME_COLS;
			int frameHeight = atlasRegion.packedHeight / FRAME_ROWS;
			if (frameWidth == 0 || frameHeight == 0) {
				if (GameApplication.warnIfNotLoaded) {
					StageEditor.instance
							.showError("There must be some regions in material and material must have tiles.");
				}
				return;
			}

			// split returns rows, then columns, and the loops below flatten them row by row into
			// walkFrames.
			regions = atlasRegion.split(frameWidth, frameHeight);// Split
																	// sheet.
			int index = 0;
			for (int i = 0; i < FRAME_ROWS; i++) {
				for (int j2 = 0; j2 < FRAME_COLS; j2++) {
					TextureRegion currentSprite = regions[i][j2];
					currentSprite.setRegion(currentSprite.getRegionX(), currentSprite.getRegionY(),
							currentSprite.getRegionWidth(), currentSprite.getRegionHeight());
					walkFrames[index++] = currentSprite;
				}
			}
			if (mAnimation != null) {
				mAnimation = null;
			}
			mAnimation = new Animation(mDefinitionAnimationFrame.frameDuration, walkFrames);

		} catch (Exception e) {

		}
	}

	@Override
	public void releaseHandlesActor() {
		super.releaseHandlesActor();

		// Each remaining coin schedules its body for removal; the array is then dropped, so draw
		// returns early afterwards.
		if (coins != null) {
			for (int i = 0; i < coins.length; i++) {
				final SANTACoinEntity c = coins[i];
				c.dispose();
			}
		}
		coins = null;
	}
}
