/*
 * Builds a virtual actor tied to one project world item, creating its own ExplosionSaveable for
 * the stage.
 */
package axl.components;

import axl.actors.ActorType;
import axl.actors.ComponentActor;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

final class WorldItemActor extends ComponentActor {
    private final DefinitionProjectWorldItem worldItem;

    public WorldItemActor(DefinitionProjectWorldItem worldItem,  BrushStage stage) {
        super();
        type = ActorType.VIRTUAL;
        this.worldItem=worldItem;
        this.mExplosionSaveable=new ExplosionSaveable(stage);
        // Scene-file loading finishes inside the constructor, after the save object exists.
        onLoadCompleteSceneFile(stage);
    }

    public final DefinitionProjectWorldItem getWorldItem() {
        return worldItem;
    }
}
