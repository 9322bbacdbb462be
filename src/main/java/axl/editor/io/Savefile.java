/*
 * Holds one scene's saved state (actor definitions, joints, paths and scene settings) and moves it
 * between memory and disk. saveToFile writes the scene as Gson JSON and as Kryo. It then reads the
 * Kryo file back and re-encodes it as JSON to compare checksums with the previous JSON. Last, it
 * writes cache files that each actor's components fill through collectCache. onSave copies each
 * actor's live z order into its definition before writing. After loading, onLoadCompleteSceneFile
 * sorts actors by that zIndex, applies gravity and notifies every actor.
 */
package axl.editor.io;

import axl.actors.ActorGroup;
import axl.actors.SceneActor;
import axl.components.ComponentGeometry;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ClippedFileType;
import app.editor.EditorState;
import app.editor.EditorStats;
import axl.editor.brushes._BrushItem;
import game.stages.BrushStage;
import game.stages.StageEditor;
import app.utils.PolygonUtils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Savefile extends _SharedDefinition {

    public List<DefinitionJoint> mDefinedJoints = new ArrayList<>();
    public List<DefinitionPath> mDefinedPaths = new ArrayList<>();
    public List<ExplosionSaveable> mExplosions = new ArrayList<>();
    public DefinitionSceneSettings mSettings = new DefinitionSceneSettings(0, -10);
    public ExplosionSaveable mDataActorWaterElements;
    public String filename;
    @Deprecated
    public transient HashMap<String, DefinitionActionsList> mSceneActionLists = new HashMap<>(5);
    /**
     * Counts saves whose round-tripped JSON checksum differed from the previous file. The field is
     * not transient, so it is written with the scene.
     */
    private int revision = 0;

    //writes the cache files
    private void createCachedFile(boolean kryo_pack, boolean json_pack) {
        //optimizations count
        SavefileCacheData cacheBase = new SavefileCacheData();
        // Every actor fills the same cacheBase, so entries from all actors end up in one object,
        // which is then written once per format.
        for (ExplosionSaveable explosionSaveable : mExplosions) {
            explosionSaveable.collectCache(this, cacheBase);
        }

        //pack JSON
        if (json_pack) {
            // Written to <filename>.js_cache in the scenes data folder, replacing any earlier
            // content.
            String toJson = GameApplication.instance.gson.toJson(cacheBase);
            FileHandle assets = ProjectManager.getDataFile(ClippedFileType.scenes);
            assets.child(filename + ".js_cache").writeString(toJson, false);
        }
        // <filename>.kr_cache holds the same cacheBase, written through the initializer's Kryo
        // writer.
        if (kryo_pack) {
            //kryo
            Output kryo = new Output(ProjectManager.getDataFile(ClippedFileType.scenes).child(filename + ".kr_cache").write(false));
            GameApplication.instance.initializer.writeObject(kryo, cacheBase);
            kryo.close();

        }
        // The optimization total is only printed.
        int optimizations = cacheBase.optimizedCountPerComponent;
        System.out.print(optimizations + ":optimizations - collect cacheBase");

    }

    public static Savefile decodeFromFileKryo(String filename) {
        // filename is used as given, so it must include the extension, e.g. scene.kryo.
        return fromKryo(ProjectManager.getDataFile(ClippedFileType.scenes).child(filename));

    }

    public static Savefile fromKryo(FileHandle file) {
        Savefile out = null;
        // On desktop, an empty file yields a fresh Savefile, and a read failure is logged and
        // yields null. On Android and iOS the file is read without these checks, so an exception
        // reaches the caller.
        if (Gdx.app.getType() != Application.ApplicationType.Android && Gdx.app.getType() != Application.ApplicationType.iOS) {
            //desktop only
            Input kryo = new Input(file.read());
            if (file.length() == 0) {
                out = new Savefile();
            } else {
                Object readObject = null;
                try {
                    readObject = GameApplication.instance.initializer.readObject(kryo, Savefile.class);

                    // Returning inside try still runs the finally block, so the Input is closed on
                    // success and on failure.
                    return (Savefile) readObject;

                } catch (Exception uci) {
                    System.out.println("EXCEPTION in file ! " + file);
                    //exception logged
                    uci.printStackTrace();
                } finally {
                    kryo.close();
                }
            }

        } else {

            Input kryo = new Input(file.read());
            out = GameApplication.instance.initializer.readObject(kryo, Savefile.class);
            kryo.close();

        }

        return out;
    }

    public void SetCutPadding(BrushStage stage, float scaleX, float scaleY) {
        // The stage argument is not used; only the two cut scale settings are stored.
        mSettings.cutScaleX = scaleX;
        mSettings.cutScaleY = scaleY;

    }

    public void addBrushDef(ExplosionSaveable mE) {

        // Definitions keyed player0 in any letter case are not stored. The player0 brush is the
        // one onLoadCompleteSceneFile reshapes.
        if (mE.mBrushKey.equalsIgnoreCase("player0")) {

        } else {
            mExplosions.add(mE);
        }

    }

    public void addJointDef(DefinitionJoint mJointDef1) {
        mDefinedJoints.add(mJointDef1);
        Gdx.app.log("Editor", "addJointDef:" + mJointDef1);

    }

    public void addPathDef(DefinitionPath mPathDefi) {
        mDefinedPaths.add(mPathDefi);
        Gdx.app.log("Editor", "addPathDef:" + mPathDefi);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * locates component or NULL
     */
    public ComponentGeometry findComponent(String uuid) {

        // Only components of exactly the ComponentGeometry class are checked, since findComponents
        // matches the exact class. UUIDs are compared ignoring case, and the first match in actor
        // order wins.
        for (ExplosionSaveable actorDef : mExplosions) {

            Array<DefinitionComponent> components = actorDef.findComponents(ComponentGeometry.class);
            for (DefinitionComponent mComponentGeometry1 : components) {
                ComponentGeometry mComponentGeometry3 = (ComponentGeometry) mComponentGeometry1;
                if (mComponentGeometry3.getUUID().equalsIgnoreCase(uuid)) {

                    return mComponentGeometry3;

                }

            }

        }
        return null;
    }

    public ExplosionSaveable findExplosion(String from) {
        for (ExplosionSaveable mDataActorDef : mExplosions) {
            // Matching ignores letter case and returns the first actor in list order.
            if (mDataActorDef.actorUUID.equalsIgnoreCase(from)) {
                return mDataActorDef;
            }
        }
        return null;
    }

    public DefinitionJoint findJoint(String mUid) {
        for (DefinitionJoint definitionJoint : mDefinedJoints) {
            if (definitionJoint.name.equalsIgnoreCase(mUid)) {
                return definitionJoint;
            }

        }
        return null;
    }

    public List<ExplosionSaveable> getExplosions() {
        return mExplosions;
    }

    public boolean isPrefab() {
        // Any filename containing the text prefab, case-sensitively and anywhere, counts as a
        // prefab; filename must be set.
        return filename.contains("prefab");
    }

    public void listStack() {

        Gdx.app.log("Editor", "---------------------");
        Gdx.app.log("Editor", "----------Scene list LIST-------");
        Gdx.app.log("Editor", "---------------------");
        Gdx.app.log("Editor", "map size is:" + mSettings.terrain_width + " x " + mSettings.terrain_height);

        /*
         * Print textures
         */
        Gdx.app.log("Editor", "----------Loaded textures-----");

        /*
         * Print actor count
         */
        Gdx.app.log("Editor", "----------EXPLOSIONS-----");

        for (ExplosionSaveable mDataActorDef : mExplosions) {
            Gdx.app.log("Editor", mDataActorDef + "");
        }

        Gdx.app.log("Editor", "---done listing, total:" + mExplosions.size() + "------------------");

    }

    /**
     * Called after the scene file actors have been loaded
     */
    public void onLoadCompleteSceneFile(BrushStage stage) {

        if (ProjectManager.isDevelopmentMode()) {
            System.out.println("Savefile.onLoadCompleteSceneFile");
        }
        _BrushItem rect = stage.getBrushes().get("player0");

        // The player0 brush becomes a 12-vertex circle centred at the origin, sized by
        // mSettings.brushSize.
        float[] poly = PolygonUtils.circleVertices(12, new Vector2(0, 0), mSettings.brushSize);
        rect.setVertices(poly);
        Comparator mActorComparatorz = new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                SceneActor a1 = (SceneActor) o1;
                SceneActor a2 = (SceneActor) o2;
                if (a1 instanceof SceneActor && a2 instanceof SceneActor) {
                    if (a1.mExplosionSaveable != null && a2.mExplosionSaveable != null) {
                        // Ascending zIndex order: zIndex 5 against 2 gives 3, so the second actor
                        // sorts first. Actors without a definition compare equal.
                        return a1.mExplosionSaveable.zIndex - a2.mExplosionSaveable.zIndex;
                    }
                }
                return 0;

            }

        };
        /*
         * Sort actors by z
         */
        stage.getRoot().getChildren().sort(mActorComparatorz);

        /*
         * Sort children within groups
         */
        Array<SceneActor> allDescendants = stage.getRoot().getAllDescendants();
        // Group children are sorted separately, because the root sort only reorders the root's
        // direct children.
        for (SceneActor sceneActor : allDescendants) {
            if (sceneActor instanceof ActorGroup) {
                ((ActorGroup) sceneActor).getChildren().sort(mActorComparatorz);
            }
        }
        if (ProjectManager.isDevelopmentMode()) {
            System.out.println("Savefile.Loaded settings:" + this.mSettings);
        }

        // The saved gravity is applied to the physics world before any actor callback runs.
        setGravity(stage, mSettings.gravityX, mSettings.gravityY);
        //iterate over a copy, callbacks may change the actor collection

        Array array1 = new Array<>();
        array1.addAll(allDescendants);

        for (Iterator<SceneActor> iterator = array1.iterator(); iterator.hasNext(); ) {
            SceneActor next = iterator.next();
            next.onLoadCompleteSceneFile(stage);

        }
        // The root is notified last, after every descendant.
        stage.getRoot().onLoadCompleteSceneFile(stage);

    }

    /**
     * called before save
     */

    public void onSave(BrushStage explosionStage) {

        System.out.println("onsave");
        // Prefab instances are loaded before the stage's save hooks run.
        ProjectManager.getCurrentProject().editor_loadPrefabInstances();
        if (explosionStage != null) {
            explosionStage.onBeforeSaveEditor(this);

            Array<SceneActor> descendants = explosionStage.getRoot().getAllDescendants();
            for (SceneActor actor : descendants) {
                if (actor instanceof SceneActor) {
                    SceneActor generalSceneActor = actor;
                    if (generalSceneActor.mExplosionSaveable != null) {
                        // Stores the live z index so that the order written to disk is the order
                        // onLoadCompleteSceneFile sorts by on the next load.
                        generalSceneActor.mExplosionSaveable.zIndex = actor.getZIndex();
                    }
                }
            }
            explosionStage.onAfterSaveEditor(this);
        }

    }

    public void removeJointDef(DefinitionJoint joint) {
        mDefinedJoints.remove(joint);

    }

    public void removePathDef(DefinitionPath mPathDefa) {
        mDefinedPaths.remove(mPathDefa);
    }

    public void saveToFile(String path) {
        // Player builds cannot save: this throws a NullPointerException with the message
        // editor_only. In the editor, saving stops quietly when no project is loaded.
        if (GameApplication.instance.playerBuild) {
            throw new NullPointerException("editor_only");
        } else {
            if (!GameApplication.ensureProjectLoaded()) {
                return;
            }
        }

        if (path != null) {

            // Only when a path is given is the filename replaced and onCreateUUID called.
            this.filename = path;
            this.onCreateUUID();
        }

        Gdx.app.log("Editor", "SAVING");
        StageEditor ge = StageEditor.instance;

        onSave(ge.getSceneStage());

        FileHandle mSaveFileScene;
        // Directory and extension are dropped, e.g. levels/a.json becomes a. All outputs go to the
        // scenes data folder as a.json, a.kryo and the two cache files.
        filename = new FileHandle(filename).nameWithoutExtension();

        mSaveFileScene = ProjectManager.getDataFile(ClippedFileType.scenes).child(filename + ".json");

        String f0 = null;
        if (mSaveFileScene.exists()) {
            // The previous JSON checksum is taken before the file is overwritten. It stays null on
            // a first save.
            f0 = PolygonUtils.checksum(mSaveFileScene);

        }

        /*
         * Encode
         */
        for (DefinitionJoint mJointDef : mDefinedJoints) {
            mJointDef.releaseHandles();
        }
        /*
         * Encode GSON
         */
        FileHandle child0 = ProjectManager.getDataFile(ClippedFileType.scenes).child(filename + ".json");
        final String json2 = GameApplication.instance.gson.toJson(this);
        child0.writeString(json2, false);

        // Round trip: the Kryo file just written is read back and re-encoded with Gson into a
        // temporary JSON, so its checksum can be compared.
        FileHandle child2 = ProjectManager.getDataFile(ClippedFileType.scenes).child(filename + ".kryo");
        this.toFileKryo(this, child2);

        Savefile fromKryo = fromKryo(child2);
        String json3 = GameApplication.instance.gson.toJson(fromKryo);

        FileHandle child1 = new FileHandle("temporary0" + ".json");
        child1.writeString(json3, false);

        String f11 = PolygonUtils.checksum(child1);

        Gdx.app.debug("SERIALIZERS", "CRC_jsonCurrent=" + f11
                + " => CRC_jsonPrevious=" + f0 + "[" + mSaveFileScene.name() + "]");
        // fromKryo yields null after a logged read failure. This message appears only while
        // warnIfNotLoaded is off.
        if (fromKryo == null) {
            if (!GameApplication.warnIfNotLoaded) {
                ge.showSystemMessage("Cannot serialize to kryo\n[YELLOW]" + child2);
            }
        }
        //clear tmp file!
        child1.delete();

        // Equal checksums mean the round-tripped scene matches the previous save and count as a
        // match. Otherwise the mismatch counter and revision increase. A warning appears only if
        // the round-tripped JSON also differs from the JSON just written.
        if (f11.equalsIgnoreCase(f0)) {

            EditorStats.getInstance().serializeStats.matchCount++;
        } else {
            //files don't match

            if (!f11.equalsIgnoreCase(PolygonUtils.checksum(child0))) {
                ge.showSystemMessage("gson serialization [gson=>kryo=>gson] failed\n" + "[YELLOW]" + child0 + "\n[WHITE]" + "CRC mismatch");
            }

            FileHandle child3 = EditorState.clippedDir.child("local_history/" + ProjectManager.currentProject.projectSourceKey + "/scenes/");

            EditorStats.getInstance().serializeStats.mismatchCount++;
            revision++;
        }
        // The JSON just written is parsed back once and printed.
        Savefile fromJson = GameApplication.instance.gson.fromJson(json2, Savefile.class);
        System.out.println(fromJson);

        if (isPrefab()) {
            ProjectManager.getCurrentProject().editor_loadPrefabInstances();
        }

        // Both cache files are rewritten on every save, after the scene files.
        createCachedFile(true, true);

    }

    public void setGravity(BrushStage explosionStage, float gravityX, float gravityY) {
        this.mSettings.gravityX = gravityX;
        mSettings.gravityY = gravityY;
        // Stores the values in the settings and applies them to the physics world at once.
        explosionStage.box2dworld.world.setGravity(new Vector2(gravityX, gravityY));
    }

    public void toFileKryo(Savefile saveFile, FileHandle child2) {

        Output kryo = new Output(child2.write(false));
        GameApplication.instance.initializer.writeObject(kryo, saveFile);
        kryo.close();
    }

    /**
     * Converts the json cache file into the kryo cache file
     */

    public void toFileKryoCached() {
        FileHandle assets = ProjectManager.getDataFile(ClippedFileType.scenes);
        FileHandle child = assets.child(filename + ".js_cache");
        // Nothing is written when no .js_cache file exists.
        if (child.exists()) {

            SavefileCacheData fromJson = GameApplication.instance.gson.fromJson(child.reader(), SavefileCacheData.class);

            Output kryo = new Output(ProjectManager.getDataFile(ClippedFileType.scenes).child(filename + ".kr_cache").write(false));
            GameApplication.instance.initializer.writeObject(kryo, fromJson);

            kryo.close();
        }

    }

    @Override
    public String toString() {
        return "UUID:" + this.getUUID();
    }
}
