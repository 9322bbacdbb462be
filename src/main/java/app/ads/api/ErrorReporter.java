/*
 * Adapter role that receives error messages as plain strings.
 */
package app.ads.api;

public interface ErrorReporter extends AdapterListener
{

	public void onError(String message);
}
