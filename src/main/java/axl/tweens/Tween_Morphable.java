/*
 * Drives Morphable render effects from the tween engine. getValues gives the engine a start value
 * for each numeric type. setValues either writes the interpolated value directly (texture offsets,
 * vertex scroll, scale, colour) or only stores it as Dumb while computing sine waves from vertex
 * positions, elapsed time and the DefinitionTween bound to the running tween. setValues reads the
 * static tween's user data on every call, so that field must hold the current tween first.
 */
package axl.tweens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenAccessor;

import app.core.GameApplication;
import app.render.Morphable;
import axl.editor.io.DefinitionTween;
import game.stages.TweenBinding;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

/**
 * Tween accessor for Morphable. The tween type numbers here must match what callers pass in. Types
 * 7 to 12 read back only the Dumb value.
 */
public class Tween_Morphable implements TweenAccessor<Morphable>
{
	/** The tween the stage's manager is updating; the engine hands accessors no tween. */
	public static BaseTween<?> tween;

	@Override
	public int getValues(Morphable p_morphable, int p_tweenType,
			float[] p_returnValues)
	{
		// Most types tween one float; the pair types and the colour type raise the count.
		int returnValue = 1;

		switch (p_tweenType)
		{
		// texture coordinate offsets
		case 1:
			// Offsets are stored as interleaved u,v pairs, and setValues gives every pair the same
			// value, so pair 0 stands for all of them.
			p_returnValues[0] = p_morphable.getTextureCoordsOffsets()[0];
			break;

		case 2:
			p_returnValues[0] = p_morphable.getTextureCoordsOffsets()[1];
			break;

		case 3:
			p_returnValues[0] = p_morphable.getTextureCoordsOffsets()[0];
			p_returnValues[1] = p_morphable.getTextureCoordsOffsets()[1];
			returnValue = 2;
			break;
		// vertices scroll
		case 4:
			// Reads vertex 5 minus 50; setValues shifts every vertex so that this reading equals
			// the new value.
			p_returnValues[0] = p_morphable.getLocalVertices()[5] - 50;
			break;

		// Curve sin
		case 7:
			p_returnValues[0] = p_morphable.getDumb();
			break;
		case 8:
		case 9:
			p_returnValues[0] = p_morphable.getDumb();
			break;

		// sin tex coords
		case 10:
			p_returnValues[0] = p_morphable.getDumb();
			break;
		case 11:
		case 12:
			p_returnValues[0] = p_morphable.getDumb();
			break;

		case 13:
			p_returnValues[0] = p_morphable.getScaleMorphX();
			break;
		case 14:
			p_returnValues[0] = p_morphable.getScaleMorphY();
			break;
		case 15:
			p_returnValues[0] = p_morphable.getScaleMorphX();
			p_returnValues[1] = p_morphable.getScaleMorphY();
			returnValue = 2;
			break;
		case 16:
			Color c = p_morphable.getColor();
			p_returnValues[0] = c.r;
			p_returnValues[1] = c.g;
			p_returnValues[2] = c.b;
			p_returnValues[3] = c.a;
			returnValue = 4;
			break;

		default:
			assert false;
			returnValue = -1;
			break;
		}
		return returnValue;
	}

