/*
 * Declares an ad unit with id, provider, readiness and integer priority.
 */
package app.ads;

import app.ads.api.AdapterListener;

public interface AdUnit extends AdapterListener
{

    String getUnitId();

    String getProvider();

    boolean isReady();

    int getPriority();
}
