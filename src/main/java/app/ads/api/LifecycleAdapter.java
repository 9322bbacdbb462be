/*
 * Adapter role notified of app resume, pause and exit, and of level start, level end with elapsed
 * time, level failure and game over.
 */
package app.ads.api;

public interface LifecycleAdapter extends AdapterListener
{

	public void onResume();

	public void onPause();

	public void onAppExit();

	public void onLevelStart(String level);

	public void onLevelEnd(String level, long time);

	public void onLevelFail(String level);

	public void onGameOver();

}
