/*
 * Exposes a DefinitionValue's single float to the tween engine, which reads and writes it as one
 * value under the only type, GLOBAL_PROPERTY.
 */
package axl.tweens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

import axl.editor.io.DefinitionValue;

public class EditorValueTween implements TweenAccessor
{
	public static final int	GLOBAL_PROPERTY	= 1;

	
	@Override
	public int getValues(Object C, int tweenType, float[] returnValues)
	{
		int returnValue = 1;

		DefinitionValue target = (DefinitionValue) C;
		switch (tweenType)
		{
			case GLOBAL_PROPERTY:
				returnValues[0] = target.getValue();
				returnValue = 1;
				break;

			default:
				// Unknown types trip the assertion when assertions are enabled, and otherwise
				// report a count of -1.
				assert false;
				returnValue = -1;
				break;
		}
		return returnValue;
	}

	@Override
	public void setValues(Object C, int tweenType, float[] newValues)
	{
		DefinitionValue target = (DefinitionValue) C;
		switch (tweenType)
		{
			case GLOBAL_PROPERTY:
				target.setValue(newValues[0]); // property_value
				break;
			default:
				assert false;
				break;
		}
	}

}
