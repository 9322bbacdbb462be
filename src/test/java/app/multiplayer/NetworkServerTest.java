package app.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.core.Headless;
import axl.actors.ActorNullListener;
import axl.actors.Event;
import axl.actors.EventSignalInt;
import axl.actors.SceneActor;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.EndPoint;

/**
 * The multiplayer server of a MultiplayerStage on a free loopback port, and NetworkClients that
 * log in to it.
 */
public class NetworkServerTest {

	private static HeadlessApplication application;

	private final String host = InetAddress.getLoopbackAddress().getHostAddress();
	private NetworkServer server;
	private NetworkClient first, second;
	private final String name = "player" + System.nanoTime();

	@BeforeClass
	public static void startHeadless() {
		application = Headless.start();
	}

	@AfterClass
	public static void stopHeadless() {
		application.exit();
	}

	/** What the stage's "Start server" button does, on a loopback port that is free now. */
	@Before
	public void startServer() throws IOException {
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			NetworkProtocol.port = probe.getLocalPort();
		}
		server = new NetworkServer(new MultiplayerStage(null, new ScreenViewport(), null, null, null, null));
		server.server.bind(new InetSocketAddress(host, NetworkProtocol.port), null);
		server.server.start();
		server.running = true;
	}

	@After
	public void stopAll() {
		for (NetworkClient c : new NetworkClient[] { first, second })
			if (c != null) c.client.stop();
		server.stop();
		new File("characters", name).delete();
		new File("characters").delete(); // only if the run left it empty
	}

	/** A new name is asked to register, then it is announced and listed. */
	@Test
	public void newPlayerRegistersAndIsListed() throws Exception {
		Player player = new Player(name);
		first = new NetworkClient(player, player, host);

		assertNotNull(player.next(NetworkProtocol.RegistrationRequired.class));
		NetworkProtocol.CharacterAdded added = player.next(NetworkProtocol.CharacterAdded.class);
		assertEquals(name, added.character.name);
		assertTrue(added.character.characterId > 0);
		NetworkProtocol.UserListMessage list = player.next(NetworkProtocol.UserListMessage.class);
		assertEquals(1, list.users.size());
		assertEquals(name, list.users.get(0).name);
		assertTrue(new File("characters", name).isFile());
	}

	/** A name that is online already, in any case, is turned away; the player who has it stays. */
	@Test
	public void secondLoginWithAnOnlineNameIsClosed() throws Exception {
		Player player = new Player(name);
		first = new NetworkClient(player, player, host);
		player.next(NetworkProtocol.UserListMessage.class);

		Player copy = new Player(name.toUpperCase());
		second = new NetworkClient(copy, copy, host);

		assertTrue(copy.disconnected.await(5, TimeUnit.SECONDS));
		assertTrue(first.client.isConnected());
	}

	/** A name that points out of the characters folder is never stored nor logged in. */
	@Test
	public void nameLeavingTheCharacterFolderIsRefused() throws Exception {
		Player player = new Player("../" + name);
		first = new NetworkClient(player, player, host);

		assertNotNull(player.next(NetworkProtocol.RegistrationRequired.class));
		assertTrue(player.disconnected.await(5, TimeUnit.SECONDS));
		assertFalse(player.received.stream().anyMatch(o -> o instanceof NetworkProtocol.CharacterAdded));
		assertFalse(new File(name).exists());
	}

	/**
	 * A signal a client sends is fired at the scene's first actor on the application's thread, where
	 * the scene is acted and drawn, not on the server's.
	 */
	@Test
	public void signalFromAClientFiresOnTheApplicationThread() throws Exception {
		final Thread[] threads = new Thread[2];
		Headless.onAppThread(() -> threads[0] = Thread.currentThread());
		final CountDownLatch fired = new CountDownLatch(1);
		SceneActor actor = new SceneActor();
		actor.addListener(new ActorNullListener() {
			@Override
			public boolean handle(Event event) {
				if (!(event instanceof EventSignalInt)) return false;
				threads[1] = Thread.currentThread();
				fired.countDown();
				return true;
			}
		});
		server.stage.addActor(actor);
		Player player = new Player(name);
		first = new NetworkClient(player, player, host);

		first.client.sendTCP(new SignalMessage(7));

		assertTrue(fired.await(5, TimeUnit.SECONDS));
		assertSame(threads[0], threads[1]);
	}

	/** The client's owner and view: types a name, keeps every packet that arrives. */
	private static final class Player implements ClientEvents, ClientView {
		final String name;
		final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
		final CountDownLatch disconnected = new CountDownLatch(1);

		Player(String name) {
			this.name = name;
		}

		<T> T next(Class<T> type) throws InterruptedException {
			long end = System.currentTimeMillis() + 5000;
			for (Object o; (o = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
				if (type.isInstance(o)) return type.cast(o);
			throw new AssertionError("no " + type.getSimpleName() + " from the server");
		}

		@Override
		public void onKryoRegister(EndPoint kryo) {
		}

		@Override
		public boolean onClientReceived(Connection connection, Object object) {
			received.add(object);
			return false;
		}

		@Override
		public void onClientDisconnected(Connection connection) {
			disconnected.countDown();
		}

		@Override
		public String inputOtherStuff() {
			return "details";
		}

		@Override
		public String inputName() {
			return name;
		}

		@Override
		public void UserList(NetworkProtocol.UserListMessage msg) {
		}

		@Override
		public void configureClientListeners(Client client) {
		}

		@Override
		public void addCharacter(PlayerCharacter character) {
		}

		@Override
		public void updateCharacter(NetworkProtocol.CharacterUpdate object) {
		}

		@Override
		public void removeCharacter(int id) {
		}
	}
}
