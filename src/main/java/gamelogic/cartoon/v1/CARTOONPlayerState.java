package gamelogic.cartoon.v1;

/**
 * dying lasts one act call before becoming died; touching_wall_groun* mean a wall with ground
 * under the corner.
 */
public enum CARTOONPlayerState {
	  //Here are some states from "CARTOON" logic
	  touching_ground, touching_wall_right, touching_wall_left, touching_wall_grounleft, touching_wall_grounright, falling_down, going_up, idle, dying, died
	}
