/*
 * Five constants naming which parts, if any, a scenario load clears.
 */
package axl.scenarios;

public enum ScenarioLoadMode {
    NO_CLEAR,
    CLEAR_ALL,

    CLEAR_STAGES,
    CLEAR_STAGES_HUD,
    CLEAR_PAUSES;
}
