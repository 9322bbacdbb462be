package axl.enums;

/**
 * Kind of an analytics event; its name is sent as the event name.
 */
public enum ANALYTICS_EVENT_TYPE {
    /**
     * Renaming a constant changes the event name analytics receives.
     */
    SIMPLE_EVENT,
    SCREEN_VIEW,
    /**
     * The leading underscore is part of the sent event name.
     */
    _IAP_PURCHASE_CANCEL
}
