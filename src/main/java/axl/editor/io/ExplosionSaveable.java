/*
 * Describes one saved scene actor: its transform and settings, an ordered list of extra
 * components, named properties and identifiers. It also drives loading and edits of those
 * components. A definition takes its actorUIDI and actorUUID from the stage's save file, one above
 * the highest actorUIDI already stored there. The positional constructor takes its index and
 * zIndex from a global construction counter. loadComponents loads the main component, then each
 * extra one, and only after every load attempt calls onPostLoadAllComponents on those that
 * succeeded. Equality and hash code depend only on unusedIndexInLevelLoader.
 */
package axl.editor.io;

import axl.actors.SceneActor;
import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.components.ComponentMain;
import axl.components.GeneratorComponent;
import app.core.GameApplication;
import axl.editor.brushes._BrushItem;
import axl.properties.PropertyHolder;
import game.stages.BrushStage;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Actor saving DTO
 */
public class ExplosionSaveable extends _SharedDefinition {

    /**
     * Global count of definitions built by the positional constructor. Each new one takes the
     * current value as its index and z order, then the counter is incremented.
     */
    public static int counstructorDynamicLaunchCount = 0;
    /**
     * Together with lastLookupValue this forms a one-entry cache for findComponent. Both are
     * transient, so neither is saved.
     */
    private transient Class<? extends DefinitionComponent> lastLookup;
    private transient DefinitionComponent lastLookupValue;
    private PropertyHolder properties;
    public DefinitionActorGroupSettings setg;
    /**
     * unique id index
     */
    public int actorUIDI = 0;
    /**
     * human readable comment
     */
    public String actorTAG = "undefined";
    @Deprecated
    public DefinitionActorCommon mDefinitionActorAcommon = null;
    public DefinitionPrefabSource mDefinitionPrefabSource = null;
    public DefinitionSoftBody mDefinitionSoftBody = null;
    public DefinitionPrefabSource mDefinitionPrefab = null;


	/*
     * new save fields
     */
    public int zIndex = -1;
    public String name = "unnamed";
    /**
     * brush type key
     */
    public String mBrushKey = "player0";
    /**
     * transient, set by loader when the object is part of a prefab
     */
    public transient boolean loadedFromPrefab = false;
    /**
     * Has the form <save file UUID>.<actorUIDI>, e.g. abc.7. A null value means no UID yet, and
     * assignLocalUID fills it.
     */
    public String actorUUID;
    public ComponentMain mComponentMain = new ComponentMain();
    public DefinitionActorSettings set = new DefinitionActorSettings();
    public transient String orgTmpName = "temp";
    public ArrayList<DefinitionComponent> mComponents;
    /**
     * used by level loader, editor, interface related.
     */
    public transient SceneActor actorPrefabOwner;
    /**
     * These transient fields hold load-time and editor-time state and are not serialized with the
     * definition.
     */
    public transient int childCountTmp;
    public transient String actorParentUUID_tmp;/*tmp, level loader*/
    public transient int unusedIndexInLevelLoader;

    /**
     * mComponents has no field initializer, so this always creates an empty list.
     */
    public ExplosionSaveable() {
        if (mComponents == null) {
            mComponents = new ArrayList<>();
        }

    }

    /**
     * Delegates with type -1, position 0,0 and no brush item, so mBrushKey keeps its default
     * player0.
     */
    public ExplosionSaveable(BrushStage root) {
        this(-1, 0, 0, null, null, null, root);
    }

    public ExplosionSaveable(int type, float x, float y, _BrushItem type1, String brushKey, float[] mDataPathVerticesTemp, BrushStage root) {
        // The field initializer has already created mComponentMain, so in practice the position is
        // written through transform.set with z 0.
        if (mComponentMain == null) {
            mComponentMain = new ComponentMain(x, y);
        } else {
            mComponentMain.transform.set(x, y, 0);
        }
        // Clearing the UUID forces assignLocalUID to assign a fresh one.
        this.actorUUID = null;
        assignLocalUID(root);

        // brushKey is only taken when a brush item is passed. Otherwise the key stays player0,
        // which Savefile.addBrushDef refuses to store.
        if (type1 != null) {
            this.mBrushKey = brushKey;
        }
        // E.g. the third definition built this way gets index 2 and zIndex 2, and the counter
        // becomes 3.
        this.unusedIndexInLevelLoader = counstructorDynamicLaunchCount;
        this.zIndex = unusedIndexInLevelLoader;
        counstructorDynamicLaunchCount++;
    }

