package axl.enums;

/**
 * Target platforms; Global holds the values shared by all. The editor's platform list indexes
 * values(), so the order is that list's order.
 */
public enum Platforms {
    /**
     * Global must stay first. Inserting a constant shifts the editor's index of every later
     * platform, so new ones go at the end.
     */
    Global,
    Android,
    Desktop,
    HeadlessDesktop,
    Applet,
    WebGL,
    iOS
}