	@Override
	public void setValues(Morphable p_morphable, int p_tweenType,
			float[] p_newValues)
	{
		// Fetched once, since types 1-3 and 10-12 overwrite this array in place.
		float[] offsets = p_morphable.getTextureCoordsOffsets();
		DefinitionTween tw = null;

		TweenBinding tn;
		// Types 7 to 12 read tw's duration and amp, so tweens of those types need a TweenBinding
		// as their user data.
		if ((tn = (TweenBinding) tween.getUserData()) != null)
			tw = tn.tween;

		switch (p_tweenType)
		{
		// texture coordinate offsets
		case 1:

			// A step of 2 visits each u slot; with 8 offsets it sets indices 0, 2, 4 and 6.
			for (int i = 0; i < offsets.length; i = i + 2)
				offsets[i] = p_newValues[0];

			break;

		case 2:
			for (int i = 0; i < offsets.length; i = i + 2)
				offsets[i + 1] = p_newValues[0];
			break;

		case 3:
			for (int i = 0; i < offsets.length; i = i + 2)
			{
				offsets[i] = p_newValues[0];
				offsets[i + 1] = p_newValues[1];
			}
			break;
		// vertices scroll
		case 4:
			float[] vertices = p_morphable.getLocalVertices();
			// The delta is the target minus the current reading, added to every entry (x and y
			// alike), so afterwards vertex 5 minus 50 equals the target. For example, vertex 5 at
			// 70 with a target of 30 gives a reading of 20 and a delta of 10.
			float delta = p_newValues[0] - (vertices[5] - 50);
			for (int i = 0; i < vertices.length; i = i + 1)
				vertices[i] += delta;
			break;
		// Curve sin
		case 7:
			float[] curves = p_morphable.getLocalVerticesOffsets();
			vertices = p_morphable.getLocalVertices();
			// The interpolated value is only stored. The wave itself depends on each vertex
			// coordinate plus the elapsed time, not on tween progress.
			p_morphable.setDumb(p_newValues[0]);
			for (int i = 0; i < curves.length; i = i + 2)
			{
				// The period follows the tween's duration: with rate = 1/duration, a duration of 2
				// gives sin(0.5 * (x + t)) * amp.
				float rate = 1.0f / tw.duration;
				float amp = tw.amp;
				curves[i] = (MathUtils.sin(rate
						* (vertices[i] + GameApplication.elapsedTime))
						* amp)
						+ 0;
			}

			break;
		case 8:
			curves = p_morphable.getLocalVerticesOffsets();
			if (curves != null)
			{
				vertices = p_morphable.getLocalVertices();
				p_morphable.setDumb(p_newValues[0]);
				for (int i = 0; i < curves.length; i = i + 2)
				{
					float rate = 1.0f / tw.duration;
					float amp = tw.amp;
					curves[i + 1] = (MathUtils.sin(rate
							* (vertices[i + 1] + GameApplication.elapsedTime))
							* amp)
							+ 0;
				}
			}
			break;
		case 9:
			curves = p_morphable.getLocalVerticesOffsets();
			vertices = p_morphable.getLocalVertices();
			p_morphable.setDumb(p_newValues[0]);
			for (int i = 0; i < curves.length; i = i + 2)
			{
				float rate = 1.0f / tw.duration;
				float amp = tw.amp;
				curves[i] = (MathUtils.sin((vertices[i] + GameApplication.elapsedTime)
						* rate)
						* amp)
						+ 0;

				curves[i + 1] = (MathUtils
						.sin(rate
								* (vertices[i + 1] + GameApplication.elapsedTime)) * amp)
						+ 0;
			}
			break;
		// sin tex coords

		case 10:
			vertices = p_morphable.getLocalVertices();
			p_morphable.setDumb(p_newValues[0]);
			// The loop walks offsets but indexes vertices with the same i, so vertices needs at
			// least as many entries as offsets.
			for (int i = 0; i < offsets.length; i = i + 2)
			{
				float rate = 1.0f / tw.duration;
				// The amplitude is scaled down by 128, so amp 64 keeps offsets within ±0.5.
				float amp = tw.amp / 128f;
				offsets[i] = (MathUtils.sin(rate
						* (vertices[i] + GameApplication.elapsedTime))
						* amp)
						+ 0;

			}

			break;

		case 11:
			vertices = p_morphable.getLocalVertices();
			p_morphable.setDumb(p_newValues[0]);
			for (int i = 0; i < offsets.length; i = i + 2)
			{
				float rate = 1.0f / tw.duration;
				float amp = tw.amp / 128f;
				offsets[i + 1] = (MathUtils.sin(rate
						* (vertices[i] + GameApplication.elapsedTime))
						* amp)
						+ 0;
			}

			break;
		case 12:
			vertices = p_morphable.getLocalVertices();
			p_morphable.setDumb(p_newValues[0]);
			for (int i = 0; i < offsets.length; i = i + 2)
			{
				float rate = 1.0f / tw.duration;
				float amp = tw.amp / 128f;
				offsets[i] = (MathUtils.sin(rate
						* (vertices[i] + GameApplication.elapsedTime))
						* amp)
						+ 0;
				offsets[i + 1] = (MathUtils.sin(rate
						* (vertices[i + 1] + GameApplication.elapsedTime))
						* amp)
						+ 0;
			}
			break;
		case 13:
			p_morphable.setScaleMorphX(p_newValues[0]);
			// Dumb also records the latest x scale.
			p_morphable.setDumb(p_newValues[0]);
			break;
		case 14:
			p_morphable.setScaleMorphY(p_newValues[0]);
			p_morphable.setDumb(p_newValues[0]);
			break;
		case 15:
			p_morphable.setScaleMorphX(p_newValues[0]);
			p_morphable.setScaleMorphY(p_newValues[1]);
			p_morphable.setDumb(p_newValues[0]);
			break;
		case 16:

			p_morphable.setColor(p_newValues[0],
					p_newValues[1], p_newValues[2],
					p_newValues[3]);
			// Dumb records the red channel.
			p_morphable.setDumb(p_newValues[0]);
			break;
		default:
			assert false;
			break;
		}
	}

}
