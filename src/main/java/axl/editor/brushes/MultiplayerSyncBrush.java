/*
 * Brush that places a network-synchronized actor when the target stage is a MultiplayerStage. On
 * any other stage it falls back to the project's default actor and reports the fallback through
 * the editor's system message.
 */
package axl.editor.brushes;

import app.core.ProjectManager;
import axl.actors.ComponentActor;
import axl.actors.NetworkSyncActor;
import axl.actors.SceneActor;
import axl.editor.io.ExplosionSaveable;
import app.multiplayer.MultiplayerStage;
import game.stages.BrushStage;
import game.stages.StageEditor;

public final class MultiplayerSyncBrush extends _BrushItem {

	public MultiplayerSyncBrush() {
		super(false);
	}

	@Override
	public final SceneActor createActor(float x, float y,
			BrushStage editor, ExplosionSaveable exp, boolean loading) {
		ComponentActor actor = null;
		
		if (editor instanceof MultiplayerStage) {
			actor = new NetworkSyncActor(x, y, exp,(MultiplayerStage) editor);
		} else {
			// The message is shown only when an editor instance exists; the fallback actor is
			// created either way.
			if (StageEditor.instance != null) {
				StageEditor.instance.showSystemMessage(this
						+ "requires " + MultiplayerStage.class
						+ " falling back to default actor");
			}

			actor = ProjectManager.getCurrentProject().getLogic().requestActor(x,y,  exp, editor);
		}

		return actor;
	}

	@Override
	public final float[] computeVertices() {
		return null;
	}

	@Override
	public final String toString() {
		return "Actor multiplayer sync";
	}

}
