package app.multiplayer;

public class PlayerCharacter {

	// name and ID is unique. Name is key
	protected String name = "undefined";
	/**
	 * 0 means no id yet. saveCharacter replaces it with a count-based id.
	 */
	public int characterId = 0;
	String details = "";

}
