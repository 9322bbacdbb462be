/*
 * Switches which of three polygon renderables are visible depending on whether sound is muted. At
 * load it collects the parent effect's ComponentRenderablePolygon components and fails with an
 * editor error if there are fewer than three. On each act, the first is always shown, the second
 * only when sound is on, and the third only when muted. Any renderables past the third are left
 * untouched. releaseHandles drops the list.
 */
package axl.components;

import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;
import axl.effects2.SoundManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**Switches components based on mute*/
public class ComponentSwitcher extends DefinitionComponent {
	public int mode = 0;
	/**
	 * Filled in onLoadComponent in the order findComponents returns; act relies on that order for
	 * the 0/1/2 roles.
	 */
	transient Array<DefinitionComponent> targetComponents;
	@Override
	public void act(float delta, ComponentActor actor, BrushStage world) {
		super.act(delta, actor, world);


		// Skips switching when fewer than three renderables were found, matching the load-time
		// error.
		if(targetComponents.size>=3) {
			if (!SoundManager.muted) {
				targetComponents.get(0).visible = true;
				targetComponents.get(1).visible = true;
				targetComponents.get(2).visible = false;
			} else {
				targetComponents.get(0).visible = true;
				targetComponents.get(1).visible = false;
				targetComponents.get(2).visible = true;
			}
		}
		
	}
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
	
		return null; 
	}
	@Override
	public void onCreateComponentUI(final FormTable table, Skin skin, final SceneActor targetActor) {

	}
	@Override
	public boolean onLoadComponent(SceneActor actor, BrushStage stage, boolean isEditorMode, ExplosionSaveable parentEffect, _BrushItem brush, Savefile savefile) {
		boolean ok = super.onLoadComponent(actor, stage, isEditorMode, parentEffect, brush, savefile);
		targetComponents=parentEffect.findComponents(ComponentRenderablePolygon.class);

		if(targetComponents.size<3){
			addError(stage,"Required 3 ComponentRenderablePolygon, has:"+targetComponents.size);
			ok = false;
		}

		return ok;
	}
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		targetComponents=null;

	}
	@Override
	public void onPostLoadAllComponents(ExplosionSaveable parentEffect, BrushStage stage) {

		super.onPostLoadAllComponents(parentEffect, stage);
	
	}

}
