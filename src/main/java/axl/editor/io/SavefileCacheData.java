/*
 * Per-scene cache that components fill during collectCache. It holds geometry and outline mesh
 * data under integer keys, float arrays under UUID strings, and a running count of optimizations.
 */
package axl.editor.io;

import java.util.HashMap;

/**
 * Cached scene data
 */
public class SavefileCacheData extends _SharedDefinition {
    public HashMap<Integer, float[]> geometryIntFloatsKeyToOriginalGemetry = new HashMap<>();
    public HashMap<Integer, float[]> geometryIntFloatsKeyToTriangulatedIntMap = new HashMap<>();
    public HashMap<Integer, SaveFileCacheDataMeshOutline> geometryIntFloatsKeyToCachedMesh = new HashMap<>();
    /**
     * float data keyed by uuid string
     */
    public HashMap<String, float[]> uuidStringToFloat = new HashMap<>();
    public int optimizedCountPerComponent = 0;
}
