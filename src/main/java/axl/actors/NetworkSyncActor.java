/*
 * Keeps an actor's position in step across a multiplayer session. While a local server runs, the
 * actor attaches a listener once and then sends its integer-truncated position to every client
 * over TCP once elapsedTime passes sendInterval. While a connected client exists, it attaches a
 * listener that stores PositionSyncMessages for this actor in pendingPosition. act applies and
 * clears that pending position on the game thread, so network threads never move the actor
 * directly. dispose removes both listeners and shuts down their executors.
 */
package axl.actors;

import axl.editor.io.ExplosionSaveable;
import app.multiplayer.MultiplayerStage;
import app.multiplayer.NetworkClient;
import app.multiplayer.NetworkProtocol.PositionSyncMessage;
import app.multiplayer.NetworkServer;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Listener.ThreadedListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class NetworkSyncActor extends MarkerActor {

	/**
	 * Seconds that must pass between server broadcasts.
	 */
	float sendInterval = 0.02f;
	float elapsedTime = 0;

	private NetworkServer networkServer;
	private NetworkClient networkClient;
	private ThreadedListener serverListener;
	private ExecutorService serverExecutor;
	private ThreadedListener clientListener;
	private ExecutorService clientExecutor;
	/**
	 * Handoff slot between the client listener thread and act; a newer message overwrites one that
	 * has not been read yet.
	 */
	private final AtomicReference<PositionSyncMessage> pendingPosition = new AtomicReference<PositionSyncMessage>();
	MultiplayerStage xface;

	public NetworkSyncActor(float worldx, float worldy, ExplosionSaveable save, MultiplayerStage stage) {
		super(worldx, worldy, save, stage);
		xface = stage;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// getAndSet(null) takes the message and empties the slot in one atomic step, so each
		// update is applied once.
		PositionSyncMessage pending = pendingPosition.getAndSet(null);
		if (pending != null) {
			setX(pending.x);
			setY(pending.y);
		}

		if (MultiplayerStage.localServer != null && MultiplayerStage.localServer.running) {
			// The frame on which the server is first seen only attaches an empty listener; sending
			// starts on later frames.
			if (networkServer == null) {
				networkServer = MultiplayerStage.localServer;
				serverExecutor = Executors.newSingleThreadExecutor();
				serverListener = new ThreadedListener(new Listener() {}, serverExecutor);
				networkServer.server.addListener(serverListener);
			} else {
				// The test is strictly greater: at 60 frames per second one frame adds about
				// 0.0167, not enough, and two frames give about 0.033, so a message goes out every
				// second frame.
				if (elapsedTime > sendInterval) {
					// every interval send the position to all the players
					PositionSyncMessage newMessage = new PositionSyncMessage();

					newMessage.actorUid = mExplosionSaveable.actorUIDI;
					// The int cast drops the fractional part, so receivers get whole-unit
					// positions.
					newMessage.x = (int) getX();
					newMessage.y = (int) getY();

					networkServer.server.sendToAllTCP(newMessage);
					elapsedTime = 0;
				}
			}
		}

		if (MultiplayerStage.mClientUser != null && MultiplayerStage.mClientUser.client != null && MultiplayerStage.mClientUser.client.isConnected()) {
			if (networkClient == null) {
				networkClient = MultiplayerStage.mClientUser;
				// On a client the body, if any, is registered with the stage's box2d world and
				// removeOnBodyRemove is cleared, so network updates drive it.
				if (getBody() != null) {
					// owner is controlled by network update
					removeOnBodyRemove = false;
					xface.box2dworld.registerBody(getBody());
				}
				clientExecutor = Executors.newSingleThreadExecutor();
				// ThreadedListener runs received on the single thread of clientExecutor, which is
				// why the message goes through the atomic slot instead of calling setX there.
				clientListener = new ThreadedListener(new Listener() {
					@Override
					public void received(Connection connection, Object object) {
						super.received(connection, object);
						if (object instanceof PositionSyncMessage) {
							PositionSyncMessage m = (PositionSyncMessage) object;

							// Messages for other actors are dropped by comparing actorUid with
							// this save's actorUIDI.
							if (mExplosionSaveable != null && m != null && m.actorUid == mExplosionSaveable.actorUIDI) {
								pendingPosition.set(m);
							}
						}
					}
				}, clientExecutor);

				networkClient.client.addListener(clientListener);
			}
		}
		elapsedTime += delta;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Each listener is removed before its executor is shut down; shutdown lets tasks already
		// queued finish.
		if (networkServer != null && networkServer.server != null && serverListener != null) {
			networkServer.server.removeListener(serverListener);
		}
		if (serverExecutor != null) {
			serverExecutor.shutdown();
		}
		serverListener = null;
		serverExecutor = null;
		networkServer = null;
		if (networkClient != null && networkClient.client != null && clientListener != null) {
			networkClient.client.removeListener(clientListener);
		}
		if (clientExecutor != null) {
			clientExecutor.shutdown();
		}
		clientListener = null;
		clientExecutor = null;
		networkClient = null;
	}

}
