/*
 * A minimal component whose draw defers entirely to DefinitionComponent. Its editor UI is only a
 * divider row labelled "componentrend".
 */
package axl.components;

import axl.actors.SceneActor;
import app.editor.DividerRow;
import app.editor.FormTable;
import axl.editor.io.DefinitionComponent;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentRenderBase extends DefinitionComponent {
	

	@Override
	public void draw(float x, float y, float width, float height, float scaleX, float scaleY, float rotation, ShapeRenderer c, Camera camera) {
		super.draw(x, y, width, height, scaleX, scaleY, rotation, c, camera);
	}
	
	
	@Override
	public void onCreateComponentUI(FormTable rightProperties, Skin editorSkin,
			SceneActor sceneActor) {
		new DividerRow("componentrend", rightProperties, editorSkin);
	}
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements()
	{
		// Returns null rather than the empty array some other components return.
		return null;
	}
	
}
