/*
 * A concrete MorphableActor that adds only a no-argument constructor.
 */
package axl.actors.definition;

public class DefaultDefinitionActor extends MorphableActor
{

	public DefaultDefinitionActor()
	{
		super();
	}

}
