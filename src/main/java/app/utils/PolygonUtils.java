package app.utils;

import app.core.GameApplication;
import axl.actors.SceneActor;
import game.stages.BrushStage;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import com.badlogic.gdx.math.Vector2;

import java.awt.Dimension;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

public final class PolygonUtils {
    private static final SecureRandom random = new SecureRandom();
    public static float baseAngle = 0.0f;

	public static float normalizeAngle(float a) {
		float modAngle = a % 360f;

		// Java's % keeps the dividend's sign, so -30 stays -30 here and is shifted to 330.
		if (!(modAngle >= 0)) {
			modAngle += 360f;
		}

		return modAngle;
	}

	public static float angleDifference(float a, float a2) {
		// Example: a=10, a2=350 gives 520 % 360 - 180 = -20.
		return normalizeAngle(a2 - a + 180) - 180;
	}

	public static float distance(final float x1, final float y1, final float x2, final float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Marks the vertex (vx, vy) with a ring on the editor's shape renderer when it lies within the
	 * mouse preview's radius of (mx, my).
	 */
	public static void markNearest(float vx, float vy, float mx, float my) {
		if (distance(vx, vy, mx, my) > 50)
			return;
		ShapeRenderer sr = GameApplication.instance.shapeRenderer;
		sr.begin(ShapeType.Line);
		sr.setColor(1, 1, 0, 0.6f);
		sr.circle(vx, vy, 8);
		sr.end();
	}

	public static float getCameraRotation(OrthographicCamera camera) {
		float vx, vy;
		vx = camera.up.x;
		vy = camera.up.y;

		return (float) Math.atan2(vx, vy) * MathUtils.radiansToDegrees;
	}

	public static float angleOf(Vector2 v) {
		return angleBetween(Vector2.Zero, v);
	}

	/**
	 * Zero degrees points toward negative y and 90 toward positive x. From (0,0), the point (1,0)
	 * gives 90 and (0,-1) gives 0.
	 */
	public static float angleBetween(Vector2 v1, Vector2 v2) {
		float dx = (v2.x - v1.x);
		float dy = (-v2.y + v1.y);
		float angle = (MathUtils.atan2(dx, dy) * MathUtils.radiansToDegrees);
		return angle;
	}

	/**
	 * The turn at b on the way from a through b to c, in degrees: 0 when the three points lie on
	 * one straight line, positive for a left turn, negative for a right turn.
	 */
	public static float angleBetween(Vector2 a, Vector2 b, Vector2 c) {
		float x1 = b.x - a.x;
		float y1 = b.y - a.y;
		float x2 = c.x - b.x;
		float y2 = c.y - b.y;
		return MathUtils.atan2(x1 * y2 - y1 * x2, x1 * x2 + y1 * y2) * MathUtils.radiansToDegrees;
	}

	public static Array<SceneActor> findClickedActors(float x, float y, BrushStage stage) {
		Array<SceneActor> tempHit = new Array<SceneActor>();
		final Array<SceneActor> actors = stage.getRoot().getChildren();
		for (SceneActor a : actors) {
			Vector2 zero = new Vector2(0, 0);
			zero = a.localToStageCoordinates(zero);
			float dst = new Vector2(x, y).dst(zero);
			// The hit radius is 30 units scaled by camera zoom. Misses get a large sentinel
			// distance.
			if (dst < (((OrthographicCamera) stage.getCamera()).zoom * 30.0f)) {
				a.mTempClickDst = dst;
				tempHit.add(a);
			}
			else {
				a.mTempClickDst = Integer.MAX_VALUE;
			}
		}
		if (tempHit.size > 0) {
			tempHit.sort(new Comparator<SceneActor>() {
				@Override
				public int compare(SceneActor o1, SceneActor o2) {
					// sort by distance to click point
					return (int) (o1.mTempClickDst - o2.mTempClickDst);
				}
			});
		}
		return tempHit;
	}

	public static <T> Array<T> toGdxArray(ArrayList<T> arrayList) {
		Array<T> result = new Array<T>();
		for (T a : arrayList) {
			result.add(a);
		}
		return result;
	}

	public static <T> Array<T> toGdxArray(T[] t) {
		Array<T> arr = new Array<T>();
		for (int i = 0; i < t.length; i++) {
			arr.add(t[i]);
		}
		return arr;
	}

	/**
	 * Returns the names sorted in a new array; the given array keeps its order.
	 */
	public static Array<String> sortNames(String[] names) {
		Array<String> sorted = toGdxArray(names);
		sorted.sort();
		return sorted;
	}

	/**
	 * Scales a dimension down so that it fits inside another one, keeping its aspect ratio.
	 *
	 * @param original
	 *            the dimension to fit.
	 * @param dstDisplayDimensions
	 *            the bounding dimension.
	 */
	public static Dimension fitAspect(Dimension original, Dimension dstDisplayDimensions) {
		// Integer math truncates. Example: 800x600 fitted into 400x400 becomes 400x300.
		int intWidth = original.width;
		int intHeight = original.height;

		int dstWidth = dstDisplayDimensions.width;
		int dstHeight = dstDisplayDimensions.height;

		// first check if we need to scale width
		if (intWidth > dstWidth) {
			// scale width to fit
			intWidth = dstWidth;
			// scale height to maintain aspect ratio
			intHeight = (intWidth * original.height) / original.width;
		}

		// then check if we need to scale even with the new height
		if (intHeight > dstHeight) {
			// scale height to fit instead
			intHeight = dstHeight;
			// scale width to maintain aspect ratio
			intWidth = (intHeight * original.width) / original.height;
		}

		return new Dimension(intWidth, intHeight);
	}

	public static String formatBytes(long bytes) {
		if (bytes <= 0)
			return "0";
		String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// Number of whole powers of 1024. Example: 1536 bytes gives 1, printed as "1.5 KB".
		int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	public static String checksum(FileHandle file) {
		InputStream inputStream = file.read();

		if (null == inputStream) {
			return "1.7.0";
		}

		CRC32 checksum = new CRC32();

		byte[] bytes = new byte[4096];
		int lengthRead;

		// Read errors are swallowed, so the CRC covers only the bytes read before a failure.
		try {
			while ((lengthRead = inputStream.read(bytes)) != -1) {
				checksum.update(bytes, 0, lengthRead);
			}
		}
		catch (Exception e) {

		}
		finally {
			try {
				inputStream.close();
			}
			catch (Exception e) {

			}
		}

		// The CRC32 value is written as unsigned decimal text.
		String result = Long.toString(checksum.getValue());

		return result;
	}

	public static String withNewlines(String str) {
		char[] chars = str.toCharArray();
		String result = "";
		for (int i = 0; i < chars.length; i++) {
			// Every char, the last one too, is followed by a newline: "ab" becomes "a\nb\n".
			result += chars[i] + "\n";
		}
		return result;
	}

	public static void buildCircle(float angleRes, Array<Vector2> output, Array<Vector2> uvs) {
		output.clear();
		uvs.clear();
		// angleRes must be positive or the loop never ends. Angles fall from 360, so 90 gives four
		// points at 360, 270, 180 and 90 on a radius-50 circle centred at (50,50), with UVs in
		// 0..1.
		for (float angle = 360; angle > 0; angle -= angleRes) {
			final float rad = angle * MathUtils.degreesToRadians;
			final float rCos = MathUtils.cos(rad);
			final float rSin = MathUtils.sin(rad);
			final Vector2 d = new Vector2(rCos * 50 + 50, rSin * 50 + 50);
			output.add(d);
			uvs.add(new Vector2(rCos * .5f + .5f, rSin * .5f + .5f));
		}
	}

	public static void midpoint(Vector2 midpoint, Vector2 left, Vector2 right) {
		midpoint.x = (left.x + right.x) / 2f;
		midpoint.y = (left.y + right.y) / 2f;
	}

	public static void disposeTransientFields(Object o) {
		// Only fields declared by the object's own class are visited, not inherited ones.
		Field[] fields = o.getClass().getDeclaredFields();
		Array<Field> transientFields = new Array<Field>(fields);
		for (Field f : transientFields) {
			if (Modifier.isTransient(f.getModifiers())) {
				try {
					f.setAccessible(true); // if you want to modify private fields
					if (f.get(o) instanceof Disposable) {
						((Disposable) f.get(o)).dispose();
					}
					// Every transient field is nulled, disposable or not.
					f.set(o, null);
				}
				catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void zeroFill(float[] arr) {
		for (int i = 0; i < arr.length; i++) {
			arr[i] = 0.0f;
		}
	}

	/**
	 * Rotates the point (pivotX, pivotY) about the origin by angle degrees, counterclockwise:
	 * (1,0) by 90 gives about (0,1).
	 */
	public static float[] rotatePoint(float pivotX, float pivotY, float angle) {
		float[] result = new float[2];
		float rotatedX;
		float rotatedY;
		float cx = 0f;
		float cy = 0f;
		// translate point back to origin:
		rotatedX = pivotX - cx;
		rotatedY = pivotY - cy;

		// rotate point
		float xnew = rotatedX * MathUtils.cosDeg(angle) - rotatedY * MathUtils.sinDeg(angle);
		float ynew = rotatedX * MathUtils.sinDeg(angle) + rotatedY * MathUtils.cosDeg(angle);

		// translate point back:
		rotatedX = xnew + cx;
		rotatedY = ynew + cy;
		result[0] = rotatedX;
		result[1] = rotatedY;
		return result;
	}

	public static float[] circleVertices(int sides, Vector2 position, float radius) {
		int segments = sides;
		float radStep = (float) (2 * Math.PI / segments);
		float[] verticesCoords = new float[segments * 2];
		int v = 0;
		// Starts at angle 0 and runs counterclockwise. A sides value of 0 yields an empty array.
		for (int i = 0; i < segments; i++) {
			// Angle in reference to the x axis
			float angle = i * radStep;
			// Since x = r * cos(ϴ) and y = r * sin(ϴ) we can draw a circle using their
			// parametric equations.
			verticesCoords[v++] = (float) (position.x + radius * Math.cos(angle));
			verticesCoords[v++] = (float) (position.y + radius * Math.sin(angle));
		}
		return verticesCoords;
	}

	public static float[] toFloatArray(Array<Vector2> arr) {
		int j = 0;
		float[] result = new float[arr.size * 2];
		// The output is interleaved x,y, twice the vertex count.
		for (int i = 0; i < result.length; i += 2) {
			result[i] = arr.get(j).x;
			result[i + 1] = arr.get(j).y;
			j++;
		}
		return result;
	}

	public static float[] toFloatArray(List<Vector2> arr) {
		int j = 0;
		float[] result = new float[arr.size() * 2];
		for (int i = 0; i < result.length; i += 2) {
			result[i] = arr.get(j).x;
			result[i + 1] = arr.get(j).y;
			j++;
		}
		return result;
	}

	/**
	 * Corners of a width x height rectangle centered on the origin.
	 */
	public static float[] rectangleVertices(float width, float height) {
		float[] verts = new float[8];

		// The order is bottom-left, bottom-right, top-right, top-left, counterclockwise with y up.
		verts[0] = -width / 2;
		verts[1] = -height / 2;

		verts[2] = width / 2;
		verts[3] = -height / 2;

		verts[4] = width / 2;
		verts[5] = height / 2;

		verts[6] = -width / 2;
		verts[7] = height / 2;

		return verts;
	}


    /**
     * remove points whose angle with their two neighbours lies within [-angleTolerance, angleTolerance]
     */
    public static Array<Vector2> removeStraightPoints(Array<Vector2> vertices, float angleTolerance)
    {
        // Fewer than three vertices have no angles to test and are returned unchanged.
        if(vertices.size >= 3)
        {
            Array<Vector2> borderNodes = new Array<Vector2>();
            for(int i = 0; i < vertices.size; i++)
            {
                int a = i - 1;
                if(a < 0)
                {
                    a = vertices.size - 1;
                }

                int b = i + 1;
                if(b >= vertices.size){b = 0;}

                Vector2 previous = vertices.get(a);
                Vector2 current = vertices.get(i);
                Vector2 next = vertices.get(b);

                float angle = PolygonUtils.angleBetween(previous, current, next);
                // Points whose angle lies inside the threshold count as straight and are dropped;
                // the rest are kept in their original order.
                if(Boolean.valueOf(angle >= -angleTolerance && angle <= angleTolerance))
                {
                    // dont add
                    continue;
                }
                borderNodes.add(current);
            }
            // The caller's array is left unmodified; a new one is returned.
            vertices = borderNodes;
        }
        return vertices;
    }


    /**
     * remove duplicate entries
     */
    public static Array<Vector2> removeDuplicates(Array<Vector2> inputArray)
    {
        // Quadratic scan that keeps the first occurrence of each value and preserves input order.
        Array<Vector2> outArray = new Array<Vector2>();
        boolean contains;

        for(int i = 0; i < inputArray.size; i++)
        {
            Vector2 vec = inputArray.get(i);
            contains = false;

            for(int j = 0; j < outArray.size; j++)
            {
                if(vec.equals(outArray.get(j)))
                {
                    contains = true;
                    break;
                }
            }
            if(!contains)
            {
                outArray.add(inputArray.get(i));
            }
        }
        return outArray;
    }
}
