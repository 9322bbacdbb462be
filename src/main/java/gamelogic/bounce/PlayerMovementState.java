/*
 * Enumerates player movement states: ground or wall contact, falling, rising, idle, dying, died.
 */
package gamelogic.bounce;

public enum PlayerMovementState {
    touching_ground,
    touching_wall_right,
    touching_wall_left,
    touching_wall_grounleft,
    touching_wall_grounright,
    falling_down,
    going_up,
    idle,
    dying,
    died
}
