package axl.enums;

/**
 * How a terrain cut combines with the terrain polygons.
 */
public enum CUT_MODE {
    DIFFERENCE,
    UNION;

    /**
     * The constant after this one, wrapping to the first.
     */
    public CUT_MODE next() {
        CUT_MODE[] modes = values();
        // Example: UNION has ordinal 1, (1 + 1) % 2 = 0, so next() is DIFFERENCE.
        return modes[(ordinal() + 1) % modes.length];
    }
}
