package axl.physics.box2d;

import axl.editor.io.DefinitionBodyPhysics;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

public final class BodyDefFactory
{

	//
	// Positions the body definition, offset by the parent explosion's transform when a parent is found
	//
	public static BodyDef build(DefinitionBodyPhysics mBodyPhysics, float boxX, float boxY, ExplosionSaveable explosionTarget, BrushStage stageGame, Savefile savefile)
	{
		// The definition stored in mBodyPhysics is changed in place and returned, not copied.
		BodyDef bodyDef = mBodyPhysics.mBodyDef;

		// A parent UUID of "null" in any letter case counts the same as no parent.
		if (explosionTarget.mComponentMain.actorParentUUID != null && !explosionTarget.mComponentMain.actorParentUUID.equalsIgnoreCase("null"))
		{
			ExplosionSaveable mParentExplosion = stageGame.mInstanceLocalSaveFile.findExplosion(explosionTarget.mComponentMain.actorParentUUID);
			// The stage's own save file is searched first; the given savefile is used only when
			// nothing is found there.
			if (mParentExplosion == null && savefile != null) // parent may be in the given savefile
			{mParentExplosion = savefile.findExplosion(explosionTarget.mComponentMain.actorParentUUID);}
			if (mParentExplosion != null)
			{
				// add the parent's position, scaled to box units
				if (explosionTarget.actorParentUUID_tmp != null)
				{
					// The parent position is in world units and is scaled to box units before
					// adding, so an unscaled boxX/Y would mix units.
					Vector2 vector = new Vector2(mParentExplosion.mComponentMain.transform.x, mParentExplosion.mComponentMain.transform.y).scl(stageGame.WORLD_TO_BOX);
					boxX += vector.x;
					boxY += vector.y;
				}
			}
		}
		bodyDef.position.set(boxX, boxY);
		// This sets type to its own value, since bodyDef is mBodyPhysics.mBodyDef.
		bodyDef.type = mBodyPhysics.mBodyDef.type;
		return bodyDef;
	}
}
