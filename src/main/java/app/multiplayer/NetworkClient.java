/*
 * Opens a Kryonet client to one host, logs in by name, and relays the server's roster messages to
 * a ClientView. The constructor works in a fixed order: it starts the client, registers the
 * message classes, attaches the listener, then connects and sends a LoginRequest. If the server
 * answers RegistrationRequired, the listener replies with the stored name and the view's
 * other-stuff text. Roster messages call the view's matching method.
 */
package app.multiplayer;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.io.IOException;

public final class NetworkClient {
	public ClientView view;
	public Client client;
	public String name;

	public NetworkClient(final ClientEvents events, ClientView view, String host) {
		this.view = view;
		client = new Client() {
			@Override
			public final int sendTCP(Object object) {
				return super.sendTCP(object);
			}
		};
		client.start();

		// Registers the same classes as the server so both Kryo instances agree, and must run
		// before connecting.
		NetworkProtocol.register(client);
		events.onKryoRegister(client);

		client.addListener(new Listener() {
			@Override
			public final void connected(Connection connection) {
				super.connected(connection);
			}

			@Override
			public final void disconnected(Connection connection) {
				super.disconnected(connection);
				events.onClientDisconnected(connection);
				System.out.println("disconnected from host");
			}

			@Override
			public final void received(Connection connection, Object object) {
				super.received(connection, object);

				// A true return from the events object stops the packet before any handling below.
				if (events.onClientReceived(connection, object))
					return;

				// ----- do we need to register ?
				if (object instanceof NetworkProtocol.RegistrationRequired) {
					System.out.println("(CLIENT)RegistrationRequired");
					NetworkProtocol.RegistrationRequest packet = new NetworkProtocol.RegistrationRequest();
					// name is set before the LoginRequest is sent, so it is already filled in when
					// the server's reply to that login arrives.
					packet.name = name;
					packet.otherStuff = NetworkClient.this.view.inputOtherStuff();
					System.out.println("(CLIENT)Registering with name:" + packet.name);
					client.sendTCP(packet);
				}
				// ---- get users
				if (object instanceof NetworkProtocol.UserListMessage) {
					NetworkProtocol.UserListMessage msg = (NetworkProtocol.UserListMessage) object;
					NetworkClient.this.view.UserList(msg);
				}else if (object instanceof NetworkProtocol.CharacterAdded) {
					NetworkProtocol.CharacterAdded msg = (NetworkProtocol.CharacterAdded) object;
					NetworkClient.this.view.addCharacter(msg.character);
					System.out.println("(CLIENT)AddUser:" + msg.character.name);
				}else if (object instanceof NetworkProtocol.CharacterUpdate) {
					NetworkClient.this.view.updateCharacter((NetworkProtocol.CharacterUpdate) object);
					System.out.println("(CLIENT)updateCharacter");
				}else if (object instanceof NetworkProtocol.CharacterRemove) {
					NetworkProtocol.CharacterRemove msg = (NetworkProtocol.CharacterRemove) object;
					System.out.println("(CLIENT)RemoveCharacter:" + msg);
					NetworkClient.this.view.removeCharacter(msg.characterId);
				}

			}

		});

		view.configureClientListeners(client);

		try {
			// Waits up to 5000 ms; if connect throws, the name is not read, no LoginRequest is
			// sent, and the constructor still returns.
			client.connect(5000, host, NetworkProtocol.port);
			name = view.inputName();
			NetworkProtocol.LoginRequest login = new NetworkProtocol.LoginRequest();
			login.name = name;
			client.sendTCP(login);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
