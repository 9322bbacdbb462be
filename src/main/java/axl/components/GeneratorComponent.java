/*
 * Gives a scene actor a generator that toggles between RUNNING and STOPPED and requires a physics
 * component. The editor form sets the initial state, a collision sensor taken from a list that
 * subclasses fill, an "Active on stopped" flag and a destination point. Loading resets the current
 * state to the initial state. switchState flips the state and notifies the actor's saveable. Box2D
 * begin-contact events for component or delegating owners go to the current project's game
 * listener. Debug drawing shows a marker whose colour follows the state.
 */
package axl.components;

import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.ContactSensor;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.ComponentActor;
import axl.actors.DelegatingActor;
import axl.actors.SceneActor;
import app.editor.CheckBoxRow;
import app.editor.EditorState;
import app.editor.EnumSelectBox2;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;
import app.core.ProjectManager;
import app.utils.PointDef;
import app.utils.PolygonUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class GeneratorComponent extends DefinitionComponent
{

	/**
	 * Shared by all instances; it only grows and gives each local ID a distinct suffix within a
	 * run.
	 */
	static transient int localCounter = 0;
	public ICollisionSensor mCurrentSensor;
	/**
	 * Has the form "millis.counter": two components built in the same millisecond T get "T.0" and
	 * "T.1".
	 */
	public String uuid_local;
	public boolean usable = true;
	public GeneratorState initial_state = GeneratorState.RUNNING;
	/**
	 * Transient, so it is not saved. It starts from the initial state at construction and is reset
	 * to it in onLoadComponent.
	 */
	public transient GeneratorState current_state = initial_state;
	public ArrayList<ICollisionSensor> mAvailableCollisionSensors = new ArrayList<ICollisionSensor>();
	public transient int localIndex = 0;
	public transient Array<PhysicsContactAction> availablePhysicsActions = new Array<PhysicsContactAction>();

	/**
	 * Defaults to a point at the owner itself; the 8 is passed through to PointDef unchanged.
	 */
	public PointDef mDestinationPoint = new PointDef(PointDef.PointType.pointAtSelf, 8);
	/**
	 * Read and written only through the "Active on stopped" checkbox in this class.
	 */
	protected boolean activeOnStopped = false;

	public GeneratorComponent()
	{
		// This runs from the constructor, so an override sees its own subclass fields before their
		// initializers have run.
		onCreateCollisionSensors(mAvailableCollisionSensors);
		assignLocalUID();
	}

	/**
	 * Draws a line from the owner's position to a point 100 units right and 100 up, with a filled
	 * circle of radius 5 and an outline of radius 7 there. For an owner at (20, 30), the marker
	 * sits at (120, 130). Each shape type needs its own begin/end pair.
	 */
	private void drawgen(final SceneActor owner, final ShapeRenderer shapeRenderer,
			BrushStage stage)
	{
		float xx = owner.getX() + 1 * 100;
		float yy = owner.getY() + 1 * 100;
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.line(owner.getX(), owner.getY(), xx, yy);
		shapeRenderer.end();
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.circle(xx, yy, 5);
		shapeRenderer.end();

		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.circle(xx, yy, 7);
		shapeRenderer.end();
	}

	/**
	 * Always returns false here.
	 */
	public boolean applyGeneratorToWater(ComponentActor relativeComponentActor,
			ContactSensor contactSensor, boolean pollute)
	{
		return false;
	}

	void assignLocalUID()
	{
		// Assigns only while no ID is set, so repeated calls keep the first ID.
		if (uuid_local == null)
		{
			uuid_local = System.currentTimeMillis() + "." + localCounter;
			localCounter++;
		}
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements()
	{
		final Array<Class<? extends DefinitionComponent>> result = new Array<Class<? extends DefinitionComponent>>();
		// Declares ComponentPhysics as the one required sibling component.
		result.add(ComponentPhysics.class);
		return result;
	}

	@Override
	public void drawComponentDebug(final BrushStage stage, final ShapeRenderer shapeRenderer,
			final com.badlogic.gdx.graphics.Color parentColor, final float alpha)
	{
		super.drawComponentDebug(stage, shapeRenderer, parentColor, alpha);
		if (getOwner() != null)
		{
			drawDebug(getOwner(), shapeRenderer, stage);
		}
	}

	public void drawDebug(final SceneActor owner, final ShapeRenderer shapeRenderer,
			BrushStage stage)
	{
		// The copy is needed because setColor changes the object that getColor returns; the copy
		// is restored at the end.
		Color prev = shapeRenderer.getColor().cpy();
		shapeRenderer.setColor(0.0f, 0.0f, 0.0f, 1.0f);
		// First draws a black copy shifted by (-1, -1) as a shadow, then undoes the shift before
		// the coloured pass.
		shapeRenderer.translate(-1, -1, 0);
		drawgen(owner, shapeRenderer, stage);
		shapeRenderer.translate(1, 1, 0);
		// The marker is green at 0.7 alpha when RUNNING, and solid red for any other state.
		if (current_state == GeneratorState.RUNNING)
		{
			shapeRenderer.setColor(0.0f, 1.0f, 0.0f, 0.7f);
		}
		else
		{
			shapeRenderer.setColor(1.0f, 0.0f, 0.0f, 1.0f);
		}
		drawgen(owner, shapeRenderer, stage);
		shapeRenderer.setColor(prev);
	}

	public float getStrengthPercentage()
	{
		return 1f;
	}

	@Override
	public boolean keyDownEditor(int keycode, BrushStage stage)
	{
		super.keyDownEditor(keycode, stage);
		// The super result is discarded. Only in OBJECT edit mode can a key reach the destination
		// point, and a null point yields false.
		switch (EditorState.getEditMode())
		{
			case OBJECT : return mDestinationPoint != null && mDestinationPoint.onKeyDownEditor(keycode, stage, this);
			default : return false;
		}
	}

	@Override
	public void notifyBeginContactBox2D(ContactSensor contactSensor,
			com.badlogic.gdx.physics.box2d.Contact contact, BrushStage stage, Fixture otherCollider)
	{
		super.notifyBeginContactBox2D(contactSensor, contact, stage, otherCollider);
		// Contact enter
		if (getOwner() instanceof ComponentActor || getOwner() instanceof DelegatingActor)
		{
			ProjectManager.currentProject.mGameListener.onStartContactGenerator(this,
					contactSensor, stage, contact, getOwner());
		}
	}

	@Override
	public void notifyEndContactBox2D(ContactSensor contactSensor,
			com.badlogic.gdx.physics.box2d.Contact contact, BrushStage stage, Fixture otherCollider)
	{
		super.notifyEndContactBox2D(contactSensor, contact, stage, otherCollider);
	}

	public void onCreateCollisionSensors(ArrayList<ICollisionSensor> mAvailableCollisionSensors2)
	{

	}

	@Override
	public void onCreateComponentUI(FormTable uiForm, Skin skin, final SceneActor owner)
	{
		// Picks the first available sensor when none is chosen. With an empty list it stays null.
		if (mCurrentSensor == null && mAvailableCollisionSensors.size() > 0)
		{
			mCurrentSensor = mAvailableCollisionSensors.get(0);
		}
		CheckBoxRow activeOnStoppedCheckBox = new CheckBoxRow(uiForm, skin, "Active on stopped")
		{
			@Override
			public final boolean getValue()
			{
				return activeOnStopped;
			}

			@Override
			public final void onSetValue(boolean value)
			{
				super.onSetValue(value);
				activeOnStopped = value;
			}

		};
		// Changes only initial_state. The running state picks it up on the next load, not
		// immediately.
		EnumSelectBox2 initialState = new EnumSelectBox2(uiForm, skin, GeneratorState.class,
				"Initial state")
		{

			@Override
			public final Object getValue()
			{
				return initial_state;
			}

			@Override
			public final void onSetValue(Object val)
			{
				GeneratorState va = (GeneratorState) val;
				super.onSetValue(va);
				initial_state = va;
			}

		};

		final SelectBox<ICollisionSensor> sensorsBox = new SelectBox<>(skin);
		sensorsBox.setItems(PolygonUtils.toGdxArray(mAvailableCollisionSensors));
		sensorsBox.setSelected(mCurrentSensor);
		sensorsBox.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				mCurrentSensor = sensorsBox.getSelected();
			}
		});
		// The row holds a "Sensor" label, an empty label filling the middle column, then the
		// select box.
		uiForm.row();
		uiForm.add(new Label("Sensor", skin)).align(Align.left);
		uiForm.add(new Label("", skin));
		uiForm.add(sensorsBox).fill().align(Align.left);
		uiForm.row();
		mDestinationPoint.onCreateUI(uiForm, skin);
	}

	@Override
	public boolean onLoadComponent(SceneActor owner,
			BrushStage stage, boolean performReplacement, ExplosionSaveable saveData,
			_BrushItem brushDef, Savefile fileReference)
	{
		// Releases the destination point's handles before the superclass load, whether or not the
		// load succeeds.
		mDestinationPoint.releaseHandles();
		if (!super.onLoadComponent(owner, stage, performReplacement, saveData, brushDef,
				fileReference))
		{
			return false;
		}
		else
		{
			// The state is reset only after a successful load; a failed load leaves current_state
			// untouched.
			current_state = initial_state;
		}
		return true;
	}

	public void onTimeUpInGenerator(ContactSensor contactSensor, BrushStage stage, ComponentActor relativeComponentActor)
	{

	}

	@Override
	public void releaseHandles()
	{
		super.releaseHandles();
		mDestinationPoint.releaseHandles();
	}

	/**
	 * Any state other than RUNNING becomes RUNNING. The actor's mExplosionSaveable must be
	 * non-null for the notification.
	 */
	public void switchState(final SceneActor explosionActor, final BrushStage stage)
	{
		if (current_state == GeneratorState.RUNNING)
		{
			current_state = GeneratorState.STOPPED;
		}
		else
		{
			current_state = GeneratorState.RUNNING;
		}
		explosionActor.mExplosionSaveable.onSwitchGeneratorState(this, explosionActor, stage);

	}

	@Override
	public String toString()
	{
		return super.toString();
	}

}
