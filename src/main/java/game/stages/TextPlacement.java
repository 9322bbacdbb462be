/*
 * Mutable holder for a text string and its 2D position; the constructor overwrites both defaults.
 */
package game.stages;

import com.badlogic.gdx.math.Vector2;

public final class TextPlacement {
    public String text = "text";
    public Vector2 position = new Vector2(0, 0);

    public TextPlacement(final String text_, final float x, final float y) {
        text = text_;
        position.set(x, y);
    }
}
