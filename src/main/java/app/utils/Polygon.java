/*
 * Extends PolygonPath with float-array constructors, flattening to an interleaved x,y array, and
 * two passes that reshape the inherited vertices list in place. offsetCorners and simplify both
 * gather their result in the points list, clearing it before use, then copy it back into vertices
 * and return this so calls can be chained. Sharp corners arrive as libGDX Vector2 values.
 * offsetCorners matches them to vertices by exact coordinates, while simplify keeps vertices that
 * come near them.
 */
package app.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.ArrayList;
import java.util.List;

import toxi.geom.PolygonPath;
import toxi.geom.Vec2Ref;
import toxi.geom.Rect;
import toxi.geom.Vec2D;

public final class Polygon extends PolygonPath
{
    private Vec2D origin;
    /**
     * Scratch list for building the new vertex sequence; it holds references to the Vec2D objects
     * themselves, not copies.
     */
    List<Vec2D> points;

   public Polygon()
   {
      this.origin = new Vec2D(0f, 0f);
      points = new ArrayList<Vec2D>();
   }

   /**
    * Vertices are interleaved x,y pairs passed to the inherited add; an odd-length array throws
    * when reading vertices[i+1].
    */
   public Polygon(float[] vertices)
   {
      // Runs the no-argument constructor first so origin and points exist before any vertex is
      // added.
      this();
      for(int i = 0; i < vertices.length; i+=2)
      {
         add(vertices[i],vertices[i+1]);
      }
   }

    /**
     * Each vertex is shifted by the world origin, so (1,2) with origin (10,20) becomes (11,22).
     */
    public Polygon(float[] vertices, float worldOriginX, float worldOriginY) {
       this();
        for(int i = 0; i < vertices.length;i+=2)
        {
            add(vertices[i]+ worldOriginX, vertices[i+1]+ worldOriginY);
        }
    }

    /**
     ** moves the vertices listed in sharpCorners a little, using their neighbouring edges and the centroid
     **
     **/
    public final PolygonPath offsetCorners(Array<Vector2> sharpCorners)
    {
        // Shoelace centroid: each edge adds (xi+xi+1)·z and (yi+yi+1)·z, where z is the cross
        // product of the two endpoints; the modulo wraps the last vertex to the first.
        Vec2D centroid = new Vec2D();
        int vcount = vertices.size();
        for(int i = 0;i < vcount;i++)
        {
            Vec2D p1 = vertices.get(i);
            Vec2D p2 = vertices.get((i+1) % vcount);
            
            float z = p1.x * p2.y - p2.x * p1.y;
            centroid.x += (p1.x + p2.x) * z;
            centroid.y += (p1.y + p2.y) * z;
        }
        
        // Dividing by six times the area completes the centroid; for the unit square
        // (0,0),(1,0),(1,1),(0,1) both sums are 3 and the area is 1, giving (0.5,0.5). Zero area
        // divides by zero and gives non-finite floats.
        centroid = centroid.scale(1.0f / (6.0f * getArea()));
        
        vcount = vertices.size();
        points.clear();
        // Neighbour indices start at the last vertex and at 1, so vertex 0's neighbours wrap
        // around the ring.
        int prevVertex = vcount - 1;
        int nextVertex = 1;
        for(int i = 0; i < vcount; i++)
        {
            if(i == 0)
            {
                vertices.get(i).copy();
            }
            Vec2D vert = vertices.get(i);
            // The pooled vector serves only as a lookup key; Array.contains with identity false
            // uses Vector2.equals, which needs exact coordinate matches.
            Vector2 vec = Pools.obtain(Vector2.class);
            vec.set(vert.x,vert.y);
            if(!sharpCorners.contains(vec,false))
            {
                points.add(vert);
            }
            else
            {
                // Neighbours are read from the unchanged vertices list, so each corner is offset
                // from original positions even when an adjacent corner was already moved.
                Vec2D leftEdgeOffset = vertices.get(prevVertex).sub(vert);

                Vec2D rightEdgeOffset = vertices.get(nextVertex).sub(vert);
                // With toxiclibs semantics sub returns a new vector and addSelf or scaleSelf
                // change the receiver, giving (prev−v)+(next−v)+0.05·(v−centroid).
                Vec2D offsetFactor = leftEdgeOffset.addSelf(rightEdgeOffset).addSelf(vert.sub(centroid).scaleSelf(0.05f));
                // For v=(1,1), prev=(0,1), next=(1,0) and centroid (0.5,0.5), the factor is
                // (−0.975,−0.975); scaled by 0.1 it moves v to (0.9025,0.9025), in toward its
                // neighbours.
                Vec2D newVert = vert.add(offsetFactor.scaleSelf(0.1f));
                points.add(newVert);
            }
            prevVertex++;
            if(prevVertex == vcount)prevVertex = 0;
            nextVertex++;
            if(nextVertex == vcount)nextVertex = 0;
            // The vector goes back to the pool on every iteration, so none is kept between
            // vertices.
            Pools.free(vec);
        }

        vertices.clear();
        vertices.addAll(points);

        return this;
    }

