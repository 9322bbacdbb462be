/*
 * Describes one scenario: its name, type, load mode and an ordered list of stage entries, each
 * naming a stage file. onCreateUI builds the editor form that edits these fields. Its Register and
 * Unregister buttons add stage files through a file chooser and remove the selected entry,
 * refilling the shared stageList each time. At runtime a load is bracketed by onLoadStart and then
 * onLoadEnd. These move the state through loading to loaded, notify every stage and the project
 * logic, and reset the StageManager fade and switching flags.
 */
package axl.editor.io;

import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ClippedFileType;
import app.editor.DividerRow;
import app.editor.EnumSelectBox2;
import app.editor.LabeledTextField;
import axl.scenarios.ScenarioLoadMode;
import axl.scenarios.ScenarioType;
import game.stages.ClippedStates;
import game.stages.ScenarioStage;
import game.stages.StageEditor;
import game.stages.StageManager;
import app.utils.PolygonUtils;
import app.ads.FileListProvider;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * Scenario stage definition
 * 
 * consist of list of DefinitionScenarioStageOptions referring to external File that actually contain the relevant stage 's data
 */
public class DefinitionScenario extends _SharedDefinition {
	/**
	 * serialized , no transient
	 */
	public ArrayList<DefinitionScenarioStageOptions> stagesInScenario = new ArrayList<DefinitionScenarioStageOptions>();
	/**
	 * Scenario type, edited through the "Type" enum box.
	 */
	public ScenarioType tp = ScenarioType.DEFAULT;
	public String name = "";
	/**
	 * Transient and starts as unloaded; it changes only through setState.
	 */
	private transient ClippedStates currentState = ClippedStates.SCENARIO_UNLOADED;
	public float totalScenarioTime = 0;
	public ScenarioLoadMode loadMode = ScenarioLoadMode.CLEAR_ALL;

	public ClippedStates getState() {
		return currentState;
	}

	public DefinitionScenario() {
	}

	public DefinitionScenario(String name) {
		this.name = name;
	}

	/**
	 * Transient; a new list is made on each onCreateUI call, and the button listeners read the
	 * field, so they act on the list from the latest form.
	 */
	private transient List<DefinitionScenarioStageOptions> stageList;

