/*
 * Holds audio settings and four keyed maps (int, string, bool and long) and stores them with Kryo
 * in the local file data.bin. Getters recreate a null map, write the default into the map when the
 * key is absent, and then return the stored value, so a read also changes what save writes. read
 * builds and returns a new instance from the file without touching the one it is called on, so
 * callers must keep the returned object. save writes this instance.
 */
package zaltaro;

import app.core.GameApplication;
import app.core.ProjectManager;
import axl.effects2.SoundManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;

import java.util.HashMap;

public class GameConfigBase {
	
	/**
	 * Resolved through Gdx local storage, and shared by read and save.
	 */
	private static final String fname = "data.bin";
	/**
	 * 1 means muted. save copies it from SoundManager.muted, and read pushes it back after loading
	 * a file.
	 */
	public int audioMute = 0;
	public float audioVolumeSfx = 1, audioVolumeMfx = 1;
	public HashMap<String, Integer> intMap = new HashMap<String, Integer>();
	public HashMap<String, String> stringMap = new HashMap<String, String>();
	public HashMap<String, Boolean> boolMap = new HashMap<String, Boolean>();
	public HashMap<String, Long> longMap = new HashMap<String, Long>();
	
	public long getLong(final String key, long defaultValue) {
		// A null map is replaced before use, so the lookups below never touch null.
		if (longMap == null) longMap = new HashMap<String, Long>();
		// Example: on a new config getLong("k", 5) stores and returns 5, and a later getLong("k",
		// 9) still returns 5.
		if (!longMap.containsKey(key)) this.longMap.put(key, defaultValue);
		return this.longMap.get(key);
	}
	
	public void setLong(final String key, long value) {
		if (longMap == null) longMap = new HashMap<String, Long>();
		this.longMap.put(key, value);
	}
	
	public boolean getBool(final String key, boolean defaultValue) {
		if (boolMap == null) boolMap = new HashMap<String, Boolean>();
		if (!boolMap.containsKey(key)) this.boolMap.put(key, defaultValue);
		return this.boolMap.get(key);
	}
	
	public void setBool(final String key, boolean value) {
		if (boolMap == null) boolMap = new HashMap<String, Boolean>();
		this.boolMap.put(key, value);
	}
	
	/**
	 * With greater set, the value is kept only if it beats the stored one. If 10 is stored,
	 * setNumber(k, 7, true) keeps 10 and setNumber(k, 12, true) stores 12. An absent key is stored
	 * first, so prev equals value.
	 */
	public void setNumber(final String key, int value, boolean greater) {
		if (intMap == null) intMap = new HashMap<String, Integer>();
		if (!intMap.containsKey(key)) this.intMap.put(key, value);
		int prev = this.intMap.get(key);
		if (greater) {
			if (value > prev) this.intMap.put(key, value);
		} else {
			this.intMap.put(key, value);
		}
	}
	
	public String getString(final String key, String defaultValue) {
		if (stringMap == null) stringMap = new HashMap<String, String>();
		if (!stringMap.containsKey(key)) {
			this.stringMap.put(key, defaultValue);
		}
		return this.stringMap.get(key);
	}
	
	public void setString(final String key, String value) {
		if (stringMap == null) stringMap = new HashMap<String, String>();
		this.stringMap.put(key, value);
	}
	
	public int getNumber(final String key) {
		// Delegates with 0, so a missing key is stored as 0.
		int defaultValue = 0;
		return getNumber(key, defaultValue);
	}
	
	public int getNumber(final String key, int defaultValue) {
		if (intMap == null) intMap = new HashMap<String, Integer>();
		if (!this.intMap.containsKey(key)) {
			this.intMap.put(key, defaultValue);
		}
		return this.intMap.get(key);
	}
	
	public GameConfigBase read() {
		GameConfigBase savedConfig = null;
		try {
			Kryo kryo = new Kryo();
			// read and save configure Kryo identically (ASM, registration,
			// CompatibleFieldSerializer), and they must stay in step for the file to read back.
			kryo.setAsmEnabled(true);
			kryo.register(GameConfigBase.class);
			kryo.setDefaultSerializer(CompatibleFieldSerializer.class);
			FileHandle load = Gdx.files.local(fname);
			if (load.exists()) {
				Input input = new Input(load.read());
				savedConfig = kryo.readObject(input, GameConfigBase.class);
				// Only a loaded file updates SoundManager. The default paths leave its mute state
				// alone.
				SoundManager.muted = savedConfig.audioMute == 1;
				input.close();
			} else {
				savedConfig = new GameConfigBase();
			}
		} catch (Exception e) {
			savedConfig = new GameConfigBase();
		}
		return savedConfig;
	}
	
	public void save() {
		audioMute = SoundManager.muted ? 1 : 0;
		Kryo kryo = new Kryo();
		kryo.setAsmEnabled(true);
		kryo.register(GameConfigBase.class);
		kryo.setDefaultSerializer(CompatibleFieldSerializer.class);
		FileHandle save = Gdx.files.local(fname);
		// write(false) overwrites the file rather than appending.
		Output output = new Output(save.write(false));
		kryo.writeObject(output, this);
		output.close();
		// In development mode, a Gson JSON copy of this config is also written beside the binary
		// file as data.bin.debug.ini.
		if (ProjectManager.isDevelopmentMode()) {
			String json = GameApplication.instance.gson.toJson(GameApplication.instance.initializer.copy(this));
			FileHandle tmp = Gdx.files.local(fname + ".debug.ini");
			tmp.writeString(json, false);
		}
	}
	
}