    /**
     * Produces x0,y0,x1,y1,…, the layout the first constructor reads; an empty polygon gives an
     * empty array.
     */
    public final float[] toArray() {
        float[] vecArray = new float[vertices.size()*2];
        int c = 0;
        for(int i = 0; i < vecArray.length / 2; i++)
        {
            vecArray[c] = vertices.get(i).x;
            vecArray[c+1] = vertices.get(i).y;
            c+=2;
        }
        return vecArray;
    }

    /**
     * return simplified collider shape: drops vertices too close to the previously kept one,
     * keeps vertices on the bounding box or near a sharp corner
     */
    public final Polygon simplify(Array<Vector2> sharpCorners)
    {
        points.clear();
        
        // The first vertex is always kept, and an empty vertices list throws here.
        Vec2D previousPoint = vertices.get(0);
        points.add(previousPoint);
        
        Vec2D currentVec = null;
        
        int size = vertices.size();
        int lastPointIndex = size-1;
        
        // Vertices lying exactly on a bounding-box edge are flagged to keep, so the simplified
        // shape keeps the same extent.
        Rect bbox = getBounds();
        
        for(int i = 1;i < lastPointIndex;i++)
        {
            boolean skip = false;
            currentVec = vertices.get(i);
            
            if(bbox.x == currentVec.x || bbox.getRight() == currentVec.x || bbox.y == currentVec.y || bbox.getBottom() == currentVec.y)
            {
                skip = true;
            }
            // within one unit of a sharp corner, or on the same whole-number column or row
            if(!skip)
            {
                int cornerCount = sharpCorners.size;
                for(int j = 0; j < cornerCount; j++)
                {
                    Vector2 c = sharpCorners.get(j);
                    float diffx = Math.abs(c.x - currentVec.x);
                    float diffy = Math.abs(c.y - currentVec.y);

                    // For a corner at (10.5,40), a vertex at (10.2,80) is flagged because the x
                    // difference is 0.3.
                    if(diffx < 1f || diffy < 1f
                            || (int)c.x == (int)currentVec.x || (int)c.y == (int)currentVec.y
                    )
                    {
                        skip = true;
                        break;
                    }
                }
            }
            
            // 225 is 15 squared: after a kept point at (0,0), (9,12) is kept at distance² 225
            // while (9,11), at 202, is dropped unless flagged.
            if(skip || previousPoint.distanceToSquared((Vec2Ref) currentVec) >= 225f)
            {
                points.add(currentVec);
                previousPoint = currentVec;
            }
        }
        // The loop stops one short of the end, so the last vertex is always appended here.
        points.add(vertices.get(lastPointIndex));
        // The polygon's vertex list is replaced by the kept points, copied so that the next
        // call's points.clear() leaves this polygon's vertices intact.
        vertices.clear();
        vertices.addAll(points);

        // After points are dropped, the winding is forced to clockwise using the inherited test
        // and flip.
        if(!isClockwise())
        {
            flipVertexOrder();
        }
        return this;
    }


}
