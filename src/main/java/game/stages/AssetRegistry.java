/*
 * Keeps named model entries, the items built from them and a list of distinct models, and frees
 * what it owns in a single dispose call. register stores an entry under its name and records its
 * model once. dispose frees every item and then every entry, and empties all three collections;
 * models are only dropped from their list, not disposed.
 */
package game.stages;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

public class AssetRegistry<T extends ColoredResource> implements Disposable {
    public static abstract class ModelEntry<T extends ColoredResource> implements Disposable {
        public Model model = null;
    }
    private final ObjectMap<String, ModelEntry<T>> entries = new ObjectMap<>();
    protected final Array<T> items = new Array<>();
    private final Array<Model> models = new Array<>();

    public final void register(String name, ModelEntry<T> entry) {
        // A second entry under the same name replaces the first in the map, but the first entry's
        // model stays in the models list.
        this.entries.put(name, entry);
        if (entry.model != null) {
            // The true argument compares by identity, so equal but distinct Model instances are
            // each added.
            if (!models.contains(entry.model, true)) {
                models.add(entry.model);
            }
        }
    }
    @Override
    public void dispose() {
        for (int i = 0; i < items.size; i++) {
            items.get(i).dispose();
        }
        items.clear();

        for (ModelEntry<T> entry : entries.values()) {
            entry.dispose();
        }
        entries.clear();
        models.clear();
    }
}
