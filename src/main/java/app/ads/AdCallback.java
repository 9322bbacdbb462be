/*
 * Declares a callback reporting either a success result or an error object.
 */
package app.ads;

public interface AdCallback
{

    void onSuccess(Object result);

    void onFailure(Object error);
}
