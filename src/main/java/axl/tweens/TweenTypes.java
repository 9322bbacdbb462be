package axl.tweens;

import aurelienribon.tweenengine.e_2;
import aurelienribon.tweenengine.f_2;

import com.badlogic.gdx.utils.Array;

/**
 * Tween equation list for the editor. It is rebuilt on every call, so callers share one array that
 * is cleared each time.
 */
public final class TweenTypes
{
	static Array<e_2> tweenTypes = new Array<e_2>();

	public static Array<e_2> getTweenTypes()
	{
		if (tweenTypes == null)
			tweenTypes = new Array<e_2>();
		tweenTypes.clear();
		tweenTypes.add(f_2.a);
		tweenTypes.add(f_2.b);
		tweenTypes.add(f_2.c);
		tweenTypes.add(f_2.d);
		tweenTypes.add(f_2.e);
		tweenTypes.add(f_2.f);
		tweenTypes.add(f_2.g_3);
		tweenTypes.add(f_2.h_3);
		tweenTypes.add(f_2.i_2);
		tweenTypes.add(f_2.j_2);
		tweenTypes.add(f_2.k_2);
		tweenTypes.add(f_2.l);
		tweenTypes.add(f_2.m);
		tweenTypes.add(f_2.n);
		tweenTypes.add(f_2.o);
		tweenTypes.add(f_2.p);
		tweenTypes.add(f_2.q);
		tweenTypes.add(f_2.r);
		tweenTypes.add(f_2.s);
		tweenTypes.add(f_2.t);
		tweenTypes.add(f_2.u);
		tweenTypes.add(f_2.v);
		tweenTypes.add(f_2.w);
		tweenTypes.add(f_2.x);
		tweenTypes.add(f_2.y);
		tweenTypes.add(f_2.z);
		tweenTypes.add(f_2.A);
		tweenTypes.add(f_2.B);
		tweenTypes.add(f_2.C);
		tweenTypes.add(f_2.D);
		tweenTypes.add(f_2.E);

		return tweenTypes;
	}

	/**
	 * Display names for the Morphable tween types, in order. Index plus one gives the type number,
	 * so "Color RGBA" is 16. Insert only at the matching position.
	 */
	public static Array<String> getTypeNames()
	{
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
