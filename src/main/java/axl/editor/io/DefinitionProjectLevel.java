/*
 * Pairs a level ID with its scene file source; toString prints them as "id =>source".
 */
package axl.editor.io;

import app.editor.ClippedFileType;

public class DefinitionProjectLevel extends _SharedDefinition{
	public String levelID;
	public DefinitionFileSourceBase fileSource;
	 
	public DefinitionProjectLevel(){
		
	}
	
	public DefinitionProjectLevel(String levelID, String filename) {
		super();
		this.levelID = levelID;
		// The filename is wrapped as a file source of type scenes.
		fileSource =new DefinitionFileSourceBase (filename,ClippedFileType.scenes);
	}
	
	@Override
	public String toString() {
		return levelID + " =>"+fileSource;
	}
}
