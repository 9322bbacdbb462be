/*
 * Maps each category of project content to the file extensions it accepts on import, one fixed
 * array per constant, chosen when the enum loads. getFilesExtensionsByType hands back the stored
 * array itself rather than a new one, so anything a caller adds to or removes from it is seen by
 * every later caller.
 */
package app.editor;

import com.badlogic.gdx.utils.Array;

public enum ClippedFileType {

	textures(new Array<String>(new String[]{"png"})),
	textures_psh(new Array<String>(new String[]{"psh"})),
	sfx(new Array<String>(new String[]{"mp3", "ogg", "wav"})),

	datafiles(new Array<String>(new String[]{"kryo", "json"})),

	mfx(new Array<String>(new String[]{"mp3", "ogg", "wav"})),

	project(new Array<String>(new String[]{"ClippedProject"})),
	scenes(new Array<String>(new String[]{"kryo", "json"})),
	/**
	 * An empty array means the category lists no extensions at all.
	 */
	directories(new Array<String>(new String[]{})),

	/**
	 * Here "*" is stored as a literal entry; this enum gives it no special meaning, so any
	 * wildcard handling is up to the caller.
	 */
	assetsmanager(new Array<String>(new String[]{"*"})),
	_assetInjector(new Array<String>(new String[]{"*"})),
	spine(new Array<String>(new String[]{"json","skel"})),

	workspace(new Array<String>(new String[]{})),

	bin(new Array<String>(new String[]{})),
	_cache(new Array<String>(new String[]{})),
	rube( new Array<String>(new String[]{"rube"})),
	particles(new Array<String>(new String[]{"par"})),

	fonts(new Array<String>(new String[]{"fnt"})),
	shaders(new Array<String>(new String[]{"frag,vert"})),

	_logs(new Array<String>(new String[]{"png"})),
	_history(new Array<String>(new String[]{"json", ".clippedProject", ".kryo", ".json"})),
	loaders(new Array<String>(new String[]{"png","skel","atlas"})),
	color_palettes(new Array<String>(new String[]{"ase"})),
	autoskins(new Array<String>(new String[]{"png","json","atlas"})),
	skin(new Array<String>(new String[]{"png", "json", "atlas"})),
	config(new Array<String>(new String[]{"json"})),
	i18n(new Array<String>(new String[]{"properties"})),
	;

	/**
	 * Set once in the constructor and never replaced, although the array's contents can still be
	 * changed.
	 */
	private final Array<String> supportedExtensionsImport;

	ClippedFileType(Array<String> supportedExtensionsImport) {
		this.supportedExtensionsImport = supportedExtensionsImport;
	}

	/**
	 * Reads the constant's field directly, so passing null throws a NullPointerException.
	 */
	public static Array<String> getFilesExtensionsByType(ClippedFileType type){
		return type.supportedExtensionsImport;
	}
}
