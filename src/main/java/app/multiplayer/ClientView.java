/*
 * Lets a network client read the player's typed name and details and push roster changes back to
 * the display.
 */
package app.multiplayer;

import com.esotericsoftware.kryonet.Client;

public interface ClientView {
	String inputOtherStuff();
	String inputName();
	void UserList(NetworkProtocol.UserListMessage msg);
	void configureClientListeners(Client client);
	void addCharacter(PlayerCharacter character);
	public void updateCharacter(NetworkProtocol.CharacterUpdate object);
	public void removeCharacter(int id);

}
