/*
 * Mouse editing of an actor's vertex array, stored as flat x,y pairs. A press near a vertex picks
 * it as the anchor and dragging moves it. A press elsewhere followed by a drag draws a selection
 * rectangle, and on release the vertices inside it are selected. Calls go onTouch(type 0), onDrag,
 * then onRelease. Editing works on whatever getVertices and getActor return; in this class both
 * return null, so no anchor is found unless they are overridden.
 */
package app.editor;

import axl.actors.SceneActor;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class VertexEditor{
	public transient boolean dragging;

	/**
	 * Corners of the selection rectangle, in the same coordinates as the touch points.
	 */
	public transient Vector2 dragStart,dragEnd;
	public transient boolean selecting;
	/**
	 * Even indices into the vertex array, each one the x of an x,y pair.
	 */
	public transient Array<Integer> selectedVertices;
	/**
	 * The touch point that started an anchor drag; while it is non-null, an anchor drag is under
	 * way.
	 */
	public transient Vector2 draggedAnchor;
	public transient Vector2 scratch = new Vector2();
	/**
	 * Even index of the anchor vertex, or -1 when there is none.
	 */
	public transient int anchorIndex = -1;

	public final void onDrag(Vector2 coord){
		// Only left-button drags in VERTICES edit mode do anything.
		if(Gdx.input.isButtonPressed(Buttons.LEFT)&& EditorState.getEditMode() == EDIT_MODE.VERTICES){
			if(draggedAnchor != null)
			{
				setAnchorPosition(coord.x, coord.y);
				return;
			}else if(selecting || dragging){
				// dragEnd follows the pointer only once it is more than 10 units from dragStart;
				// e.g. from (0,0), a pointer at (6,8) is exactly 10 away and does not count.
				if(coord.dst(dragStart) > 10){
					selecting = true;
					dragging = false;
					dragEnd = coord.cpy();
				}
				return;
			}
		}	
	}

	public final void onTouch(Vector2 coord, int type){ 
		// type 1 ends an anchor drag
		if(type == 1){
			draggedAnchor = null;
			return;
		}
		
		
		// type 0 starts an anchor drag or a selection rectangle
		if(type == 0)
		{
			this.dragging=false;
			this.selecting=false;
			if(StageEditor.getSelectedActor() == null)
				return;
			
			// A hit on a vertex starts an anchor drag instead of a selection.
			selectAnchorAt(coord);

			if(anchorIndex >= 0)
				draggedAnchor = coord;

			
			if(draggedAnchor == null)
			{
				dragging = true;
				selecting = true;
				// The vectors are reused between drags and created the first time they are needed.
				if(dragStart == null)
					dragStart = new Vector2();
				if(dragEnd == null)
					dragEnd = new Vector2();
				dragStart.set(coord);
				dragEnd.set(coord);
				return;
			}
		}	
	}
	
	public final void onRelease(Vector2 coord) { 
		
		if(draggedAnchor != null)
		{
			getActor().onFinishAnchorRepositionFromEditor(draggedAnchor);
			draggedAnchor = null;
		}
		
		if(selecting)
		{
			// The rectangle is normalized to its lower-left corner and a positive size; e.g. start
			// (10,5) and end (4,9) give x 4, y 5, width 6, height 4.
			float rectWidth = Math.abs(dragEnd.x - dragStart.x);
			float rectHeight = Math.abs(dragEnd.y - dragStart.y);
			Rectangle rect1 = new Rectangle(-1e-45f, -1e-45f, 1, 1);
			Rectangle rect2 = new Rectangle(Math.min(dragStart.x, dragEnd.x), Math.min(dragStart.y, dragEnd.y), rectWidth, rectHeight);
			
			
			if(getVertices() != null)
			{
				// shift keeps the previous selection
				if(!Gdx.input.isKeyPressed(Keys.SHIFT_LEFT))
					getSelectedVertices().clear();
				Vector2 p = new Vector2();
				for(int i = 0; i< getVertices().length; i+=2){
					p.set(getVertices()[i], getVertices()[i+1]);
					getActor().getStage();
					// Vertices are local to the actor. Adding the stage position of its local
					// origin moves them into stage space before the test.
					Vector2 stageOffset = getActor().localToStageCoordinates(new Vector2(0,0));
				
					if(getActor() == null || getActor().getParent() == null)
						continue;
					p.add(stageOffset.x, stageOffset.y);
					Rectangle intersection = new Rectangle();
					// Each vertex is treated as a 1 by 1 box, so it is selected when that box
					// overlaps the dragged rectangle, even partly.
					Rectangle rect1a = new Rectangle(p.x,p.y,1,1);

					if(Intersector.intersectRectangles(rect1a, rect2,intersection))
						if(!getSelectedVertices().contains(i, false))
							getSelectedVertices().add(i);
				
				}
				
				System.out.println("selected vertices:"+getSelectedVertices().size);
			}
		}
		
		selecting = false;
		dragging = false;
		// Zeroes the caller's coord vector in place.
		coord.set(0,0);
		
	}

	
	public final Array<Integer> getSelectedVertices() 
	{ 
		if(selectedVertices == null)
			selectedVertices = new Array<Integer>();
		return selectedVertices;
	}
	/**
	 * Adds the offset to both halves of each selected x,y pair; negative indices are skipped.
	 */
	public final void moveSelectedVertices(float dx, float dy) { 
		for (Integer index : getSelectedVertices()) {
			if(index < 0 || getVertices() == null)
				continue;
			getVertices()[index]+=dx;
			getVertices()[index+1]+=dy;
		}
	}
	public final void moveAnchor(float dx, float dy) { 
		if(anchorIndex >= 0)
		{
			getVertices()[anchorIndex]+=dx;
			getVertices()[anchorIndex+1]+=dy;
		}
	}

	public final void setAnchorPosition(float x, float y) { 
		if(anchorIndex >= 0)
		{
			// Converts a stage point to the actor's local space by subtracting the actor's and its
			// parent's positions; e.g. actor at (100,50), parent at (10,0) and point (130,70) give
			// (20,20).
			getVertices()[anchorIndex]=x-getActor().getX()-getActor().getParent().getX();
			getVertices()[anchorIndex+1]=y-getActor().getY()-getActor().getParent().getY();
		}
	}
	
	public final boolean selectAnchorAt(Vector2 coord) {
		float[] vertices = getVertices();
		if(vertices == null)
			return false;
		// Searches a copy, so the search cannot change the actor's vertices.
		vertices = vertices.clone();
		anchorIndex = -1;
		    Vector2 s = new Vector2();
			for(int i= 0 ;i< vertices.length; i+=2){
				s.set(vertices[i],vertices[i+1]);
				s.set(vertices[i], vertices[i+1]);
				s.x +=  getActor().getX();
				s.y +=  getActor().getY();
				s.add(getActor().getParent().getX(),getActor().getParent().getY());
				Vector2 p =  new Vector2(coord.x, coord.y);
				float distance = p.dst(s);
				// The hit radius is 5 units times the camera zoom, so at zoom 2 a vertex within 10
				// units is picked. The first vertex in array order that is within range wins.
				if(distance < 5 * ((OrthographicCamera)getActor().getStage().getViewport().getCamera()).zoom){
					anchorIndex = i;
					System.out.println("Anchor Select");
					return true;
				}
			}
			return false;
	}
	public float[] getVertices(){ 
		return null;
	}
	public SceneActor getActor(){ 
		return null;
	}
}
