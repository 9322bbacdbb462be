package axl.editor.io;

/**
 * item playing mode
 */
public enum PlayListPlayType {
    /*
    * Random item picking
    * */
    randomPick
}
