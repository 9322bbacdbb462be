/*
 * Callback taking a point, a brush item and touch-down and touch-up flags.
 */
package game.stages;

import axl.editor.brushes._BrushItem;

public interface BrushListener {
    void onExecute(float x, float y, _BrushItem brush, boolean touchDown, boolean touchUp);
}
