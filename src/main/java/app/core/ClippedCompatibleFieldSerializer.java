/*
 * Subclasses Kryo's CompatibleFieldSerializer. The constructor and read only delegate to the
 * superclass, so values are read and written exactly as the parent class does.
 */
package app.core;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;

public class ClippedCompatibleFieldSerializer<T> extends CompatibleFieldSerializer<T>
{

	public ClippedCompatibleFieldSerializer(Kryo kryo, Class type)
	{
		super(kryo, type);
	}

	@Override
	public T read(Kryo kryo, Input input, Class<T> type)
	{
		return super.read(kryo, input, type);
	}

}
