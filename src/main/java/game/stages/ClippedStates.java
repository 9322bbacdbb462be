/*
 * Four scenario lifecycle states: loading, loaded, unloading and unloaded.
 */
package game.stages;

public enum ClippedStates { // (scenario state flag)
    SCENARIO_LOADING,
    SCENARIO_LOADED,
    SCENARIO_UNLOADED,
    SCENARIO_UNLOADING;
}
