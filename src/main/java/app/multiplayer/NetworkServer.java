package app.multiplayer;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Keeps logged-in characters in users and stores one file per character under "characters".
 */
public final class NetworkServer {
	public Server server;
	HashSet<PlayerCharacter> users = new HashSet();
	MultiplayerStage stage;
	public boolean running = false;

	/**
	 * Per-connection state. character stays null until login succeeds, and null means not logged
	 * in.
	 */
	static final class ClientConnection extends Connection {
		public PlayerCharacter character;
	}

	public NetworkServer(MultiplayerStage stage) throws IOException {
		this.stage = stage;
		server = new Server() {
			@Override
			protected Connection newConnection() {
				// By providing our own connection implementation, we can store per
				// connection state without a connection ID to state look up.

				return new ClientConnection();
			}
		};

		// For consistency, the classes to be sent over the network are
		// registered by the same method for both the client and server.
		NetworkProtocol.register(server);
		stage.onKryoRegister(server);

		// ThreadedListener runs the listener methods on a different thread.
		server.addListener(new Listener.ThreadedListener(new Listener() {
			private static boolean isNotBlank(String value) {
				return value != null && value.trim().length() != 0;
			}

			@Override
			public final void connected(Connection connection) {
				super.connected(connection);
				// Server will do nothing until the client sends it a LoginRequest.
			}

			@Override
			public final void disconnected(Connection connection) {
				// Only logged-in connections are removed and announced to the other clients.
				ClientConnection c = (ClientConnection) connection;
				if (c.character != null) {
					users.remove(c.character);
					NetworkProtocol.CharacterRemove rem = new NetworkProtocol.CharacterRemove();
					rem.characterId = c.character.characterId;
					server.sendToAllTCP(rem);
				}
				super.disconnected(connection);
			}

			@Override
			public final void idle(Connection connection) {
				super.idle(connection);

			}

			@Override
			public final void received(Connection connection, Object object) {
				super.received(connection, object);
				ClientConnection c = (ClientConnection) connection;
				PlayerCharacter user = c.character;
				// The stage hook sees every packet, even before login when user is null. It cannot
				// stop the handling below.
				NetworkServer.this.stage.onServerReceived(connection, object, user);

				if (object instanceof NetworkProtocol.DisconnectRequest) {
					connection.close();
					return;
				}

				// Order: already logged in is ignored, a blank name closes, a name already online
				// closes, an unknown name gets a RegistrationRequired.
				if (object instanceof NetworkProtocol.LoginRequest) {

					// ignore if already logged in
					if ((c.character != null))
						return;

					String name = ((NetworkProtocol.LoginRequest) object).name;
					if (!isNotBlank(name)) {
						connection.close();
						return;
					}

					Iterator<PlayerCharacter> iter = users.iterator();
					while (iter.hasNext()) {
						PlayerCharacter charac = iter.next();
						// This online check lowercases like the file lookup, since "Bob" and
						// "bob" load the same stored character.
						if (charac.name.toLowerCase().equals(name.toLowerCase())) {
							connection.close();
							return;
						}
					}

					// check if store contain this character
					user = loadCharacter(name);

					// if  is not ,  we will ask CLIENT to register
					if (user == null) {
						connection.sendTCP(new NetworkProtocol.RegistrationRequired());
						return;
					}

					// we got a registered character
					login(c, user);

				}else if (object instanceof NetworkProtocol.RegistrationRequest) {
				// A RegistrationRequest means we need to register with the received name.

					if ((c.character != null))
						return;

					NetworkProtocol.RegistrationRequest request = (NetworkProtocol.RegistrationRequest) object;
					if (!isNotBlank(request.name)) {
						connection.close();
						return;
					}

					if (!isNotBlank(request.otherStuff)) {
						connection.close();
						return;
					}

					// Registration may not overwrite a stored character. If the file exists, the
					// connection closes.
					if (loadCharacter(request.name) != null) { // already exists, so ERROR.
						connection.close();
						return;
					}

					user = new PlayerCharacter();
					user.name = request.name;
					user.details = request.otherStuff;

					// saveCharacter also assigns characterId when it is 0.
					if (!saveCharacter(user)) { // cant save
						connection.close();
						return;
					}

					// all done, now we can log in
					login(c, user);
				}
			}
		}));

		stage.configureServerListeners(server);
	}

	/**
	 * Returns null when the name leaves the directory, no file exists, or reading fails. The file
	 * holds an int id followed by UTF details. The name comes from the argument.
	 */
	static PlayerCharacter loadCharacter(String name) {
		PlayerCharacter character = null;
		DataInputStream in = null;
		File file = characterFile(name);
		if (file != null && file.exists()) {
			try {
				in = new DataInputStream(new FileInputStream(file));
				character = new PlayerCharacter();
				character.characterId = in.readInt();
				character.name = name;
				character.details = in.readUTF();
				in.close();
				System.out.println("(SERVER)user \"" + name + "\" loaded");
			} catch (IOException e) {
				e.printStackTrace();
				character = null;

			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException ignored) {

				}
			}
		}
		return character;
	}

	/**
	 * Returns false if the path leaves the directory, the directory can't be listed, or writing
	 * fails. A zero id becomes the entry count plus one: with 3 files present, the id is 4.
	 */
	static boolean saveCharacter(PlayerCharacter character) {
		File file = characterFile(character.name);
		if (file == null) return false;
		file.getParentFile().mkdirs();
		if(character.characterId == 0) {
			String[] entries = file.getParentFile().list();
			if (entries == null) return false;
			character.characterId = entries.length + 1;
		}
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(file));
			out.writeInt(character.characterId);
			out.writeUTF(character.details);
			System.out.println("(SERVER)user \"" + character.name + "\" saved");
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ignored) {

			}
		}

		return true;

	}

	/**
	 * Maps a name to characters/<lowercased name>. Returns null if the canonical path is not
	 * inside the base, e.g. "../x". name must not be null.
	 */
	private static File characterFile(String name) {
		File base = new File("characters");
		File file = new File(base, name.toLowerCase());
		try {
			// The trailing separator keeps a sibling such as "characters2" from passing the prefix
			// check.
			String basePath = base.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(basePath))
				return null;
		} catch (IOException e) {
			return null;
		}
		return file;
	}

	public final void stop() {
		server.stop();
		running = false;
	}

	/**
	 * Marks the connection as logged in and adds the character to users. Then it sends
	 * CharacterAdded and the full user list to every client, including the new one.
	 */
	final void login(ClientConnection c, PlayerCharacter character) {

		c.character = character;
		users.add(character);
		System.out.println("(SERVER)user \"" + character.name + "\" logged in");

		// notify all clients abount new players
		NetworkProtocol.CharacterAdded msg = new NetworkProtocol.CharacterAdded();
		msg.character = character;

		System.out.println("(SERVER)notify all clients abount new player name=\"" + character.name + "\"  ");
		server.sendToAllTCP(msg);

		// send the full user list to all clients
		NetworkProtocol.UserListMessage userList = new NetworkProtocol.UserListMessage();
		userList.users = new ArrayList<PlayerCharacter>();
		for (PlayerCharacter user : users) {
			userList.users.add(user);
		}
		System.out.println("(SERVER)notify only client ID " + character.characterId + " (" + character.name + ") ");
		server.sendToAllTCP(userList);
	}
}
