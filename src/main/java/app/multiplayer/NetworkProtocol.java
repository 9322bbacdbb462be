package app.multiplayer;

import axl.actors.ClippedMultiplayerEvent;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.EndPoint;

import java.util.ArrayList;

/**
 * Packet types shared by client and server.
 */
public abstract class NetworkProtocol {
	/**
	 * Used both to bind the server and to connect the client. A setting: both ends of one run
	 * must agree on it.
	 */
	public static int port = 54555;

	/**
	 * Kryo assigns IDs in this order. Client and server must run the same list in the same order,
	 * or packets decode as the wrong class.
	 */
	public static void register(EndPoint endPoint) { // ensures that an endpoint's Kryo instance creates and reads objects the
												// same way as this endpoint
		Kryo kryo = endPoint.getKryo();
		kryo.register(ClippedMultiplayerEvent.class);
		kryo.register(SignalMessage.class);
		kryo.register(Integer.class);
		kryo.register(Integer[].class);
		kryo.register(LoginRequest.class);
		kryo.register(RegistrationRequired.class);
		kryo.register(RegistrationRequest.class);
		kryo.register(CharacterAdded.class);
		kryo.register(CharacterUpdate.class);
		kryo.register(CharacterRemove.class);
		kryo.register(UserListMessage.class);
		// Needed because UserListMessage sends an ArrayList.
		kryo.register(ArrayList.class);
		kryo.register(DisconnectRequest.class);
		kryo.register(PlayerCharacter.class);
		kryo.register(PositionSyncMessage.class);
	}

	static public class DisconnectRequest {
		public int value = 0;
	}

	static public class PositionSyncMessage {
		public int actorUid;
		public int x;
		public int y;
	}

	static public class CharacterUpdate {
		public int characterId;
	}

	static public class CharacterRemove {
		public int characterId;
	}

	static public class UserListMessage {
		public ArrayList<PlayerCharacter> users;
	}

	static public class LoginRequest {
		public String name;
	}

	static public class CharacterAdded {
		public PlayerCharacter character;
	}

	/**
	 * Empty packet. The server's reply to a login name with no stored character.
	 */
	static public class RegistrationRequired {
	}

	static public class RegistrationRequest {
		public String name;
		public String otherStuff;
	}
}
