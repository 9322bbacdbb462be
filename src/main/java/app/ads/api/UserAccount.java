package app.ads.api;

/**
 * The signed-in editor user; a negative id means nobody is signed in yet.
 */
public interface UserAccount
{
	public String getName();

	public int getId();

	/**
	 * True when the user owns the project's assets and may edit them.
	 */
	public boolean isOwner();
}
