package axl.editor.io;

/**
 * Lets a definition put cached data (meshes, geometry) into the save file's cache.
 */
public interface CacheCollectable {

	/**
	 * Returns how many items it added to cacheData.
	 */
	int onCollectCache(Savefile savefile, SavefileCacheData cacheData);
}
