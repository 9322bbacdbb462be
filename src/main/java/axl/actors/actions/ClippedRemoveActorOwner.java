/*
 * Removes the owning actor once per run. An actor with a physics body is handed to the stage's
 * box2d world for scheduled body removal, and any other actor is removed from the scene at once.
 * The removed flag makes repeated act calls do nothing until reset or restart clears it.
 */
package axl.actors.actions;

public class ClippedRemoveActorOwner extends ClippedAction {

    private boolean removed;

    public ClippedRemoveActorOwner() {
    }

    @Override
    public boolean act( float delta ) {
        if( !this.removed ) {
            // Set before the actor check, so an action with no actor is also marked as done.
            this.removed = true;
            if( this.getActor() != null ) {
                if( this.getActor().getBody( ) != null ){
                    // With a body present, removal goes through the world's schedule instead of
                    // remove, which leaves the timing to the box2d world.
                    this.getActor().getStage().box2dworld.scheduleBodyRemoval( this.getActor().getBody( ) );
                }else{
                    this.getActor().remove( );
                }
            }
        }
        return true;
    }

    @Override
    public String getGroupName( ) {
        return "Actor";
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
