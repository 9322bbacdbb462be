package app.ads;

/**
 * The session the platform hands to every adapter in onAfterInitializeGdx, once the engine has
 * started. The adapters take what they need from AdManager and the application, so it declares
 * nothing of its own.
 */
public interface AdSessionContext {
}
