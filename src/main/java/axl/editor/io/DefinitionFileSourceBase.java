/*
 * Stores a file name and its file type and shows both in toString. The no-argument constructor
 * leaves both null, which prints as "fS:null(null)".
 */
package axl.editor.io;

import app.editor.ClippedFileType;

public class DefinitionFileSourceBase extends _SharedDefinition {

	private String mFilename;
	private ClippedFileType mType;

	public DefinitionFileSourceBase() {

	}
		
	public DefinitionFileSourceBase(String mFilename,ClippedFileType type) {
		// The filename goes through the setter, while the type is assigned directly and has no
		// setter here.
		this.setFilename(mFilename);
		mType = type;
	}

	public String getFilename() {
		return mFilename;
	}

	public void setFilename(String mFilename) {
		this.mFilename = mFilename;
	}
	
	@Override
	public String toString() {
		return "fS:" + mFilename + "(" + mType + ")";
	}

	
	
	
	
}
