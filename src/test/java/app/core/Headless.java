package app.core;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

/**
 * What the tests that run libGDX code share: a headless application whose GL does nothing but
 * answer shaders as compiled and linked, and the program's internal and local files kept in a
 * folder of the test instead of the working directory.
 */
public final class Headless {

	private Headless() {
	}

	/** A headless application with the GL described above. */
	public static HeadlessApplication start() {
		return start(null);
	}

	/**
	 * As {@link #start()}; every GL call is shown to calls first, and its answer is used when it is
	 * not null.
	 */
	public static HeadlessApplication start(final InvocationHandler calls) {
		HeadlessApplication application = new HeadlessApplication(new ApplicationAdapter() {
		});
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			Object answer = calls == null ? null : calls.invoke(proxy, method, args);
			if (answer != null) return answer;
			switch (method.getName()) {
			case "glCreateShader":
			case "glCreateProgram":
				return 1;
			case "glGetShaderiv":
			case "glGetProgramiv":
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			Class<?> type = method.getReturnType();
			if (type == int.class) return 0;
			if (type == float.class) return 0f;
			if (type == boolean.class) return false;
			if (type == String.class) return "";
			return null;
		});
		return application;
	}

	/** Internal and local files of the program are read from and written to root. */
	public static void filesIn(final File root) {
		final Files files = new HeadlessFiles();
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "internal":
				return new RootedFileHandle(new File((String) args[0]), FileType.Internal, root);
			case "local":
				return new RootedFileHandle(new File((String) args[0]), FileType.Local, root);
			}
			return method.invoke(files, args);
		});
	}

	/** Files from the working directory again. */
	public static void filesRestore() {
		Gdx.files = new HeadlessFiles();
	}

	/** A file of the program, kept under root instead of the working directory. */
	private static final class RootedFileHandle extends FileHandle {
		private final File root;

		RootedFileHandle(File file, FileType type, File root) {
			super(file, type);
			this.root = root;
		}

		@Override
		public File file() {
			// An absolute path stays as it is, as in the desktop backends (the editor's workspace).
			return file.isAbsolute() ? file : new File(root, file.getPath());
		}

		@Override
		public FileHandle child(String name) {
			return new RootedFileHandle(file.getPath().length() == 0 ? new File(name) : new File(file, name), type, root);
		}

		@Override
		public FileHandle sibling(String name) {
			return new RootedFileHandle(new File(file.getParent(), name), type, root);
		}

		@Override
		public FileHandle parent() {
			return new RootedFileHandle(file.getParentFile() == null ? new File("") : file.getParentFile(), type, root);
		}
	}
}
