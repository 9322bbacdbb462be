/*
 * Turns Box2D shapes into JSON objects with the shape type, radius and a flat vertex array, and
 * builds them back. serialize reads the geometry that each shape type exposes. deserialize creates
 * a new native shape of the named type from the same array and then sets its radius. A circle at
 * (1,2) with radius 0.5 is written as type Circle, radius 0.5 and vertices [1,2].
 */
package axl.editor.io;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for Box2D shapes, which live in native memory: writes the shape type, radius and
 * vertices (x,y pairs; a circle's centre) and builds a new shape from them.
 */
public class ShapeAdapter implements JsonSerializer<Shape>, JsonDeserializer<Shape> {

	@Override
	public JsonElement serialize(Shape src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject object = new JsonObject();
		object.addProperty("type", src.getType().name());
		object.addProperty("radius", src.getRadius());
		JsonArray vertices = new JsonArray();
		// One scratch vector receives each vertex before its x and y are copied out.
		Vector2 v = new Vector2();
		switch (src.getType()) {
		case Circle:
			v.set(((CircleShape) src).getPosition());
			vertices.add(v.x);
			vertices.add(v.y);
			break;
		// An edge always writes four floats: vertex 1, then vertex 2.
		case Edge:
			((EdgeShape) src).getVertex1(v);
			vertices.add(v.x);
			vertices.add(v.y);
			((EdgeShape) src).getVertex2(v);
			vertices.add(v.x);
			vertices.add(v.y);
			break;
		case Polygon:
			for (int i = 0; i < ((PolygonShape) src).getVertexCount(); i++) {
				((PolygonShape) src).getVertex(i, v);
				vertices.add(v.x);
				vertices.add(v.y);
			}
			break;
		case Chain:
			// A looped Box2D chain stores its first vertex again at the end. Skipping it means
			// createLoop on reading does not add it twice, so a looped square of 4 points (count
			// 5) writes 4 pairs.
			for (int i = 0, n = ((ChainShape) src).getVertexCount() - (((ChainShape) src).isLooped() ? 1 : 0); i < n; i++) {
				((ChainShape) src).getVertex(i, v);
				vertices.add(v.x);
				vertices.add(v.y);
			}
			// Only chains write looped, and only the chain branch reads it back.
			object.addProperty("looped", ((ChainShape) src).isLooped());
			break;
		}
		object.add("vertices", vertices);
		return object;
	}

	@Override
	public Shape deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		JsonObject object = json.getAsJsonObject();
		JsonArray array = object.getAsJsonArray("vertices");
		// The JSON numbers are copied into a float array, because the Box2D setters below take
		// floats.
		float[] vertices = new float[array.size()];
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = array.get(i).getAsFloat();
		}
		Shape shape;
		// valueOf takes the enum name written by serialize, such as "Polygon". Any type not
		// matched above is built as a chain.
		switch (Shape.Type.valueOf(object.get("type").getAsString())) {
		case Circle:
			CircleShape circle = new CircleShape();
			// For a circle, the array holds only its centre, and the radius below gives its size.
			circle.setPosition(new Vector2(vertices[0], vertices[1]));
			shape = circle;
			break;
		case Edge:
			EdgeShape edge = new EdgeShape();
			edge.set(vertices[0], vertices[1], vertices[2], vertices[3]);
			shape = edge;
			break;
		case Polygon:
			PolygonShape polygon = new PolygonShape();
			polygon.set(vertices);
			shape = polygon;
			break;
		default:
			ChainShape chain = new ChainShape();
			if (object.get("looped").getAsBoolean()) {
				chain.createLoop(vertices);
			} else {
				chain.createChain(vertices);
			}
			shape = chain;
			break;
		}
		// Applied last, to whichever shape was built, so a circle gets its size and the other
		// shapes get back their saved radius.
		shape.setRadius(object.get("radius").getAsFloat());
		return shape;
	}
}
