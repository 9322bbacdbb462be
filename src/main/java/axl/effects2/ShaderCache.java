/*
 * Compiles the distance field shader when constructed. It reads the sources from the project's
 * shader folder in a player build and from internal_shaders/ otherwise. The program goes into this
 * instance's map and into the static distanceFieldShader field.
 */
package axl.effects2;

import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ClippedFileType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Loads and caches shader programs used by the engine.
 * */
public final class ShaderCache
{
	public static ShaderProgram distanceFieldShader;
	ObjectMap<String, ShaderProgram> shaders = new ObjectMap<String,ShaderProgram>();

	public ShaderCache()
	{
		FileHandle shaderPath;
		if (GameApplication.instance.playerBuild)
		{
			shaderPath = ProjectManager.getDataFile(ClippedFileType.shaders);
		}else
		{
			shaderPath = Gdx.files.internal("internal_shaders/");
		}
		String distancefieldf = shaderPath.child("distancefield.frag").readString();
		String distancefieldv = shaderPath.child("distancefield.vert").readString();
		// ShaderProgram takes the vertex source first and the fragment source second.
		ShaderProgram distanceField = new ShaderProgram(distancefieldv,distancefieldf);
		shaders.put("distancefield",distanceField);
		// Each new ShaderCache replaces the static reference with its own program.
		distanceFieldShader = distanceField;
	}
}
