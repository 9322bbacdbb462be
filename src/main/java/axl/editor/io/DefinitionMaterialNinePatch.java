/*
 * Extends a material with four padding values and adds integer fields to the editor panel that
 * read and write them directly. The render-options UI is the same as for a plain material.
 */
package axl.editor.io;

import axl.actors.definition.MorphableActor;
import app.editor.DividerRow;
import app.editor.LabeledIntField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionMaterialNinePatch extends DefinitionMaterial
{
	int type = 0;
	/**
	 * Padding values, all starting at 0, edited through the fields built in onCreateUI.
	 */
	int padLeft = 0;
	int padRight = 0;
	int padTop = 0;
	int padBottom = 0;

	public DefinitionMaterialNinePatch()
	{
	}

	public DefinitionMaterialNinePatch(String mPath)
	{
		super(mPath);
	}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean editable)
	{
		// Builds the base definition UI first, then appends a divider and one labeled field per
		// side in left, right, top, bottom order.
		super.onCreateUI(table, skin, editable);

		new DividerRow("Padding", table, skin);
		new LabeledIntField("left", table, skin)
		{
			@Override
			protected Integer getValue()
			{
				return padLeft;
			}

			@Override
			protected void onSetValue(int value)
			{
				// Each field's onSetValue writes straight into the matching padding field after
				// the base handling.
				super.onSetValue(value);
				padLeft = value;
			}
		};
		new LabeledIntField("right", table, skin)
		{
			@Override
			protected Integer getValue()
			{
				return padRight;
			}

			@Override
			protected void onSetValue(int value)
			{
				super.onSetValue(value);
				padRight = value;
			}
		};
		new LabeledIntField("top", table, skin)
		{
			@Override
			protected Integer getValue()
			{
				return padTop;
			}

			@Override
			protected void onSetValue(int value)
			{
				super.onSetValue(value);
				padTop = value;
			}
		};
		new LabeledIntField("bottom", table, skin)
		{
			@Override
			protected Integer getValue()
			{
				return padBottom;
			}

			@Override
			protected void onSetValue(int value)
			{
				super.onSetValue(value);
				padBottom = value;
			}
		};
	}

	@Override
	public void onCreateUIDefinitionRenderOptions(com.badlogic.gdx.scenes.scene2d.ui.Table table, Skin skin, boolean readOnly, DefinitionRender renderer, MorphableActor actor)
	{
		super.onCreateUIDefinitionRenderOptions(table, skin, readOnly, renderer, actor);
	}
}
