/*
 * Lets the tween engine animate a SceneActor. getValues writes the current pair of floats for a
 * tween type and returns how many it wrote, and setValues applies the interpolated pair back.
 * Position and scale go straight to the actor's x/y and scale; type 3 works on the physics body's
 * position, converting between world and Box2D units with the stage's factors.
 */
package axl.tweens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

import axl.actors.SceneActor;

import com.badlogic.gdx.math.Vector2;

public class ActorTween implements TweenAccessor
{
	public static final int	ACTOR_POSITION		= 1;
	public static final int	ACTOR_SCALE			= 2;
	public static final int	ACTOR_ROTATION		= 3;

	@Override
	public int getValues(Object object, int tweenType, float[] returnValues)
	{
		// Every handled type fills two slots, so two is the default count; the branches that write
		// nothing override it.
		int returnValue = 2;

		SceneActor target = (SceneActor) object;
		switch (tweenType)
		{
			case ACTOR_POSITION:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();

				break;

			case ACTOR_SCALE:
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
				break;
			case ACTOR_ROTATION:
			{
				if (target.getBody() == null)
				{
					// With no body there is nothing to read, so zero values are reported.
					returnValue = 0;
					break;
				}

				Vector2 pos = target.getBody().getPosition();
				// The body position is in Box2D units; multiplying by BOX_TO_WORLD brings it into
				// the same world units that getX/getY use.
				pos.scl(target.getStage().BOX_TO_WORLD);
				returnValues[0] = pos.x;
				returnValues[1] = pos.y;
				break;
			}
			default:
				assert false;
				returnValue = -1;
				break;
		}
		return returnValue;
	}

	@Override
	public void setValues(Object object, int tweenType, float[] newValues)
	{
		SceneActor target = (SceneActor) object;
		switch (tweenType)
		{
			case ACTOR_POSITION:
				target.setX(newValues[0]);
				target.setY(newValues[1]);
				break;

			case ACTOR_SCALE:
				target.setScaleX(newValues[0]);
				target.setScaleY(newValues[1]);
				break;
			case ACTOR_ROTATION:
				if (target.getBody() == null)
				{
					break;
				}

				target.setX(newValues[0]);
				target.setY(newValues[1]);
				// This is the inverse conversion, world to Box2D, and it passes the body's current
				// angle so only the position changes.
				float x = newValues[0] * target.getStage().WORLD_TO_BOX;
				float y = newValues[1] * target.getStage().WORLD_TO_BOX;
				target.getBody().setTransform(x, y, target.getBody().getAngle());

				break;
			default:
				assert false;
				break;
		}
	}

}
