package app.utils;

import java.util.Locale;

/**
 * Helper class to check the operating system this Java VM runs in
 */
public final class OsCheck {

    /**
     * types of Operating Systems
     */
    public enum OSType {
        Windows, MacOS, Linux, Other
    };

    // cached result of OS detection
    protected static OSType detectedOS;

    /**
     * detect the operating system from the os.name System property and cache
     * the result
     *
     * @returns - the operating system detected
     */
    public static OSType getOsType() {
        // The result is computed once and reused, and nothing here resets it, so changes to
        // os.name after the first call are never seen.
        if (detectedOS == null) {
            // A missing property falls back to "generic", which matches no test and yields Other.
            String OS = System.getProperty("os.name", "generic")
                    .toLowerCase(Locale.ENGLISH);
            // Mac is tested before "win" because "darwin" contains "win"; checking Windows first
            // would report Darwin systems as Windows.
            if ((OS.indexOf("mac") >= 0) || (OS.indexOf("darwin") >= 0)) {
                detectedOS = OSType.MacOS;
            } else if (OS.indexOf("win") >= 0) {
                detectedOS = OSType.Windows;
            } else if (OS.indexOf("nux") >= 0) {
                detectedOS = OSType.Linux;
            } else {
                detectedOS = OSType.Other;
            }
        }
        return detectedOS;
    }
}
