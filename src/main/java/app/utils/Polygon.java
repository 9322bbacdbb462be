package app.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.ArrayList;
import java.util.List;

import toxi.geom.a_2;
import toxi.geom.b_2;
import toxi.geom.c_2;
import toxi.geom.d_2;

public final class Polygon extends a_2
{
    private d_2 origin;
    List<d_2> points;

   public Polygon()
   {
      this.origin = new d_2(0f, 0f);
      points = new ArrayList<d_2>();
   }

   public Polygon(float[] vertices)
   {
      this();
      // Vertices are read as flat x,y pairs, so an odd-length array throws on the last, unpaired
      // x.
      for(int i = 0; i < vertices.length; i+=2)
      {
         a(vertices[i],vertices[i+1]);
      }
   }

    /**
     * Same flat x,y layout as above, with every vertex shifted by the given world origin.
     */
    public Polygon(float[] vertices, float worldOriginX, float worldOriginY) {
       this();
        for(int i = 0; i < vertices.length;i+=2)
        {
            a(vertices[i]+ worldOriginX, vertices[i+1]+ worldOriginY);
        }
    }

    /**
     ** moves the vertices listed in sharpCorners a little, using their neighbouring edges and the centroid
     **
     **/
    public final a_2 offsetCorners(Array<Vector2> sharpCorners)
    {
        d_2 centroid = new d_2();
        int vcount = b.size();
        for(int i = 0;i < vcount;i++)
        {
            d_2 p1 = b.get(i);
            d_2 p2 = b.get((i+1) % vcount);
            
            // Cross product of consecutive vertices, the shoelace term used to build the
            // area-weighted centroid.
            float z = p1.f * p2.g - p2.f * p1.g;
            centroid.f += (p1.f + p2.f) * z;
            centroid.g += (p1.g + p2.g) * z;
        }
        
        // Shoelace centroid, the summed terms divided by six times the signed area; a zero-area
        // polygon divides by zero.
        centroid = centroid.c(1.0f / (6.0f * d()));
        
        vcount = b.size();
        points.clear();
        // Neighbour indices wrap around, so vertex 0 pairs with the last vertex and with vertex 1.
        int prevVertex = vcount - 1;
        int nextVertex = 1;
        for(int i = 0; i < vcount; i++)
        {
            if(i == 0)
            {
                b.get(i).a();
            }
            d_2 vert = b.get(i);
            // A pooled vector is used only for the contains check and is freed at the end of each
            // pass.
            Vector2 vec = Pools.obtain(Vector2.class);
            vec.set(vert.f,vert.g);
            // Matching is by value equality, so a corner must equal the vertex coordinates exactly
            // to be offset.
            if(!sharpCorners.contains(vec,false))
            {
                points.add(vert);
            }
            else
            {
                d_2 leftEdgeOffset = b.get(prevVertex).a(vert);

                d_2 rightEdgeOffset = b.get(nextVertex).a(vert);
                d_2 offsetFactor = leftEdgeOffset.c(rightEdgeOffset).c(vert.a(centroid).d(0.05f));
                d_2 newVert = vert.b(offsetFactor.d(0.1f));
                points.add(newVert);
            }
            prevVertex++;
            if(prevVertex == vcount)prevVertex = 0;
            nextVertex++;
            if(nextVertex == vcount)nextVertex = 0;
            Pools.free(vec);
        }

        // The polygon's vertex list is replaced by the rebuilt points in one step, after all
        // neighbours have been read from it.
        b.clear();
        b.addAll(points);

        return this;
    }

    public final float[] toArray() {
        // Output layout is x0,y0,x1,y1,..., the same flat layout the constructors read.
        float[] vecArray = new float[b.size()*2];
        int c = 0;
        for(int i = 0; i < vecArray.length / 2; i++)
        {
            vecArray[c] = b.get(i).f;
            vecArray[c+1] = b.get(i).g;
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
        
        // Assumes at least one vertex; the first and last vertices are always kept.
        d_2 previousPoint = b.get(0);
        points.add(previousPoint);
        
        d_2 currentVec = null;
        
        int size = b.size();
        int lastPointIndex = size-1;
        
        c_2 bbox = e();
        
        for(int i = 1;i < lastPointIndex;i++)
        {
            boolean skip = false;
            currentVec = b.get(i);
            
            // Exact coordinate equality with a bounding-box edge keeps the vertex, so the overall
            // extent never shrinks.
            if(bbox.a == currentVec.f || bbox.b() == currentVec.f || bbox.b == currentVec.g || bbox.a() == currentVec.g)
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
                    float diffx = Math.abs(c.x - currentVec.f);
                    float diffy = Math.abs(c.y - currentVec.g);

                    if(diffx < 1f || diffy < 1f
                            || (int)c.x == (int)currentVec.f || (int)c.y == (int)currentVec.g
                    )
                    {
                        skip = true;
                        break;
                    }
                }
            }
            
            // Compared with 225, which is 15 squared if this is a squared distance, keeping points
            // at least 15 units from the last kept one.
            if(skip || previousPoint.b((b_2) currentVec) >= 225f)
            {
                points.add(currentVec);
                previousPoint = currentVec;
            }
        }
        points.add(b.get(lastPointIndex));
        // The list is shared from here on, so the next call's points.clear() also empties this
        // polygon's vertices.
        b = points;

        if(!i())
        {
            c();
        }
        return this;
    }


}
