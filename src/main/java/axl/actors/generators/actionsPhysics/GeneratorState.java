package axl.actors.generators.actionsPhysics;

/**
 * Two run states for a generator: stopped or running.
 */
public enum GeneratorState {

    STOPPED,
    RUNNING
}
