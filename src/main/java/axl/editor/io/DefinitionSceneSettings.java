/*
 * Stores one stage's settings: physics gravity and Box2D step values, the player's cut brush
 * layer, scale and size, the starting camera position and zoom, the chosen stage class id, and
 * nested group and actor settings. onCreateUI builds the editor form, where each slider row reads
 * and writes one field. Gravity edits are also pushed at once to the editor's live Box2D world. A
 * bind button copies the editor camera's current position and zoom into the saved camera fields.
 * The form ends with the rows of the two nested settings objects.
 */
package axl.editor.io;

import app.core.ProjectManager;
import app.editor.DividerRow;
import app.editor.RangeSliderPair;
import app.editor.SliderField;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The settings of a particular stage.
 */
public class DefinitionSceneSettings extends _SharedDefinition {
	public float gravityX = 0.0f;
	/**
	 * Default gravity is (0, -9.8), pointing down the y axis.
	 */
	public float gravityY = -9.8f;
	public float cutScaleX = 1.0f;
	public float cutScaleY = 1.0f;
	public float brushSize = 40;
	public int orientation = 0x00000000;
	@Deprecated
	public boolean is_hud = false;

	/**
	 * Set from the "Cut layer index" slider, from 0 to 5, stored as an int.
	 */
	public int mBrushPlayerCutLayerID = 0x00000000;

	@Deprecated
	public float terrain_height = 500;
	@Deprecated
	public float terrain_width = 500;

	@Deprecated
	public float sceneWidth = 0;
	@Deprecated
	public float sceneHeight = 0;

	/**
	 * Edited from 25 to 120 in steps of 0.2.
	 */
	public float box2d_ratio = 45f;
	/**
	 * Stored as ints; the slider's float values are cast down when they are set.
	 */
	public int box2d_velocity_iterations = 8;
	public int box2d_position_iterations = 8;

	public float cameraX = 0;
	public float cameraY = 0;
	public float zoomDefault = 1.0f;

	public DefinitionActorGroupSettings stageGroupSettings = new DefinitionActorGroupSettings();
	public DefinitionActorSettings stageActorGroupSettings = new DefinitionActorSettings();
	/**
	 * Key into the logic's declared stage classes map; it stays -1 until a class is picked in the
	 * select box.
	 */
	public int stageClassID = -1;

	public DefinitionSceneSettings() {
	}

	/**
	 * Sets only gravity; every other field keeps its default.
	 */
	public DefinitionSceneSettings(float gravity_x, float gravity_y) {
		this.gravityX = gravity_x;
		this.gravityY = gravity_y;
	}

