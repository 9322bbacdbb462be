/*
 * A scene actor that starts at a fixed 8 by 8 size and otherwise defers to SceneActor, adding a
 * readable toString. That string joins the name, the prefab actor and scene file names, the class
 * name and the z-index, or reports save=null.
 */
package axl.actors;

import axl.editor.io.ExplosionSaveable;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import game.stages.BrushStage;

public final class SizedActor extends SceneActor {

	public SizedActor(ExplosionSaveable data) {
		super(data);

		
		// Gives the actor an 8 by 8 size from the start.
		setWidth(8f);
		setHeight(8f);
	}

	@Override
	public final void draw(float delta, ShapeRenderer shape) {
		super.draw(delta, shape);
	}

	@Override
	public final void onLoadCompleteSceneFile(BrushStage stage) {
		super.onLoadCompleteSceneFile(stage);
	}

	@Override
	public final String toString() {
		String str = "";
		if (mExplosionSaveable != null) {
			// Example: name door, prefab actor gate, scene file level and z-index 3 give
			// door.gate.level-SizedActor,z=3; a non-null save also needs mDefinitionPrefabSource.
			str = "." + mExplosionSaveable.mDefinitionPrefabSource.prefabActorName + "." + mExplosionSaveable.mDefinitionPrefabSource.prefabSceneFileName;
			str = mExplosionSaveable.name + str + "-" + this.getClass().getSimpleName() + ",z=" + mExplosionSaveable.zIndex;
		} else {
			str = this.getClass().getSimpleName() + ",save=null";
		}
		return str;
	}

}
