/*
 * Five shape kinds; their declaration order fixes each constant's ordinal.
 */
package app.editor;

public enum ShapeTypeClipped
{
    poly,
    edge,
    chain,
    circle,
    chainLoop;
}
