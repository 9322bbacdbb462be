package axl.editor.io;

import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A named, UUID-keyed texture material with a shared tint colour.
 */
public interface MaterialDefinition {

	String getUUID();

	String getAlias();

	/**
	 * The alias is the display name; other definitions refer to the material by its UUID.
	 */
	void setAlias(String alias);

	Color getColor();

	Color getSharedColor();

	DefinitionFileSourceTexture getTexture();

	void setMaterialTexture(DefinitionFileSourceTexture materialTexture);

	/**
	 * Reloads what the material derives from its texture.
	 */
	void refresh();

	void onCreateUI(Table table, Skin skin, boolean editable);

	/**
	 * Adds the material's rows to the render options of a renderer.
	 */
	void onCreateUIDefinitionRenderOptions(Table table, Skin skin, boolean readOnly, DefinitionRender renderer, MorphableActor actor);
}
