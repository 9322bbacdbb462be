/*
 * Places a set of animated coins in a scene, one per x,y pair of the actor's geometry component.
 * When the scene file finishes loading, onLoadCompleteSceneFile reads render, animation and
 * physics definitions, creates a CoinEntity with its own Box2D circle body for each pair, and
 * slices the material texture into a rows-by-columns grid that becomes a looping animation. Each
 * draw call advances and paints the current frame of every coin not yet collected. Until loading
 * has built both the coins and the animation, draw paints nothing; releaseHandlesActor schedules
 * the remaining bodies for removal and drops the array.
 */
package gamelogic.rotato;

import app.core.GameApplication;
import app.core.ProjectManager;
import app.render.ClippedBatchStatus;
import axl.actors.MarkerActor;
import axl.components.ComponentGeometry;
import app.editor.SliderField;
import axl.editor.io.DefinitionAnimation;
import axl.editor.io.DefinitionBodyPhysics;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.DefinitionRender;
import axl.editor.io.ExplosionSaveable;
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

public class ROTATOCoins extends MarkerActor {

    transient public DefinitionAnimation mDefinitionAnimationFrame;

    transient public DefinitionRender mDefinitionRender;
    transient public DefinitionBodyPhysics mDefinitionBodyPhysics;

    private transient TextureAtlas.AtlasRegion atlasRegionOrg;

    transient private TextureRegion[][] splitRegions;
    transient private TextureRegion[] walkFrames;

    private transient Animation mAnimation;

    /**
     * Filled in onLoadCompleteSceneFile and set back to null in releaseHandlesActor; draw treats
     * null as nothing to paint.
     */
    CoinEntity [] coins;
    private transient ComponentGeometry mGeometry;

    public ROTATOCoins(float cx, float cy, ExplosionSaveable mExplosionSaveable, BrushStage mBrushStage) {
        super(cx, cy, mExplosionSaveable, mBrushStage);


    }

