package axl.enums;

/**
 * Ad network of an ad unit; read by name from adunits.config.json.
 */
public enum ADS_NETWORKS {
    /**
     * Renaming a constant breaks adunits.config.json entries that use the old name.
     */
    undefined,
    chartboost,
    admob
}
