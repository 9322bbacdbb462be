/*
 * Stores a material as an alias, a shared color and a texture source, and builds the editor
 * widgets for choosing and coloring the material of a renderer. The render-options UI lets the
 * user pick another material through a selector dialog and shows a preview of the renderer's
 * current material. It also toggles between the material's shared color and a per-renderer
 * override color. refresh drops the cached texture, so the next getTextureInstance call resolves
 * it again.
 */
package axl.editor.io;

import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.CheckBoxRow;
import app.editor.ColorPickerWidget;
import app.editor.DividerRow;
import app.editor.MaterialSelectorDialog;
import app.editor.MaterialTable;
import app.editor.SettingsPanel;
import axl.actors.definition.MorphableActor;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class DefinitionMaterial extends _SharedDefinition implements MaterialDefinition
{
	public String materialAlias;
	/**
	 * Preview image created in the render-options UI and updated by the selector's accept
	 * callback; it is only set when the material has a texture to show.
	 */
	private transient Image material_preview;
	/**
	 * getColor and getSharedColor both return this same object, so changing it changes the color
	 * for every renderer without an override.
	 */
	private Color materialColor = new Color(1, 1, 1, 1);
	public DefinitionFileSourceTexture materialTexture = new DefinitionFileSourceTexture();

	public DefinitionMaterial()
	{
	}

	public DefinitionMaterial(String mPath)
	{
		super();
		setAlias(mPath);
	}

	@Override
	public String getAlias()
	{
		return materialAlias;
	}

	@Override
	public Color getColor()
	{
		return materialColor;
	}

	@Override
	public Color getSharedColor()
	{
		return materialColor;
	}

	@Override
	public DefinitionFileSourceTexture getTexture()
	{
		return materialTexture;
	}

	@Override
	public void onCreateUIDefinitionRenderOptions(com.badlogic.gdx.scenes.scene2d.ui.Table table, Skin skin, boolean readOnly, DefinitionRender renderer, MorphableActor actor)
	{
		super.onCreateUI(table, skin, readOnly);

		Table table2 = new Table(skin);

		TextButton btn = new TextButton("...", skin);

		new DividerRow("Material", table, skin);
		btn.addListener(new ChangeListener()
		{
			// Assigned before show is called, so the accept callback can hide the dialog it came
			// from.
			private MaterialSelectorDialog dialog;

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				MaterialTable.MaterialLoadListener materialLoadListener = new MaterialTable.MaterialLoadListener()
				{
					@Override
					public boolean accept(MaterialDefinition material)
					{
						// Switches the renderer to the chosen material before the preview reads
						// renderer.getMaterial(), so the preview shows the new material's texture.
						renderer.setMaterialUUID(material);

						if (material_preview != null)
							material_preview.setDrawable(new TextureRegionDrawable(new TextureRegion(renderer.getMaterial().getTexture().getTextureInstance())));

						try
						{
							// Clears the chosen material's cached texture, then hides the dialog
							// and rebuilds the editor UI.
							renderer.getMaterial().refresh();
							dialog.hide();

							StageEditor.instance.refreshUi(false);
						}
						catch (Exception e)
						{
						}
						return true;
					}
				};

				dialog = new MaterialSelectorDialog(skin, materialLoadListener);
				dialog.show(StageEditor.instance);
			}
		});

		MaterialDefinition matInst = renderer.getMaterial();

		// The preview row is added only when a texture instance is available; the button and alias
		// label are added either way.
		if (matInst.getTexture().getTextureInstance() != null)
		{
			material_preview = new Image(matInst.getTexture().getTextureInstance());

			table.add(new Label("Material", skin)).align(Align.left);
			table.add(material_preview).maxWidth(50).maxHeight(50).align(Align.center).padTop(10).padBottom(10);
		}
		table2.add(btn).pad(2);

		Label btl = new Label(matInst.getAlias() + "", skin);
		table2.add(btl).width(130).padLeft(5).align(Align.left);
		table2.row();
		table.add(table2).align(Align.left);
		table.row();

		new CheckBoxRow(table, skin, "Color shared")
		{
			@Override
			public boolean getValue()
			{
				// Checked means there is no override, so the renderer falls back to the material's
				// shared color.
				return renderer.getMaterialColorOverride() == null;
			}

			@Override
			public void onSetValue(boolean b)
			{
				super.onSetValue(b);
				if (b == false)
				{
					// Unchecking copies the material's current color into a new override object,
					// so later picker edits leave the shared color untouched.
					Color col = renderer.getMaterial().getColor().cpy();
					renderer.setMaterialColorOverride(new Color(col));
				}
				else
				{
					renderer.setMaterialColorOverride(null);
				}

				// The color picker below is built only when an override exists at build time, so
				// the panel is flagged for a rebuild after each toggle.
				if (StageEditor.instance.propertiesWindow != null)
					SettingsPanel.needsRebuild = true;
			}
		};

		if (renderer.getMaterialColorOverride() != null)
		{
			new ColorPickerWidget(160, 16, table, skin, "Color Picker")
			{
				@Override
				public Color getValue()
				{
					return renderer.getMaterialColorOverride();
				}

				@Override
				public void onSetValue(Color c)
				{
					super.onSetValue(c);
					// Copies the components into the existing override object instead of replacing
					// it.
					renderer.getMaterialColorOverride().set(c.r, c.g, c.b, c.a);
				}
			};
		}
	}

	@Override
	public void refresh()
	{
		materialTexture.setTextureInstance(null);
	}

	@Override
	public void setAlias(String alias)
	{
		this.materialAlias = alias;
	}

	@Override
	public void setMaterialTexture(DefinitionFileSourceTexture materialTexture)
	{
		this.materialTexture = materialTexture;
	}

	@Override
	public String toString()
	{
		// Returns early without touching the texture when no project is loaded or once the
		// application is initialized; otherwise it resolves the texture and reports base and
		// actual sizes, alias, file and color.
		if (ProjectManager.currentProject == null)
			return "no project loaded  ,cannot load material...";

		if (GameApplication.initialized)
			return materialTexture.getFilename();

		return (materialTexture.getTextureInstance()) != null ? //
			(materialTexture.getBaseTextureWidth() + "x" + materialTexture.getBaseTextureHeight() + //
				" (" + materialTexture.getTextureInstance().getWidth() + "x" + materialTexture.getTextureInstance().getHeight() + ")" //
				+ " |  " + materialAlias + "    -  file:  " + materialTexture + ", color:" + materialColor + " ) " //
			) : ("not loaded !!!   |  " + materialAlias + "    -  file:  " + materialTexture + ", color:" + materialColor + " ) ");
	}
}
