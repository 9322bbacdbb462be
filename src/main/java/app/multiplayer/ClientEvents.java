package app.multiplayer;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.EndPoint;

/**
 * Callbacks a NetworkClient gives its owner. onKryoRegister runs before connecting.
 */
public interface ClientEvents {
	void onKryoRegister(EndPoint kryo);
	boolean onClientReceived(Connection connection, Object object);	// should return true if we dont want to parse incoming packet
	void onClientDisconnected(Connection connection);

}
