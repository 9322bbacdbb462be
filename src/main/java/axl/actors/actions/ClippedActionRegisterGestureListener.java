/*
 * Installs a gesture detector when the timed action begins, so that mostly horizontal pans scroll
 * the owning actor's stage camera. begin builds a listener whose pan handler shifts the camera's
 * x. It then replaces any detector this action registered before and adds the new one to the
 * application's frame-level input processors. Most other gestures are passed on unhandled; long
 * press and pan are consumed, and update does no work.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.GameApplication;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClippedActionRegisterGestureListener extends TimedAction
{
    /**
     * Detector tuning passed straight to GestureDetector: the half-size in pixels of the tap area,
     * the seconds between taps that still count as a multi-tap, the hold time for a long press,
     * and the longest gesture in seconds still treated as a fling.
     */
    private float halfTapSquareSize = 20f;
    private float tapCountInterval = 0.4f;
    private float longPressDuration = 1.1f;
    private float maxFlingDelay = 0.11f;
    /**
     * Kept so the next begin can remove this detector before adding a fresh one; marked transient,
     * so it is not stored with the action's data.
     */
    private transient GestureDetector gestureDetector;

    @Override
    protected void begin()
    {
        super.begin();
        System.out.println("ClippedActionRegisterGestureListener");
        // The actor is captured once here, and the listener keeps using this reference for as long
        // as it is registered.
        final SceneActor actor = getActor();
        GestureDetector.GestureListener listener = new GestureDetector.GestureListener()
        {
            @Override
            public boolean touchDown(float x, float y, int pointer, int button)
            {
                // Returning false leaves the event for the processors after this detector.
                return false;
            }

            @Override
            public boolean tap(float x, float y, int count, int button)
            {
                return false;
            }

            @Override
            public boolean longPress(float x, float y)
            {
                System.out.println("// longpress");
                // Returning true marks the long press as handled.
                return true;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button)
            {
                System.out.println("fling");
                return false;
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY)
            {
                if (actor != null)
                {
                    float mx = 0;

                    // Only mostly horizontal pans move the camera; vertical ones leave mx at
                    // zero.
                    if (Math.abs(deltaX) > Math.abs(deltaY))
                    {
                        if (deltaX > 0)
                        {
                            // Both branches give mx = -deltaTime * deltaX * 100; for deltaX=5 at a
                            // deltaTime of 0.016, mx is -8, so the camera's x drops by 8.
                            mx -= (Gdx.graphics.getDeltaTime() * deltaX * 100);

                        }
                        else if (deltaX < 0)
                        {
                            // Dragging left moves right by the same amount, so both directions
                            // behave alike.
                            mx += (Gdx.graphics.getDeltaTime() * -deltaX * 100);
                        }
                    }


                    // Only x changes; the camera is updated after the move so that its matrices
                    // use the new position.
                    Vector3 pos = actor.getStage().getCamera().position;
                    pos.x = mx + pos.x;
                    actor.getStage().getCamera().update();

                }
                else System.out.println("action clipped owner :" + ClippedActionRegisterGestureListener.this.getActor());


                return true;
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button)
            {
                return false;
            }

            @Override
            public boolean zoom(float initialDistance, float distance)
            {
                return false;
            }

            @Override
            public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
            {
                return false;
            }

            @Override
            public void pinchStop()
            {
            }
        };

        // The detector of an earlier begin is replaced, so restarting the action does not stack
        // listeners.
        GameApplication.instance.frameState.removeProcessor(gestureDetector);
        // A new detector is built on every begin, so edited tuning values take effect the next
        // time the action starts.
        gestureDetector = new GestureDetector(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay, listener);
        GameApplication.instance.frameState.addProcessor(gestureDetector);
    }

    @Override
    protected void update(float percent)
    {

    }

    @Override
    public void createUI(Table t, Skin skin, SceneActor owner, MorphableActor definition)
    {
        super.createUI(t, skin, owner, definition);

    }

    @Override
    protected void end()
    {
        super.end();
    }

    @Override
    public String getGroupName()
    {
        return "Input";
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public void onCreateUI(final Table t, final Skin skin, boolean introState)
    {
        super.onCreateUI(t, skin, introState);
    }
}