    @Override
    public void createEditorUI(Table table, Skin skin) {
        super.createEditorUI(table, skin);

        // The radius is kept in Box2D units but shown in world units: the getter multiplies by
        // BOX_TO_WORLD and the setter by WORLD_TO_BOX, so with WORLD_TO_BOX of 0.01 a slider value
        // of 20 stores 0.2. Existing bodies keep their size, since each CoinEntity reads the
        // radius only when its body is made.
        SliderField marginSlider = new SliderField(table, skin, "Coin Radius", 0.1f, 20f, 0.1f) {
            @Override
            public float getValue() {
                return (mDefinitionBodyPhysics.mBodyDef.radius * StageEditor.instance.getSceneStage().BOX_TO_WORLD);
            }
            @Override
            public void onSetValue(float newValue) {
                super.onSetValue(newValue);
                mDefinitionBodyPhysics.mBodyDef.radius = StageEditor.instance.getSceneStage().WORLD_TO_BOX * newValue;

            }

        };
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void draw(float parentAnimation, ShapeRenderer batch) {


        if(coins !=null) {

            SpriteBatch spritebatch = ClippedBatchStatus.getSpriteBatch();

            spritebatch.setColor(1, 1, 1, 1);

            if (mAnimation != null) {

                // The batch's blend functions are saved here and restored after the loop, so the
                // definition's blend mode applies only to the coins and not to whatever is drawn
                // later with the same batch.
                int mSavedBlendDst = spritebatch.getBlendDstFunc();
                int mSavedBlendSrc = spritebatch.getBlendSrcFunc();

                spritebatch.enableBlending();
                spritebatch.setBlendFunction(mDefinitionRender.mBlendSrcFunc, mDefinitionRender.mBlendDstFunc);

                float mScaleX = mDefinitionRender.mScaleX;
                float mScaleY = mDefinitionRender.mScaleY;

                for (int i = 0; i < coins.length; i++) {

                    CoinEntity coin = coins[i];

                    if (!coin.collected) {


                        // Advances this coin's own clock by the frame delta and returns the
                        // looping frame for the new time; collected coins are skipped, so their
                        // clocks stop.
                        TextureRegion frame = coin.act(Gdx.graphics.getDeltaTime(), mAnimation);

                        if (frame != null) {
                            // Coin positions are offsets from the actor, so the render offset and
                            // actor position are added, then the corner is moved back by half the
                            // scaled frame size: a frame 32 wide at scale 2 shifts left by 32.
                            float x = mDefinitionRender.offsetX + getX() + (coin.x);
                            float y = mDefinitionRender.offsetY + getY()    + (coin.y);
                            // centre the scaled frame on the coin position
                            spritebatch.draw(frame, x - mDefinitionAnimationFrame.w * mScaleX / 2,
                                    y - mDefinitionAnimationFrame.h * mScaleY / 2,
                                    0, 0,
                                    mDefinitionAnimationFrame.w, mDefinitionAnimationFrame.h,
                                    mScaleX, mScaleY,
                                    0);

                        }
                    }
                }
                spritebatch.setBlendFunction(mSavedBlendSrc, mSavedBlendDst);
            }

        }
    }

    @Override
    public void onLoadCompleteSceneFile(BrushStage mStageRef) {

        // Definitions are looked up by fixed keys; draw and CoinEntity read all three fields from
        // here on.
        mDefinitionRender = mExplosionSaveable.initializeProperty("DefinitionRender0", DefinitionRender.class);
        mDefinitionAnimationFrame = mExplosionSaveable.initializeProperty("DefinitionAnimation0", DefinitionAnimation.class);
        mDefinitionBodyPhysics = mExplosionSaveable.initializeProperty("DefinitionBodyPhysics0", DefinitionBodyPhysics.class);

        super.onLoadCompleteSceneFile(mStageRef);

        // Without a geometry component no coins or animation are built, and draw then does
        // nothing.
        mGeometry = (ComponentGeometry) mExplosionSaveable.findComponent(ComponentGeometry.class);

        if(mGeometry!=null) {
            // geometry vertices are x,y pairs, one coin per pair
            coins = new CoinEntity[mGeometry.getVertices().length / 2];

            int p = 0;
            for (int i = 0; i < mGeometry.getVertices().length; i += 2) {
                coins[p] = new CoinEntity(mDefinitionBodyPhysics, mStageRef, mGeometry.getVertices()[i], mGeometry.getVertices()[i + 1], 0);
                p++;
            }

            // The frame count is rows times columns; a 3 by 4 grid gives 12 frames, filled below
            // row by row starting from the first row of the split.
            int COLUMNS = mDefinitionAnimationFrame.cols;
            int ROWS = mDefinitionAnimationFrame.rows;
            int animationLength = COLUMNS * ROWS;

            try {
                walkFrames = new TextureRegion[animationLength];
                atlasRegionOrg = GameApplication.instance.assets.getTextureRegion(mDefinitionRender.getMaterial().getTexture().getFilename(), mDefinitionRender.getMaterial());

                // A fresh region is built from the atlas region's texture and x,y with its
                // original width and height, and that size is what the split below divides.
                TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion(atlasRegionOrg.getTexture(), atlasRegionOrg.getRegionX(), atlasRegionOrg.getRegionY(), atlasRegionOrg.originalWidth, atlasRegionOrg.originalHeight);


                // Integer division: a 256-pixel-wide region with 4 columns gives 64-pixel frames;
                // anything under one pixel becomes 0 and is rejected by the check below.
                int spriteWidth = region.packedWidth / COLUMNS;
                int spriteHeight = region.packedHeight / ROWS;

                if (spriteWidth != 0 && spriteHeight != 0) {

                    splitRegions = region.split(spriteWidth, spriteHeight);

                    int frame = 0;

                    for (int i = 0; i < ROWS; i++) {
                        for (int j = 0; j < COLUMNS; j++) {


                            TextureRegion localFrame = splitRegions[i][j];
                            localFrame.setRegion(localFrame.getRegionX(), localFrame.getRegionY(), localFrame.getRegionWidth(), localFrame.getRegionHeight());

                            walkFrames[frame] = localFrame;
                            frame++;
                        }
                    }


                    if (mAnimation != null) {
                        mAnimation = null;
                    }
                    mAnimation = new Animation(mDefinitionAnimationFrame.frameDuration, walkFrames);
                } else {
                    if (GameApplication.warnIfNotLoaded) {
                        StageEditor.instance.showError("There must be some regions in material and material must have tiles.");
                    }

                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void releaseHandlesActor() {
        super.releaseHandlesActor();
        // Each coin is disposed before the array is cleared; the null then stops draw and makes a
        // second call do nothing.
        if(coins !=null) {
            for(int i = 0; i < coins.length; i++){
                coins[i].dispose();
            }
        }

        coins = null;
    }

  /**
   * One coin: its offset from the actor, its animation clock t, its collected flag and its physics
   * body.
   */
  class CoinEntity{

        float x, y, w, h, t;
        public boolean collected = false;
        BrushStage psim;

         public Body body;

        public CoinEntity(DefinitionBodyPhysics mDefinitionBodyPhysics, BrushStage mStatgeRef,  float x, float y, float time){
            this.psim =  mStatgeRef ;
            this.x = x;
            this.y = y;
            this.t = time;


            BodyDef bodyDef = new BodyDef();
            // The body sits at the vertex plus the actor position, scaled to Box2D units: vertex
            // (10, 0), actor at (100, 50) and WORLD_TO_BOX 0.01 give (1.1, 0.5).
            bodyDef.position.set((x + getX()) * mStatgeRef.WORLD_TO_BOX, (y+ getY()) * mStatgeRef.WORLD_TO_BOX);
            // Body type, radius, sensor flag and collider index come from the one physics
            // definition, so every coin shares them.
            bodyDef.type = mDefinitionBodyPhysics.mBodyDef.type ;
            bodyDef.allowSleep = false;
            CircleShape circle = new CircleShape();

            circle.setRadius(mDefinitionBodyPhysics.mBodyDef.radius);
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = circle;
            fixtureDef.density = 0.0f;
            fixtureDef.restitution = 0.0f;
            fixtureDef.isSensor =  mDefinitionBodyPhysics.isSensor ;
            fixtureDef.friction = 0;
            // Category comes from the project's collision table at the collider index and the mask
            // from the collision matrix for that same index.
            fixtureDef.filter.categoryBits = ProjectManager.currentProject.mCollisionSourceTable.get(mDefinitionBodyPhysics.mColliderIndex).shortValue();
            fixtureDef.filter.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(mDefinitionBodyPhysics.mColliderIndex);
            body =  mStatgeRef.getWorld().createBody(bodyDef);
            body.createFixture(fixtureDef);
            circle.dispose();

            // Code that only holds the Body can get this entity back through the user data.
            body.setUserData(this);
        }


        TextureRegion  act(float delta, Animation animation){
            t += delta;
            return (TextureRegion) animation.getKeyFrame(t, true);
        }

        /**
         * Schedules removal of the body passed in rather than this.body; the collected flag makes
         * repeat calls do nothing and stops the coin from being drawn.
         */
        public void collect(Body b, BrushStage mBrushStage) {
            if (!collected) {
                mBrushStage.box2dworld.scheduleBodyRemoval(b);
                collected = true;
            }
        }



        public void dispose(){
            // Collected coins are skipped because collect already scheduled a removal; the
            // reference is dropped either way.
            if (!collected && body != null) {
                psim.box2dworld.scheduleBodyRemoval(body);
            }
            body = null;
        }
    }


}
