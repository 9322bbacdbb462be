/*
 * Points a renderer at a material by UUID and keeps an optional per-instance color that overrides
 * the material's shared color. The material is resolved lazily from DefinitionProject's static
 * material map and cached in a transient field. setMaterialUUID clears that cache, so the next
 * getMaterial call resolves the new UUID. onCreateUI adds a preview and a button that opens a
 * material selector, whose callback feeds back into setMaterialUUID.
 */
package axl.editor.io;

import app.core.GameApplication;
import app.editor.MaterialSelectorDialog;
import app.editor.MaterialTable;
import app.editor.EditorState;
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

public class DefinitionMaterialInstance extends _SharedDefinition
{
	/**
	 * Starts as the editor's default material until a selection replaces it.
	 */
	private String materialUUID = EditorState.defaultMaterial;

	/**
	 * Null means the material's shared color is used.
	 */
	private Color materialColorOverride = null;

	private transient MaterialDefinition materialInstanceTransient = null;

	private transient Image material_preview;

	public static MaterialDefinition findMaterialInstance(String uuid, Object instance)
	{
		// In player builds the default material's UUID, matched case-insensitively, is looked up
		// with ".png" appended; any other UUID is used as given. uuid must not be null.
		MaterialDefinition materialDefinition = DefinitionProject.mMaterialInstances.get(
			(uuid.equalsIgnoreCase(EditorState.defaultMaterial)) && GameApplication.instance.playerBuild ?
				(uuid + ".png") :
				(uuid)
		);

		return materialDefinition;
	}

	public DefinitionMaterialInstance()
	{
	}

	public MaterialDefinition getMaterial()
	{

		// A failed lookup leaves the cache null, so the next call tries the lookup again.
		if (materialInstanceTransient == null)
		{
			materialInstanceTransient = findMaterialInstance(materialUUID, this);
		}

		return materialInstanceTransient;
	}

	public Color getMaterialColor()
	{
		// The override wins when set; otherwise the color comes from the shared color of the
		// resolved material.
		return (getMaterialColorOverride() != null ?
			getMaterialColorOverride() :
			getMaterial().getSharedColor()
		);
	}

	public Color getMaterialColorOverride()
	{
		return materialColorOverride;
	}

	public String getMaterialUUID()
	{
		return materialUUID;
	}

	@Override
	public void onCreateUI(Table table, Skin skin, boolean editable)
	{
		super.onCreateUI(table, skin, editable);

		TextButton btn = new TextButton("...", skin);

		MaterialDefinition materialDefinition = getMaterial();

		btn.addListener(new ChangeListener()
		{
			private MaterialSelectorDialog dialog;

			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor)
			{
				MaterialTable.MaterialLoadListener materialLoadListener = new MaterialTable.MaterialLoadListener()
				{
					@Override
					public boolean accept(MaterialDefinition selected)
					{
						// Resets the cache, so the getMaterial calls below resolve the newly
						// selected material for the preview and the refresh.
						setMaterialUUID(selected);
						if (material_preview != null)
							material_preview.setDrawable(new TextureRegionDrawable(new TextureRegion(getMaterial().getTexture().getTextureInstance())));

						getMaterial().refresh();

						dialog.hide();
						return true;
					}
				};

				dialog = new MaterialSelectorDialog(skin, materialLoadListener);
				dialog.show(StageEditor.instance);
			}
		});

		table.add(new Label("Material", skin)).align(Align.left);
		// If the preview cannot be built, the stack trace is printed and the button is still added
		// to the row.
		try
		{
			material_preview = new Image(materialDefinition.getTexture().getTextureInstance());
			table.add(material_preview).maxWidth(20).maxHeight(20).align(Align.left);
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		table.add(btn).size(20).align(Align.left);

		table.row();
	}

	public void setMaterialColorOverride(Color color)
	{
		materialColorOverride = color;
	}

	public void setMaterialUUID(MaterialDefinition material)
	{
		setMaterialUUID(material.getUUID());
	}

	public void setMaterialUUID(String materialUUID)
	{
		this.materialUUID = materialUUID;
		materialInstanceTransient = null;
	}

}
