/*
 * Queues a job that clears the joints of the owning actor's physics body, once per run. act builds
 * a JobPhysicsToDo of type BODY_CLEAR_JOINTS with the body as bodyA and adds it to the stage's
 * box2d world. The removed flag blocks any further queuing until reset or restart clears it.
 */
package axl.actors.actions;

import app.core.JobExecutor;
import app.core.JobPhysicsToDo;
import game.stages.BrushStage;

public class ClippedRemoveJointsLocal extends ClippedAction {

    private boolean removed;

    public ClippedRemoveJointsLocal() {
    }

    @Override
    public boolean act( float delta ) {
        if( !this.removed ) {
            // Set before the checks below, so an actor without a body queues no job and is still
            // marked as done.
            this.removed = true;
            if( this.getActor() != null ) {
                if( this.getActor().getBody( ) != null ) {
                        // The executor callback does nothing and returns false; the work is
                        // described by the job type and bodyA set below.
                        JobPhysicsToDo jptd = new JobPhysicsToDo( new JobExecutor( ) {
                            @Override
                            public boolean onJobExecute( JobPhysicsToDo job, BrushStage bs ) {
                                return false;
                            }
                        } );
                        jptd.type = JobPhysicsToDo.TYPES.BODY_CLEAR_JOINTS;
                        jptd.bodyA = this.getActor().getBody( );
                        this.getActor().getStage().box2dworld.addJob( jptd );
                }
            }
        }
            return true;
    }

    @Override
    public String getGroupName( ) {
        return "Physics";
    }

    @Override
    public void reset( ) {
        super.reset( );
        this.removed = false;
    }

    @Override
    public void restart( ) {
        this.removed = false;
    }
}
