package axl.editor.io;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Project-wide list of scenario definitions.
 */
public class DefinitionScenarioList extends _SharedDefinition {

	/**
	 * serialized, no transient
	 */
	public ArrayList<DefinitionScenario> list = new ArrayList<DefinitionScenario>();

	/**
	 * find the relevant definition for a specific scenario ( by unique identifier )
	 */
	public DefinitionScenario find(String uid) {
		if (uid == null)
			return null;
		Iterator<DefinitionScenario> iterator = list.iterator();
		while (iterator.hasNext()) {
			DefinitionScenario scenario = iterator.next();
			if (uid.toLowerCase().contains(scenario.getUUID())) {
				return scenario;
			}

		}
		return null;
	}

}
