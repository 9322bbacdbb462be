package axl.enums;

/**
 * In-app purchase product ids.
 */
public enum IAP_CONSTANTS {
    /**
     * The constant's name must match the product id registered with the store.
     */
    removeads
}
