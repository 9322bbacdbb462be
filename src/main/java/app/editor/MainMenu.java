/*
 * Builds the editor's top toolbar as a scene2d Table. The first row holds drop-down SelectBoxes
 * used as menus (workspace entries, file, project, scene, tools, platform), reload buttons, a
 * nested row with edit-mode, build, launcher and external-tool buttons, and checkboxes bound to
 * EditorState flags. Each menu box shows a title as its first item. Its ChangeListener dispatches
 * on the selected string, then resets the selection to index 0 so the same entry can be picked
 * again. buildMenu clears and re-adds the table to StageEditor.instance. act() keeps the bar
 * pinned to the top of that stage and refreshes its labels on a short timer.
 */
package app.editor;

import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProcessRunner;
import app.core.ProjectManager;
import app.core.SceneLoader;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.FileChooserDialog;
import ui.filechooser.FileChooserTable;
import axl.editor.io.Savefile;
import axl.effects2.SoundManager;
import axl.enums.Platforms;
import axl.scenarios.ScenarioLoadMode;
import game.stages.StageEditor;
import game.stages.StageManager;
import app.utils.OsCheck;
import app.ads.FileListProvider;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.list.ListRow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MainMenu extends Table {
	/**
	 * Bar height in pixels; act() uses it both as the table height and to place the bar's bottom
	 * edge at stage height minus this value.
	 */
	public float barHeight = 32;
	/**
	 * Most recent chooser opened by the LoadFrom or LoadFromJSON entries; their chosen-file
	 * callbacks hide it through this field, so it is reassigned before each show.
	 */
	public FileChooserDialog fileDialog;
	Skin skin;
	/**
	 * Shows the current edit mode; act() rewrites its text with the mode's enum name on every
	 * refresh.
	 */
	private Label stageLabel;
	/**
	 * Shows "Running" or "Paused" from the scene's physics world; act() updates it only while a
	 * project and a physics world exist.
	 */
	private Label statusLabel;
	/**
	 * Accumulates frame deltas so act() refreshes layout and labels at most about every 0.1
	 * seconds.
	 */
	private float elapsedTime;
	/**
	 * Kept as a field, unlike the other mode buttons, because act() swaps its style and disabled
	 * state depending on whether an actor is selected.
	 */
	private TextButton verticesButton;

	/**
	 * Takes its background from the skin's "dialog" window style, then builds every widget;
	 * buildMenu also attaches this table to the editor stage.
	 */
	public MainMenu(Skin skin) {
		super(skin);
		this.skin = skin;
		setBackground(this.skin.get("dialog", Window.WindowStyle.class).stageBackground);
		buildMenu();

	}

	/**
	 * Builds all widgets from scratch from current EditorState and project data. That data
	 * includes the recent list and the checkbox states, so those values are read once per call.
	 */
	public void buildMenu() {
		stageLabel = new Label(EditorState.getEditMode() + "", skin);

		StageEditor stage = StageEditor.instance;
		// The table is detached from its stage and its children cleared before rebuilding, so a
		// repeated call does not stack duplicate widgets; it is re-added to the stage at the end.
		this.remove();
		this.clearChildren();

		this.defaults().align(Align.left);

		Array<String> scenario = new Array<>();
		// Each entry in the workspace directory becomes an item named without its extension. The
		// listener rebuilds the path with scenesDir.child(selected), so a directory "demo" maps
		// back to workspace/demo.
		final FileHandle scenesDir = EditorState.getWorkspaceHandle();
		for (final FileHandle f : scenesDir.list()) {
			scenario.add(f.nameWithoutExtension());
		}

		final SelectBox<String> sceneSelect = new SelectBox<>(skin);
		sceneSelect.setItems(scenario);
		sceneSelect.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				// The current project is unloaded before the new load is queued on the task queue,
				// so the queued load starts with no project in place.
				ProjectManager.unloadProject();
				new FileHandle(sceneSelect.getSelected());
				GameApplication.instance.taskQueue.loadProject(scenesDir.child(sceneSelect.getSelected()));

			}
		});
		this.add(sceneSelect).padLeft(2);

		// The first item carries color markup and serves as the menu title; the listener resets to
		// it after every choice.
		final Array<String> fileMenuItems = new Array<>();
		fileMenuItems.add("[ORANGE]" + filemenu.Stages.name());
		fileMenuItems.add(filemenu.LoadFrom.name());
		fileMenuItems.add(filemenu.LoadFromJSON.name());
		fileMenuItems.add(filemenu.New.name());
		fileMenuItems.add(filemenu.Save.name());
		fileMenuItems.add(filemenu.SaveAs.name());

		fileMenuItems.add(filemenu.Reload.name());
		// Gray separator before the recent entries; its text matches none of the listener's
		// branches.
		fileMenuItems.add("[GRAY]----Recent");
		if (GameApplication.isProjectLoaded()) {
			// recent scenes are kept per project id
			String project = ProjectManager.currentProject.projectID + "";
			// Creates an empty list the first time a project id is seen, so the loop below never
			// reads a missing entry.
			if (!EditorState.recentProjects.containsKey(project)) {
				EditorState.recentProjects.put(project, new Array<>());
			}

			for (final String item : EditorState.recentProjects.get(project)) {
				// Recent entries get the "[ORANGE]..." prefix; the listener recognizes them by
				// "..." and strips the prefix again.
				fileMenuItems.add("[ORANGE]..." + item);
			}

		}

		final SelectBox<String> fileBox = new SelectBox<>(skin);
		fileBox.setItems(fileMenuItems);
		fileBox.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				String selected = fileBox.getSelected();
				// ensureProjectLoaded is evaluated first, so no file action runs unless a project
				// is loaded.
				if (GameApplication.ensureProjectLoaded() && !selected.equalsIgnoreCase(filemenu.Stages.name())) {
					if (selected.equalsIgnoreCase(filemenu.New.name())) {
						new TextInputDialog("Create scene", skin, "") {
							public void onConfirm() {
								// super.onConfirm is only reached after a non-empty name has been
								// passed to createScene; an empty name only shows a message.
								if (nameField.getText().length() > 0) {

									SceneLoader.createScene(nameField.getText());
									super.onConfirm();
								} else {
									StageEditor.instance.showSystemMessage("Enter proper filename");
								}
							}
						}.show(getStage());
					} else if (selected.equalsIgnoreCase(filemenu.Save.name())) {
						// Save does nothing when no scene stage is open.
						if (StageEditor.instance.getSceneStage() != null) {
							StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.saveToFile(null);
						}
					} else if (selected.equalsIgnoreCase(filemenu.SaveAs.name())) {
						StageEditor.instance.fileListDialog.showSaveMode(StageEditor.instance);
					} else if (selected.equalsIgnoreCase(filemenu.Reload.name())) {
						StageEditor.instance.reloadScene();
					} else if (selected.equalsIgnoreCase(filemenu.LoadFrom.name())) {
						MainMenu.this.fileDialog = new FileChooserDialog(skin, new FileListProvider() {

							@Override
							public void onFileChosen(final FileHandle f) {
								// LoadFrom passes true as the second argument while LoadFromJSON
								// passes false. Only this path records the file in the recent
								// list, and only outside player builds.
								StageManager.loadScene(f.name(), true, null, 1);
								if (!GameApplication.instance.playerBuild) {
									EditorState.addRecent(f.name());
								}
								MainMenu.this.fileDialog.hide();
							}

							@Override
							public FileHandle[] listFiles() {
								return ProjectManager.getDataFile(ClippedFileType.scenes).list();
							}
						}, ClippedFileType.scenes);
						MainMenu.this.fileDialog.show(StageEditor.instance);
					} else if (selected.equalsIgnoreCase(filemenu.LoadFromJSON.name())) {
						MainMenu.this.fileDialog = new FileChooserDialog(skin, new FileListProvider() {

							@Override
							public void onFileChosen(final FileHandle f) {
								StageManager.loadScene(f.name(), false, null, 1);
								MainMenu.this.fileDialog.hide();
							}

							@Override
							public FileHandle[] listFiles() {
								return ProjectManager.getDataFile(ClippedFileType.scenes).list();
							}
						}, ClippedFileType.scenes);
						MainMenu.this.fileDialog.show(StageEditor.instance);
					} else if (selected.contains("...")) {

						// Recovers the stored path from the item text, e.g.
						// "[ORANGE]...levels/a.json" becomes "levels/a.json", and only its name
						// "a.json" is passed to loadScene.
						String projectPath = selected.replace("...", "").replace("[ORANGE]", "");
						StageManager.loadScene(new FileHandle(projectPath).name(), true, null, 1);
					}
				}

				// Returns the box to its title item so the same entry can be selected again.
				fileBox.setSelectedIndex(0);
			}
		});
		this.add(fileBox).padLeft(2);

		final Array<String> projectMenuItems = new Array<>();
		projectMenuItems.add(projectmenu.Project.name());
		projectMenuItems.add(projectmenu.Load.name());
		projectMenuItems.add(projectmenu.Settings.name());

		projectMenuItems.add(projectmenu.Scenarios.name());
		projectMenuItems.add(projectmenu.WorldsLevels.name());
		projectMenuItems.add(projectmenu.Materials.name());
		projectMenuItems.add(projectmenu.MaterialsSound.name());
		projectMenuItems.add(projectmenu.MaterialsPhysics.name());
		projectMenuItems.add(projectmenu.CollisionMatrix.name());
		projectMenuItems.add(projectmenu.Textures.name());
		projectMenuItems.add(projectmenu.Assets.name());
		projectMenuItems.add(projectmenu.New_Project.name());
		projectMenuItems.add(projectmenu.UnloadProject.name());

		final SelectBox<String> projectBox = new SelectBox<>(skin);
		projectBox.setItems(projectMenuItems);

		projectBox.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {

				String selected = projectBox.getSelected();
				// "Project" is the title item.
				if (!selected.equalsIgnoreCase(projectmenu.Project.name())) {
					// Each branch tests the label before ensureProjectLoaded, so the project check
					// runs only for the entry actually chosen; New_Project and Load do not require
					// a loaded project.
					if (selected.equalsIgnoreCase(projectmenu.Scenarios.name()) && GameApplication.ensureProjectLoaded()) {
						new ScenarioDialog(skin).show(StageEditor.instance);
					} else if (selected.equalsIgnoreCase(projectmenu.Settings.name()) && GameApplication.ensureProjectLoaded()) {
						new ProjectSettingsDialog(skin).show(StageEditor.instance);
					} else if (selected.equalsIgnoreCase(projectmenu.WorldsLevels.name()) && GameApplication.ensureProjectLoaded()) {
						new WorldsDialog(skin).show(StageEditor.instance);
					} else if (selected.equalsIgnoreCase(projectmenu.Assets.name()) && GameApplication.ensureProjectLoaded()) {
						new AssetsDialog(skin).show(StageEditor.instance);
					} else if (selected.equalsIgnoreCase(projectmenu.UnloadProject.name()) && GameApplication.ensureProjectLoaded()) {
						// Teardown order: the scenario is cleared, then the project is unloaded,
						// then the editor UI is refreshed without it.
						GameApplication.instance.stageManager.unloadScenario(ScenarioLoadMode.CLEAR_ALL);
						ProjectManager.unloadProject();
						StageEditor.instance.refreshUi(false);
					} else if (selected.equalsIgnoreCase(projectmenu.New_Project.name())) {
						// Two-step flow. After the name is confirmed, a workspace chooser opens.
						// Choosing a workspace sets it in EditorState and creates the project with
						// spaces removed, e.g. "My Game" becomes "MyGame".
						new TextInputDialog("New Project", skin, "Project Name") {
							public void onConfirm() {
								super.onConfirm();
								final String text = nameField.getText();
								final Dialog fileDialog = new Dialog("Select Workspace for new project", skin, "dialog");
								FileChooserTable l = new FileChooserTable(skin, new FileListProvider() {

									@Override
									public void onFileChosen(final FileHandle f) {
										fileDialog.hide();
										System.out.println(f);
										EditorState.setWorkspace(f.toString());
										ProjectManager.createProject(text.replaceAll(" ", ""));
									}

									@Override
									public FileHandle[] listFiles() {
										// First counts every directory across all map entries to
										// size the array, then fills it in the same iteration
										// order.
										int size = 0;
										for (final Map.Entry<String, ArrayList<String>> i : EditorState.settings.dirs.entrySet()) {
											for (final Object l : i.getValue()) {
												size++;
											}
										}
										final FileHandle[] project = new FileHandle[size];
										int index = 0;
										for (final Map.Entry e : EditorState.settings.dirs.entrySet()) {
											e.getValue();
											for (final String s : (ArrayList<String>) e.getValue()) {
												// One handle per key/directory pair, written as
												// "key|dir"; e.g. an entry "A" with ["x","y"] yields
												// "A|x" and "A|y".
												project[index] = new FileHandle(e.getKey() + "|" + s);
												index++;
											}
										}
										return project;
									}
								}, ClippedFileType.workspace);

								// Enter and Escape close the dialog with results true and false;
								// setModal blocks input to the editor behind it.
								fileDialog.key(Keys.ENTER, true);
								fileDialog.key(Keys.ESCAPE, false);
								fileDialog.setModal(true);
								fileDialog.add(l);
								fileDialog.row();

								fileDialog.show(StageEditor.instance);
							}
						}.show(StageEditor.instance);
					} else if (selected.equalsIgnoreCase(projectmenu.Textures.name()) && GameApplication.ensureProjectLoaded()) {
						new TextureManagerDialog(skin, new FileListProvider() {

							@Override
							public void onFileChosen(final FileHandle f) {
							}

							@Override
							public FileHandle[] listFiles() {

								// Lists only files with a "png" suffix from the project's textures
								// data folder; choosing a file has no action here.
								return ProjectManager.getDataFile(ClippedFileType.textures).list("png");
							}
						}, ClippedFileType.textures).show(StageEditor.instance);
					} else if (selected.equalsIgnoreCase(projectmenu.Materials.name()) && GameApplication.ensureProjectLoaded()) {
						new MaterialManagerDialog(skin, ProjectManager.currentProject.mMaterialsTyped).show(StageEditor.instance);
					} else if (selected.equalsIgnoreCase(projectmenu.MaterialsSound.name()) && GameApplication.ensureProjectLoaded()) {
						new SoundMaterialManagerDialog(skin, ProjectManager.currentProject.mMaterialsSfx).show(StageEditor.instance);
					} else if (selected.equalsIgnoreCase(projectmenu.CollisionMatrix.name()) && GameApplication.ensureProjectLoaded()) {
						new CollisionMatrixDialog(skin).show(StageEditor.instance);
					} else if (selected.equalsIgnoreCase(projectmenu.MaterialsPhysics.name()) && GameApplication.ensureProjectLoaded()) {
						new PhysicsMaterialManagerDialog(skin, ProjectManager.currentProject.mMaterialsPhysics).show(StageEditor.instance);
					} else if (selected.equalsIgnoreCase(projectmenu.Load.name())) {
						openProjectLoadDialog();
					}
				}

				projectBox.setSelectedIndex(0);
			}
		});
		this.add(projectBox);

		final Array<String> items4 = new Array<>();
		items4.add(scenemenu.Scene.name());
		items4.add(scenemenu.Settings.name());

		final SelectBox<String> sceneBox = new SelectBox<>(skin);
		sceneBox.setItems(items4);

		sceneBox.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				if (GameApplication.ensureProjectLoaded()) {
					// The selection is reset to the title only inside the project-loaded branch.
					String selected = sceneBox.getSelected();

					if (selected.equalsIgnoreCase(scenemenu.Settings.name())) {
						new SceneSettingsDialog(skin).show(StageEditor.instance);
					}

					sceneBox.setSelectedIndex(0);
				}
			}
		});
		this.add(sceneBox);

		final Array<String> items = new Array<>();
		items.add(toolsmenu.Tools.name());
		items.add(toolsmenu.Settings.name());
		items.add(toolsmenu.Debug_Window.name());
		items.add(toolsmenu.Resources.name());
		items.add(toolsmenu.scenesToKryo.name());
		items.add(toolsmenu.spineReExport.name());
		items.add(toolsmenu.List_Material.name());
		items.add(toolsmenu.exportWorldLevels.name());
		final SelectBox<String> toolBox = new SelectBox<>(skin);

		toolBox.setItems(items);
		toolBox.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				String selected = toolBox.getSelected();
				// The branches below are independent ifs rather than else-ifs; since the labels
				// differ, only one can match per selection.
				if (!selected.equalsIgnoreCase(toolsmenu.Tools.name())) {
					selected.equalsIgnoreCase(toolsmenu.List_Stack.name());
					if (selected.equalsIgnoreCase(toolsmenu.Settings.name())) {
						new SettingsDialog(skin, EditorState.settings).show(StageEditor.instance);
					}

					if (selected.equalsIgnoreCase(toolsmenu.exportWorldLevels.name()) && GameApplication.ensureProjectLoaded()) {
						// Writes the CSV into the project's _logs data folder, replacing any
						// earlier worldlevels.csv before rows are appended.
						FileHandle f = ProjectManager.getDataFile(ClippedFileType._logs).child("worldlevels.csv");
						FileHandle cs = new FileHandle(f.path());
						cs.write(false);

						for (final DefinitionProjectWorldItem i : ProjectManager.currentProject.mWorlds) {
							final ArrayList<DefinitionProjectLevel> levellist = i.levels;
							for (final DefinitionProjectLevel l : levellist) {
								// Row layout: source filename, level id, world name, the level's
								// position in its world, and the world's position in the project,
								// each followed by a comma, e.g. "a.json,7,Forest,0,2,".
								String text = "";
								text += l.fileSource.getFilename() + ",";
								text += l.levelID + ",";
								text += i.worldName + ",";
								// indexOf returns the first equal element, so positions are
								// computed by lookup rather than by loop counters.
								text += levellist.indexOf(l) + ",";
								text += ProjectManager.currentProject.mWorlds.indexOf(i) + ",";
								cs.writeString(text + "\n", true);
								System.out.println(text);
							}
							// The message is shown once per world, after that world's rows have
							// been written.
							StageEditor.instance.showSystemMessage("exported CSV:" + cs);
						}

					}

					if (selected.equalsIgnoreCase(toolsmenu.scenesToKryo.name()) && GameApplication.ensureProjectLoaded()) {
						// Each .json scene is parsed into a Savefile with the application's Gson
						// instance and written next to it as .kryo, e.g. levels/a.json becomes
						// levels/a.kryo.
						FileHandle[] scenes = ProjectManager.getDataFile(ClippedFileType.scenes).list(".json");

						for (final FileHandle s : scenes) {
							FileHandle a = new FileHandle(s.pathWithoutExtension() + ".kryo");
							try {
								System.out.println("processing:" + s.name() + " => " + a.name());
								Savefile file = null;
								file = GameApplication.instance.gson.fromJson(s.readString(), Savefile.class);
								file.toFileKryo(file, a);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if (selected.equalsIgnoreCase(toolsmenu.spineReExport.name()) && GameApplication.ensureProjectLoaded()) {
						// For every file with a "spine" suffix, the external exporter runs twice
						// with outputs in the file's folder: once with the JSON export settings
						// and once with the binary settings, both read from settings.sourceRoot.
						FileHandle[] spines = ProjectManager.getDataFile(ClippedFileType.spine).list("spine");

						for (final FileHandle s : spines) {
							try {
								System.out.println("exporting spines:" + s.name() + " => " + s.path());

								String command = "\"C:/Program Files (x86)/Spine/Spine.com\" -i \"" + s.path() + "\" -o \"" + s.parent() + "\" -e \"" + EditorState.settings.sourceRoot + "\\spineExportJson.json  ";

								Process p = Runtime.getRuntime().exec(command);
								BufferedReader d = new BufferedReader(new InputStreamReader(p.getInputStream()));

								String line = null;
								// Reads the process output until end of stream, echoing each line,
								// so the export finishes before the next one starts.
								while ((line = d.readLine()) != null) {
									System.out.println(line);
								}
								d.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The second export has its own try block, so a failed JSON export
							// does not skip the binary export.
							try {
								System.out.println("exporting spines:" + s.name() + " => " + s.path());

								String command = "\"C:/Program Files (x86)/Spine/Spine.com\" -i \"" + s.path() + "\" -o \"" + s.parent() + "\" -e \"" + EditorState.settings.sourceRoot + "\\spineExportBin.json  ";

								Process p = Runtime.getRuntime().exec(command);
								BufferedReader d = new BufferedReader(new InputStreamReader(p.getInputStream()));

								String line = null;
								while ((line = d.readLine()) != null) {
									System.out.println(line);
								}
								d.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if (selected.equalsIgnoreCase(toolsmenu.Resources.name())) {
						new AssetListDialog("Resources", skin).show(StageEditor.instance);
					}
					selected.equalsIgnoreCase(toolsmenu.List_Material.name());
					if (selected.equalsIgnoreCase(toolsmenu.Debug_Window.name())) {
						// Toggles the debug overlay flag on each selection.
						EditorState.debugOverlay = !EditorState.debugOverlay;
					}
				}

				toolBox.setSelectedIndex(0);
			}
		});

		this.add(toolBox);

		final Array<String> items5 = new Array<>();
		items5.add(Platforms.Global.name());

		items5.add(Platforms.Android.name());
		items5.add(Platforms.Desktop.name());
		items5.add(Platforms.HeadlessDesktop.name());
		items5.add(Platforms.Applet.name());
		items5.add(Platforms.WebGL.name());
		items5.add(Platforms.iOS.name());

		final SelectBox<String> platformBox = new SelectBox<>(skin);

		platformBox.setItems(items5);

		// Starts on the platform currently stored in EditorState.
		platformBox.setSelected(EditorState.platform.name());

		platformBox.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				if (GameApplication.ensureProjectLoaded()) {
					String scene = sceneBox.getSelected();
					// The selected index is used as the enum ordinal, so the items above must stay
					// in the same order as the Platforms constants. Changing platform schedules a
					// full scenario reload.
					EditorState.platform = Platforms.values()[platformBox.getSelectedIndex()];
					StageManager.scheduleScenarioLoad(ScenarioLoadMode.CLEAR_ALL);

				}
			}
		});
		this.add(platformBox);
		TextButton r = new TextButton("REL", skin, "inverted");
		TextButton sr = new TextButton("SAVE&REL", skin, "inverted");

		r.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				StageEditor.instance.reloadScene();
			}
		});

		// Saves before reloading so the reload reads the freshly saved scene. Unlike REL, it
		// requires a loaded project and an open scene stage.
		sr.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				if (GameApplication.ensureProjectLoaded() && StageEditor.instance.getSceneStage() != null) {
					StageEditor.instance.getSceneStage().mInstanceLocalSaveFile.saveToFile(null);
					StageEditor.instance.reloadScene();
				}

			}
		});
		this.add(r).padLeft(20).padRight(5);
		this.add(sr).padRight(20);

		// Edit-mode buttons; their listeners are attached further down, once the row is built.
		final TextButton objectModeButton = new TextButton("OBJECT", skin);
		final TextButton brushModeButton = new TextButton("BRUSH", skin);
		verticesButton = new TextButton("VERTICES", skin);
		final TextButton jointsModeButton = new TextButton("JOINTS", skin);
		final TextButton pathsModeButton = new TextButton("PATHS", skin);

		stageLabel.setColor(1, 1, 0, 1);
		// Nested row that holds the mode label, mode buttons, build and launcher controls, status
		// label and tool buttons; it is added to the bar as a single cell.
		ListRow r2 = new ListRow(skin);
		r2.add(stageLabel).minWidth(50).align(Align.left).maxWidth(100).padLeft(10).padRight(20);

		r2.add(objectModeButton);
		r2.add(brushModeButton);
		r2.add(verticesButton);
		r2.add(jointsModeButton);
		r2.add(pathsModeButton);

		TextButton buildButton = new TextButton("Build", skin);
		buildButton.setColor(1, 0, 1, 1);
		r2.add(buildButton).padLeft(10);

		buildButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				new ClippedAssetBuilderDialog(skin).show(StageEditor.instance);
			}
		});
		final SelectBox launcher = new SelectBox(skin);
		Array l = new Array();
		l.add("select launcher");
		l.add("Desktop:Build + Inject + gradleBuild + gradleRUN");
		l.add("Android:Build + Inject + gradleBuild + installAPK Debug");
		launcher.setItems(l);
		launcher.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {

				// Only index 1 has an action here; every other choice just resets the box to its
				// first item.
				if (launcher.getSelectedIndex() == 1 && GameApplication.ensureProjectLoaded()) {
					FileHandle gradleFile = new FileHandle(EditorState.settings.sourceRoot);
					// Builds a Gradle script of chained Exec tasks. pos0 runs gradlew
					// ':editor-desktop:jarCommandLine'. pos1 depends on pos0 and runs the
					// resulting command-line jar with the project id and the -bi -desktop flags.
					// Each entry in tasks adds a further task depending on the previous one.
					String projectGradle = " " + "//THIS FILE IS GENERATED AUTOMATICALLY\n\n";

					projectGradle += "ext.gradleSourceKey  = \"" + ProjectManager.currentProject.projectSourceKey + "\" \n";
					projectGradle += "ext.gradleProjectName  = \"" + ProjectManager.currentProject.projectName + "\" \n";
					projectGradle += "\n";
					int counter = 0;
					projectGradle += "\n";
					projectGradle += "task pos" + counter + "(type:Exec){\n";
					projectGradle += "	" + "println ''\n";
					projectGradle += "	" + "println 'CLIPPED GRADLEPLUGIN: INITIALIZE'\n";
					projectGradle += "	" + "println ''\n";

					projectGradle += "	" + "workingDir '" + gradleFile.path() + "'\n";
					projectGradle += "	" + "commandLine 'gradlew.bat'\n";
					projectGradle += "	" + "args ':editor-desktop:jarCommandLine'\n";
					projectGradle += "}\n";
					projectGradle += "\n";
					counter++;
					projectGradle += "task pos" + counter + "(type:Exec,dependsOn:pos" + 0 + ")   {\n";
					projectGradle += "workingDir '" + gradleFile.path() + "' \n";
					projectGradle += "commandLine 'java.exe'\n";

					projectGradle += "args '-jar','" + gradleFile.child("/editor-desktop/build/libs/clip2d.commandline.jar") + "','-p','" + ProjectManager.currentProject.projectID + "','-bi','-desktop'        \n";
					projectGradle += "}\n";
					projectGradle += "\n";
					Array tasks = new Array();
					tasks.add(":_games:" + ProjectManager.currentProject.projectSourceKey + ":" + ProjectManager.currentProject.projectSourceKey + "-desktop:run");
					// With one task the loop runs once: counter goes 0 to 1 after pos1, then pos2
					// is written depending on pos1 and counter ends at 2, so the command below
					// targets :pos2 and Gradle runs pos0, pos1 and pos2 in order.
					for (int i = 1; i < tasks.size + 1; i++) {
						projectGradle += "task pos" + (counter + 1) + "(type:Exec,dependsOn:pos" + (counter + 0) + ")   {\n";
						projectGradle += "workingDir '" + gradleFile.path() + "' \n";
						projectGradle += "commandLine 'gradlew.bat'\n";
						projectGradle += "args '" + tasks.get(i - 1) + "'\n";
						projectGradle += "}\n";
						projectGradle += "\n";
						counter++;
					}

					gradleFile.child("gradlelauncher.gradle").writeString(projectGradle, false);
					String gradleCommand = gradleFile.child("gradlew.bat").path() + " -b " + gradleFile.child("gradlelauncher.gradle").path() + " :pos" + counter;
					// The first write replaces the batch file with a cd into the source root; the
					// second appends the Gradle command.
					gradleFile.child("gradlelauncher.bat").writeString("cd \"" + gradleFile.path() + "\" \n", false);
					gradleFile.child("gradlelauncher.bat").writeString(gradleCommand, true);
					try {

						// On Windows the batch file starts in a new console via cmd. Other systems
						// instead run "ps aux" through /bin/sh and print the exit code, stdout and
						// stderr.
						if (OsCheck.getOsType() == OsCheck.OSType.Windows) {
							Runtime.getRuntime().exec("cmd /c start " + gradleFile.child("gradlelauncher.bat").path());
						} else {
							final List<String> command = new ArrayList<>();
							final ProcessRunner runner;
							command.add("/bin/sh");
							command.add("-c");
							command.add("ps aux");
							runner = new ProcessRunner(command);

							final int result = runner.execute();

							final StringBuilder output = runner.getOutput();
							final StringBuilder errorOutput = runner.getErrorOutput();

							System.out.println("The numeric result of the command was: " + result);
							System.out.println("\nSTDOUT:");
							System.out.println(output);
							System.out.println("\nSTDERR:");
							System.out.println(errorOutput);
						}
					} catch (IOException | InterruptedException e) {
						e.printStackTrace();
					}
				}
				launcher.setSelectedIndex(0);
			}
		});
		// Fixed narrow width, so the long launcher labels only show fully in the open list.
		r2.add(launcher).width(59).padLeft(10);

		statusLabel = new Label("", skin);
		statusLabel.setColor(1, 1, 0, 1);
		r2.add(statusLabel).minWidth(50).align(Align.left).maxWidth(100).padLeft(10).padRight(20);

		TextButton e = new TextButton("E", skin);
		e.setColor(0, 1, 0, 1);
		e.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				// Returns early when no project is loaded, because the path below comes from
				// ProjectManager.projectDir.
				if (!GameApplication.ensureProjectLoaded()) {
					return;
				}

				// Slashes are turned into backslashes before the path is passed to the file
				// manager.
				String command = ProjectManager.projectDir.path().replace("/", "\\");
				System.out.println(command);
				List<String> opencommand = new ArrayList<>();
				// macOS uses "open" and Windows uses "explorer.exe"; on any other OS the command
				// list stays empty when passed to ProcessRunner.
				if (OsCheck.getOsType() == OsCheck.OSType.MacOS) {
					opencommand.add("open");
					opencommand.add(command);
				} else if (OsCheck.getOsType() == OsCheck.OSType.Windows) {
					opencommand.add("explorer.exe");
					opencommand.add(command);
				}

				final ProcessRunner runner2 = new ProcessRunner(opencommand);
				try {
					runner2.execute();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		r2.add(e);

		TextButton pe = new TextButton("PE", skin);
		pe.setColor(0, 1, 1, 1);
		// Runs an external batch script through ClippedApplication.runProcess with the project
		// directory as the second argument.
		pe.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				String commandpath = "Z:\\Dysk Google\\Studio\\_Clipped\\clipped-bin\\runPolygonEditor.bat";
				System.out.println(ProjectManager.projectDir);
				ClippedApplication.runProcess(commandpath, ProjectManager.projectDir);
			}
		});
		r2.add(pe);

		TextButton pa = new TextButton("PA", skin);
		pa.setColor(0.2f, 0.5f, 0.7f, 1);
		// Same pattern as PE, launching a different external batch script with the project
		// directory.
		pa.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				String commandpath = "Z:\\Dysk Google\\Studio\\_Clipped\\clipped-bin\\runParticleEditor.bat";
				System.out.println(ProjectManager.projectDir);
				ClippedApplication.runProcess(commandpath, ProjectManager.projectDir);
			}
		});
		r2.add(pa);

		TextButton mute = new TextButton("mute", skin);
		mute.setColor(0.2f, 0.5f, 0.7f, 1);
		mute.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				SoundManager.toggleMute();
			}
		});
		// The caption reflects the mute state only when the menu is built; toggling does not
		// change the text until buildMenu runs again.
		mute.setText(SoundManager.muted ? "muted" : "mute");
		r2.add(mute);

		// Each mode button only sets the edit mode in EditorState; act() then copies the new mode
		// name into stageLabel.
		objectModeButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				EditorState.setEditMode(EDIT_MODE.OBJECT);
			}
		});
		pathsModeButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				EditorState.setEditMode(EDIT_MODE.PATHS);
			}
		});
		brushModeButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {

				EditorState.setEditMode(EDIT_MODE.BRUSH);
			}
		});
		verticesButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {

				EditorState.setEditMode(EDIT_MODE.VERTICES);
			}
		});
		jointsModeButton.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				EditorState.setEditMode(EDIT_MODE.JOINTS);
			}
		});

		this.add(r2);

		// Each checkbox starts from its EditorState flag and writes back on change, so its state
		// survives a rebuild of the menu.
		CheckBox cullingBox = new CheckBox("Culling", skin);

		cullingBox.setChecked(EditorState.cullingEnabled);

		this.add(cullingBox).padLeft(10);
		cullingBox.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				EditorState.cullingEnabled = cullingBox.isChecked();
			}
		});

		CheckBox slowMoBox = new CheckBox("SlowMo", skin);

		slowMoBox.setChecked(EditorState.slowMotionOnTouch);

		this.add(slowMoBox).padLeft(10);
		slowMoBox.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				EditorState.slowMotionOnTouch = slowMoBox.isChecked();
			}
		});

		CheckBox labelBox = new CheckBox("Label", skin);

		labelBox.setChecked(EditorState.showActorLabels);

		this.add(labelBox).padLeft(10);
		labelBox.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				EditorState.showActorLabels = labelBox.isChecked();
			}
		});

		CheckBox micro = new CheckBox("Scissors Min", skin);

		micro.setChecked(EditorState.clipToWorld);

		this.add(micro).padLeft(10);
		micro.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				EditorState.clipToWorld = micro.isChecked();
			}
		});

		TextButton scr = new TextButton("scr", skin) {

		};
		new SelectBox<>(skin);
		new Array<>();
		// The stage was read from StageEditor.instance at the start of buildMenu; the table is
		// added back to it after having been removed at the top.
		final Stage stage2 = stage;
		this.align(Align.left);
		stage2.addActor(this);
	}

	/**
	 * Refreshes at most about every 0.1 seconds. elapsedTime is reset only when a project is
	 * loaded, so without a project the layout and mode label update every frame once the first 0.1
	 * seconds have passed.
	 */
	@Override
	public void act(final float delta) {
		super.act(delta);
		this.elapsedTime += delta;
		if (this.elapsedTime > 0.1f) {
			// Stretches the bar to the full stage width and pins it to the top, e.g. a stage 720
			// high gives y = 720 - 32 = 688.
			this.setSize(StageEditor.instance.getWidth(), this.barHeight);
			this.setPosition(0, StageEditor.instance.getHeight() - this.barHeight);

			stageLabel.setText(EditorState.getEditMode().name());

			if (GameApplication.isProjectLoaded()) {

				if (StageEditor.instance.getSceneStage() != null && StageEditor.instance.getSceneStage().box2dworld != null) {
					this.statusLabel.setText(StageEditor.instance.getSceneStage().box2dworld.simulating ? "Running" : "Paused");
				}
				// VERTICES is usable only while an actor is selected and a scene stage exists;
				// otherwise it gets the "disabled" style and stops reacting.
				if (StageEditor.getSelectedActor() != null && StageEditor.instance.getSceneStage() != null) {

					this.verticesButton.setStyle(this.skin.get("default", TextButton.TextButtonStyle.class));
					this.verticesButton.setDisabled(false);
				} else {

					this.verticesButton.setStyle(this.skin.get("disabled", TextButton.TextButtonStyle.class));
					this.verticesButton.setDisabled(true);
				}
				this.elapsedTime = 0;
			}
		}
	}

	/**
	 * Opens a modal chooser over the workspace entries. Choosing one hides the dialog and queues
	 * the load only when no project is loaded; otherwise it shows a message and loads nothing.
	 */
	public void openProjectLoadDialog() {
		final Dialog fileDialog = new Dialog("Select project to load", this.skin, "dialog");
		FileChooserTable l = new FileChooserTable(this.skin, new FileListProvider() {

			@Override
			public void onFileChosen(final FileHandle f) {
				fileDialog.hide();
				if (GameApplication.isProjectLoaded()) {
					StageEditor.instance.showSystemMessage("Project already loaded");
				} else {
					GameApplication.instance.taskQueue.loadProject(f);
				}
			}

			@Override
			public FileHandle[] listFiles() {
				return EditorState.getWorkspaceHandle().list();
			}
		}, ClippedFileType.project);

		fileDialog.key(Keys.ENTER, true);
		fileDialog.key(Keys.ESCAPE, false);
		fileDialog.setModal(true);
		fileDialog.add(l);
		fileDialog.row();

		fileDialog.show(StageEditor.instance);
	}

	/**
	 * Constant names double as menu labels. The listeners match the selected text against name()
	 * ignoring case, so renaming a constant changes both the label and the branch it reaches.
	 */
	enum toolsmenu {
		Tools,
		List_Stack,
		Debug_Window,
		List_Material,
		Settings,
		Resources,
		scenesToKryo, spineReExport, exportWorldLevels
	}

	/**
	 * Display order comes from the explicit add calls in buildMenu, not from the declaration order
	 * here.
	 */
	enum projectmenu {
		Scenarios,
		Project,
		New_Project,

		Settings, Load, Textures, Materials, MaterialsPhysics, MaterialsSound, CollisionMatrix, WorldsLevels, Assets, UnloadProject
	}

	/**
	 * Scene is the title item; Settings opens the scene settings dialog.
	 */
	enum scenemenu {
		Scene, Settings

	}

	/**
	 * Stages is the title item; the rest map to branches in the file menu listener.
	 */
	enum filemenu {
		Stages, New, SaveAs, Save, Reload, LoadFrom, LoadFromJSON
	}
}
