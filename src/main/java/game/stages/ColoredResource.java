/*
 * Abstract disposable base that holds a private tint, opaque white, with no accessor.
 */
package game.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Disposable;

public abstract class ColoredResource implements Disposable {
    private Color tint = new Color(1f, 1f, 1f, 1f);
}
