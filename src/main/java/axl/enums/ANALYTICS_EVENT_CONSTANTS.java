package axl.enums;

/**
 * Parameter keys of analytics events.
 */
public enum ANALYTICS_EVENT_CONSTANTS {
    /**
     * Together these keys identify a level: its file, world, name and id.
     */
    LEVEL_FILENAME,
    WORLD_NAME,
    LEVEL_NAME,
    LEVEL_ID
}
