/*
 * Declares an interface that adds no members beyond AdapterListener.
 */
package app.ads;

import app.ads.api.AdapterListener;

public interface InterstitialService extends AdapterListener
{
}
