/*
 * A component with no required companions and no editor fields of its own. Loading runs the base
 * load and then reports false. Releasing handles drops the references to its input listener and
 * stage-reload action.
 */
package axl.components;

import axl.actors.ActorInputListener;
import axl.actors.SceneActor;
import axl.actors.actions.ActionStagesReload;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import toxi.geom.Vec2D;

public class ComponentInput extends DefinitionComponent {

	transient ActorInputListener listener;
	
	transient ActionStagesReload pSt;
	
	transient Vec2D touch = new Vec2D();
	
	public ComponentInput()
	{
		
	}
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
				
		return null;
	}

	@Override
	public void onCreateComponentUI(FormTable table, Skin vis, SceneActor parentActor) {

	}

	@Override
	public boolean onLoadComponent(SceneActor actor, BrushStage brushStage,
			boolean isReinterpret, ExplosionSaveable saveable,
			_BrushItem overlayItem, Savefile savefile) {

		super.onLoadComponent(actor, brushStage, isReinterpret,
				saveable, overlayItem, savefile);
		
		// Nothing is attached on load, so loading always reports false
		return false;
	}

	@Override
	public void releaseHandles() {
		// The base release runs first. Then both transient references are set to null, so this
		// component no longer holds the listener or the action once it has been released.
		super.releaseHandles();
		listener = null;
		pSt = null;
	}

}
