package axl.actors;

/**
 * A component actor that a game drives as a physics machine (the player or the exit of a
 * gameplay stage); its body and behaviour come from its components.
 */
public class PhysicsMachineActor extends ComponentActor {
}
