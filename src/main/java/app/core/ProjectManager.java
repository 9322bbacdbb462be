/*
 * Keeps the loaded project in static state and handles creating, loading, saving and unloading it.
 * In a player build, data comes from internal data/clipped-data/; in the editor, it comes from the
 * workspace folder named by project ID, with one subfolder per ClippedFileType. Editor projects
 * are JSON .clippedProject files read and written through the application's Gson, while
 * loadKryoProject reads a binary DefinitionProject through ProjectKryo. The currentProject set by
 * the load methods is used by getDataFile, checkRepository, listProjectFiles and unloadProject, so
 * a project has to be loaded before any of them is called.
 */
package app.core;

import app.editor.ClippedFileType;
import app.editor.EditorState;
import axl.editor.io.AdUnit;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectPlatform;
import axl.editor.io.ProjectBuildMode;
import axl.enums.ADS_NETWORKS;
import axl.enums.ADS_TYPES;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.kryo.io.Input;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;

public final class ProjectManager {
   /**
    * The workspace root and this project's folder inside it. Both are assigned by loadProject and
    * resolveProjectFile.
    */
   public static FileHandle rootDir;
   public static FileHandle projectDir;
   /**
    * The one loaded project shared by all static helpers. It is null until a load method sets it,
    * and null again after unloadProject.
    */
   public static DefinitionProject currentProject = null;
   /**
    * Replaced with a new list on every loadAdUnits call.
    */
   public static Array<AdUnit> adUnits = new Array();
   /**
    * The file the project was loaded from. saveProject writes back to it, so a load must come
    * first.
    */
   public FileHandle projectFile = null;

   public static FileHandle getDataFile (ClippedFileType name) {
      return resolveDataFile(name, currentProject);
   }

   /**
    * In a player build, every platform branch resolves to the same internal
    * data/clipped-data/<type> path and the project is not consulted. In the editor, the result is
    * workspace/<projectID>/<type>, which needs a non-null project.
    */
   private static FileHandle resolveDataFile (ClippedFileType clippedType, DefinitionProject project) {
      FileHandle handle = null;
      if (GameApplication.instance.playerBuild) {
         switch(Gdx.app.getType()) {
         case Android:
            handle = Gdx.files.internal("data/clipped-data/").child(clippedType.toString());
            break;
         case iOS:
            handle = Gdx.files.internal("data/clipped-data/").child(clippedType.toString());
            break;
         case WebGL:
            handle = Gdx.files.internal("data/clipped-data/").child(clippedType.toString());
            break;
         default:
            handle = Gdx.files.internal("data/clipped-data/").child(clippedType.toString());
         }
      } else {
         handle = EditorState.getWorkspaceHandle().child(project.projectID).child(clippedType.toString());
      }

      return handle;
   }

   /**
    * Same resolution as resolveDataFile, but it takes an explicit project ID, so it can be used
    * before any project is loaded.
    */
   public static FileHandle getProjectDataFile (ClippedFileType clipped, String projectId) {
      FileHandle handle = null;
      if (GameApplication.instance.playerBuild) {
         switch(Gdx.app.getType()) {
         case Android:
            handle = Gdx.files.internal("data/clipped-data/").child(clipped.toString());
            break;
         case iOS:
            handle = Gdx.files.internal("data/clipped-data/").child(clipped.toString());
            break;
         case WebGL:
            handle = Gdx.files.internal("data/clipped-data/").child(clipped.toString());
            break;
         default:
            handle = Gdx.files.internal("data/clipped-data/").child(clipped.toString());
         }
      } else {
         handle = EditorState.getWorkspaceHandle().child(projectId).child(clipped.toString());
      }

      return handle;
   }

   public static DefinitionProject getCurrentProject () {
      // The error is shown only when the warn flag is on; null is returned either way.
      if (currentProject == null && GameApplication.warnIfNotLoaded) {
         StageEditor.instance.showError("Project not loaded");
      }

      return currentProject;
   }

