/*
 * Runs a selectable physics contact action when bodies enter or leave a generator's sensor. The
 * editor UI fills a select box with the built-in and project-defined actions and stores the choice
 * in mCurrentAction. It also edits three shared flags in mActionsSharedSettings. At run time the
 * begin and end contact callbacks read those flags and the contactsOpened counter to decide when
 * the action's start and finish handlers fire, while act hands every sensed body to
 * applyGeneratorToWater each frame. onLoadComponent resets the counter and restarts the action, so
 * a replayed scene starts with no open contacts.
 */
package axl.components;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorBody;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.DividerRow;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionPhysicsActionCommon;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.CheckBoxRow;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.ContactSensor;

public class ComponentGeneratorPhysicsAction extends GeneratorComponent
{

    /**
     * Holds the sharedContacts, executeOnStartContact and executeOnEndContact flags; the checkbox
     * rows in the UI write them and the contact callbacks read them.
     */
    public DefinitionPhysicsActionCommon mActionsSharedSettings = new DefinitionPhysicsActionCommon();

    /**
     * The action run on contact; each use in this class checks it for null first.
     */
    protected PhysicsContactAction mCurrentAction = null;

    /**
     * Rebuilds the list on every call: first the application's built-in actions, then those the
     * current project's listener defines, so select box indexes follow that order.
     */
    public void defineAvailableActions()
    {
        availablePhysicsActions.clear();
        availablePhysicsActions.addAll(GameApplication.instance.physicsActions);
        availablePhysicsActions.addAll(ProjectManager.currentProject.mGameListener.definePhysicsActionsSystem());
    }

    public void removeAction(Array<PhysicsContactAction> definedActions, PhysicsContactAction action)
    {

        definedActions.removeValue(action, true);
    }

    public void createAction(Array<PhysicsContactAction> definedActions, PhysicsContactAction action)
    {
    }

    /**
     * Returns the same list that defineAvailableActions fills, not a separate collection.
     */
    public Array<PhysicsContactAction> getDefinedActions()
    {

        return availablePhysicsActions;
    }

