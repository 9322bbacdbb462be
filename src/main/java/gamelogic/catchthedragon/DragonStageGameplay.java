/*
 * Gameplay stage for the dragon game. It builds a DragonActor for any actor tagged DRAGON. After a
 * save is applied, it looks up the dragon and the fire, holder, cave, foot and minion markers by
 * tag and keeps them in fields.
 */
package gamelogic.catchthedragon;

import axl.actors.ComponentActor;
import axl.actors.MarkerActor;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

public class DragonStageGameplay extends BrushStage
{
    DragonActor dragon;
    MarkerActor foot;
    MarkerActor dragonFire;
    MarkerActor dragonHolder;
    MarkerActor cave;
    MarkerActor minion;


    /**
     * The no-argument constructor does not pass a save or options to BrushStage, unlike the other
     * constructor.
     */
    public DragonStageGameplay() { }
    public DragonStageGameplay(Savefile save, DefinitionScenarioStageOptions options)
    {
        super(save, options);
    }


    @Override
    public ComponentActor requestActor(float intitialX, float initialY,
            ExplosionSaveable actorObject)
    {
        // The tag comparison ignores case and uses the enum name; all other actors are created by
        // BrushStage.
        if (actorObject.actorTAG.equalsIgnoreCase(LogicCatchTheDragon.TAGS.DRAGON.toString()))
            return new DragonActor(intitialX, initialY, actorObject, this);

        return super.requestActor(intitialX, initialY, actorObject);
    }

    
    
    @Override
    public void applyFromSaveFile(Savefile save)
    {
        super.applyFromSaveFile(save);
        
        // Each cast throws ClassCastException if an actor with that tag has a different type.
        this.dragon = (DragonActor) this.getRoot().findActorByTag(LogicCatchTheDragon.TAGS.DRAGON.toString());
        this.dragonFire = (MarkerActor) this.getRoot().findActorByTag(LogicCatchTheDragon.TAGS.DRAGON_FIRE.toString());
        this.dragonHolder = (MarkerActor) this.getRoot().findActorByTag(LogicCatchTheDragon.TAGS.DRAGON_HOLDER.toString());
        
        this.cave = (MarkerActor) this.getRoot().findActorByTag(LogicCatchTheDragon.TAGS.CAVE.toString());
        this.foot = (MarkerActor) this.getRoot().findActorByTag(LogicCatchTheDragon.TAGS.FOOT.toString());
        
        this.minion = (MarkerActor) this.getRoot().findActorByTag(LogicCatchTheDragon.TAGS.MINIONEK.toString());        
    }
}
