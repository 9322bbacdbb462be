/*
 * Tags a definition with one target platform type, def by default.
 */
package axl.editor.io;

public class DefinitionPlatform extends _SharedDefinition {

	enum platforms { 
			androidPhone, 
			IosPhone,
			tablet,desktop,def,web}
	
	platforms platformType = platforms.def;
	
}
