/*
 * A SensorBallActor that, after the base poly-batch drawing, draws its texture region as a square
 * centred on the body. The square's side is config_waterRadius, it is rotated to the direction of
 * the body's linear velocity, and it is scaled and tinted by the spawn render options. An optional
 * back-light region is then drawn the same way using the back options' colour and scale. Sleep
 * changes are ignored, and sensor stepping defers to the base class.
 */
package zaltaro;

import axl.actors.ComponentActor;
import app.render.ClippedBatchStatus;
import axl.spawn.SensorBallActor;
import game.stages.BrushStage;
import app.utils.PolygonUtils;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.esotericsoftware.spine.SkeletonRenderer;

public class RenderBallStretchable extends SensorBallActor {
	public RenderBallStretchable() {
		super();
	}
	public RenderBallStretchable(Fixture fixture, Body body, ComponentActor parent, Integer userId, BrushStage context) {
		super(fixture, body, parent, userId, context);
	}
	@Override
	protected void onSleepChange(final boolean sleep) {}
	@Override
	public void drawInPolyBatch(SkeletonRenderer skeletonRenderer, BrushStage context) {
		super.drawInPolyBatch(skeletonRenderer, context);
		PolygonSpriteBatch batch = ClippedBatchStatus.getPolygonSpriteBatch();
		// Without a component or texture region only the base drawing happens.
		if (pComponent != null && mTextureRegion != null) {
			batch.setColor(pComponent.mDefinitionRenderOptionsSpawn.getMaterialColor());
			// The velocity's angle in degrees, passed through PolygonUtils.normalizeAngle before
			// use as the draw rotation.
			float rotation = PolygonUtils.normalizeAngle(mBodyLinearVelocity.angle());
			// The physics body position is multiplied by BOX_TO_WORLD to give world coordinates,
			// which are also stored in mX and mY.
			mX = this.mBodyPositionVector.x * context.BOX_TO_WORLD;
			mY = this.mBodyPositionVector.y * context.BOX_TO_WORLD;
			float scaleY = pComponent.mDefinitionRenderOptionsSpawn.mScaleY;
			float scaleX = pComponent.mDefinitionRenderOptionsSpawn.mScaleX;
			float height = pComponent.config_waterRadius, width = pComponent.config_waterRadius;
			// The origin is half the side. With a radius of 20, drawing starts at (mX-10, mY-10)
			// with origin (10, 10), so rotation and scale pivot on the body's centre.
			float w2 = pComponent.config_waterRadius / 2, h2 = pComponent.config_waterRadius / 2;
			batch.draw(mTextureRegion, mX - w2, mY - h2, //x, y
					w2, h2, //ox, oy
					width, height,
					scaleX, scaleY,
					rotation);
			if (mTextureRegionBackLight != null && pComponent.mDefinitionRenderOptionsBack != null) {
				// Drawn second, so within the batch it lies over the main region, at the same
				// place and rotation.
				batch.setColor(pComponent.mDefinitionRenderOptionsBack.getMaterialColor());
				batch.draw(mTextureRegionBackLight, mX - w2, mY - h2, w2, h2, width, height, pComponent.mDefinitionRenderOptionsBack.mScaleX, pComponent.mDefinitionRenderOptionsBack.mScaleY, rotation);
			}
		}
	}
	@Override
	public void actSensorable(final float deltaSec, BrushStage context) {
		super.actSensorable(deltaSec, context);
	}
}
