/*
 * Holds a physics material's density, friction and restitution values. Together with a body's
 * collider index, it turns them into a Box2D fixture definition whose collision filter comes from
 * the current project's collision tables. The editor panel edits the three values with sliders.
 */
package axl.editor.io;

import axl.physics.box2d.FixtureDefClipped;
import app.core.ProjectManager;
import app.editor.SliderField;
import game.stages.BrushStage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class DefinitionMaterialPhysics extends _SharedDefinition
{
	/**
	 * Defaults as fed into the fixture: friction 0.2, restitution 0 and density 0.
	 */
	public float f = 0.2f;
	public float r = 0.0f;
	public float d = 0.0f;

	public String materialAlias;

	/**
	 * Reused across createFixtureDef calls and overwritten each time, so a definition returned
	 * earlier reflects later calls too.
	 */
	public transient FixtureDefClipped mFixtureDefinitionTransient;

	public DefinitionMaterialPhysics()
	{
	}

	/**
	 * Arguments arrive in density, friction, restitution order, which differs from the order the
	 * fields are declared in.
	 */
	public DefinitionMaterialPhysics(float d, float f, float r)
	{
		super();
		this.d = d;
		this.f = f;
		this.r = r;
	}

	public DefinitionMaterialPhysics(String name)
	{
		super();
		this.materialAlias = name;
	}

	public static short getCategoryBit(int i)
	{
		// The category bit is the current project's collision source table entry at index i; a
		// project must be loaded.
		return ProjectManager.currentProject.mCollisionSourceTable.get(i).shortValue();
	}

	public static short getMaskBitFromMatrix(int i)
	{
		// ORs together the source bits of every column c in 0..15 whose matrix cell [i][c] is
		// true; e.g. true cells at columns 0 and 2 with source bits 1 and 4 give a mask of 5.
		short cc = 0;
		for (int c = 0; c < 16; c++)
		{
			cc |= (ProjectManager.currentProject.mCollisionMatrix[i][c]) ? ProjectManager.currentProject.mCollisionSourceTable.get(c) : 0;
		}
		return cc;
	}

	public final FixtureDefClipped createFixtureDef(DefinitionBodyPhysics physicsDefinition, BrushStage mStage)
	{

		if (mFixtureDefinitionTransient == null)
			mFixtureDefinitionTransient = new FixtureDefClipped();

		mFixtureDefinitionTransient.density = d;
		mFixtureDefinitionTransient.friction = f;
		mFixtureDefinitionTransient.restitution = r;

		mFixtureDefinitionTransient.isSensor = physicsDefinition.isSensor;
		// Both filter values are derived from the same collider index, so category and mask stay
		// consistent with the project matrix.
		mFixtureDefinitionTransient.filter.categoryBits = getCategoryBit(physicsDefinition.mColliderIndex);
		mFixtureDefinitionTransient.filter.maskBits = getMaskBitFromMatrix(physicsDefinition.mColliderIndex);
		return mFixtureDefinitionTransient;
	}

	@Override
	public final void onCreateUI(Table table, Skin skin, boolean editable)
	{
		super.onCreateUI(table, skin, editable);

		// Slider ranges: density 0 to 1, friction 0 to 2, restitution 0 to 3, each in steps of
		// 0.01.
		new SliderField(table, skin, "Density", 0, 1, .01f)
		{
			@Override
			public float getValue()
			{
				return DefinitionMaterialPhysics.this.d;
			}

			@Override
			public void onSetValue(float f)
			{
				super.onSetValue(f);
				DefinitionMaterialPhysics.this.d = f;
			}
		};
		new SliderField(table, skin, "Friction", 0, 2, .01f)
		{
			@Override
			public float getValue()
			{
				return DefinitionMaterialPhysics.this.f;
			}

			@Override
			public void onSetValue(float f)
			{
				super.onSetValue(f);
				DefinitionMaterialPhysics.this.f = f;
			}
		};
		new SliderField(table, skin, "Restitution", 0, 3, .01f)
		{
			@Override
			public float getValue()
			{
				return DefinitionMaterialPhysics.this.r;
			}

			@Override
			public void onSetValue(float f)
			{
				super.onSetValue(f);
				DefinitionMaterialPhysics.this.r = f;
			}
		};

		table.row();
	}

	@Override
	public final String toString()
	{
		return materialAlias + " ( " + super.toString() + " )";
	}
}
