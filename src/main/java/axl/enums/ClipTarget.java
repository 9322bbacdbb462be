package axl.enums;

/**
 * Where a requested particle effect is placed: at stage coordinates or on the actor.
 */
public enum ClipTarget {
    stageXY,
    localActor
}
