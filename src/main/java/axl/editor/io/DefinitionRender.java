/*
 * Holds the render options of a definition (visibility, geometry scale, position and rotation
 * offsets, texture rotation and UV scale, and a custom blend-function pair) and builds the editor
 * form that edits them. createUI first lets the parent material instance add its rows. It then
 * adds rows whose getter and setter overrides read and write these fields directly. The offset,
 * scale and texture rows are added only if advancedMode is true while createUI runs, and the blend
 * select boxes only if blendingEnabled is. Finally it lets the assigned material add its own
 * render-option rows and packs the form.
 */
package axl.editor.io;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.CheckBoxRow;
import app.editor.DividerRow;
import app.editor.LabeledCheckBoxRow;
import app.editor.RangeSliderPair;
import app.editor.SliderField;
import app.render.BlendFunctions;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class DefinitionRender extends DefinitionMaterialInstance {
	/**
	 * Transient, so it is not saved with the definition; it is set when the advanced-mode checkbox
	 * changes, because the rows already built no longer match advancedMode.
	 */
	public transient boolean dirty = false;
	public boolean mRenderEnabled = true;

	public float mScaleX = 1.0f;
	public float mScaleY = 1.0f;
	public float offsetX = 0;
	public float offsetY = 0;
	public float mRotationOffset = 0f;
	@Deprecated
	public boolean updateRotation = true;
	public boolean blendingEnabled = false;
	/**
	 * Blend factors are stored as GL constants; the default pair SRC_ALPHA and ONE_MINUS_SRC_ALPHA
	 * is standard alpha blending.
	 */
	public int mBlendSrcFunc = GL20.GL_SRC_ALPHA;
	public int mBlendDstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
	/**
	 * Toggled by the "restore blending" checkbox below.
	 */
	public boolean bER = false;
	public float mTextureRotation = 0f;
	/**
	 * Texture region scale along u and v, edited in the range -2 to 2 with step 0.01.
	 */
	public float mTextureRegionScaleX = 1;
	public float mTextureRegionScaleY = 1;
	@Deprecated
	public transient ArrayList<DefinitionTween> mTweens = new ArrayList<DefinitionTween>();

	public DefinitionRender() {
		if (mBlendSrcFunc == 0x0000)
			mBlendSrcFunc = GL20.GL_SRC_ALPHA;

		if (mBlendDstFunc == 0x0000)
			mBlendDstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
	}

	/**
	 * Transient; read while createUI runs to decide whether the offset, scale and texture rows are
	 * added at all.
	 */
	public transient boolean advancedMode = false;

	@Override
	public void createUI(Table form, Skin skin, SceneActor rootStage, MorphableActor mActor) {
		// render
		super.createUI(form, skin, rootStage, mActor);
		new DividerRow("[YELLOW]Render settings", form, skin);

		new LabeledCheckBoxRow(form, skin, "Render") {

			@Override
			public boolean getValue() {
				return mRenderEnabled;
			}

			@Override
			public void onSetValue(boolean v) {
				mRenderEnabled = v;
			}
		};

		new CheckBoxRow(form, skin, "Advanced mode") {

			@Override
			public boolean getValue() {
				return advancedMode;
			}

			@Override
			public void onSetValue(boolean v) {
				super.onSetValue(v);
				advancedMode = v;
				// The if below built or skipped the advanced rows when this form was made, so
				// flipping the flag alone neither adds nor removes them; dirty records that
				// change.
				dirty = true;
			}
		};

		// These rows are built only if advancedMode was already true when this method ran.
		if (advancedMode) {

			// Rotation offset in degrees, from -360 to 360 in steps of 1.
			new SliderField(form, skin, "Rotation Offset", -360, 360, 1.0f) {

				@Override
				public float getValue() {
					return mRotationOffset;
				}

				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
					mRotationOffset = val;
				}

			};

			// Position offset, each axis from -100 to 100 with step 0.01.
			new RangeSliderPair(form, skin, "Offset position", "x", "y", -100, 100, 0.01f) {

				@Override
				public float getFirstValue() {
					return offsetX;
				}

				@Override
				public void setFirstValue(float val) {
					super.setFirstValue(val);
					offsetX = val;
				}

				@Override
				public float getSecondValue() {
					return offsetY;
				}

				@Override
				public void setSecondValue(float val) {
					super.setSecondValue(val);
					offsetY = val;
				}
			};

			// The geometry scale sliders run from -2 to 2, so zero and negative scales can be
			// stored.
			new SliderField(form, skin, "Scale geometry X", -2.0f, 2.0f, 0.01f) {

				@Override
				public float getValue() {
					return mScaleX;
				}

				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
					mScaleX = val;
				}

			};

			new SliderField(form, skin, "Scale geometry Y", -2.0f, 2.0f, 0.01f) {

				@Override
				public float getValue() {
					return mScaleY;
				}

				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
					mScaleY = val;
				}

			};

			new DividerRow("Texture settings", form, skin);

			new SliderField(form, skin, "Texture Rotation", -360f, 360f, 1.0f) {

				@Override
				public float getValue() {
					return mTextureRotation;
				}

				@Override
				public void onSetValue(float val) {
					super.onSetValue(val);
					mTextureRotation = val;
				}
			};

			new RangeSliderPair(form, skin, "Texture scale", "u", "v", -2.0f, 2.0f, 0.01f) {

				@Override
				public float getFirstValue() {
					return mTextureRegionScaleX;
				}

				@Override
				public void setFirstValue(float val) {
					super.setFirstValue(val);
					mTextureRegionScaleX = val;
				}

				@Override
				public float getSecondValue() {
					return mTextureRegionScaleY;
				}

				@Override
				public void setSecondValue(float val) {
					super.setSecondValue(val);
					mTextureRegionScaleY = val;
				}
			};

		}

		new DividerRow("Blending setings", form, skin);

		new CheckBoxRow(form, skin, "change blending") {

			@Override
			public boolean getValue() {
				return blendingEnabled;
			}

			@Override
			public void onSetValue(boolean val) {
				super.onSetValue(val);
				blendingEnabled = val;
			}
		};

		new CheckBoxRow(form, skin, "restore blending") {

			@Override
			public boolean getValue() {
				return bER;
			}

			@Override
			public void onSetValue(boolean val) {
				super.onSetValue(val);
				bER = val;
			}
		};

		// The select boxes exist only if blendingEnabled was true when the form was built; ticking
		// the checkbox above does not add them to this form.
		if (blendingEnabled) {

			final BlendFunctions blendFunctions = new BlendFunctions();
			final SelectBox srcBox = new SelectBox(skin);
			final SelectBox dstBox = new SelectBox(skin);
			// Both boxes list the display names held in blendFactorNames, which maps each GL blend
			// constant to its name.
			dstBox.setItems(blendFunctions.blendFactorNames.values().toArray());
			srcBox.setItems(blendFunctions.blendFactorNames.values().toArray());

			// A forward lookup turns the stored constant into its name so that the current factor
			// is preselected.
			srcBox.setSelected(blendFunctions.blendFactorNames.get(mBlendSrcFunc));
			dstBox.setSelected(blendFunctions.blendFactorNames.get(mBlendDstFunc));

			form.add(new Label("Src function", skin)).align(Align.left);
			// An empty label fills the middle cell so the select box lands in the third column,
			// beside the row title.
			form.add(new Label("", skin)).align(Align.left);
			form.add(srcBox).align(Align.left).maxWidth(100).minWidth(100);
			form.row();

			form.add(new Label("Dest function", skin)).align(Align.left);
			form.add(new Label("", skin)).align(Align.left);
			form.add(dstBox).align(Align.left).maxWidth(100).minWidth(100);
			form.row();

			srcBox.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					Object selected = srcBox.getSelection().first();
					// A reverse lookup by equality (identity false) maps the chosen name back to
					// its GL constant; the name came from this map's own values, so a key exists.
					int realValue = blendFunctions.blendFactorNames.findKey(selected, false);
					mBlendSrcFunc = realValue;
				}
			});

			dstBox.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					Object selected = dstBox.getSelection().first();
					int realValue = blendFunctions.blendFactorNames.findKey(selected, false);
					mBlendDstFunc = realValue;

				}
			});

		}

		// With an actor, the material edits the actor's attachment options; without one it edits
		// this definition. Nothing is built when no material is assigned.
		if (mActor != null && getMaterial() != null) {
			getMaterial().onCreateUIDefinitionRenderOptions(form, skin, false, mActor.attachment.mDefinitionRenderOptionsAttachment, mActor);
		} else if (getMaterial() != null) {
			getMaterial().onCreateUIDefinitionRenderOptions(form, skin, false, this, null);
		}

		// The form is packed last, so the table sizes itself around every row added above,
		// including the material's rows.
		form.pack();
	}

}
