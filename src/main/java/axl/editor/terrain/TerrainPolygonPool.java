/*
 * Pools TerrainPolygon instances and keeps an active list of those currently handed out. obtain
 * goes through acquireItem, which records the item as active. free goes through releaseItem, and
 * freeAll drops the freed items from the active list by identity.
 */
package axl.editor.terrain;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public final class TerrainPolygonPool extends Pool<TerrainPolygon>{

	
	Array<TerrainPolygon> active = new Array<TerrainPolygon>();
	
	
	public final Array<TerrainPolygon> getActive() {
		return active;
	}
	
	@Override
	protected final TerrainPolygon newObject() {
		return new TerrainPolygon();
	}
	
	public final void releaseItem(TerrainPolygon b){
		super.free(b);
		active.removeValue(b, true);
	}
	
	@Override
	public final void free(TerrainPolygon b){
		releaseItem(b);
	}
	
	@Override
	public final void freeAll(Array<TerrainPolygon> b){
		super.freeAll(b);
		active.removeAll(b,true);
	}
	
	@Override
	public final TerrainPolygon obtain(){
		return  acquireItem();
	}
	
	public final TerrainPolygon acquireItem(){
		TerrainPolygon b= super.obtain();
		active.add(b);
		return b;
	}
}