	@Override
	public void onCreateUI(Table form, Skin skin, boolean rootform) {
		super.onCreateUI(form, skin, rootform);
		stageList = new List<DefinitionScenarioStageOptions>(skin);
		new DividerRow("Scenario settings", form, skin);

		new LabeledTextField("name", form, skin) {

			@Override
			protected void onSetValue(String value) {
				super.onSetValue(value);
				name = value;
			}

			@Override
			protected String getValue() {
				// Concatenating with an empty string hands the field "null" rather than a null
				// reference when name is unset.
				return name + "";
			}
		};

		// Only getValue is overridden, so nothing in this row writes back to the UUID.
		new LabeledTextField("UUID ( read only )", form, skin) {

			@Override
			protected String getValue() {
				return getUUID();
			}
		};

		new EnumSelectBox2(form, skin, ScenarioType.class, "Type") {

			@Override
			public void onSetValue(Object value) {
				ScenarioType type = (ScenarioType) value;
				super.onSetValue(type);
				tp = type;
			}

			@Override
			public Object getValue() {
				return tp;
			}
		};

		new EnumSelectBox2(form, skin, ScenarioLoadMode.class, "Clear mode") {

			@Override
			public void onSetValue(Object value) {
				ScenarioLoadMode mode = (ScenarioLoadMode) value;
				super.onSetValue(mode);
				loadMode = mode;

			}

			@Override
			public Object getValue() {
				return loadMode;
			}
		};

		new DividerRow("Stages in scenario ", form, skin);

		TextButton unRegister = new TextButton("Unregister", skin);
		unRegister.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// nothing selected, nothing to remove
				if (stageList.getSelectedIndex() < 0)
					return;
				// The list's items are always rebuilt from stagesInScenario in the same order, so
				// the selected index is also the index of that entry in stagesInScenario.
				stagesInScenario.remove(stageList.getSelectedIndex());
				stageList.setItems(PolygonUtils.toGdxArray(stagesInScenario));
			}
		});

		TextButton register = new TextButton("Register", skin);
		register.addListener(new ChangeListener() {
			// Kept as a field so that onFileChosen, which runs later inside the dialog, can hide
			// the same dialog.
			private FileChooserDialog chooser;

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				chooser = new FileChooserDialog(skin, new FileListProvider() {

					@Override
					public FileHandle[] listFiles() {
						// Offers the files in the project's scenes data folder.
						return ProjectManager.getDataFile(ClippedFileType.scenes).list();
					}

					@Override
					public void onFileChosen(FileHandle file) {
						// Each chosen file becomes a new entry that stores its name without the
						// extension; the same file may be registered more than once.
						stagesInScenario.add(new DefinitionScenarioStageOptions(file));

						chooser.hide();

						// update the selectBox

						stageList.setItems(PolygonUtils.toGdxArray(stagesInScenario));

					}
				}, ClippedFileType.scenes);

				chooser.show(StageEditor.instance);

			}
		});

		form.add(register).colspan(3).minWidth(80).maxWidth(80).align(Align.left);
		form.row();
		form.add(unRegister).colspan(3).minWidth(80).maxWidth(80).align(Align.left);
		form.row();

		// Fills the list with the entries already stored before the form is shown.
		stageList.setItems(PolygonUtils.toGdxArray(stagesInScenario));

		new DividerRow("Stage entries", form, skin);

		// The list spans two columns with a fixed height of 200, and an empty table fills the
		// third cell of the row.
		form.add(stageList).colspan(2).fillX().expandX().minHeight(200).maxHeight(200).padTop(5);
		form.add(new Table(skin)).top();

	}

	/**
	 * The state is set to loaded before any listener runs, so every stage and then the project
	 * logic see it as loaded; the logic receives both the new instance and this one.
	 */
	public void onLoadEnd(DefinitionScenario newInstance) {

		setState(ClippedStates.SCENARIO_LOADED);
		for (ScenarioStage ss : GameApplication.instance.stageManager.stages) {
			ss.onLoadEndScenario(this);
		}
		ProjectManager.getCurrentProject().getLogic().onLoadEndScenario(newInstance, this, GameApplication.instance.stageManager.stages);
		if (ProjectManager.isDevelopmentMode()) {
			Gdx.app.log("SCENARIO", "onLoadEnd finished successfully, current scenario is:" + this);
		}
		System.gc();
		StageManager.fadeTimer = 0f;
		if (GameApplication.instance.playerBuild && Gdx.app.getType() == Application.ApplicationType.Android) {
		} else {
			StageManager.fadeTimer = 0f;
		}
		// Cleared at the very end, after every stage and the logic have been notified.
		StageManager.scenarioSwitching = false;

	}

	public void onLoadStart(DefinitionScenario newInstance) {
		// The timer is held at 1000000 while loading; onLoadEnd sets it back to 0.
		StageManager.fadeTimer = 1000000f;
		setState(ClippedStates.SCENARIO_LOADING);
	}

	/**
	 * In development mode it logs each transition with both the new and the old state before
	 * storing it.
	 */
	public void setState(ClippedStates scenarioLoaded) {
		if (ProjectManager.isDevelopmentMode()) {
			Gdx.app.log("SCENARIO", "setState(" + scenarioLoaded + "), ( was " + currentState + " )");
		}
		currentState = scenarioLoaded;
	}

	@Override
	public String toString() {
		String inex;
		try {
			// Gives the position in the project's scenario list, e.g. "#2 intro [DEFAULT]", or
			// "#-1 ..." if this scenario is not in the list; if the lookup throws, it falls back
			// to "#intro [DEFAULT]".
			inex = "#" + ProjectManager.currentProject.mScenarios.list.indexOf(this) + " " + name + " [" + tp + "]";
		} catch (Exception e) {
			inex = "#" + name + " [" + tp + "]";
		}
		return inex;
	}
}
