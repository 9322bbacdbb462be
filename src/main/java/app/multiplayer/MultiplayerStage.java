/*
 * A brush-editing stage that adds a scene2d overlay holding a client window and a server window
 * for local multiplayer. applyFromSaveFile builds both windows and creates the shared static
 * NetworkServer once. It also wires buttons that connect a NetworkClient or bind and start that
 * server. The client calls back through ClientView to keep clientCharacters keyed by character id,
 * and onChange copies that map into the array shown by the user list. act and draw run the overlay
 * after the base stage, and the server's SignalMessage packets become EventSignalInt events on the
 * first root child.
 */
package app.multiplayer;

import axl.actors.EventSignalInt;
import axl.actors.SceneActor;
import app.core.ClippedApplication;
import app.core.FrameState;
import app.core.GameApplication;
import axl.editor.brushes.MultiplayerSyncBrush;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import app.render.RenderBundle;
import game.stages.BrushStage;
import game.stages.ScenarioStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.EndPoint;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MultiplayerStage extends BrushStage implements ClientEvents, ScenarioStage, ClientView {
	public Stage stage;
	private Skin skin;
	public Window UIclientWindow;
	public Window UIserverWindow;
	/**
	 * Roster keyed by characterId. UserList rebuilds it whole, while addCharacter and
	 * removeCharacter change one entry at a time.
	 */
	ObjectMap<Integer, PlayerCharacter> clientCharacters = new ObjectMap<Integer, PlayerCharacter>();
	/**
	 * Backing array given to listUsers; onChange refills this same array so the List widget shows
	 * the current roster.
	 */
	Array<PlayerCharacter> clientUsersShadowForSelect = new Array<PlayerCharacter>();
	private TextField serverStatusTextField;
	private TextField inputHostTextField;
	private TextField inputNameTextField;
	private TextField inputOtherStuffTextField;
	private List<PlayerCharacter> listUsers;
	/**
	 * Static, so at most one client per process; the Connect button refuses to create another
	 * while this is non-null.
	 */
	public static transient NetworkClient mClientUser;
	/**
	 * Created by the first applyFromSaveFile that finds it null, with that stage passed to its
	 * constructor; it is bound to a port only by the Start server button.
	 */
	public static transient NetworkServer localServer;

	static Array<String> guessLocalIP() {
		Array<String> list = new Array<String>();
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface iface = interfaces.nextElement();
				// filters out 127.0.0.1 and inactive interfaces
				if (iface.isUp() && !iface.isLoopback() && !iface.isVirtual()) {
					Enumeration<InetAddress> addresses = iface.getInetAddresses();
					while (addresses.hasMoreElements()) {
						InetAddress addr = addresses.nextElement();

						// only non-loopback IPv4 addresses of a 192.* network
						if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
							String host = "" + addr.getHostAddress();
							if (host.contains("192."))
								list.add(host);
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return list;
	}

	public MultiplayerStage(Savefile saveFile, DefinitionScenarioStageOptions properties) {
		super(saveFile, properties);
	}

	public MultiplayerStage(Savefile saveFile, Viewport viewport, GameApplication application, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions properties) {
		super(saveFile, viewport, application, clippedBatch, shapeRenderer, properties);

	}

	@Override
	public void UserList(NetworkProtocol.UserListMessage msg) {
		// Replaces the whole roster with the server's list; if msg.users holds duplicate ids, the
		// last one wins.
		clientCharacters.clear();
		for (PlayerCharacter p : msg.users) {
			clientCharacters.put(p.characterId, p);
		}
		// Must follow any roster change, since the List widget only sees
		// clientUsersShadowForSelect, not the map.
		onChange();
	}

	@Override
	public void act(float delta, SpriteBatch batch, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer, BitmapFont font, RenderBundle renderBundle) {
		super.act(delta,batch, clippedBatch, shapeRenderer,  font, renderBundle);

		if (stage != null) {
			stage.act(delta);
		}

		if (UIserverWindow != null) {
			String statusText = "not running";
			// Recomputed every frame from the server state; with two logged-in users the field
			// reads " running ( 2 clients )".
			if (localServer.running)
				statusText = " running ( " + localServer.users.size() + " clients )";
			serverStatusTextField.setText(statusText);
		}

	}

	@Override
	public void addCharacter(PlayerCharacter character) {
		// A character whose id is already present replaces the old entry, so the list shows it
		// once.
		clientCharacters.put(character.characterId, character);
		System.out.println(character.name + " added ");
		onChange();
	}

	@Override
	public void applyFromSaveFile(Savefile saveFile) {
		super.applyFromSaveFile(saveFile);
		// Clears the roster so a newly applied save does not show players from a previous session.
		if (clientCharacters != null)
			clientCharacters.clear();

		// Skin, overlay stage and windows are only created while ClippedApplication.initialized is
		// false; the blocks below test the windows for null, so no widgets are built when no
		// windows exist.
		if (!ClippedApplication.initialized) {
			skin = GameApplication.createSkin();
			stage = new Stage(new ScreenViewport());
			stage.getViewport().update(getViewport().getScreenWidth(), getViewport().getScreenHeight());

			UIclientWindow = new Window("Multiplayer UI", skin);
			UIserverWindow = new Window("Server window", skin);

		}

		if (localServer == null) {
			try {
				// The constructor registers the Kryo classes and calls configureServerListeners on
				// this stage; an IOException leaves localServer null.
				localServer = new NetworkServer(this);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (UIclientWindow != null) {
			inputHostTextField = new TextField("localhost", skin);
			inputNameTextField = new TextField("name", skin);
			inputOtherStuffTextField = new TextField("other stuff", skin);
			listUsers = new List<PlayerCharacter>(skin);
			// A fresh array that setItems hands to the list below; from then on onChange refills
			// this same instance.
			clientUsersShadowForSelect = new Array<PlayerCharacter>();
			if (clientCharacters == null)
				clientCharacters = new ObjectMap<Integer, PlayerCharacter>();
			TextButton connectToHostButton = new TextButton("Connect to host", skin);
			connectToHostButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					if (mClientUser != null)
						return; // already connected
					// The NetworkClient constructor connects and sends the login on this UI
					// thread, so a click may block for up to 5000 ms.
					mClientUser = new NetworkClient(MultiplayerStage.this, MultiplayerStage.this, inputHost());
				}
			});

			TextButton disconnect = new TextButton("Disconnect", skin);
			disconnect.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					if (mClientUser == null)
						return; // already diconnected
					System.out.println("disconnecting by button ");
					// Asks the server to close the connection rather than closing locally; the
					// server's close sends CharacterRemove to the remaining clients. Clearing the
					// field right away lets Connect create a new client.
					mClientUser.client.sendTCP(new NetworkProtocol.DisconnectRequest());
					mClientUser = null;
				}
			});

			listUsers.setItems(clientUsersShadowForSelect);
			UIclientWindow.add(inputHostTextField);
			UIclientWindow.row();
			UIclientWindow.add(inputNameTextField);
			UIclientWindow.add(connectToHostButton);

			UIclientWindow.row();
			UIclientWindow.add(disconnect);
			UIclientWindow.row();
			UIclientWindow.add(listUsers).height(200);
			UIclientWindow.row();
			UIclientWindow.add(inputOtherStuffTextField);
			UIclientWindow.row();

			// pack after adding
			UIclientWindow.pack();

			stage.addActor(UIclientWindow);

			// Updated again after the window is added, using the base stage's screen size.
			stage.getViewport().update(getViewport().getScreenWidth(), getViewport().getScreenHeight());

			stage.getViewport().getCamera().update();
		}

		// SERVER
		if (UIserverWindow != null) {
			TextButton startServerButton = new TextButton("Start server", skin);
			startServerButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					try {
						if (localServer.running)
							return; // already running
						final int port = NetworkProtocol.port;
						// bind throws IOException if the port is taken; running is set only after
						// bind and start both succeed, so a failed bind leaves the status at "not
						// running".
						localServer.server.bind(port);
						localServer.server.start();
						localServer.running = true;
						onServerStart();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});

			TextButton stopServerButton = new TextButton("Stop server", skin);
			stopServerButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// stop also clears running, so the status line and Start server treat the
					// server as stopped.
					localServer.stop();
				}
			});

			serverStatusTextField = new TextField("status", skin);
			// One label per guessed address; if none is found, the window shows only the status
			// and the buttons.
			Array<String> s = guessLocalIP();
			for (String x : s) {
				Label label = new Label("Server IP is[YELLOW] " + x, skin);
				UIserverWindow.add(label);
				UIserverWindow.row();

			}
			UIserverWindow.add(serverStatusTextField);

			UIserverWindow.add(startServerButton);
			UIserverWindow.add(stopServerButton);

			// pack after adding
			UIserverWindow.pack();

			stage.addActor(UIserverWindow);
		}

	}

	@Override
	public void configureClientListeners(Client client) {

	}

	/**
	 * Runs on the server's update thread, so the signal is fired on the render thread. The root
	 * must hold at least one scene actor.
	 */
	public void configureServerListeners(Server server) {

		server.addListener(new Listener() {
			@Override
			public final void received(Connection connection, final Object object) {
				super.received(connection, object);
				// Only SignalMessage is handled here; login and roster traffic go through
				// NetworkServer's own listener.
				if (object instanceof SignalMessage) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							EventSignalInt event = new EventSignalInt();
							// The message's integer becomes the event value, so SignalMessage(3)
							// fires an event whose signalValue is 3.
							event.signalValue = ((SignalMessage) object).value;
							event.setStage(MultiplayerStage.this);
							// SENDS signal to root only
							event.setTarget(getRoot().getChildren().first());
							getRoot().getChildren().first().fire(event);	// fire to root
							System.out.println("senging signal integer message as event:" + event+" at "+event.getTarget());
						}
					});
				}

			}
		});

	}

	@Override
	public void dispose() {
		super.dispose();
		if (stage != null)
			stage.dispose();
		// Nulling the overlay makes act and draw skip it afterwards; localServer stays set and is
		// only stopped.
		stage = null;
		clientCharacters.clear();
		if (localServer.running)
			localServer.stop();
	}

	@Override
	public void draw(SpriteBatch batch,PolygonSpriteBatch polygonBatch) {
		super.draw(batch,polygonBatch);

		// Drawn after the scene so the windows sit on top.
		if (stage != null)
			stage.draw();

		if ((localServer != null) && localServer.running) {
			for (Object u : localServer.users) {
			}

		}

	}

	public String inputHost() {
		// Typing "host" in any case picks the first guessed LAN address. If none is found, the
		// literal text "host" is returned.
		if (inputHostTextField.getText().equalsIgnoreCase("host")) {
			Array<String> s = guessLocalIP();
			if (s.size > 0)
				return s.first();

		}
		return inputHostTextField.getText();
	}

	@Override
	public String inputName() {
		return inputNameTextField.getText();
	}

	@Override
	public String inputOtherStuff() {
		return inputOtherStuffTextField.getText();
	}

	void onChange() {
		clientUsersShadowForSelect.clear();
		// Rebuilt from the map's values in ObjectMap iteration order, which is not sorted by id.
		clientUsersShadowForSelect.addAll(clientCharacters.values().toArray());
		listUsers.setItems(clientUsersShadowForSelect);
	}

	@Override
	public boolean onClientReceived(Connection connection, Object object) {
		// Returning false lets NetworkClient handle every packet itself.
		return false;
	}

	@Override
	public void onConfigureBrushes() {
		super.onConfigureBrushes();
		// registers the multiplayer sync brush
		getBrushes().put("BrushActorMS", new MultiplayerSyncBrush());
	}

	@Override
	public void onKryoRegister(EndPoint kryo) {

	}

	@Override
	public void onConfigureInputMultiplexer(FrameState frameState) {
		super.onConfigureInputMultiplexer(frameState);
		// Lets the overlay windows receive input; stage is null before applyFromSaveFile builds it
		// and after dispose.
		frameState.addProcessor(this.stage);
	}

	/**
	 * Called by the server listener for every packet before its own handling; character is null
	 * until that connection logs in.
	 */
	public void onServerReceived(Connection connection, Object object, PlayerCharacter character) {
	}

	public void onServerStart() {
		// callback for server start
	}

	@Override
	public void onClientDisconnected(Connection connection) {

	}

	@Override
	public void removeCharacter(int id) {
		// An unknown id removes nothing, but the list is still rebuilt.
		PlayerCharacter c = clientCharacters.remove(id);
		if (c != null)
			System.out.println(c.name + " removed");
		onChange();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Keeps the overlay viewport matched to the window; stage must already exist here.
		stage.getViewport().update(width,height);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return super.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public void updateCharacter(NetworkProtocol.CharacterUpdate object) {
		// refresh the list only for known characters
		PlayerCharacter c = clientCharacters.get(object.characterId);
		if (c == null)
			return;

		// CharacterUpdate carries only characterId, so no field of the stored character changes
		// and only the list is rebuilt.
		onChange();

	}


}
