/*
 * Builds a textured polygon mesh over the owner's ComponentGeometry vertices and draws it, with
 * editor tools for mapping and vertex handles. onLoadComponent must succeed first: it checks the
 * material, picks a default mapping definition, makes a VertexEditor outside player builds and
 * builds mPolygonRegion and mPolygonSprite. The draw methods and releaseHandles use those fields.
 * Editor input, selection and the mapping dropdown act on mDefinitionPsh, which the VertexEditor
 * reads on each call.
 */
package axl.components;

import axl.actors.SceneActor;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.editor.DividerRow;
import app.editor.EDIT_MODE;
import app.editor.EditorSettingsPanel;
import app.editor.EditorState;
import app.editor.FormTable;
import app.editor.TexturePshSelector;
import app.editor.VertexEditor;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionAttachment;
import axl.editor.io.DefinitionAttachmentType;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMaterialInstance;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.pshInfo;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import app.render.MeshTransform;
import app.render.MorphMesh;
import app.render.PolygonRegionBuilder;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Uses ComponentGeometry as dependency
 */
public class ComponentRenderablePolygonMin extends DefinitionComponent {

	/**
	 * Mesh built in onLoadComponent from the geometry vertices, the chosen shape file,
	 * mDefinitionPsh and mat; disposed and cleared in releaseHandles.
	 */
	public transient MorphMesh mPolygonRegion;
	/**
	 * Transform wrapper around mPolygonRegion that supplies the width, height and rotation passed
	 * to drawRegion.
	 */
	public transient MeshTransform mPolygonSprite;
	public DefinitionMaterialInstance mat = new DefinitionMaterialInstance();
	/** should we use alpha or not */

	public boolean b = true;
	/**
	 * Source and destination blend factors, defaulting to standard alpha blending.
	 */
	public int bsf = GL20.GL_SRC_ALPHA;
	public int bdf = GL20.GL_ONE_MINUS_SRC_ALPHA;
	/**
	 * Mapping definition: shape file name, mapping mode (0 or 1 in the UI) and the verticesPSH
	 * handle offsets.
	 */
	public DefinitionPsh mDefinitionPsh = new DefinitionPsh();

	public ComponentRenderablePolygonMin() {
	}

	public ComponentRenderablePolygonMin(DefinitionPsh definitionPsh2) {
		this.mDefinitionPsh = definitionPsh2;
	}

	/**
	 * Null in player builds and after releaseHandles, so every method that uses it outside
	 * CheckForAnchorClick checks for null first.
	 */
	public transient VertexEditor mSelectableVertices;

	/**
	 * Requires onLoadComponent to have run in a non-player build; otherwise mSelectableVertices is
	 * null here.
	 */
	public boolean CheckForAnchorClick(Vector2 currentloc) {
		return mSelectableVertices.selectAnchorAt(currentloc);
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		final Array<Class<? extends DefinitionComponent>> componentsRequired = new Array<Class<? extends DefinitionComponent>>();
		componentsRequired.add(ComponentGeometry.class);
		return componentsRequired;
	}

	/**
	 * Draws at unit scale with the sprite's rotation, using whatever colour the batch already
	 * holds; the other draw method sets that colour first.
	 */
	@Override
	public void draw(float px, float py, float originX, float originY, float ownerScaleX, float ownerScaleY, float alpha,
			ShapeRenderer shapes, Camera cam) {
		// the owner's scale is not applied here
		ClippedBatchStatus.getPolygonSpriteBatchOld().drawRegion(mPolygonRegion, px, py, // position
				originX, originY,
				// rotation origin
				mPolygonSprite.getWidth(), mPolygonSprite.getHeight(), // size
				1.0f, 1.0f,
				mPolygonSprite.getRotation()// rotation
				);

	}

	@Override
	public void draw(float alpha, ShapeRenderer shapes, Camera cam) {
		final ClippedBatch batch = ClippedBatchStatus.getPolygonSpriteBatchOld();
		final Color matCol= mat.getMaterialColor();

		// Tint is material colour times owner colour, then alpha is scaled by the caller's alpha;
		// e.g. material alpha 1, owner alpha 0.5, alpha 0.5 gives 0.25.
		matCol.mul(getOwner().getColor());
		matCol.a *= alpha;
		batch.setColor(matCol);

		final float px = getOwner().getX();
		final float py = getOwner().getY();
		// The sprite's rotation is synced from the owner every frame because the draw call below
		// reads it back from mPolygonSprite.
		mPolygonSprite.setRotation(getOwner().getRotation());

		draw(px, py, getOwner().getOriginX(), getOwner().getOriginY(), getOwner().getScaleX(), getOwner().getScaleY(),
				alpha, shapes, cam);
		
		if (ClippedApplication.editorLogEnabled) {
			// The polygon batch is ended so the ShapeRenderer can draw, and the same batch type is
			// reactivated afterwards so later draws keep batching.
			ClippedBatchStatus.BatchType t = ClippedBatchStatus.endBatch();

			shapes.setColor(0, 1, 1, 0.3f);
			shapes.begin(ShapeRenderer.ShapeType.Line);
			final float[] vv = mPolygonRegion.getLocalVertices();
			final float xx = getOwner().getX();
			final float yy = getOwner().getY();
			// Local vertices are read as x,y triangles of six floats; the bound i < length-5 keeps
			// i+5 in range, so 12 floats give triangles at i=0 and i=6 and any trailing partial
			// group is skipped.
			for (int i = 0; i < vv.length - 5; i += 6) {

				shapes.triangle(vv[i] + xx, vv[i + 1] + yy, vv[i + 2] + xx, vv[i + 3] + yy, vv[i + 4] + xx,
						vv[i + 5] + yy);
			}
			shapes.end();
			ClippedBatchStatus.activateBatch( t );

		}
		
		

	}

