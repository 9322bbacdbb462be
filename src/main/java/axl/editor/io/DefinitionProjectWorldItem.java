/*
 * Describes one world in a project: its name, sub-name, a material and its list of levels;
 * toString returns the world name.
 */
package axl.editor.io;

import axl.properties.PropertyHolder;

import java.util.ArrayList;

public class DefinitionProjectWorldItem extends PropertyHolder {
		public String worldName = "world0";
		public String worldSubName = "";
		public DefinitionMaterialInstance material;
		
		/**
		 * Neither constructor creates this list, so it stays null until it is assigned.
		 */
		public ArrayList<DefinitionProjectLevel> levels;

		
		public DefinitionProjectWorldItem(){
			material = new DefinitionMaterialInstance();
			
		}
		
		public DefinitionProjectWorldItem(String worldName) {
			super();
			this.worldName = worldName;
			material = new DefinitionMaterialInstance();

		}
		
		@Override
		public String toString() {
		return worldName;
			}
	}
