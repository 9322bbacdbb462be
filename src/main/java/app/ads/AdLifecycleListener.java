/*
 * Declares callbacks for an ad being shown, being closed, or failing.
 */
package app.ads;

public interface AdLifecycleListener
{

    void onShown();
    void onClosed();

    void onFailed();
}