	@Override
	public void drawComponentDebug(BrushStage stage, ShapeRenderer sr, Color color, float alpha) {
		super.drawComponentDebug(stage, sr, color, alpha);
		// Handles are drawn only in mapping mode 1, only when handle vertices exist and only for
		// the actor selected in the editor.
		if (mDefinitionPsh.mMappingMode != 1) {
			return;
		}
		if (mDefinitionPsh.verticesPSH == null) {
			return;
		}
		if (StageEditor.getSelectedActor() != getOwner()) {
			return;
		}

		// Handles are fully opaque in vertex edit mode and faint otherwise.
		final float balpha = EditorState.getEditMode() == EDIT_MODE.VERTICES ? 1 : 0.2f;

		sr.begin(ShapeRenderer.ShapeType.Filled);
		// verticesPSH holds x,y pairs relative to the owner's position, so the step is 2.
		for (int i = 0; i < mDefinitionPsh.verticesPSH.length; i += 2) {

			final float x = getOwner().getX() + mDefinitionPsh.verticesPSH[i];
			final float y = getOwner().getY() + mDefinitionPsh.verticesPSH[i + 1];

			sr.setColor(0, 0, 0, balpha);
			// Radii scale with camera zoom so handles keep a constant screen size; at zoom 2 the
			// black disc is 12 units wide in radius and the orange one 8, leaving a dark ring.
			sr.circle(x, y, 6 * ((OrthographicCamera) stage.getCamera()).zoom);

			sr.setColor(Color.ORANGE);
			sr.getColor().a = balpha;
			sr.circle(x, y, 4 * ((OrthographicCamera) stage.getCamera()).zoom);

		}
		sr.end();

	}

