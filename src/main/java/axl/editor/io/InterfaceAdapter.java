package axl.editor.io;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for fields declared as an interface or base type: it writes the value's class name
 * beside its data ({"CLASSNAME": ..., "DATA": {...}}) and reads the value back as that class.
 * Values are of subclasses of the registered type: the data of the registered class itself would
 * be handed to this adapter again.
 */
public class InterfaceAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {

	private static final String CLASSNAME = "CLASSNAME";
	private static final String DATA = "DATA";

	@Override
	public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject object = new JsonObject();
		object.addProperty(CLASSNAME, src.getClass().getName());
		// Written with the concrete class so the subclass's own fields are kept; the declared type
		// would drop them.
		object.add(DATA, context.serialize(src, src.getClass()));
		return object;
	}

	@Override
	public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject object = json.getAsJsonObject();
		JsonElement className = object.get(CLASSNAME);
		// Data without a class name cannot be read back, so parsing fails rather than guessing a
		// type.
		if (className == null) {
			throw new JsonParseException("no " + CLASSNAME + " in " + typeOfT);
		}
		try {
			// The stored name must still resolve: renaming or moving a class breaks files saved
			// under the old name.
			Class<?> type = Class.forName(className.getAsString());
			return context.deserialize(object.get(DATA), type);
		} catch (ClassNotFoundException e) {
			throw new JsonParseException(e);
		}
	}
}
