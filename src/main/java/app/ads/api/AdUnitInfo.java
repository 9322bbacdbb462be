/*
 * Immutable record of one ad unit from a feed: its rank, network, placement, format, unit and app
 * identifiers and label, all set once in the constructor.
 */
package app.ads.api;

/**
 * An ad unit entry as delivered with a feed.
 */
public final class AdUnitInfo
{
	public final int rank;
	public final String network;
	public final String placement;
	public final String format;
	public final String unitId;
	public final String appId;
	public final String label;

	public AdUnitInfo(int rank, String network, String placement,
			String format, String unitId, String appId, String label)
	{
		super();
		this.rank = rank;
		this.network = network;
		this.placement = placement;
		this.format = format;
		this.unitId = unitId;
		this.appId = appId;
		this.label = label;
	}
	

}
