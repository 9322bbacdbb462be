/*
 * Holds a project's settings as public fields: name, path, descriptive text, named directory
 * lists, a string settings map and the editor mode. The full constructor stores its arguments,
 * then makes sure the directory map exists and has the keys USER_DIRS, LOCAL_DIRS and REMOTE_DIRS,
 * each seeded with one default path when absent.
 */
package app.core;

import app.editor.EDIT_MODE;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectConfig {

	public String projectName;	
	public String projectPath;
	public String description;
	public String version;
	public String notes;
	public boolean enabled=false;
	public String author;
	public String sourceRoot = "c:/sources/clip2d/";
	/** Folder the editor's Build writes data/clipped-data into; the working directory at first. */
	public String clippedAssetDirectory = ".";
	public String projectFileName;
	public HashMap<String,ArrayList<String>> dirs = new HashMap<String, ArrayList<String>>();	
	public HashMap<String,String> settings = new HashMap<String,String>();
	
	public EDIT_MODE editMode = EDIT_MODE.OBJECT;
	
	/**
	 * The no-argument form keeps the field defaults, so dirs stays empty rather than seeded.
	 */
	public ProjectConfig() {

	}
	
	public ProjectConfig(final String projectname, final String version, final String description, final boolean enabled, final HashMap<String, ArrayList<String>> directories, final String path,final String author, final String notes) {
		
		
		this.projectName = projectname;	
		this.projectPath= path;
		this.description = description;
		this.version = version;
		this.enabled = enabled;
		// The caller's map is kept rather than copied, so the defaults added below also appear in
		// it; an existing key is left untouched even if its list is empty.
		this.dirs = directories;
		this.author=author;
		this.notes=notes;
		//Scaffold project directories placeholder maps
		if(this.dirs==null) {
			this.dirs= new HashMap<String,ArrayList<String>>();
		}
		
		if(!this.dirs.containsKey("USER_DIRS")) {
			this.dirs.put("USER_DIRS", new ArrayList<String>());
			this.dirs.get("USER_DIRS").add( "/_Clipped/projects");
		}
		
		if(!this.dirs.containsKey("LOCAL_DIRS")) {
			this.dirs.put("LOCAL_DIRS", new ArrayList<String>());
			this.dirs.get("LOCAL_DIRS").add( "Z:/Dysk Google/TEAM.X/_Clipped/projects");
		}
		
		if(!this.dirs.containsKey("REMOTE_DIRS")) {
			this.dirs.put("REMOTE_DIRS", new ArrayList<String>());
			// The {username} token is stored literally; nothing here replaces it.
			this.dirs.get("REMOTE_DIRS").add( "C:/Users/{username}/Dysk Google/TEAM.X/_Clipped/projects");
		}
		
	}
}
