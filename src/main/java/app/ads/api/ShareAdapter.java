package app.ads.api;

/**
 * Shares a text through the platform, with a screenshot attached when withScreenshot is set.
 */
public interface ShareAdapter
{
	public void share(String text, boolean withScreenshot);
}
