package axl.enums;

/**
 * Kind of an ad unit; read by name from adunits.config.json.
 */
public enum ADS_TYPES {
    /**
     * Names must stay exactly as written, since adunits.config.json entries are matched to them.
     */
    interestial_all,
    baner,
    rewarded
}