    @Override
    public void onCreateComponentUI(FormTable table, final Skin skin, SceneActor actor)
    {
        super.onCreateComponentUI(table, skin, actor);


        table.add(new Label("Run action", skin)).align(Align.left);

        table.add(new Label(" ", skin));
        final SelectBox selectBox = new SelectBox(skin);

        defineAvailableActions();

        selectBox.setItems(availablePhysicsActions);

        // With no action chosen yet, the first listed action becomes the default and is shown as
        // selected.
        if (mCurrentAction == null)
        {
            selectBox.getSelection().clear();
            mCurrentAction = availablePhysicsActions.get(0);
            selectBox.setSelected(mCurrentAction);
        } else
        {
            // mCurrentAction may be a different instance from the freshly listed ones, so the
            // entry is found by matching class simple names, ignoring case; if several entries
            // match, the last one stays selected.
            int index = 0;
            for (PhysicsContactAction item : getDefinedActions())
            {
                if (item.getClass().getSimpleName()
                    .equalsIgnoreCase(mCurrentAction.getClass().getSimpleName()))
                {
                    selectBox.setSelectedIndex(index);
                }

                index++;
            }
        }

        // Selecting an entry only assigns that listed instance as the current action.
        selectBox.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {

                mCurrentAction = (PhysicsContactAction) selectBox.getSelected();
            }
        });

        table.add(selectBox).align(Align.left);

        table.row();

        new DividerRow("Shared generator collision", table, skin);

        // Each checkbox row reads its flag through getValue and writes it back through onSetValue.
        new CheckBoxRow(table, skin, "shared Contact")
        {
            @Override
            public void onSetValue(boolean isvalid)
            {
                super.onSetValue(isvalid);
                mActionsSharedSettings.sharedContacts = isvalid;
            }

            @Override
            public boolean getValue()
            {
                return mActionsSharedSettings.sharedContacts;
            }
        };

        new CheckBoxRow(table, skin, "onStart Contact")
        {
            @Override
            public void onSetValue(boolean isvalid)
            {
                super.onSetValue(isvalid);
                mActionsSharedSettings.executeOnStartContact = isvalid;
            }

            @Override
            public boolean getValue()
            {
                return mActionsSharedSettings.executeOnStartContact;
            }
        };

        new CheckBoxRow(table, skin, "onFinish Contact")
        {
            @Override
            public void onSetValue(boolean isvalid)
            {
                super.onSetValue(isvalid);
                mActionsSharedSettings.executeOnEndContact = isvalid;
            }

            @Override
            public boolean getValue()
            {
                return mActionsSharedSettings.executeOnEndContact;
            }
        };


        // The settings rows are built by the action itself, which receives this component and a
        // null last argument.
        if (mCurrentAction != null)
        {
            new DividerRow("Action settings", table, skin);
            mCurrentAction.createUI(table, skin, this, null);
        }

        table.row();
        table.pack();
    }

    @Override
    public void act(float delta, ComponentActor actor, BrushStage stage)
    {
        super.act(delta, actor, stage);

        //if we are in a sensor
        if (mCurrentSensor != null && (current_state != GeneratorState.STOPPED || activeOnStopped))
        {
            for (ContactSensor contactSensor : actor.mSensorableBodiesInContact)
            {
                applyGeneratorToWater(actor, contactSensor, true);
            }
        }
    }

    private int contactsOpened = 0;

    /**
     * End contacts are processed only while a sensor exists, the generator is running or active
     * when stopped, and end handling is enabled. The open-contact counter follows every contact
     * while a sensor exists and the generator is running or active when stopped.
     */
    @Override
    public void notifyEndContactBox2D(ContactSensor sensed, Contact contact, BrushStage stage, Fixture myFixture)
    {
        if (mCurrentSensor != null && (current_state != GeneratorState.STOPPED || activeOnStopped))
        {
            if (mActionsSharedSettings.executeOnEndContact)
            {
                // The base end handling runs only when end handling is enabled.
                super.notifyEndContactBox2D(sensed, contact, stage, myFixture);

                //we force the finish contact if it is the last open contact
                if (mActionsSharedSettings.executeOnEndContact
                    && mCurrentAction != null
                    && (
                    contactsOpened == 1
                        ||
                        (!mActionsSharedSettings.sharedContacts && mCurrentAction.allowedToEndContact
                            ())))
                {
                    mCurrentAction.onFinishContactAction(sensed, stage, this, (ComponentActor) getOwner());
                    mCurrentAction.increaseContactEndCount(1);
                }
            }

            // The counter is decremented after the check, so a value of 1 here means this was
            // the last open contact. It never drops below zero.
            if (contactsOpened > 0)
            {
                contactsOpened--;
            }
        }
    }

    /**
     * Begin handling mirrors the end handling; the counter grows with every contact, whether or
     * not start handling is enabled.
     */
    @Override
    public void notifyBeginContactBox2D(ContactSensor sensed, Contact contact, BrushStage stage, Fixture myFixture)
    {
        if (mCurrentSensor != null && (current_state != GeneratorState.STOPPED || activeOnStopped))
        {
            if (mActionsSharedSettings.executeOnStartContact)
            {
                super.notifyBeginContactBox2D(sensed, contact, stage, myFixture);
                //we force the start contact if its the first contact we reach
                if (mActionsSharedSettings.executeOnStartContact
                    && mCurrentAction != null
                    && (
                    contactsOpened == 0
                        ||
                        (!mActionsSharedSettings.sharedContacts && mCurrentAction.allowedToBeginContact
                            ())))
                {
                    mCurrentAction.onStartContactAction(sensed.getBody(), stage, contact, (ComponentActor) getOwner(), this);
                    mCurrentAction.increaseLaunchedCount(1);
                }
            }

            // Incremented after the check, so the first contact of a run sees 0.
            contactsOpened++;
        }
    }

    @Override
    public void drawDebug(SceneActor act, ShapeRenderer shapes, BrushStage parentStage)
    {
        // Base debug shapes are drawn first, then the action's and the destination point's when
        // present.
        super.drawDebug(act, shapes, parentStage);

        if (mCurrentAction != null)
        {
            mCurrentAction.drawDebug(act, shapes, parentStage, this);
        }
        if (mDestinationPoint != null)
        {
            mDestinationPoint.drawDebug(act, shapes, parentStage, this);
        }
    }

    @Override
    public void onTimeUpInGenerator(ContactSensor sensed, BrushStage stage, ComponentActor actor)
    {
        // The base handling runs first, then the action gets the same sensed body, stage and actor
        // together with this component.
        super.onTimeUpInGenerator(sensed, stage, actor);

        if (mCurrentAction != null)
        {
            mCurrentAction.onTimeUpInGenerator(this, sensed, stage, actor);
        }
    }

    @Override
    public boolean onLoadComponent(
        SceneActor actor,
        BrushStage parentStage,
        boolean restartingGame,
        ExplosionSaveable baseEntity,
        _BrushItem _item,
        Savefile sceneSave)
    {
        // The base result is not checked; this method returns true in every case.
        super.onLoadComponent(actor, parentStage, restartingGame, baseEntity, _item, sceneSave);

        // Clearing the counter means the first contact after a load or restart again finds 0 and
        // can start a shared action.
        this.contactsOpened = 0;
        if (mCurrentAction != null)
        {
            mCurrentAction.onRestartAction(parentStage, actor, this);
        }

        return true;
    }

    @Override
    public String toString()
    {
        // Shows the class name until an action is chosen, then "Action " followed by the action's
        // own string.
        String result = getClass().getSimpleName();

        if (mCurrentAction != null)
        {
            result = "Action " + mCurrentAction.toString();
        }

        return result;
    }

    @Override
    public boolean keyDownEditor(int keycode, BrushStage parentStage)
    {
        // The action sees the key first; the return value comes only from the base class.
        if (mCurrentAction != null)
        {
            mCurrentAction.onKeyDownEditor(keycode, parentStage, this);
        }

        return super.keyDownEditor(keycode, parentStage);
    }

    @Override
    public void onCreateCollisionSensors(ArrayList<ICollisionSensor> list)
    {
        // One SensorBody is registered as this generator's collision sensor.
        list.add(new SensorBody());
    }
}
