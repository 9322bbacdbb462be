/*
 * Holds the settings for one tween: duration, amplitude, target value and colour, easing equation
 * name, repeat mode and count, and delay. set copies them all from a DefinitionTween. The class is
 * also its own Gson serializer and writes the whole object as a single JSON string primitive.
 */
package axl.editor.io;

import aurelienribon.tweenengine.Tween;

import axl.actors.SceneActor;
import app.editor.TweenRepeat;
import app.editor.TweenTable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BasicTween extends _SharedDefinition implements JsonSerializer<BasicTween> {
public float amp;
/**
 * Transient, so Gson's default field serialization skips it.
 */
public transient Tween mHolder;
public float duration = 1f;
public float target = 1;
public Color targetColor = new Color(1, 1, 1, 1);
/**
 * The easing equation is stored as text, and it defaults to the string form of the Circ in-out
 * equation.
 */
public String mEquation = aurelienribon.tweenengine.equations.Circ.INOUT.toString();
public TweenRepeat mRepeatMode = TweenRepeat.off;
public int mRepeat = 0;
public float mDelay = 0f;

public BasicTween() {
	// raw for json
}

public void createUIEditor(SceneActor parent, TweenTable table, Skin skin) {

}

@Override
public void onCreateUI(Table table, final Skin skin, boolean isDrawSeparator) {
	super.onCreateUI(table, skin, isDrawSeparator);
}

@Override
public JsonElement serialize(BasicTween src, Type typeOfSrc, JsonSerializationContext context) {
	return new JsonPrimitive(src.toString());
}

public void set(DefinitionTween def) {
	duration = def.duration;
	amp = def.amp;
	mEquation = def.mEquation;
	mRepeat = def.mRepeat;
	mRepeatMode = def.mRepeatMode;
	mDelay = def.mDelay;
	target = def.target;
	// Copies the colour components into this object's existing Color instead of sharing def's
	// instance, so later changes to def's colour do not reach this tween.
	targetColor.set(def.targetColor);

}
}
