/*
 * Declares one hook that executes a physics job on a stage, returning a boolean.
 */
package app.core;

import game.stages.BrushStage;

public interface JobExecutor {
    public boolean onJobExecute(JobPhysicsToDo job, BrushStage stage);

}
