/*
 * Movement states for the SANTA actor, including stop states for alive, dead, success and
 * tutorial.
 */
package gamelogic.santa;

public enum SANTAMoveState {
    RUN_RIGHT, RUN_LEFT, STOP_ALIVE, STOP_DEAD, initial, AUTOSLIDE_RIGHT_ANGLE_ALIVE, FLY_RIGHT, _previous, STOP_SUCCESS, STOP_TUTORIAL
}
