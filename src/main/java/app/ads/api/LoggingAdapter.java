package app.ads.api;

/**
 * Plain log output of the platform services; log for debug lines, warn for setup problems.
 */
public interface LoggingAdapter
{
	public void log(String message);

	public void warn(String message);
}
