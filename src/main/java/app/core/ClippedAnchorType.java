/*
 * Declares ten anchor positions as enum constants, listed with base first.
 */
package app.core;

public enum ClippedAnchorType
{
	base,topLeft,topRight,bottomLeft,bottomRight,center,top,bottom,left,right
}
