package axl.enums;

/**
 * Actor target type: the actor an action list runs on.
 */
public enum ATT {
    /**
     * Any switch over ATT must handle all three targets, including virtual_stage.
     */
    local,
    stage,
    virtual_stage
}
