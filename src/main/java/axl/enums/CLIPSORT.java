package axl.enums;

/**
 * Sort orders of the editor's file lists.
 */
public enum CLIPSORT {
    /**
     * Each sort key has an A_Z and a Z_A constant, one per direction.
     */
    LAST_MODIFIED_A_Z,
    LAST_MODIFIED_Z_A,
    FILESIZE_A_Z,
    FILESIZE_Z_A,
    FILENAME_A_Z,
    FILENAME_Z_A
}
