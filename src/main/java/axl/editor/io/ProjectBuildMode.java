package axl.editor.io;

/**
 * Project build mode
 */
public enum ProjectBuildMode {
    /**
     * Release build.
     */
    RELEASE,//release mode
    /**
     * Development build.
     */
    DEVELOPMENT//development mode

}
