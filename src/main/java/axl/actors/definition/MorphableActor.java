/*
 * A Morphable definition actor that stores its tint as one packed float, colorBits, and decodes it
 * into a Color on request. The morph scales are transient, and the vertex and texture-offset
 * getters return null.
 */
package axl.actors.definition;

import app.render.Morphable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.NumberUtils;

public class MorphableActor extends DefinitionActor implements Morphable
{
	public float colorBits;
	private transient float scaleMorphY;
	private transient float scaleMorphX;
	private float dumb;
	private Color color;

	public MorphableActor()
	{
		super();
	}

	@Override
	public Color getColor()
	{
		// Unpacks with red in the low byte and alpha in the high byte; the int 0xFF0000FF gives r
		// 1, g 0, b 0, a 1.
		int intBits = NumberUtils.floatToIntColor(colorBits);
		Color color2 = this.color;
		// Reuses one Color instance, so every caller shares it and each call overwrites it.
		if (color2 == null) color2 = this.color = new Color();
		color2.r = (intBits & 0xff) / 255f;
		color2.g = ((intBits >>> 8) & 0xff) / 255f;
		color2.b = ((intBits >>> 16) & 0xff) / 255f;
		color2.a = ((intBits >>> 24) & 0xff) / 255f;
		return color2;
	}

	@Override
	public float getDumb()
	{
		return dumb;
	}

	@Override
	public float[] getLocalVertices()
	{
		return null;
	}

	@Override
	public float[] getLocalVerticesOffsets()
	{
		return null;
	}

	@Override
	public float getScaleMorphX()
	{
		return scaleMorphX;
	}

	@Override
	public float getScaleMorphY()
	{
		return scaleMorphY;
	}

	@Override
	public float[] getTextureCoordsOffsets()
	{
		return null;
	}

	@Override
	public void setColor(float r, float g, float b, float a)
	{
		// Packs components that are expected in 0-1 in the reverse order of getColor; r 1 and a 1,
		// with g and b 0, pack to 0xFF0000FF.
		this.colorBits = NumberUtils.intToFloatColor(((int) (255 * a) << 24 | (int) (255 * b) << 16 | (int) (255 * g) << 8 | (int) (255 * r)));
	}

	@Override
	public void setDumb(float value)
	{
		this.dumb = value;
	}

	@Override
	public void setScaleMorphX(float value)
	{
		scaleMorphX = value;
	}

	@Override
	public void setScaleMorphY(float value)
	{
		scaleMorphY = value;
	}

}