    public void addComponent(DefinitionComponent DefinitionComponent) {
        if (mComponents == null) {
            mComponents = new ArrayList<>();
        }
        mComponents.add(DefinitionComponent);
    }

    public void assignLocalUID(BrushStage mStage) {

        // Runs only when no UUID exists, so an existing identity survives reloads. It scans every
        // definition in the stage's save file: existing actorUIDI values 3, 8 and 5 give 9, and an
        // empty list gives 1. The definition is not added to that list here.
        if (this.actorUUID == null) {
            final List<ExplosionSaveable> mApplicationDataQuery = mStage.mInstanceLocalSaveFile.mExplosions;
            int lastUIDi = 0;
            for (ExplosionSaveable def : mApplicationDataQuery) {
                lastUIDi = Math.max(def.actorUIDI, lastUIDi);
            }
            this.actorUIDI = lastUIDi + 1;
            actorUUID = mStage.mInstanceLocalSaveFile.getUUID() + "." + actorUIDI;
        }
    }

    /**
     * Each component writes its entries into the shared cacheBase and returns how many
     * optimizations it made. The sum accumulates across all actors of the save.
     */
    public SavefileCacheData collectCache(Savefile s, SavefileCacheData cacheBase) {
        for (DefinitionComponent definitionComponent : mComponents) {
            final int optimizations = definitionComponent.onCollectCache(s, cacheBase);
            cacheBase.optimizedCountPerComponent += optimizations;
            System.out.println("collectCache:" + definitionComponent.getClass().getSimpleName() + ", uuid:" + definitionComponent);
        }
        return cacheBase;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases handles of the main component and of every extra component.
        mComponentMain.releaseHandles();
        for (DefinitionComponent c : mComponents) {
            c.releaseHandles();
        }
        actorPrefabOwner = null;
        loadedFromPrefab = false;//allow resave
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a parent instance.
        // Two definitions with the same loader index are equal even if their content differs.
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }
        ExplosionSaveable test = (ExplosionSaveable) obj;
        return this.unusedIndexInLevelLoader == test.unusedIndexInLevelLoader;
    }

    public DefinitionComponent findComponent(Class<? extends DefinitionComponent> lookupComponent) {

        // A repeat lookup of the same class returns the remembered component directly, without
        // scanning the list.
        if (lookupComponent == this.lastLookup && this.lastLookupValue != null) {
            return lastLookupValue;
        }
        final int count = mComponents.size();
        Class<? extends DefinitionComponent> cls = lookupComponent;

        for (int i = 0; i < count; i++) {
            DefinitionComponent definitionComponent = mComponents.get(i);
            // This is an exact class match, so a subclass of the requested type is not found. The
            // first match in list order wins.
            if (definitionComponent.getClass().equals(cls)) {
                // cache the last lookup to speed up repeated searches
                lastLookupValue = definitionComponent;
                lastLookup = lookupComponent;
                return definitionComponent;
            }

        }
        return null;
    }

    public DefinitionComponent findComponentByUUID(String refUUID) {
        for (DefinitionComponent cp : mComponents) {
            // UUIDs are compared ignoring letter case. The first component in list order wins.
            if (cp.getUUID().equalsIgnoreCase(refUUID)) {
                return cp;
            }
        }
        return null;
    }

    /**
     * Returns every component of exactly this class, in list order, as a new array. The array is
     * empty when there are none.
     */
    public Array<DefinitionComponent> findComponents(Class<? extends DefinitionComponent> lookupComponent) {

        final int count = mComponents.size();
        Array<DefinitionComponent> array = new Array<>();

        for (int i = 0; i < count; i++) {
            DefinitionComponent definitionComponent = mComponents.get(i);
            if (definitionComponent.getClass().equals(lookupComponent)) {
                array.add(definitionComponent);
            }

        }
        return array;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter this definition.
     */
    public ArrayList<DefinitionComponent> getAllComponentsRegistered() {
        if (mComponents == null) {
            mComponents = new ArrayList<>();
        }

        //contains previously created ones
        return mComponents;
    }

    public PropertyHolder getProperties() {
        return properties;
    }

    public void setProperties(PropertyHolder properties) {
        this.properties = properties;
    }

    @Override
    public int hashCode() {
        // 31 plus the loader index, consistent with equals; e.g. index 4 gives 35.
        int hash = 31;
        hash += unusedIndexInLevelLoader;
        return hash;
    }

    /**
     * Creates the property through the project class loader only when the key is absent; an
     * existing one is kept even if its class differs. The stored definition must be a T or the
     * cast fails.
     */
    @SuppressWarnings("unchecked")
    public <T extends _SharedDefinition> T initializeProperty(String key, Class<T> class0) {
        // The property holder is created on first use.
        if (this.properties == null) {
            properties = new PropertyHolder();
        }
        if (!properties.containsKey(key)) {
            Object newInstance = GameApplication.instance.initializer.newInstance(class0);
            properties.setDefinition(key, (_SharedDefinition) newInstance);
        }
        return (T) properties.getDefinition(key);
    }

    /**
     * Safely load components one by one to prevent next actors from crashing
     */

    public void loadComponent(DefinitionComponent definitionComponent, SceneActor actor, BrushStage stage, Savefile savefile) {
        boolean b = false;
        // Any exception from onLoadComponent counts as a failure. The failed component is marked
        // not loaded, so loadComponents skips its post-load step. Its errors are printed, and
        // shown in an editor message when warnIfNotLoaded is set. The remaining components still
        // get loaded.
        try {
            // Extra components always receive eraseUUID false and no prefab item, unlike the main
            // component.
            b = definitionComponent.onLoadComponent(actor, stage,
                    false, this, null, savefile);
        } catch (Exception exx) {
            b = false;
        }

        if (!b) {
            definitionComponent.mLoaded = false;
        }
        if (!b) {
            System.out.println(definitionComponent.getErrorsFormated());
        }

        if (!b && GameApplication.warnIfNotLoaded) {
            String tmp = definitionComponent.getErrorsFormated();
            stage.getEditor().showMessage("Error loading component", "Actor:"
                    + actor + "\n" + tmp);

        }

    }

    /*
     * loads all components, then calls onPostLoadAllComponents(this, stage)
     * on each loaded one
     */
    public void loadComponents(SceneActor actor, BrushStage stage, boolean eraseUUID,
                               _BrushItem mDataPrefab, Savefile savefile) {
        if (mComponents == null) {
            mComponents = new ArrayList<>();
        }
        if (this.mComponentMain == null) {
            this.mComponentMain = new ComponentMain();
        }
        /*
         * load main component
         */
        this.mComponentMain.onLoadComponent(actor, stage,
                eraseUUID, this, mDataPrefab, savefile);

        /*
         * load extra components
         */
        ArrayList<DefinitionComponent> mComponentsTmp = this.mComponents;
        // Extra components load one by one in list order.
        Iterator iterator = mComponentsTmp.iterator();
        while (iterator.hasNext()) {
            DefinitionComponent definitionComponent = (DefinitionComponent) iterator.next();
            loadComponent(definitionComponent, actor, stage, savefile);
        }

        // Post-load hooks run only after every component has had its load attempt, so each hook
        // sees its siblings already loaded. Components whose load failed are skipped.
        if (mComponentMain.mLoaded) {
            mComponentMain.onPostLoadAllComponents(this, stage);
        }

        iterator = mComponentsTmp.iterator();
        while (iterator.hasNext()) {
            DefinitionComponent definitionComponent = (DefinitionComponent) iterator.next();
            if (definitionComponent.mLoaded) {
                definitionComponent.onPostLoadAllComponents(this, stage);
            }
        }

    }

    public void onLoad(BrushStage stage) {
        if (this.mComponents == null) {
            mComponents = new ArrayList<>();

        }
        // A null or empty name becomes actor_<index>, e.g. actor_12.
        if (name == null || name.length() == 0) {
            name = "actor_" + unusedIndexInLevelLoader;
        }
        // Existing UUIDs are kept; only a definition without one gets a new UID.
        assignLocalUID(stage);

    }

    public void onSwitchGeneratorState(GeneratorComponent aThis,
                                       SceneActor actor, BrushStage stage) {
        GeneratorState cur = aThis.current_state;

    }

    public void rotateActorEditor(float rotation) {
        // Only extra components receive the rotation; mComponentMain is not passed it here.
        // scaleActor treats the ratio the same way.
        for (DefinitionComponent component : mComponents) {
            component.onRotateActor(rotation);
        }

    }

    public void scaleActor(float sRatio) {

        for (DefinitionComponent component : mComponents) {
            component.scaleActor(sRatio);
        }
    }

    @Override
    public String toString() {
        // Concatenation prints unnamed.null for a default-named definition before a UID is
        // assigned.
        return name + "." + actorUUID;
    }

}