   public static Array<AdUnit> loadAdUnits (FileHandle dir) {
      // The list is reset first, so a missing or broken file leaves it empty or partly filled,
      // never holding the previous project's units.
      adUnits = new Array();

      try {
         FileHandle props = dir.child("adunits.config.json");
         // A missing config file is not an error; the result is simply an empty list.
         if (props.exists()) {
            JsonValue root = (new JsonReader()).parse(props);
            JsonValue keyTable = root.get("keyTable");
            JsonValue valueTable = root.get("valueTable");

            try {
               Iterator iterator = valueTable.iterator();

               while(iterator.hasNext()) {
                  JsonValue adunit = (JsonValue)iterator.next();
                  String type = adunit.getString("type");
                  String loc = adunit.getString("unitLocation");
                  String adUnitPhone = adunit.getString("phoneAdUnitID");
                  String adUnitTablet = adunit.getString("tabletAdUnitID");
                  String networkCode = adunit.getString("newtorkCode");
                  System.out.println(networkCode + " = " + type + ".[loc]" + loc + ".[tablet]" + adUnitTablet + ".[phone]" + adUnitPhone);
                  // An entry is kept if either ID is non-empty. For example, phone "" with tablet
                  // "abc" is kept, but both empty is skipped.
                  if (adUnitPhone.length() != 0 || adUnitTablet.length() != 0) {
                     // valueOf throws on a name that matches no enum constant. The inner catch
                     // then ends the loop, keeping the units added before it.
                     AdUnit unit = new AdUnit(ADS_NETWORKS.valueOf(networkCode), ADS_TYPES.valueOf(type), loc, adUnitPhone, adUnitTablet);
                     adUnits.add(unit);
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      Iterator iterator = adUnits.iterator();

      while(iterator.hasNext()) {
         AdUnit unit = (AdUnit)iterator.next();
         System.out.println(unit);
      }

      return adUnits;
   }

   public static boolean createProject (String projectName) {
      boolean out = false;
      // Spaces become underscores, so "my game" creates the folder my_game and the file
      // my_game.clippedProject.
      projectName = projectName.replace(" ", "_");
      FileHandle root = EditorState.getWorkspaceHandle();
      if (!root.child(projectName).exists()) {
         root.child(projectName).mkdirs();
         FileHandle master = root.child(projectName);
         ClippedFileType[] types = ClippedFileType.values();
         int count = types.length;

         for(int i = 0; i < count; ++i) {
            ClippedFileType name = types[i];
            // One subfolder is created per ClippedFileType, named by name().
            master.child(name.name()).mkdirs();
         }

         DefinitionProject newProject = new DefinitionProject(master.path(), projectName);
         String jsonStringPROJECT = GameApplication.instance.gson.toJson(newProject);
         FileHandle projectPath = new FileHandle(master.path() + "/" + projectName + ".clippedProject");
         projectPath.writeString(jsonStringPROJECT, false);
         System.out.println(jsonStringPROJECT);
         System.out.println("reading");
         // Reads the file just written back through Gson and discards the result, so a definition
         // that fails to parse throws here.
         GameApplication.instance.gson.fromJson(projectPath.reader(), DefinitionProject.class);
         System.out.println("success - project created in:" + projectPath.path());
         out = true;
      } else {
         // An existing folder is never overwritten; the method reports the error and returns
         // false.
         StageEditor.instance.showError("Already exists");
      }

      return out;
   }

   private static FileHandle resolveProjectFile (FileHandle absoluteProjectFolderPath) {
      // Throws outside the editor. It also sets rootDir and projectDir as a side effect.
      if (!ClippedApplication.editorEnabled) {
         throw new GdxRuntimeException("metoda tylko edytor");
      } else {
         Gdx.app.debug("PROJECT", "loading project : " + absoluteProjectFolderPath.nameWithoutExtension());
         rootDir = EditorState.getWorkspaceHandle();
         projectDir = rootDir.child(absoluteProjectFolderPath.nameWithoutExtension());
         Gdx.app.debug("PROJECT", "project dir is :" + projectDir);
         // For a folder named demo, the result is demo/demo.clippedProject inside that folder.
         FileHandle projectFile = absoluteProjectFolderPath.child(absoluteProjectFolderPath.nameWithoutExtension().concat(".clippedProject"));
         return projectFile;
      }
   }

   private static void checkRepository (String projectName) {
      FileHandle root = EditorState.getWorkspaceHandle();
      Gdx.app.debug("REPO", "Checking Asset repository structure:" + root.child(projectName));
      if (root.child(projectName).exists()) {
         FileHandle master = root.child(projectName);
         ClippedFileType[] types = ClippedFileType.values();
         int count = types.length;

         for(int i = 0; i < count; ++i) {
            ClippedFileType name = types[i];
            // Type subfolders missing from an older project are created, so later lookups by type
            // find a directory.
            if (!master.child(name.name()).exists()) {
               master.child(name.name()).mkdirs();
            }

            Gdx.app.debug("REPO", "dir for [ClippedFileType." + name + "] => /" + name.name() + " exists " + master.child(name.name()).exists());
         }

         // The i18n path comes from currentProject, so loadProject sets it before calling here. A
         // default bundle such as "project.name=demo" is written only when none exists.
         FileHandle loc = resolveDataFile(ClippedFileType.i18n, currentProject);
         if (!loc.child("bundle.commons.properties").exists()) {
            loc.child("bundle.commons.properties").writeString("project.name=" + projectName, false);
         }
      } else {
         Gdx.app.debug("REPO", "Problem with repository, cant find:" + root.child(projectName));
      }

   }

   public static boolean isDevelopmentMode () {
      // True for any loaded project in the editor. In a player build, it is true only when the
      // build mode is DEVELOPMENT. It is false with no project or no application instance.
      return currentProject != null && GameApplication.instance != null && (currentProject.mProjectBuildMode == ProjectBuildMode.DEVELOPMENT || !GameApplication.instance.playerBuild);
   }

   public static void unloadProject () {
      // Needs a loaded project, since currentProject is dereferenced before being cleared.
      Gdx.app.debug("PROJECT", "unloading project " + currentProject.projectID + " (" + currentProject.projectName + ")");
      GameApplication.instance.created = false;
      Gdx.app.debug("PROJECT", "clear collision table");
      currentProject.clearCollisionTable();
      currentProject.dispose();
      currentProject = null;
      // The next project's logic registers its classes at ids another logic may have taken, so
      // it starts from the engine's own registrations, as at program start.
      GameApplication.instance.initializer = new SerializerRegistry();
      GameApplication.instance.initializer.initRegistrations();
   }

   /**
    * Reloads material assets, refreshes rootDir and projectDir through resolveProjectFile (which
    * throws outside the editor), then overwrites projectFile with the Gson JSON of the current
    * project.
    */
   public final void saveProject () {
      String projectId = this.projectFile.nameWithoutExtension();
      FileHandle thumbnailFile = resolveDataFile(ClippedFileType._history, currentProject);
      currentProject.editor_reloadMaterialAssets(GameApplication.instance.assets);
      DefinitionProject tm = currentProject;
      FileHandle projectPath = this.projectFile;
      projectId = projectPath.nameWithoutExtension();
      thumbnailFile = resolveDataFile(ClippedFileType._history, tm);
      resolveProjectFile(projectPath);
      System.out.println("Path to local:" + projectPath);
      projectId = projectPath.nameWithoutExtension();
      thumbnailFile = resolveDataFile(ClippedFileType._history, currentProject);
      currentProject.editor_reloadMaterialAssets(GameApplication.instance.assets);
      String jsonStringPROJECT = GameApplication.instance.gson.toJson(tm);
      projectPath.writeString(jsonStringPROJECT, false);
   }

   /**
    * Reads the JSON project file, makes sure the repository folders exist, then runs the project's
    * post-load hook.
    */
   public final void loadProject (FileHandle absoluteProjectFolderPath) {
      rootDir = EditorState.getWorkspaceHandle();
      projectDir = rootDir.child(absoluteProjectFolderPath.nameWithoutExtension());
      FileHandle projectFile = absoluteProjectFolderPath.child(absoluteProjectFolderPath.nameWithoutExtension() + ".clippedProject");
      this.projectFile = resolveProjectFile(absoluteProjectFolderPath);
      currentProject = GameApplication.instance.gson.fromJson(this.projectFile.reader(), DefinitionProject.class);
      // This must follow the assignment above, because checkRepository resolves the i18n folder
      // through currentProject.
      checkRepository(absoluteProjectFolderPath.nameWithoutExtension());
      Gdx.app.debug("PROJECT", "done loading project :" + absoluteProjectFolderPath.nameWithoutExtension());
      currentProject.onFinishedLoadingProjectFile();
   }

   public final void loadKryoProject (String encodedFileName) {
      Gdx.app.log("CLIP.2D", "encoded filename:" + encodedFileName);
      // Every platform branch resolves to the same internal data/clipped-data/<encodedFileName>
      // file.
      switch(Gdx.app.getType()) {
      case Android:
         this.projectFile = Gdx.files.internal("data/clipped-data/" + encodedFileName);
         break;
      case iOS:
         this.projectFile = Gdx.files.internal("data/clipped-data/" + encodedFileName);
         break;
      case WebGL:
         this.projectFile = Gdx.files.internal("data/clipped-data/" + encodedFileName);
         break;
      default:
         this.projectFile = Gdx.files.internal("data/clipped-data/" + encodedFileName);
      }

      // A fresh ProjectKryo is built for each load, so its class ids always follow the
      // constructor's registration order.
      ProjectKryo kryo = new ProjectKryo();
      System.out.println("projekt:=>>" + this.projectFile.path() + ", exists:" + this.projectFile.exists() + ", kryo registers:" + GameApplication.instance.initializer.registeredClassNames.size);
      Input input = new Input(this.projectFile.read());
      // The stream must begin with the registered class id of DefinitionProject; any other
      // top-level class fails the cast.
      DefinitionProject project = (DefinitionProject)kryo.readClassAndObject(input);
      input.close();
      System.out.println("done..." + project);
      System.out.println("Platform Options listing....");
      // Logs each platform override, with entries read as ObjectMap entries keyed by platform name
      // strings.
      Iterator iterator = project.export_platformProject.iterator();

      while(iterator.hasNext()) {
         ObjectMap.Entry platformEntry = (ObjectMap.Entry)iterator.next();
         DefinitionProjectPlatform platform = (DefinitionProjectPlatform)platformEntry.value;
         System.out.println("Platform Options = " + (String)platformEntry.key + " = override=" + platform.overrideSettings + ",autostart=" + platform.autostartScenarioIndex + "," + platform.project_orientation);
      }

      // The project becomes current before the hook runs, so code in the hook that goes through
      // ProjectManager sees it.
      currentProject = project;
      project.onFinishedLoadingProjectFile();
   }

   public final FileHandle[] listProjectFiles (final ClippedFileType type) {
      // Matching uses contains, not a suffix check, so for loaders "a.png.bak" also passes. Types
      // with no case here accept no files.
      FilenameFilter filefilter = new FilenameFilter() {
         public final boolean accept (File dir, String name) {
            switch(type) {
            case loaders:
               return name.contains(".skel") || name.contains(".atlas") || name.contains(".png");
            case sfx:
               return name.contains(".mp3") || name.contains(".ogg");
            case mfx:
               return name.contains(".mp3") || name.contains(".ogg");
            case datafiles:
               return name.contains(".json") || name.contains(".kryo");
            case scenes:
               return name.contains(".json");
            case particles:
               return name.contains(".par");
            case spine:
               return name.contains(".skel");
            case color_palettes:
               return name.contains(".ase");
            case fonts:
               return name.contains(".fnt");
            default:
               return false;
            }
         }
      };
      // In the editor, the folder is created first so that listFiles finds a directory to list.
      // Player builds skip this step.
      if (!GameApplication.instance.playerBuild) {
         EditorState.getWorkspaceHandle().child(currentProject.projectID).child(type.toString()).mkdirs();
      }

      File[] files = EditorState.getWorkspaceHandle().child(currentProject.projectID).child(type.toString()).file().listFiles(filefilter);
      System.out.println("projectLoader:" + EditorState.getWorkspaceHandle().child(currentProject.projectID).child(type.toString()).file());
      FileHandle[] ext = new FileHandle[files.length];
      int i = 0;
      File[] fileList = files;
      int count = files.length;

      // Wraps each java.io.File in a FileHandle, keeping the order listFiles returned.
      for(int index = 0; index < count; ++index) {
         File f = fileList[index];
         ext[i] = new FileHandle(f);
         ++i;
      }

      return ext;
   }
}
