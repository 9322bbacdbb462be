/*
 * Virtual actor standing for one project level, with its position in the list, a lock flag and a
 * star count. It builds its own saveable for the given stage and completes loading in the
 * constructor.
 */
package axl.actors;

import app.core.GameApplication;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

public class LevelActor extends ComponentActor {
    public int index = 0;
    public boolean locked = true;
    public int stars = 0;

    private transient DefinitionProjectLevel mLevel;

    public LevelActor(
            final DefinitionProjectLevel level, BrushStage belongingStage
    ) {
        this.type = ActorType.VIRTUAL;
        this.mLevel = level;
        this.mExplosionSaveable = new ExplosionSaveable(belongingStage);
        onLoadCompleteSceneFile(belongingStage);
    }

    public DefinitionProjectLevel getLevel() {
        return mLevel;
    }

    /**
     * Development mode combined with a player build reports unlocked without touching the flag.
     * Index 0 is always unlocked. Otherwise the level unlocks for good once progress reaches its
     * index: with index 3, progress 2 or -1 returns the stored flag, and progress 3 sets it to
     * false.
     */
    public boolean isLocked(final int completedProgress) {
        if (ProjectManager.isDevelopmentMode() && GameApplication.instance.playerBuild) {
            return false;
        } else if (index == 0) {
            locked = false;
            return locked;
        } else if (completedProgress == -1 || completedProgress < index) {
            return locked;
        } else {
            locked = false;
            return locked;
        }
    }

    @Override
    public void releaseHandlesActor() {
        super.releaseHandlesActor();
        mLevel = null;
    }
}
