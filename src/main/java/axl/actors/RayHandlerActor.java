/*
 * Owns a box2dLight RayHandler for the stage's physics world and keeps it in line with a saved
 * DefinitionBox2DRayHandler. Each editor row writes into that definition and then calls
 * transferValues to push the values into the live handler. The same push happens in the
 * constructor and again when the scene file finishes loading. draw ends the active sprite batch,
 * renders the lights with a scaled copy of the camera matrix, then restarts the saved batch.
 * releaseHandlesActor disposes the handler and drops both references.
 */
package axl.actors;

import app.editor.CheckBoxRow;
import app.editor.ColorPickerWidget;
import app.editor.DividerRow;
import app.editor.LabeledIntField;
import app.render.ClippedBatchStatus;
import axl.editor.io.DefinitionBox2DRayHandler;
import box2dLight.RayHandler;
import axl.editor.io.ExplosionSaveable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import game.stages.BrushStage;

/**
 * Owns a ray handler for lights and exposes its settings in the editor.
 */
public final class RayHandlerActor extends MarkerActor {

	/**
	 * Field initializers run right after the superclass constructor returns, so mExplosionSaveable
	 * is already set when the config is bound under the key rayHandlerConfig.
	 */
	private DefinitionBox2DRayHandler rayHandlerConfig = mExplosionSaveable.initializeProperty("rayHandlerConfig", DefinitionBox2DRayHandler.class);
	public transient RayHandler rayHandler;

	public RayHandlerActor(float worldx, float worldy, ExplosionSaveable save, BrushStage stage) {
		super(worldx, worldy, save, stage);

		// Built in the constructor so the handler exists before onLoadCompleteSceneFile pushes
		// values again.
		rayHandler = new RayHandler(stage.getWorld());
		rayHandlerConfig.transferValues(rayHandler);
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
	}

	@Override
	public final void createEditorUI(Table bodytable, Skin skin) {
		super.createEditorUI(bodytable, skin);

		new DividerRow("Ray Handler Settings", bodytable, skin);

		rayHandlerConfig.createUI(bodytable, skin, this, null);
		bodytable.row();

		// Each widget reads the config in getValue; on change it writes the field and then calls
		// transferValues, so the saved config and the live handler do not drift apart.
		new ColorPickerWidget(16, 16, bodytable, skin, "Ambient Color") {
			@Override
			public Color getValue() {
				return rayHandlerConfig.ambientLightColor;
			}

			@Override
			public void onSetValue(Color value) {
				super.onSetValue(value);
				rayHandlerConfig.ambientLightColor.set(value);
				rayHandlerConfig.transferValues(rayHandler);
			}
		};

		new CheckBoxRow(bodytable, skin, "Blur") {
			@Override
			public boolean getValue() {
				return rayHandlerConfig.blur;
			}

			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				rayHandlerConfig.blur = value;
				rayHandlerConfig.transferValues(rayHandler);
			}
		};

		new LabeledIntField("Blur passes", bodytable, skin) {
			@Override
			protected Integer getValue() {
				return rayHandlerConfig.blurNum;
			}

			@Override
			protected void onSetValue(int value) {
				super.onSetValue(value);
				rayHandlerConfig.blurNum = value;
				rayHandlerConfig.transferValues(rayHandler);
			}
		};

		new CheckBoxRow(bodytable, skin, "Culling") {
			@Override
			public boolean getValue() {
				return rayHandlerConfig.culling;
			}

			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				rayHandlerConfig.culling = value;
				rayHandlerConfig.transferValues(rayHandler);

			}
		};

		new CheckBoxRow(bodytable, skin, "Shadows") {
			@Override
			public boolean getValue() {
				return rayHandlerConfig.shadows;
			}

			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				rayHandlerConfig.shadows = value;
				rayHandlerConfig.transferValues(rayHandler);

			}
		};

		// Gamma correction and diffuse use the same write-then-transfer pattern as the rows above.
		new DividerRow("RayHandler static settings", bodytable, skin);
		bodytable.row();

		new CheckBoxRow(bodytable, skin, "Gamma correct") {
			@Override
			public boolean getValue() {
				return rayHandlerConfig.gammaCorrectionWanted;
			}

			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				rayHandlerConfig.gammaCorrectionWanted = value;
				rayHandlerConfig.transferValues(rayHandler);

			}
		};

		new CheckBoxRow(bodytable, skin, "Diffuse") {
			@Override
			public boolean getValue() {
				return rayHandlerConfig.diffuse;
			}

			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				rayHandlerConfig.diffuse = value;
				rayHandlerConfig.transferValues(rayHandler);
			}
		};
	}

	@Override
	public final void draw(float delta, ShapeRenderer shape) {
		super.draw(delta, shape);

		if (rayHandler != null) {

			// endBatch returns the batch type that was active so activateBatch can restore it
			// after the lights are drawn outside any open batch.
			ClippedBatchStatus.BatchType mSave = ClippedBatchStatus.endBatch();
			// cpy keeps the scaling from changing the camera's own matrix.
			Matrix4 matrix4 = getStage().getViewport().getCamera().combined.cpy();
			// scale the camera matrix from world units to Box2D units
			matrix4.scl(getStage().BOX_TO_WORLD);
			rayHandler.setCombinedMatrix(matrix4);

			// update runs before render so the light geometry matches this frame.
			rayHandler.update();
			rayHandler.render();

			ClippedBatchStatus.activateBatch(mSave);
		}
	}

	@Override
	public final void onLoadCompleteSceneFile(BrushStage stage) {
		super.onLoadCompleteSceneFile(stage);
		// Pushes the config again once loading is complete.
		rayHandlerConfig.transferValues(rayHandler);
	}

	@Override
	public final void releaseHandlesActor() {
		super.releaseHandlesActor();
		if (rayHandler != null) {
			rayHandler.dispose();
			rayHandler = null;
		}
		rayHandlerConfig = null;
	}

}
