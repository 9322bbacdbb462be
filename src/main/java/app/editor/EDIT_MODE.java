/*
 * Lists the five editing modes: object, brush, vertices, joints and paths.
 */
package app.editor;

public enum EDIT_MODE { OBJECT, BRUSH, VERTICES, JOINTS, PATHS }
