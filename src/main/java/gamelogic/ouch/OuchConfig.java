/*
 * Persists player settings and the high score in the local file user.cfg using Kryo. read loads
 * the file or falls back to defaults, save overwrites the file, and setHighScore writes to disk
 * straight away.
 */
package gamelogic.ouch;

import app.core.SerializerRegistry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class OuchConfig {

	public long highScore = 0;

	public int audioMute = 0;
	public float audioVolumeSfx = 1;
	public float audioVolumeMfx = 1;
	public boolean gpgs_autoLoginGoogle = false;

	public OuchConfig() {

	}

	/**
	 * A missing user.cfg, or any exception while reading it, gives a fresh default config instead
	 * of an error.
	 */
	public static OuchConfig read() {

		try {
			Kryo k = new Kryo();
			k.register(OuchConfig.class);
			FileHandle diskFile = Gdx.files.local("user.cfg");

			if (diskFile.exists()) {
				Input input = new Input(diskFile.read());
				OuchConfig LevelProperties = k.readObject(input, OuchConfig.class);
				input.close();
				return LevelProperties;

			} else {
				return new OuchConfig();
			}
		} catch (Exception ex) {

		}
		return new OuchConfig();

	}

	/**
	 * Each call rewrites user.cfg through save, and the int is widened to the long field first.
	 */
	public void setHighScore(int localHighscore) {

		highScore = localHighscore;
		save(this);

	}

	/**
	 * write(false) replaces the file rather than appending to it, and the class is registered only
	 * when the registry does not already list its name.
	 */
	public static void save(OuchConfig config) {

		SerializerRegistry kryo = new SerializerRegistry();

		if (!kryo.registeredClassNames.contains(OuchConfig.class.getName(), false)) {
			kryo.register(OuchConfig.class);
		}

		FileHandle diskFile = Gdx.files.local("user.cfg");
		Output output;

		output = new Output(diskFile.write(false));

		kryo.writeObject(output, config);
		output.close();

	}

}
