/*
 * Two actor kinds; the enum carries no data or behaviour.
 */
package axl.actors;

public enum ActorType {
	DEFAULT,
	VIRTUAL
}
