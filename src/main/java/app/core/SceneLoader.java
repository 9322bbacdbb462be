/*
 * Reads a scene save from the scenes data folder, builds new empty scenes, and turns a loaded save
 * into actors and joints on a BrushStage. loadScene reads a kryo or json file, checks a static
 * per-name cache outside player builds, falls back to json when the kryo read gives nothing, and
 * then loads a matching geometry cache file. createScene writes an empty save and passes its name
 * to StageManager.loadScene. applyFromFile2 builds actors from each saved definition, rebuilds
 * group parents from stored parent uuids, adds root actors, loads components, and creates joints
 * in two passes. It reads the "deserialize save time" timer mark that loadScene sets.
 */
package app.core;

import axl.actors.ActorGroup;
import axl.actors.SceneActor;
import app.editor.ClippedFileType;
import app.editor.EDIT_MODE;
import app.editor.EditorState;
import app.editor.EditorStats;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileCacheData;
import game.stages.BrushStage;
import game.stages.ScenarioStage;
import game.stages.StageEditor;
import game.stages.StageManager;
import app.utils.DebugTimer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.physics.box2d.joints.GearJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.kryo.io.Input;

import java.util.List;

public final class SceneLoader {

    /**
     * Keyed by the bare file name without extension. The class only adds entries, so a repeated
     * load returns the same Savefile object, and changes made to it are seen by later loads.
     */
    private static final transient ObjectMap<String, Savefile> savefileCache = new ObjectMap<>();

