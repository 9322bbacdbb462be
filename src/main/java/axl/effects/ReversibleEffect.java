/*
 * Light effect that passes all construction to EffectBase and adds setReversed, which sets
 * direction to -1 or 1 and marks the effect active.
 */
package axl.effects;

import box2dLight.RayHandler;
import lights.EffectBase;

import com.badlogic.gdx.graphics.Color;

public final class ReversibleEffect extends EffectBase
{
	public ReversibleEffect(RayHandler rayHandler, int rays, Color color, float distance, float[] chain)
	{
		super(rayHandler, rays, color, distance, chain);
	}

	public final void setReversed(boolean reversed)
	{
		direction = reversed? -1 : 1;
		active = true;
	}
}
