/*
 * A component actor built with its owning stage that starts at an 8 by 8 size and otherwise keeps
 * ComponentActor's behaviour. toString labels it by name, prefab source, class and z-index.
 */
package axl.actors;

import axl.editor.io.ExplosionSaveable;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import game.stages.BrushStage;

public final class StageSizedActor extends ComponentActor {

	/**
	 * @param save Data file, not null
	 * @param stage System owner
	 */
	public StageSizedActor(ExplosionSaveable save, BrushStage stage) {
		super(save, stage);

		// Sets an 8 by 8 size right after construction.
		setWidth(8f);
		setHeight(8f);
	}

	@Override
	public final void draw(float delta, ShapeRenderer shape) {
		super.draw(delta, shape);
	}

	@Override
	public final String toString() {
		String str = "";
		if (mExplosionSaveable != null) {
			// Needs mDefinitionPrefabSource whenever the save is present; for example name door,
			// prefab gate, scene file level and z-index 3 give
			// door.gate.level-StageSizedActor,z=3.
			str = "." + mExplosionSaveable.mDefinitionPrefabSource.prefabActorName + "." + mExplosionSaveable.mDefinitionPrefabSource.prefabSceneFileName;
			str = mExplosionSaveable.name + str + "-" + this.getClass().getSimpleName() + ",z=" + mExplosionSaveable.zIndex;
		} else {
			str = this.getClass().getSimpleName() + ",save=null";
		}
		return str;
	}

}
