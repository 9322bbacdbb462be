/*
 * Keeps editor-wide state in static fields: the workspace location, the editor.ini settings, the
 * current edit and cut modes, and many view and debug toggles. initialize loads or creates
 * editor.ini under the user's home and restores the workspace from it. setWorkspace changes the
 * workspace later from a "TYPE|path" string, and saveSettings writes the state back to the same
 * file. setEditMode stores the mode and, when a project is loaded, swaps the tool windows on the
 * StageEditor instance. Several members refuse or skip work in a player build.
 */
package app.editor;

import app.core.GameApplication;
import app.core.ProjectConfig;
import app.core.ProjectManager;
import axl.editor.io.DefinitionPath;
import axl.enums.CUT_MODE;
import axl.enums.Platforms;
import game.stages.StageEditor;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

public final class EditorState {
    /**
     * Resolved workspace directory. It is set by setWorkspace, or by initialize from the stored
     * project name, and is read through getWorkspace and getWorkspaceHandle.
     */
    private static String workspacePath;
    public static FileHandle iniFile;
    public static FileHandle clippedDir;
    public static FileHandle tempDir;
    /**
     * Contents of editor.ini. It stays null until initialize reads or creates it, and saveSettings
     * builds one if it is still null.
     */
    public static app.core.ProjectConfig settings;
    public static String workspaceType;
    /**
     * The unresolved "TYPE|path" text. For example, setWorkspace("USER_DIRS|/demo") stores exactly
     * that string here, while workspacePath gets the home directory prefixed.
     */
    public static String workspaceKey;
    public static InetAddress localHost;
    public static CUT_MODE cutMode;
    public static EDIT_MODE editMode;
    public static int stateIndex;
    public static boolean flagD;
    public static boolean flagE;
    public static boolean flagF;
    public static boolean flagG;
    public static boolean flagH;

    public static ToolState toolState;

    public static final Color lightGray;
    public static final Color warmGray;
    public static final FileHandle automaticFile;

    static {
        // Runs once when the class is first used. It also assigns fields declared further down.
        // Those declarations have no initializer, so these values stand; giving one an initializer
        // would overwrite the value set here, because static initializers run in text order.
        // Toggles not assigned here start false.
        EditorState.cutMode = CUT_MODE.DIFFERENCE;
        EditorState.editMode = EDIT_MODE.BRUSH;
        EditorState.stateIndex = 0;
        EditorState.flagD = false;
        EditorState.flagE = true;
        EditorState.flagF = true;
        EditorState.flagG = true;
        EditorState.flagH = true;
        EditorState.toolState = new ToolState();
        lightGray = new Color(0.7f, 0.7f, 0.7f, 1.0f);
        warmGray = new Color(0.7f, 0.7f, 0.6f, 1.0f);
        automaticFile = new FileHandle("<automatic>");
        EditorState.platform = Platforms.Global;
        EditorState.recentProjects = new OrderedMap<String, Array<String>>();
        EditorState.flagO = false;
        EditorState.defaultMaterial = "material_default";
        EditorState.defaultFont = "default.fnt";
        EditorState.flagY = true;
        EditorState.flagZ = false;
        EditorState.flagA = false;
        EditorState.flagB = true;
        // Scenes are drawn unless this is switched off; the other view toggles start off.
        EditorState.renderEnabled = true;
    }

    public static Platforms platform;
    public static ObjectMap<String, Array<String>> recentProjects;

    public static boolean flagO;
    public static String defaultMaterial;
    public static String defaultFont;
    public static boolean flagY;
    public static boolean flagZ;
    public static boolean flagA;
    public static boolean flagB;
    public static boolean showActorLabels;
    public static boolean f4Flag;
    public static boolean slowMotionOnTouch;
    public static boolean clipToWorld;
    public static boolean cullingEnabled;
    public static boolean debugDrawPhysics;
    public static boolean debugDrawTerrainPolygons;
    public static boolean debugDrawTiles;
    public static boolean renderEnabled;
    public static boolean debugOverlay;
    public static boolean showBoneLabels;
    public static boolean showDebugLabels;

    /**
     * Delegates to the enum's next(), so CUT_MODE decides what follows the last mode.
     */
    public static void nextCutMode(){
        cutMode = cutMode.next();
    }