	@Override
	public void onCreateComponentUI(FormTable tbl, Skin skin, SceneActor a) {
		new DividerRow("UV", tbl, skin);

		new TexturePshSelector(tbl, skin, GameApplication.instance.assets.shapeInfos) {

			@Override
			public final String defaultSamplerName() {
				// Returns the stored shape file name, or null when none has been chosen.
				if (mDefinitionPsh.mPshFilename == null) {
					return null;
				}
				return mDefinitionPsh.mPshFilename;
			}

			@Override
			public final void onPshChanged(pshInfo pshSelected, Array<axl.editor.io.pshInfo> pshamples) {
				super.onPshChanged(pshSelected, pshamples);
				// The selected shape file is written straight into the definition used by the next
				// onLoadComponent.
				mDefinitionPsh.mPshFilename = pshSelected.filename;
			}
		};

		tbl.add(new Label("Mapping mode2", skin)).align(Align.left);
		tbl.add(new Label("", skin)).align(Align.left);
		Array<String> gr = new Array<String>();
		gr.add("Sample Self");
		gr.add("Sample Advanced");

		final SelectBox selectx = new SelectBox<String>(skin);

		selectx.setItems(gr);
		tbl.add(selectx).maxWidth(150).minWidth(150);
		tbl.row().fillX();

		// A stored mode outside the list (2 or more with two items) is shown as mode 0 so the
		// dropdown never gets an invalid index.
		int maxIndex = selectx.getItems().size;

		int currentIndex = mDefinitionPsh.mMappingMode >= maxIndex ? 0 : mDefinitionPsh.mMappingMode;
		selectx.setSelectedIndex(currentIndex);
		selectx.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The dropdown index is the mapping mode: 0 for "Sample Self", 1 for "Sample
				// Advanced".
				mDefinitionPsh.mMappingMode = selectx.getSelectedIndex();

				if (mDefinitionPsh.mMappingMode == 0) {
					String drawOnPshUuid = mat.getMaterial().getTexture().getFilename();
					String pshToFillUuid = mDefinitionPsh.mPshFilename;
					// When switching to mode 0 while the material's texture file equals the
					// mapping shape file (case ignored), the definition is replaced by a fresh one
					// from the editor's selected sampler with its handle vertices cleared.
					if (drawOnPshUuid != null && drawOnPshUuid.equalsIgnoreCase(pshToFillUuid)) {
						DefinitionPsh craw = new DefinitionPsh(EditorSettingsPanel.selectedSampler, 1f);
						DefinitionAttachment at = new DefinitionAttachment(EditorSettingsPanel.selectedMaterial.getUUID(), craw, DefinitionAttachmentType.POLYGON);
						mDefinitionPsh = at.mDefinitionPsh;
						at.mDefinitionPsh.verticesPSH = null;
					}
				}
			}

		});
		this.mat.onCreateUI(tbl, skin, false);

	}

	@Override
	public boolean onLoadComponent(SceneActor owner, BrushStage editor, boolean cloning, ExplosionSaveable prefab,
			_BrushItem attachToBrush, Savefile sf) {
		super.onLoadComponent(owner, editor, cloning, prefab, attachToBrush, sf);

		// Without a material nothing can be built, so an error is reported to the editor and
		// loading fails.
		if (mat.getMaterial() == null) {

			addError(editor, "Problem z materialem\nZrodlo:\n" + getOwner());

			return false;

		}
		// A fresh definition from the selected sampler is used only for a new component with no
		// shape file; clones keep the copied definition.
		if (!cloning && mDefinitionPsh.mPshFilename == null) {
			mDefinitionPsh = new DefinitionPsh(EditorSettingsPanel.selectedSampler, 1f);

		}

		if (!GameApplication.instance.playerBuild) {

			mSelectableVertices = new VertexEditor() {
				@Override
				public final float[] getVertices() {
					return mDefinitionPsh.verticesPSH;
				}

				@Override
				public final SceneActor getActor() {
					return owner;
				}

			};
		}

		// With no owner the component is marked unloaded, since the geometry is found through the
		// owner.
		if (getOwner() == null) {
			mLoaded = false;
			return false;
		}
		ComponentGeometry gg = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);

		// ComponentGeometry has to be loaded before this component; if it is not, loading fails
		// and no mesh is built.
		if (gg == null || !gg.mLoaded) {
			return false;
		}
		try {
			PolygonRegionBuilder x = new PolygonRegionBuilder();
			mPolygonRegion = x.buildPolygonSprite(GameApplication.instance.assets.findShapeInfo(mDefinitionPsh.mPshFilename), gg.getVertices(),
					mDefinitionPsh, mat);

			mPolygonSprite = new MeshTransform(mPolygonRegion);

			return true;
		} catch (Exception e) {
			// the component stays unloaded when the region cannot be built
		}
		return false;

	}

	@Override
	public void onSelect() {
		// Clears the handle selection so vertices picked during an earlier selection are not
		// moved.
		if (mSelectableVertices != null)
			mSelectableVertices.getSelectedVertices().clear();

	}

	@Override
	public void releaseHandles() {
		super.releaseHandles();
		if (mPolygonRegion != null) {
			// The mesh is disposed before the fields are cleared; the draw methods need
			// onLoadComponent to run again afterwards.
			mPolygonRegion.dispose();
		}
		mPolygonRegion = null;
		mPolygonSprite = null;
		mSelectableVertices = null;

	}

	/**
	 * Moves the selected anchor to an absolute world position.
	 */
	public void repositionAnchorSelectedAnchor(float wx, float wy, BrushStage editor) {
		if (mSelectableVertices != null) {
			mSelectableVertices.setAnchorPosition(wx, wy);
		}
	}

	/**
	 * Moves the selected anchor by a delta rather than to a position.
	 */
	public void repositionAnchorSelectedAnchorDelta(float wx, float wy, BrushStage editor) {
		if (mSelectableVertices != null) {
			mSelectableVertices.moveAnchor(wx, wy);
		}

	}

	/**
	 * Shifts every selected vertex by dx, dy; pp and editor are not used.
	 */
	public void repositionAnchorsSelected(float dx, float dy, Vector2 pp, BrushStage editor) {
		if (mSelectableVertices != null) {
			mSelectableVertices.moveSelectedVertices(dx, dy);
		}

	}

	@Override
	public void touchDownEditor(int screenX, int screenY, Vector2 stagePosition, int pointer, int button) {
		// Touch, drag and release go to the vertex editor after the base class handles them, so
		// handle editing follows the usual press, drag, release order.
		super.touchDownEditor(screenX, screenY, stagePosition, pointer, button);
		if (mSelectableVertices != null) {
			mSelectableVertices.onTouch(stagePosition, button);
		}

	}

	@Override
	public void touchDraggedEditor(int screenX, int screenY, Vector2 stagePosition) {
		super.touchDraggedEditor(screenX, screenY, stagePosition);
		if (mSelectableVertices != null) {
			mSelectableVertices.onDrag(stagePosition);
		}
	};

	@Override
	public void touchUpEditor(int screenX, int screenY, Vector2 stagePosition, int pointer, int button) {
		super.touchUpEditor(screenX, screenY, stagePosition, pointer, button);
		if (mSelectableVertices != null) {
			mSelectableVertices.onRelease(stagePosition);
		}
	};

}