	@Override
	public void onCreateUI(Table form, final Skin skin, boolean rootform) {

		super.onCreateUI(form, skin, rootform);

		new DividerRow("Stage classname", form, skin);
		// The map is fetched once, and the listener below reuses it for the reverse lookup.
		final ObjectMap<Integer, Class<?>> stageClasses = ProjectManager.getCurrentProject().getLogic().getDeclaredStageClasses();
		final SelectBox classSelect = new SelectBox(skin);
		// The items are the Class objects themselves, shown by their toString.
		classSelect.setItems(stageClasses.values().toArray());
		// Preselects the class stored under the current stageClassID.
		classSelect.setSelected(stageClasses.get(stageClassID));
		classSelect.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Reverse lookup uses identity (true), which relies on getSelected returning the
				// same Class instance the map holds. If nothing matches, unboxing a null key
				// would throw.
				stageClassID = stageClasses.findKey(classSelect.getSelected(), true);
			}
		});
		form.add(classSelect);
		form.row();

		new DividerRow("Box2D settings", form, skin);

		new SliderField(form, skin, "Box2D Ratio", 25f, 120f, 0.200f) {

			@Override
			public float getValue() {
				return box2d_ratio;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				box2d_ratio = val;

			}
		};

		new SliderField(form, skin, "Velocity iterations", 1f, 30f, 1.000f) {

			@Override
			public float getValue() {
				// The int is widened to float for the slider.
				return box2d_velocity_iterations;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				// The cast truncates, but with step 1 the slider gives whole values, e.g. 8.0 is
				// stored as 8.
				box2d_velocity_iterations = (int) val;
			}

		};

		new SliderField(form, skin, "Position iterations", 1f, 30f, 1.000f) {

			@Override
			public float getValue() {
				return box2d_position_iterations;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				box2d_position_iterations = (int) val;
			}
		};

		new RangeSliderPair(form, skin, "Gravity ", "x", "y", -15.0f, 15.0f, 0.1f) {

			@Override
			public float getFirstValue() {
				return gravityX;
			}

			@Override
			public void setFirstValue(float val) {
				super.setFirstValue(val);
				gravityX = val;
				// Both components are passed on each change, so editing x keeps the current y, and
				// the editor world's gravity follows the slider at once.
				StageEditor.instance.getSceneStage().box2dworld.world.setGravity(new Vector2(gravityX, gravityY));
			}

			@Override
			public float getSecondValue() {
				return gravityY;
			}

			@Override
			public void setSecondValue(float val) {
				super.setSecondValue(val);
				gravityY = val;
				StageEditor.instance.getSceneStage().box2dworld.world.setGravity(new Vector2(gravityX, gravityY));
			}

		};

		new DividerRow("Clipped settings", form, skin);

		new SliderField(form, skin, "Cut layer index", 0.0f, 5.0f, 1f) {

			@Override
			public float getValue() {
				return mBrushPlayerCutLayerID;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				mBrushPlayerCutLayerID = (int) val;
			}
		};

		// The cut scale of each axis runs from -1 to 1 with step 0.1.
		new RangeSliderPair(form, skin, "Cut scale", "x", "y", -1.0f, 1.0f, 0.1f) {
			@Override
			public float getFirstValue() {
				return cutScaleX;
			}

			@Override
			public void setFirstValue(float val) {
				super.setFirstValue(val);
				cutScaleX = val;
			}

			@Override
			public float getSecondValue() {
				return cutScaleY;
			}

			@Override
			public void setSecondValue(float val) {
				super.setSecondValue(val);
				cutScaleY = val;
			}

		};

		// Brush size runs from 16 to 96 in steps of 1.
		new SliderField(form, skin, "Brush size", 16.0f, 96.0f, 1.0f) {

			@Override
			public float getValue() {
				return brushSize;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				brushSize = val;
			}
		};

		new DividerRow("Camera2D setting", form, skin);

		new RangeSliderPair(form, skin, "Camera", "x", "y", -1024, 1024, 1f) {

			@Override
			public float getFirstValue() {
				return cameraX;
			}

			@Override
			public void setFirstValue(float val) {
				super.setFirstValue(val);
				cameraX = val;
			}

			@Override
			public float getSecondValue() {
				return cameraY;
			}

			@Override
			public void setSecondValue(float val) {
				super.setSecondValue(val);
				cameraY = val;
			}
		};

		// Zoom runs from 0 to 2 with step 0.001, so a zoom of 0 can be stored.
		new SliderField(form, skin, "Default zoom", 0.0f, 2.0f, 0.001f) {

			@Override
			public float getValue() {
				return zoomDefault;
			}

			@Override
			public void onSetValue(float val) {
				super.onSetValue(val);
				zoomDefault = val;
			}

		};

		// bind button
		TextButton bind = new TextButton("Bind camera & zoom", skin);
		form.row();
		form.add(bind);
		bind.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The cast needs the editor scene stage to use an OrthographicCamera, which is the
				// type that carries zoom.
				OrthographicCamera camera = (OrthographicCamera) StageEditor.instance.getSceneStage().getCamera();
				// The fields are written directly, so the saved start view becomes whatever the
				// editor camera shows now.
				cameraX = camera.position.x;
				cameraY = camera.position.y;
				zoomDefault = camera.zoom;
			}
		});

		form.row();
		new DividerRow("Stage Settigns", form, skin);

		// Each nested settings object appends its own rows to this same form, with rootform true.
		stageGroupSettings.onCreateUI(form, skin, true);
		stageActorGroupSettings.onCreateUI(form, skin, true);
	}

	@Override
	public String toString() {
		// Produces, for example, "StageSettings , gravity [0.0,-9.8], scale [1.0,1.0]+,
		// box2d:ratio=45.0,velIter=8,posIter=8" for the default values.
		return "StageSettings , gravity [" + gravityX + "," + gravityY + "], scale [" + cutScaleX + "," + cutScaleY + "]+, box2d:ratio=" + box2d_ratio + ",velIter=" + box2d_velocity_iterations + ",posIter=" + box2d_position_iterations;
	}

}
