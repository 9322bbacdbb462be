/*
 * Builds two option lists for tweens. The first holds the tween engine's easing equations, rebuilt
 * in a fixed order into one shared array. The second holds display names for effect types. The
 * names come in groups of three (X, Y, XY). Index i lines up with Morphable tween type i+1; for
 * example, index 12 "Scale X" matches type 13, which sets scale X.
 */
package axl.tweens;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.utils.Array;

public final class TweenTypes
{
	/**
	 * The list is a shared static that each call hands back, so a later call clears and refills
	 * the same array that earlier callers hold.
	 */
	static Array<TweenEquation> tweenTypes = new Array<TweenEquation>();

	public static Array<TweenEquation> getTweenTypes()
	{
		if (tweenTypes == null)
			tweenTypes = new Array<TweenEquation>();
		// Clearing first stops repeated calls from appending duplicates, so the list always ends
		// with these 31 equations in this order.
		tweenTypes.clear();
		tweenTypes.add(TweenEquations.easeNone);
		tweenTypes.add(TweenEquations.easeInQuad);
		tweenTypes.add(TweenEquations.easeOutQuad);
		tweenTypes.add(TweenEquations.easeInOutQuad);
		tweenTypes.add(TweenEquations.easeInCubic);
		tweenTypes.add(TweenEquations.easeOutCubic);
		tweenTypes.add(TweenEquations.easeInOutCubic);
		tweenTypes.add(TweenEquations.easeInQuart);
		tweenTypes.add(TweenEquations.easeOutQuart);
		tweenTypes.add(TweenEquations.easeInOutQuart);
		tweenTypes.add(TweenEquations.easeInQuint);
		tweenTypes.add(TweenEquations.easeOutQuint);
		tweenTypes.add(TweenEquations.easeInOutQuint);
		tweenTypes.add(TweenEquations.easeInCirc);
		tweenTypes.add(TweenEquations.easeOutCirc);
		tweenTypes.add(TweenEquations.easeInOutCirc);
		tweenTypes.add(TweenEquations.easeInSine);
		tweenTypes.add(TweenEquations.easeOutSine);
		tweenTypes.add(TweenEquations.easeInOutSine);
		tweenTypes.add(TweenEquations.easeInExpo);
		tweenTypes.add(TweenEquations.easeOutExpo);
		tweenTypes.add(TweenEquations.easeInOutExpo);
		tweenTypes.add(TweenEquations.easeInBack);
		tweenTypes.add(TweenEquations.easeOutBack);
		tweenTypes.add(TweenEquations.easeInOutBack);
		tweenTypes.add(TweenEquations.easeInBounce);
		tweenTypes.add(TweenEquations.easeOutBounce);
		tweenTypes.add(TweenEquations.easeInOutBounce);
		tweenTypes.add(TweenEquations.easeInElastic);
		tweenTypes.add(TweenEquations.easeOutElastic);
		tweenTypes.add(TweenEquations.easeInOutElastic);

		return tweenTypes;
	}

	public static Array<String> getTypeNames()
	{
		// A fresh list is built on each call, separate from the static equation list despite the
		// shared local name.
		Array<String> tweenTypes = new Array<String>();
		tweenTypes.add("Parallax X");
		tweenTypes.add("Parallax Y");
		tweenTypes.add("Parallax XY");

		tweenTypes.add("GRASS_X");
		tweenTypes.add("Grass Y");
		tweenTypes.add("Grass XY");

		tweenTypes.add("Vertices sin X");
		tweenTypes.add("Vertices sin Y");
		tweenTypes.add("Vertices sin XY");

		tweenTypes.add("TexCoords sin X");
		tweenTypes.add("TexCoords sin Y");
		tweenTypes.add("TexCoords sin XY");

		tweenTypes.add("Scale X");
		tweenTypes.add("Scale Y");
		tweenTypes.add("Scale XY");

		tweenTypes.add("Color RGBA");

		return tweenTypes;
	}
}
