package lights;

import box2dLight.ChainLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;

/**
 * Light effect laid along a chain of points (x,y pairs). Its rays leave the chain on the side that
 * direction names, 1 or -1, like a chain light's ray direction.
 */
public abstract class EffectBase extends ChainLight
{
	public EffectBase(RayHandler rayHandler, int rays, Color color, float distance, float[] chain)
	{
		super(rayHandler, rays, color, distance, 1, chain);
		// Matches the ray direction 1 passed above, so the first update finds nothing changed and
		// does not rebuild the rays.
		direction = 1;
	}

	@Override
	public void update()
	{
		// A changed direction rebuilds the rays on the other side of the chain.
		if (rayDirection != (int) direction)
		{
			rayDirection = (int) direction;
			dirty = true;
		}
		super.update();
	}
}
