/*
 * Lets the tween engine move a wind generator's transient wind: type WIND_X_Y reads and writes the
 * x and y of its pDefinitionWindTransient as a pair.
 */
package axl.tweens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

import axl.components.ComponentGeneratorWind;

public class WindTween implements TweenAccessor
{
	public static final int	WIND_X_Y	= 1;

	
	@Override
	public int getValues(Object U, int tweenType, float[] returnValues)
	{
		int returnValue = 0;

		ComponentGeneratorWind target = (ComponentGeneratorWind) U;
		switch (tweenType)
		{
			case WIND_X_Y:
				returnValues[0] = target.pDefinitionWindTransient.x;
				returnValues[1] = target.pDefinitionWindTransient.y;
				returnValue = 2;
				break;

			default:
				// Unknown types report zero values here without asserting, unlike setValues.
				returnValue = 0;
				break;
		}
		return returnValue;
	}

	@Override
	public void setValues(Object U, int tweenType, float[] newValues)
	{
		ComponentGeneratorWind target = (ComponentGeneratorWind) U;
		switch (tweenType)
		{
			case WIND_X_Y:
				target.pDefinitionWindTransient.x = newValues[0];
				target.pDefinitionWindTransient.y = newValues[1];
				break;

			default:
				assert false;
				break;
		}
	}

}
