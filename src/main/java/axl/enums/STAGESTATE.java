package axl.enums;

/**
 * What the stage underneath does while another stage is loaded over it.
 */
public enum STAGESTATE {
    /**
     * NO_CHANGE leaves the stage underneath acting or not, as it already was.
     */
    NO_CHANGE,
    ENABLE_ACT,
    DISABLE_ACT
}
