/*
 * Names ten kinds of touch, mouse, scroll and key input events.
 */
package app.core;

public enum InputClipped
{
	touchDown,touchUp,touchDragged,mouseMoved,enter,exit,scrolled,keyDown,keyUp,keyTyped
}
