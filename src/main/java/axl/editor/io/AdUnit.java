package axl.editor.io;

import axl.enums.ADS_NETWORKS;
import axl.enums.ADS_TYPES;

/**
 * One ad unit declared in adunits.config.json: its network, its kind, the location (placement)
 * it serves and its phone and tablet unit ids.
 */
public class AdUnit {

	private final ADS_NETWORKS network;
	private final ADS_TYPES type;
	private final String unitLocation;
	private final String phoneAdUnitID;
	private final String tabletAdUnitID;

	public AdUnit(ADS_NETWORKS network, ADS_TYPES type, String unitLocation, String phoneAdUnitID, String tabletAdUnitID) {
		this.network = network;
		this.type = type;
		this.unitLocation = unitLocation;
		this.phoneAdUnitID = phoneAdUnitID;
		this.tabletAdUnitID = tabletAdUnitID;
	}

	/**
	 * The units are keyed by their location.
	 */
	public String getKey() {
		// Both getKey and getPlacement return the location, so two units for one location share a
		// key.
		return unitLocation;
	}

	public String getPlacement() {
		return unitLocation;
	}

	public ADS_TYPES getType() {
		return type;
	}

	/**
	 * Same value as getType.
	 */
	public ADS_TYPES getAdType() {
		return type;
	}

	public ADS_NETWORKS getNetwork() {
		return network;
	}

	/**
	 * The phone unit id, or the tablet one when the unit declares no phone id.
	 */
	public String getId() {
		// phoneAdUnitID must not be null. An empty phone id falls back to the tablet id, which may
		// itself be empty.
		return phoneAdUnitID.length() != 0 ? phoneAdUnitID : tabletAdUnitID;
	}

	@Override
	public String toString() {
		return network + " " + type + " [loc]" + unitLocation + " [phone]" + phoneAdUnitID + " [tablet]" + tabletAdUnitID;
	}
}