    /**
     * Note : Loading and creating are two different things, loading will
     * create the level file, applyFromFile will create the needed scene (stage)
     */
    public static Savefile loadScene(String fileName, boolean kryo) {
        Savefile savefile;
        // The directory and extension are dropped, so "levels/a.json" becomes "a". That bare name
        // is used for the cache key, the scene file and the cache file names.
        String fileNameRAW = new FileHandle(fileName).nameWithoutExtension();
        if (fileName != null) {
            if (kryo) {
                fileName = fileNameRAW + ".kryo";
            } else {
                fileName = fileNameRAW + ".json";
            }
        }

        if (ProjectManager.isDevelopmentMode()) Gdx.app.log("Loader", "-----------------------------------");
        if (ProjectManager.isDevelopmentMode()) Gdx.app.log("Loader", "-----------------------------------");
        if (ProjectManager.isDevelopmentMode()) Gdx.app.log("Loader", "-----------Loading scene-----------");

        // The cache is consulted only for kryo loads outside player builds, and not for names
        // containing "prefab", so prefab files are read from disk every time.
        if (kryo && !GameApplication.instance.playerBuild && !fileName.contains("prefab")) {
            savefile = savefileCache.containsKey(fileNameRAW) ? savefileCache.get(fileNameRAW) : null;

        } else {
            savefile = null;
        }
        if (savefile == null) {
            if (kryo) {
                FileHandle fh =  ProjectManager.getDataFile(ClippedFileType.scenes).child(fileName);
                if (fh.exists()) {
                    DebugTimer.mark("deserialize save time");
                    // A failed kryo read leaves savefile null, so the json fallback below runs.
                    // The error is printed and shown only in player builds when warnIfNotLoaded is
                    // set.
                    try {
                        Input input = new Input(fh.read());
                        savefile = GameApplication.instance.initializer.readObject(input, Savefile.class);
                        input.close();
                    } catch (Exception e) {
                        if (GameApplication.instance.playerBuild) {
                            e.printStackTrace();
                            if (GameApplication.warnIfNotLoaded) {
                                StageEditor.instance.showSystemMessage("aProblem with kryo! Falling back to json.\nCHECK LEVEL\n\n" + e.getLocalizedMessage());
                            }
                        }


                    }
                }
            } else {
                FileHandle fh =  ProjectManager.getDataFile(ClippedFileType.scenes).child(fileName);
                // A json load does not check whether the file exists before reading it.
                savefile = GameApplication.instance.gson.fromJson(fh.reader(), Savefile.class);
            }
        }
        // try reading from json
        if (savefile == null && kryo) {
            fileName = fileNameRAW + ".json";
            FileHandle fh =  ProjectManager.getDataFile(ClippedFileType.scenes).child(fileName);
            if (!ClippedApplication.instance.playerBuild) {
                savefile = GameApplication.instance.gson.fromJson(fh.reader(), Savefile.class);
            } else {
                if (!fh.exists()) {
                    StageEditor.instance.showFatalError("Cannot load stage :" + fileName + " (file not found)");
                    return null;
                }
                savefile = GameApplication.instance.gson.fromJson(fh.reader(), Savefile.class);
            }
        }
        // Json loads are cached under the same bare name, so a later kryo load of that name can
        // get this object from the cache.
        if (!GameApplication.instance.playerBuild) {
            if (savefile != null) savefileCache.put(fileNameRAW, savefile);
        }


        if (ProjectManager.isDevelopmentMode()) Gdx.app.log("Loader", "-----------" + fileName);
        if (ProjectManager.isDevelopmentMode()) Gdx.app.log("Loader", "-----------" +savefile.getUUID());
        if (ProjectManager.isDevelopmentMode()) Gdx.app.log("Loader", "-----------------------------------");


        // load geometry cache for the scene
        FileHandle fh = ProjectManager.getDataFile(ClippedFileType.scenes).child(fileNameRAW+".js_cache");
        // A kryo load looks for ".kr_cache" and a json load for ".js_cache". Only the kryo branch
        // below deserializes the cache, so a json load only logs.
        if (kryo) {
            // The kryo path uses "<name>.kr_cache" instead.
            fh = ProjectManager.getDataFile(ClippedFileType.scenes).child(fileNameRAW+".kr_cache");
        }
        if (fh.exists()) {
            if (kryo) {
                try {
                    System.out.println("Loading cache for :" + fh);
                    Input input = new Input(fh.read());
                    SavefileCacheData cache = GameApplication.instance.initializer.readObject(input, SavefileCacheData.class);
                    input.close();


                    // Geometry is applied from the cache before the save is returned. A failure
                    // here is printed, and the save is still returned.
                    ClippedApplication.loadGeometry(cache);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (ProjectManager.isDevelopmentMode()) System.out.println("CACHE LOADED from " + fh);
        } else {
            if (ProjectManager.isDevelopmentMode()) System.out.println("CACHE NOT FOUND -> " + fh);
        }
        return savefile;

    }

    /**
     * Returns null and shows an error when the file already exists. Otherwise it returns the stage
     * that StageManager loads.
     */
    public static ScenarioStage createScene(String fileName) {
        ScenarioStage stage = null;
        FileHandle fh = new FileHandle(fileName);
        fileName = fh.nameWithoutExtension() + ".kryo";
        // The extension is forced to kryo and the name lowercased, so "Level1.json" becomes
        // "level1.kryo".
        fileName = fileName.toLowerCase();

        if (ProjectManager.getDataFile(ClippedFileType.scenes).child(fileName).exists()) {
            StageEditor.instance.showError("File already exists!");
        } else {

            // The scene counter is increased before the save is written.
            EditorStats.getInstance().counters.sceneCount++;
            Savefile savefile = new Savefile();
            savefile.mSettings.stageClassID = -1;

            // save it now.
            savefile.filename = new FileHandle(fileName).nameWithoutExtension();
            // The empty save is written before the load, so the load below finds it on disk.
            savefile.saveToFile(null);
            // now load it.
            stage = StageManager.loadScene(fileName, true, null, -1);
        }

        return stage;
    }




    /**
     * A null save throws in editor builds. In player builds it shows a message and returns without
     * touching the stage.
     */
    public static void applyFromFile2(Savefile mInstanceLocalSaveFile, BrushStage whereToApply) {

        if (!GameApplication.instance.playerBuild) {
            if (mInstanceLocalSaveFile == null) {
                if (ProjectManager.isDevelopmentMode())
                    Gdx.app.error("STAGE", "applyFromFile() SaveFile is null, was file loaded properly ? ");
                throw new GdxRuntimeException("savefile cannot be null");
            }

        } else {
            if (mInstanceLocalSaveFile == null) {
                StageEditor.instance.showSystemMessage("cannot apply from file, stageLoader");
                return;
            }
        }
        whereToApply.mInstanceLocalSaveFile = mInstanceLocalSaveFile;

        // Adds the time measured since loadScene set the "deserialize save time" mark.
        EditorState.toolState.deserializeTime += DebugTimer.elapsedSince("deserialize save time");
        if (ProjectManager.isDevelopmentMode()) Gdx.app.log("STAGE", "applyFromFile()");


        // reinstantiate from file
        DebugTimer.mark("processing");

        DebugTimer.mark("loadCurrentFile, TODO , new StageSimulation");

        // load file, create actors
        EDIT_MODE save = EditorState.getEditMode();
        // Definitions are run in BRUSH mode, and the previous mode is restored after the loop.
        EditorState.setEditMode(EDIT_MODE.BRUSH);
        for (ExplosionSaveable actorData : mInstanceLocalSaveFile.mExplosions) {
            // Each definition gets the current value of the static counter, and the counter then
            // goes up. Indexes continue across loads: with the counter at 5, three definitions get
            // 5, 6 and 7, and the counter is left at 8.
            actorData.unusedIndexInLevelLoader = ExplosionSaveable.counstructorDynamicLaunchCount;
            whereToApply.LoadAndExecuteDefinition(actorData, true);
            ExplosionSaveable.counstructorDynamicLaunchCount++;
        }
        if (mInstanceLocalSaveFile.mDataActorWaterElements == null) {
            // make sure it does not crash
            mInstanceLocalSaveFile.mDataActorWaterElements = new ExplosionSaveable();
            // A placeholder with a fixed uuid is created when the save has no water elements, so
            // later code that reads this field gets an object.
            mInstanceLocalSaveFile.mDataActorWaterElements.actorUUID = "ActorWaterElements";
        }
        if (ProjectManager.isDevelopmentMode())
            Gdx.app.log("Editor", "DONE Loading (actors size: " + mInstanceLocalSaveFile.mExplosions.size() + ")");

        EditorState.setEditMode(save);


        if (whereToApply.getEditor() != null) {
            StageEditor.markPathWindowDirty();

        }


        // The loops run over copies of backStage. The reversed copy is walked to attach children,
        // and the unreversed copy is searched for their parents.
        Array<SceneActor> myOtherActorsCopy = new Array<>(whereToApply.backStage);
        Array<SceneActor> myActors = new Array<>(whereToApply.backStage);
        myActors.reverse();
        // restore the hierarchy stored in each actor's parent uuid

        for (SceneActor actor : myActors) {

            // Parents are matched by case-insensitive uuid. An actor is added to every ActorGroup
            // whose uuid matches, but never to itself, and a match that is not an ActorGroup is
            // ignored.
            if (actor.mExplosionSaveable != null
                && actor.mExplosionSaveable.mComponentMain.actorParentUUID != null && actor.mExplosionSaveable.mComponentMain.actorParentUUID != null) {
                for (SceneActor otherActor : myOtherActorsCopy) {
                    if (otherActor.mExplosionSaveable != null && otherActor.mExplosionSaveable.actorUUID != null
                        && otherActor.mExplosionSaveable.actorUUID.equalsIgnoreCase(
                        actor.mExplosionSaveable.mComponentMain.actorParentUUID)) {
                        if (otherActor instanceof ActorGroup && otherActor != actor) {
                            ((ActorGroup) otherActor).addActor(actor);
                        }
                    }
                }
            }
        }

        // prefabbed actors with hierarchy: attach to the prefab owner's parent
        for (SceneActor actor : myActors) {
            // Group actors whose parent uuid equals their prefab owner's uuid are moved under the
            // owner's parent. Any exception, such as a null owner, is ignored.
            if (actor.mExplosionSaveable.loadedFromPrefab) {
                try {
                    if (actor instanceof ActorGroup && actor.mExplosionSaveable.mComponentMain.actorParentUUID
                        .equalsIgnoreCase(actor.mExplosionSaveable.actorPrefabOwner.mExplosionSaveable.actorUUID)) {
                        actor.mExplosionSaveable.actorPrefabOwner.getParent().addActor(actor);
                    }
                } catch (Exception e) {
                    if (ProjectManager.isDevelopmentMode()) {
                    }
                }
            }
        }

        Array<SceneActor> myActorsALL_prefabOnly = new Array<SceneActor>(whereToApply.backStage);

        // Only actors that have no parent after the steps above are added to the stage directly,
        // so children stay inside their groups.
        for (SceneActor actor : whereToApply.backStage) {

            if (actor.getParent() == null) {
                whereToApply.addActor(actor);
            }
        }
        for (SceneActor actor : whereToApply.backStage) {
            // Components load with the brush found under each actor's mBrushKey. backStage is then
            // cleared, so these actors are processed only once.
            actor.mExplosionSaveable.loadComponents(actor, whereToApply, true,whereToApply.getBrushes().get(actor.mExplosionSaveable.mBrushKey),null);
        }
        whereToApply.backStage.clear();

        // Joint copies held on the stage are loaded before the joints from the file.
        for (DefinitionJoint jd: whereToApply.backStageJointsCopies) {
            jd.onLoad(whereToApply);
        }




        // actors created, now create joints
        List<DefinitionJoint> jointsLoadedFromFile = GameApplication.instance.initializer.copy(mInstanceLocalSaveFile.mDefinedJoints);
        // Editor builds work on the list returned by initializer.copy. Player builds use the saved
        // list directly.
        if (GameApplication.instance.playerBuild) {
            jointsLoadedFromFile = mInstanceLocalSaveFile.mDefinedJoints;
        }


        String jointLoadingException = "";
        // Pass 0 creates every non-gear joint and pass 1 creates gear joints, because a Box2D gear
        // joint links two joints that must already exist. A joint whose bodies are null or equal
        // is skipped, and it is listed in the message when warnIfNotLoaded is set.
        for (int step = 0; step < 2; step++) {
            if (ProjectManager.isDevelopmentMode()) {
                Gdx.app.log("JOINT", " * joint stepped loading, step = " + step);
            }

            for (DefinitionJoint jd : jointsLoadedFromFile) {

                if (jd.mJointDef instanceof GearJointDef) {
                    if (step == 1) {
                        if (jd.mActorBodyA != null && jd.mActorBodyB != null && !jd.mActorBodyA.equals(jd.mActorBodyB)) {

                            jd.onLoad(whereToApply);
                        } else {
                            if (GameApplication.warnIfNotLoaded) {
                                jointLoadingException += "Cannot load joint :" + jd.name + " [TODO Reason]\n";
                            }
                        }
                    }
                } else {

                    if (step == 0) {
                        if (jd.mActorBodyA != null && jd.mActorBodyB != null && !jd.mActorBodyA.equals(jd.mActorBodyB)) {
                            jd.onLoad(whereToApply);
                        } else {
                            if (GameApplication.warnIfNotLoaded) {
                                jointLoadingException += "Cannot load joint :" + jd.name + " [TODO Reason]\n";
                            }
                        }
                    }
                }
            }
        }
        if (jointLoadingException.length() > 0) {
            // Skipped joints are reported once, after both passes.
            StageEditor.instance.showSystemMessage("Cannot instantiate joints:\n\n" + jointLoadingException);
        }
        // The physics world is switched on only after all joints have been created.
        whereToApply.box2dworld.active = true;

        DebugTimer.mark("onStartLevel");


        DebugTimer.stop();

        whereToApply.onActorsDirty(null);

        // The save is told the load is complete only after the actors have been marked dirty.
        mInstanceLocalSaveFile.onLoadCompleteSceneFile(whereToApply);

    }


}
