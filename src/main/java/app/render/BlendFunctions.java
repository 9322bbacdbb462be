/*
 * Builds a lookup from each of the eleven GL20 blend-factor constants to its constant name as a
 * string, filled once by the constructor. OrderedMap keeps insertion order, so iterating the keys
 * yields the factors in the order put below, from GL_ZERO to GL_SRC_ALPHA_SATURATE.
 */
package app.render;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.OrderedMap;

public final class BlendFunctions {

    /**
     * Public and mutable; looking up a GL value that was never put returns null.
     */
    public final OrderedMap<Integer, String> blendFactorNames;

    public BlendFunctions() {

        blendFactorNames = new OrderedMap<Integer, String>();

        blendFactorNames.put(GL20.GL_ZERO, "GL_ZERO");
        blendFactorNames.put(GL20.GL_ONE, "GL_ONE");
        blendFactorNames.put(GL20.GL_SRC_COLOR, "GL_SRC_COLOR");
        blendFactorNames.put(GL20.GL_ONE_MINUS_SRC_COLOR, "GL_ONE_MINUS_SRC_COLOR");
        blendFactorNames.put(GL20.GL_DST_COLOR, "GL_DST_COLOR");
        blendFactorNames.put(GL20.GL_ONE_MINUS_DST_COLOR, "GL_ONE_MINUS_DST_COLOR");
        blendFactorNames.put(GL20.GL_SRC_ALPHA, "GL_SRC_ALPHA");
        blendFactorNames.put(GL20.GL_ONE_MINUS_SRC_ALPHA, "GL_ONE_MINUS_SRC_ALPHA");
        blendFactorNames.put(GL20.GL_DST_ALPHA, "GL_DST_ALPHA");
        blendFactorNames.put(GL20.GL_ONE_MINUS_DST_ALPHA, "GL_ONE_MINUS_DST_ALPHA");
        blendFactorNames.put(GL20.GL_SRC_ALPHA_SATURATE, "GL_SRC_ALPHA_SATURATE");
    }

}
