package axl.enums;

/**
 * Physics events a contact sensor reports.
 */
public enum PHYSICS_EVENT_TYPE {
    onStartContact,
    onEndContact,
    /**
     * Any switch over these events must also handle onDestroyBody, not just the contact pair.
     */
    onDestroyBody
}
