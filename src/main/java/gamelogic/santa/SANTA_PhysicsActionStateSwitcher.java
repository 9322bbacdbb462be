/*
 * Switches Santa's movement state while Santa's body is in contact with a sensor. On start contact
 * it stores Santa's current state, applies targetState and can toggle APPLY_FORCES_MOVEXY. On end
 * contact it applies targetStateEnd, or restores the stored state when that is _previous, and puts
 * back the stored force flag. Both changes are posted with Gdx.app.postRunnable, so they run later
 * on the application thread rather than inside the contact callback. createUI exposes the two
 * states and the toggle to the editor.
 */
package gamelogic.santa;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.actionsPhysics.BasePhysicsAction;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.ContactSensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.core.JobPhysicsToDo;
import app.editor.CheckBoxRow;
import app.editor.EnumSelectBox2;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SANTA_PhysicsActionStateSwitcher extends BasePhysicsAction implements PhysicsContactAction
{
    /**
     * The state applied on entering; defaults to STOP_ALIVE.
     */
    SANTAMoveState targetState = SANTAMoveState.STOP_ALIVE;
    /**
     * The state applied on leaving; the value _previous means restoring whatever state Santa had
     * at entry.
     */
    SANTAMoveState targetStateEnd = SANTAMoveState._previous;
    /**
     * One saved slot per action instance, shared by start and end; a second entry before an exit
     * overwrites it.
     */
    transient SANTAMoveState previousValue;
    public boolean switchImpulseMove = false;
    public transient boolean previousVelocityUpdate;


    
    public void act(GeneratorComponent behavior, float delta, BrushStage stage, ContactSensor sensor, ComponentActor component)
    {

    }

    @Override
    public void onTimeUpInGenerator(ComponentGeneratorPhysicsAction owner, ContactSensor sensor, BrushStage stage, ComponentActor par) {

    }

    @Override
    public void onKeyDownEditor(int keyCode, BrushStage stage, ComponentGeneratorPhysicsAction owner) {

    }




    @Override
    public void onRestartAction(BrushStage stage, SceneActor sceneActor, GeneratorComponent behavior)
    {
    }

    @Override
    public void onStartContactAction(final Body pWaterBall, final BrushStage stage, Contact mInfo, final ComponentActor component, final GeneratorComponent owner)
    {
        // Fires only when the action's settings enable start contact and the touching body's user
        // data is a SANTAActor.
        if(mLocalActionSettings.executeOnStartContact)
            if(pWaterBall.getUserData() instanceof SANTAActor) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The user data is read again inside the runnable because the runnable
                        // executes after the callback has returned, and the value is checked for
                        // null.
                        SANTAActor  santaUD =  (SANTAActor) pWaterBall.getUserData();
                        if(santaUD!=null){

                            // The current state is saved before it is changed, so an exit set to
                            // _previous can put it back.
                            previousValue = santaUD.mSantaState;
                            santaUD.setState(targetState);

                            // Toggling flips the flag rather than setting it: e.g. a true flag
                            // becomes false and true is saved, and the exit restores true.
                            if(switchImpulseMove) {
                                previousVelocityUpdate = santaUD.APPLY_FORCES_MOVEXY;
                                santaUD.APPLY_FORCES_MOVEXY  = !santaUD.APPLY_FORCES_MOVEXY;
                            }
                        }
                    }
                });
            }
    }

    @Override
    public void onFinishContactAction(final ContactSensor entityCommonWater, BrushStage stage, GeneratorComponent behavior, ComponentActor component) {
        if(mLocalActionSettings.executeOnEndContact) {
            Gdx.app.postRunnable(new Runnable() {

                @Override
                public void run() {



                    // The exit reads the sensor's body rather than the body passed at start, and
                    // tests its user data again for SANTAActor.
                    if (entityCommonWater.getBody().getUserData() instanceof SANTAActor) {

                        SANTAActor  santaUD =  (SANTAActor) entityCommonWater.getBody().getUserData();

                        if (targetStateEnd == SANTAMoveState._previous)
                            santaUD.setState(previousValue);
                        else
                            santaUD.setState(targetStateEnd);

                        // Restores the flag saved at entry whenever switchImpulseMove is set,
                        // whichever end state was chosen.
                        if(switchImpulseMove)
                            santaUD.APPLY_FORCES_MOVEXY = previousVelocityUpdate;
                    }

                }
            });
        }
    }

    @Override
    public boolean onJobExecute(JobPhysicsToDo todo, BrushStage stage)
    {
        return false;

    }

    @Override
    public void drawDebug(SceneActor host, ShapeRenderer shape, BrushStage stage, ComponentGeneratorPhysicsAction owner) {

    }

    @Override
    public void createUI(Table table, Skin skin, GeneratorComponent behavior, SceneActor other)
    {

        // Each editor row reads its value from the matching field and writes a new value back
        // after the base class has handled the change.
        final EnumSelectBox2<SANTAMoveState> enum1 = new EnumSelectBox2<SANTAMoveState>(table, skin, SANTAMoveState.class, "onEnter")
        {
            @Override
            public SANTAMoveState getValue() {
                return targetState;
            }

            @Override
            public void onSetValue(SANTAMoveState _value) {
                super.onSetValue(_value);
                targetState = _value;
            }
        };

        final EnumSelectBox2<SANTAMoveState> enum10 = new EnumSelectBox2<SANTAMoveState>(table, skin, SANTAMoveState.class, "onExit")
        {
            @Override
            public SANTAMoveState getValue() {
                return targetStateEnd;
            }

            @Override
            public void onSetValue(SANTAMoveState _value) {
                super.onSetValue(_value);
                targetStateEnd = _value;
            }
        };

        final CheckBoxRow enum7 = new CheckBoxRow(table, skin,  "switch forces on/off")
        {
            @Override
            public boolean getValue() {
                return switchImpulseMove;
            }

            @Override
            public void onSetValue(boolean _value)
            {
                super.onSetValue(_value);
                switchImpulseMove = _value;
            }
        };

    }
}
