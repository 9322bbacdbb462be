/*
 * A generator that does nothing, marked unusable in its constructor. Its only collision sensor is
 * a SensorDumb, applyGeneratorToWater returns false, and toString gives the simple class name.
 */
package axl.components;

import axl.actors.generators.sensors.ContactSensor;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorDumb;
import axl.actors.ComponentActor;

import java.util.ArrayList;

public class ComponentGeneratorNull extends GeneratorComponent
{

	private static final long serialVersionUID = 3989199244434726518L;
	
	public ComponentGeneratorNull()
	{
		super();
		usable = false;
	}

	
	@Override
	public boolean applyGeneratorToWater(ComponentActor actOwner,
			ContactSensor sensor, boolean rem) {
		return false;
	}

	@Override
	public void onCreateCollisionSensors(ArrayList<ICollisionSensor> sensorList) {
		sensorList.add(new SensorDumb());
	}
	
	@Override
	public String toString()
	{
		return getClass().getSimpleName();
	}
}
