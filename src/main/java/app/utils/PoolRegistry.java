/*
 * Holds a map from integer keys to object pools, with no methods.
 */
package app.utils;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

public final class PoolRegistry {
    ObjectMap<Integer, Pool<Object>> pools = new ObjectMap<Integer, Pool<Object>>();

}
