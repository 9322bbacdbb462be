package app.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public final class PolygonUtils2
{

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
