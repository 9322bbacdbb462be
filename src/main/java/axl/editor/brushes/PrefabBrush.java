/*
 * Places prefab instances. createActor makes a SizedActor owner, and instantiatePrefab copies the
 * chosen actor of a prefab scene, its direct children and the scene's joints into the stage. Every
 * actor id is prefixed with the owner's id so that several instances don't collide. A static
 * counter, shared with the componentable prefab brush, numbers instances in their names and is
 * reset each time the brush is entered. Prefab scenes themselves cannot use this brush.
 */
package axl.editor.brushes;

import app.core.GameApplication;
import app.core.ProjectManager;
import axl.actors.SceneActor;
import axl.actors.SizedActor;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.DefinitionPrefabSource;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;
import java.util.List;

final public class PrefabBrush extends _BrushItem {
	/**
	 * Incremented by each createActor here and in PrefabComponentableBrush; it appears in copied
	 * actor names as name:count:salt and as [P:count].
	 */
	static int instanceCount = 0;

	public PrefabBrush() {
		super(true);
		initVertices();
	}

	/**
	 * Copies the selected actor of the prefab scene into the given stage,
	 * together with its children and the prefab joints. Actor ids are
	 * prefixed with the id of the placed actor.
	 * */
	static public final void instantiatePrefab(SceneActor actorPrefabOwner,
			ExplosionSaveable exp, BrushStage editor) {
		Savefile prefabMap = null;

		// The owner starts unrotated before the prefab content is attached to it.
		actorPrefabOwner.setRotation(0);
		// Copy failures are only printed; the null check below then aborts with a
		// GdxRuntimeException.
		try {
			prefabMap = GameApplication.instance.initializer
					.copy(ProjectManager.currentProject.prefabs
							.get(exp.mDefinitionPrefabSource.prefabSceneFileName));

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (prefabMap == null) {
			throw new GdxRuntimeException("prefab scene copy is null ");
		}

		if (ProjectManager.isDevelopmentMode()) {
			System.out.println("prefab:" + exp);
		}

		List<ExplosionSaveable> copy = new ArrayList<ExplosionSaveable>();
		ExplosionSaveable c = null;

		int nameSalt = 0;
		// Only entries whose name matches the selected prefab actor name, ignoring case, are
		// instantiated.
		for (ExplosionSaveable e : prefabMap.mExplosions) {
			if (e!=null&&exp!=null&&exp.mDefinitionPrefabSource!=null
					&&e.name!=null&&e.name.equalsIgnoreCase(
					exp.mDefinitionPrefabSource.prefabActorName)) {
				// work on a copy of the prefab actor
			
				c = GameApplication.instance.initializer.copy(e);
				
				c.zIndex = exp.zIndex;
				c.loadedFromPrefab = true;
				c.actorPrefabOwner = actorPrefabOwner;

				c.actorUUID = exp.actorUIDI + "--" + c.actorUUID;
				// e belongs to the copied scene, so prefixing its ids leaves the project's prefab
				// intact. The prefix must be applied before the child scan: with actorUIDI 7 and
				// id a, e becomes 7--a, and a child whose parent a is prefixed to 7--a then
				// matches.
				if (e.mComponentMain.actorParentUUID != null) {
					e.mComponentMain.actorParentUUID = exp.actorUIDI + "--"
							+ e.mComponentMain.actorParentUUID;
				}
				e.actorUUID = exp.actorUIDI + "--" + e.actorUUID;
				// The placed copy hangs under the owner actor instead of its parent in the prefab
				// scene.
				c.mComponentMain.actorParentUUID = actorPrefabOwner.mExplosionSaveable.actorUUID;

				// then copy the whole thing
				copy = GameApplication.instance.initializer
						.copy(prefabMap.mExplosions);

				// Each entry gets the prefix, keeps its unprefixed name and parent in orgTmpName
				// and actorParentUUID_tmp, and gets a unique name; for instance 2, the third entry
				// wheel becomes wheel:2:2.
				for (ExplosionSaveable l : copy) {
					l.orgTmpName = l.name;
					l.name = l.name + ":" + PrefabBrush.instanceCount + ":"
							+ nameSalt;
					l.actorUUID = exp.actorUIDI + "--" + l.actorUUID;

					if (l.mComponentMain.actorParentUUID != null) {
						l.actorParentUUID_tmp = l.mComponentMain.actorParentUUID
								+ "";

						l.mComponentMain.actorParentUUID = exp.actorUIDI + "--"
								+ l.mComponentMain.actorParentUUID;
					}

					nameSalt++;
				}

				// load the children of the prefab actor
				for (ExplosionSaveable l : copy) {
					// Only direct children of the matched actor are loaded, each from a further
					// copy, and they are loaded before the actor itself.
					if (l.mComponentMain.actorParentUUID != null
							&& l.mComponentMain.actorParentUUID
									.equalsIgnoreCase(e.actorUUID)) {
						e.childCountTmp++;
						ExplosionSaveable lCopys = GameApplication.instance.initializer.copy(l);
						lCopys.loadedFromPrefab = true;
						lCopys.actorPrefabOwner = actorPrefabOwner;

						editor.LoadAndExecuteDefinition(lCopys,  true, prefabMap);
					}
				}

				// For example, instance 3 of car with two children is named [P:3]car t=2.
				c.name ="[P:" + PrefabBrush.instanceCount + "]"+ c.name+" t="+e.childCountTmp;
				
				
				
				// take the position of the placed actor
				c.mComponentMain.transform.x=exp.mComponentMain.transform.x;
				c.mComponentMain.transform.y=exp.mComponentMain.transform.y;

				// The prefab actor is loaded last, at the placed actor's position.
				editor.LoadAndExecuteDefinition(c, true);
			}

		}

		if (prefabMap != null) {
			// copy the prefab joints with prefixed actor ids
			for (DefinitionJoint k : prefabMap.mDefinedJoints) {
				DefinitionJoint copy2 = GameApplication.instance.initializer
						.copy(k);

				copy2.mActorBodyA.actorUID = exp.actorUIDI + "--"
						+ copy2.mActorBodyA.getActorUID();

				copy2.mActorBodyB.actorUID = exp.actorUIDI + "--"
						+ copy2.mActorBodyB.getActorUID();

				copy2.markAsPrefab = true;

				editor.backStageJointsCopies.add(copy2);
			}
		}

	}

	@Override
	public final SceneActor createActor(float x, float y,
			BrushStage editor, ExplosionSaveable exp, boolean loading) {
		// The counter advances even when nothing is placed inside a prefab scene.
		PrefabBrush.instanceCount++;

		SizedActor actorPrefabOwner = null;

		// In a prefab scene nothing is placed and null is returned; canEnter also refuses the
		// brush there.
		if (editor.mInstanceLocalSaveFile.isPrefab()) {
			// prefabs are not placed inside a prefab scene
		} else {
			
			// An existing prefab source on exp is kept; only a missing one is filled from the
			// scene and actor selected in the brush window.
			if (exp.mDefinitionPrefabSource == null) {
				exp.mDefinitionPrefabSource = new DefinitionPrefabSource();
				exp.mDefinitionPrefabSource.prefabSceneFileName = editor
						.getEditor().brushWindow.prefabLevelBox
						.getSelected();
				exp.mDefinitionPrefabSource.prefabActorName = editor
						.getEditor().brushWindow.prefabBox.getSelected();
			}
			actorPrefabOwner = new SizedActor(exp);
			
			PrefabBrush
					.instantiatePrefab(actorPrefabOwner, exp,
							editor);
		}

		return actorPrefabOwner;
	}

	@Override
	public final void draw(float x, float y, ShapeRenderer shapes,
			BrushStage editor) {
		super.draw(x, y, shapes, editor);
	}

	@Override
	public final void onEnter(BrushStage editor) {
		super.onEnter(editor);
		// The reset runs after super, so numbering restarts at 1 for each new use of the brush.
		PrefabBrush.instanceCount = 0;
	}

	@Override
	public final float[] computeVertices() {
		return null;
	}

	@Override
	public final void reset() {
		super.reset();
	}

	@Override
	public final boolean canEnter(BrushStage editor) {
		if (editor.mInstanceLocalSaveFile.isPrefab()) {
			return false;
		} else {
			return super.canEnter(editor);
		}
	}

	@Override
	public final String toString() {
		return "Actor Prefab";
	}

}
