package axl.enums;

/**
 * How a DefinitionActionsList runs its actions.
 */
public enum ACTION_MODE {
    sequence,
    parallel,
    /**
     * Names are lower-case as written, so any lookup by name must use the same case.
     */
    repeatsequence
}