    /**
     * Does nothing off the desktop. A failed host-name lookup is logged and leaves localHost null.
     * For a non-player build, it points clippedDir at _Clipped in the user's home, with temp under
     * it, and loads editor.ini from there.
     */
    public static void initialize(GameApplication app){
        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Gdx.app.log("CLIP.2D", "Welcome user:" + System.getProperty("user.name"));
            try {
                localHost = InetAddress.getLocalHost();
                Gdx.app.log("CLIP.2D", "machine name:" + localHost.getHostName());
                Gdx.app.log("CLIP.2D", "ip:" + localHost.getHostAddress());
                Gdx.app.log("CLIP.2D", "canonical name:" + localHost.getCanonicalHostName());
            } catch (UnknownHostException ex) {
                Gdx.app.log("CLIP.2D", "error reading machine name!");
                ex.printStackTrace();
            }
            // Player builds get clippedDir and tempDir here once the application is initialized;
            // the editor branch below sets the same paths regardless.
            if(GameApplication.initialized) {
                EditorState.clippedDir = new FileHandle(System.getProperty("user.home") + "/_Clipped/");
                EditorState.tempDir = EditorState.clippedDir.child("temp");
            }
            if(!app.playerBuild) {
                Gdx.app.log("CLIP.2D", "Initializing .ini file ( reading )");
                try {
                    EditorState.clippedDir = new FileHandle(System.getProperty("user.home") + "/_Clipped/");
                    EditorState.tempDir = EditorState.clippedDir.child("temp");
                    EditorState.iniFile = new FileHandle(System.getProperty("user.home") + "/_Clipped/editor.ini");

                    final Json json = new Json();

                    if (EditorState.iniFile.exists()) {
                        EditorState.settings = json.fromJson(ProjectConfig.class, EditorState.iniFile);

                        // The stored project name becomes the workspace path and the stored
                        // project path becomes the workspace type, matching how saveSettings
                        // writes them. The saved path is already resolved, so no home prefix is
                        // added again.
                        if (EditorState.settings.projectName.length() > 0) {
                            String projectName = EditorState.settings.projectName;
                            String curProjectKey = EditorState.settings.projectPath;
                            EditorState.workspacePath = projectName;
                            EditorState.workspaceType = curProjectKey;
                            // For type USER_DIRS and path /home/u/demo, the key becomes
                            // "USER_DIRS|/home/u/demo".
                            EditorState.workspaceKey = EditorState.workspaceType + "|" + EditorState.workspacePath;
                            Gdx.app.log("CLIP.2D", "setting workspace to:" + EditorState.workspacePath + ", type:" + EditorState.workspaceType + " key:" + EditorState.workspaceKey);

                        }
                    }
                    else {
                        // With no ini yet, a blank config carrying "USER_DIRS" is created and
                        // written pretty-printed, so the next start finds a file to read.
                        EditorState.settings = new ProjectConfig("", "", "", false,
                                new HashMap<String,ArrayList<String>>(), "USER_DIRS",
                                "", "");
                        String text = json.toJson((Object)EditorState.settings, ProjectConfig.class);
                        EditorState.iniFile.writeString(json.prettyPrint(text), false);
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
    }

    /**
     * The mode is stored even when the project check fails. The window swap below runs only when
     * warnIfNotLoaded is set and ensureProjectLoaded succeeds.
     */
    public static void setEditMode(EDIT_MODE mode) {
        Gdx.app.debug("CLIP.2D", "editorMode set to "+mode);
        EditorState.editMode = mode;
        if(GameApplication.warnIfNotLoaded && GameApplication.ensureProjectLoaded()) {
            // Clears the path selection and detaches every tool window, so each mode starts from
            // nothing and re-adds only its own. The key handler is also dropped from the field.
            StageEditor.setSelectedPath((DefinitionPath) null);
            if (StageEditor.instance.vertexEditor != null) StageEditor.instance.getRoot().removeActor( StageEditor.instance.vertexEditor );
            if (StageEditor.instance.propertiesWindow != null) StageEditor.instance.getRoot().removeActor(StageEditor.instance.propertiesWindow);
            if (StageEditor.instance.headerWindow != null) StageEditor.instance.getRoot().removeActor(StageEditor.instance.headerWindow);
            if (StageEditor.instance.brushWindow != null) StageEditor.instance.getRoot().removeActor(StageEditor.instance.brushWindow);
            if (StageEditor.instance.dirtyFlags != null) StageEditor.instance.getRoot().removeActor(StageEditor.instance.dirtyFlags);
            if (StageEditor.instance.pathFlags != null) StageEditor.instance.getRoot().removeActor(StageEditor.instance.pathFlags);
            if (StageEditor.instance.keyHandler != null) { StageEditor.instance.getRoot().removeActor(StageEditor.instance.keyHandler); StageEditor.instance.keyHandler = null; }


            switch (mode) {
                // Both branches call createBrushWindow, so the brush window is rebuilt whether or
                // not one existed.
                case BRUSH:
                    if (StageEditor.instance.brushWindow != null) {
                        StageEditor.instance.createBrushWindow();
                        break;
                    }
                    StageEditor.instance.createBrushWindow();
                    break;
                // OBJECT re-attaches the existing properties and header windows rather than
                // building new ones; a window that was never created stays absent.
                case OBJECT:
                    if (StageEditor.instance.propertiesWindow != null)
                        StageEditor.instance.getRoot().addActor(StageEditor.instance.propertiesWindow);
                    if (StageEditor.instance.headerWindow != null)
                        StageEditor.instance.getRoot().addActor(StageEditor.instance.headerWindow);
                    break;
                case VERTICES:
                    // Vertex editing needs a selected actor. Without one, an error is shown and no
                    // editor is created.
                    if (StageEditor.getSelectedActor() == null) {
                        StageEditor.instance.showError("Select Actor first ( in OBJECT mode )");
                        break;
                    }
                    // A fresh GeometryEditor replaces any existing one. A failure while building
                    // it is shown as an error instead of propagating.
                    try {
                        if (StageEditor.instance.vertexEditor == null) {
                            StageEditor.instance.vertexEditor = new GeometryEditor("Vertices", StageEditor.instance.skin);
                            StageEditor.instance.addActor(StageEditor.instance.vertexEditor);
                        } else {
                            StageEditor.instance.vertexEditor.remove();
                            StageEditor.instance.vertexEditor = null;
                            StageEditor.instance.vertexEditor = new GeometryEditor("Vertices", StageEditor.instance.skin);
                        }
                        if (StageEditor.instance.vertexEditor != null) StageEditor.instance.getRoot().addActor(
                                StageEditor.instance.vertexEditor);
                    } catch (Exception ex) {
                        StageEditor.instance.showError("Vertices  unavailable.");
                    }
                    break;
                case PATHS:
                    // A new path window opens at (0, 12400) unless a previous one existed, in
                    // which case that window's position is carried over before it is removed.
                    Vector2 pos2 = new Vector2(0, 12400);
                    if (StageEditor.instance.pathFlags != null) {
                        pos2.set(StageEditor.instance.pathFlags.getX(), StageEditor.instance.pathFlags.getY());
                        StageEditor.instance.getRoot().removeActor(StageEditor.instance.pathFlags);
                        StageEditor.instance.pathFlags = null;
                    }
                    StageEditor.instance.pathFlags = new PathEditorWindow(
                            StageEditor.instance.getSceneStage(), "Paths",
                            StageEditor.instance.skin
                    );
                    StageEditor.instance.addActor(StageEditor.instance.pathFlags);
                    StageEditor.instance.pathFlags.setPosition(pos2.x, pos2.y);
                    if (StageEditor.instance.pathFlags != null) StageEditor.instance.getRoot().addActor(
                            StageEditor.instance.pathFlags);
                    break;
                // The joint window is kept in the dirtyFlags field and uses the same position
                // carry-over as PATHS. It is rebuilt only when a scene stage exists.
                case JOINTS:
                    Vector2 pos3 = new Vector2(0, 12400);
                    if (StageEditor.instance.dirtyFlags != null) {
                        pos3.set(StageEditor.instance.dirtyFlags.getX(), StageEditor.instance.dirtyFlags.getY());
                        StageEditor.instance.getRoot().removeActor(StageEditor.instance.dirtyFlags);
                        StageEditor.instance.dirtyFlags = null;
                    }
                    if(StageEditor.instance.getSceneStage()!=null) {
                        StageEditor.instance.dirtyFlags = new JointEditorWindow(StageEditor.instance.getSceneStage(),
                                "Joints",
                                StageEditor.instance.skin
                        );
                        StageEditor.instance.addActor(StageEditor.instance.dirtyFlags);
                        StageEditor.instance.dirtyFlags.setPosition(pos3.x, pos3.y);
                    }
                    if (StageEditor.instance.dirtyFlags != null) StageEditor.instance.getRoot().addActor(
                            StageEditor.instance.dirtyFlags);
                    break;
            }
        }
    }

    // workspaceInfo has the form "TYPE|path"
    public static void setWorkspace(String workspaceInfo) {

        // The pipe is escaped because split takes a regular expression. Input without a pipe makes
        // info[1] throw, and text after a second pipe is ignored.
        String [] info = workspaceInfo.split("\\|");
        EditorState.workspacePath = info[1];

        if(info[0].equalsIgnoreCase("LOCAL_DIRS"))
            EditorState.workspacePath = info[1];

        // user.home is joined without a separator, so the path part must start with one:
        // "USER_DIRS|/demo" gives home + "/demo". Every other type, known or not, keeps info[1]
        // unchanged.
        if(info[0].equalsIgnoreCase("USER_DIRS"))
            EditorState.workspacePath = System.getProperty("user.home")+info[1];

        if(info[0].equalsIgnoreCase("REMOTE_DIRS"))
            EditorState.workspacePath = info[1];

        EditorState.workspaceType = info[0];
        EditorState.workspaceKey = workspaceInfo;
        System.out.println("setting workspace to:" + EditorState.workspacePath + ", type:" + EditorState.workspaceType + " key:" + EditorState.workspaceKey);
    }

    public static EDIT_MODE getEditMode() {
        return EditorState.editMode;
    }

    /**
     * Editor only. A non-null path is treated as absolute, and null gives a relative handle named
     * "debugFileHandle" instead of null.
     */
    public static FileHandle resolveFile(String path){
        if(GameApplication.instance.playerBuild)
            throw new GdxRuntimeException("for editor only ");

        if(path!=null)
            return Gdx.files.absolute(path);
        return new FileHandle("debugFileHandle");
    }

    public static FileHandle getWorkspaceHandle() {
        if(GameApplication.instance.playerBuild)
            throw new GdxRuntimeException("for editor only ");
        // Before any workspace is set, workspacePath is null, so this returns the debug handle.
        return EditorState.resolveFile(EditorState.workspacePath);
    }

    public static void addRecent(String path) {
        System.out.println("TODO, add recent");
        // Recent paths are grouped by the current project's ID, newest first at index 0. A
        // repeated path is inserted again, and the list has no size limit.
        String projectID = ProjectManager.getCurrentProject().projectID;
        if (!EditorState.recentProjects.containsKey(projectID))
            EditorState.recentProjects.put(projectID, new Array<String>());
        EditorState.recentProjects.get(projectID).insert(0, path);
    }

    /**
     * Writes only in a desktop editor build with a project loaded; every other case returns
     * without saving.
     */
    public static void saveSettings() {
        if(GameApplication.instance.playerBuild)
            return;

        if (Gdx.app.getType() != Application.ApplicationType.Desktop)
            return;
        if(!GameApplication.isProjectLoaded())
            return;
        Gdx.app.log("CLIP.2D", "saving editor ini file");

        // Covers an ini read that failed or was skipped in initialize, by building a config from
        // the current workspace and build mode.
        if(EditorState.settings==null){
            EditorState.settings = new ProjectConfig(EditorState.workspacePath,
                    ProjectManager.currentProject.mProjectBuildMode.name(), null,
                    false, new HashMap<String,ArrayList<String>>(),
                    EditorState.workspaceType,
                    "", "");

        }

        // A missing or empty source root is replaced with a fixed default before saving.
        if(EditorState.settings.sourceRoot==null || EditorState.settings.sourceRoot.length()==0)
            EditorState.settings.sourceRoot = "c:/sources/clip2d/";
        // The mapping matches initialize: projectName holds the workspace path and projectPath
        // holds the workspace type.
        EditorState.settings.projectName=EditorState.workspacePath;
        EditorState.settings.version=ProjectManager.currentProject.mProjectBuildMode.name();
        EditorState.settings.projectPath=EditorState.workspaceType;
        EditorState.settings.editMode = EditorState.editMode;

        // Serialized with the application's gson instance rather than the libGDX Json used for
        // reading, and written over the whole file.
        final String text = GameApplication.instance.gson.toJson((Object)EditorState.settings);
        EditorState.iniFile.writeString(text, false);
    }
    public static String getWorkspace(){
        return EditorState.workspacePath;
    }
}
