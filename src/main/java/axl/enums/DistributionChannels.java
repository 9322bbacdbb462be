package axl.enums;

/**
 * Distribution channel of the build.
 */
public enum DistributionChannels {
    /**
     * This is the only constant, so every build uses auto_guess.
     */
    auto_guess
}
