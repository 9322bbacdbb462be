/*
 * Draws a textured polygon mesh for an actor. The mesh is built from the outline of the actor's
 * ComponentGeometry and a psh sampler definition; in non-player builds the psh vertices can be
 * edited. onLoadComponent builds the MorphMesh and its MeshTransform, applies material colour and
 * texture rotation, and sets the clipped bounds from the geometry vertices. draw(delta, ...) then
 * sets colour, blending and rotation and calls the positional draw overload. Colour, dumb,
 * scale-morph and vertex accessors delegate directly to mPolygonRegion, so they need a successful
 * load first. releaseHandles disposes the mesh and clears these references.
 */
package axl.components;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.editor.CheckBoxRow;
import app.editor.DividerRow;
import app.editor.EDIT_MODE;
import app.editor.EditorSettingsPanel;
import app.editor.EditorState;
import app.editor.FormTable;
import app.editor.SliderField;
import app.editor.TexturePshSelector;
import app.editor.VertexEditor;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionAttachment;
import axl.editor.io.DefinitionAttachmentType;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.io.pshInfo;
import axl.editor.terrain.TerrainCell;
import axl.actors.definition.DefinitionAttachmentHolder;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import app.render.Morphable;
import app.render.MeshTransform;
import app.render.MorphMesh;
import app.render.PolygonRegionBuilder;
import game.stages.BrushStage;
import game.stages.StageEditor;
import app.utils.Polygon;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Rect;

public class ComponentRenderablePolygon extends RenderableDefinitionComponent  
implements Morphable
{
	/**
	 * Built in onLoadComponent and disposed in releaseHandles; the delegating accessors
	 * dereference it without a null check.
	 */
	transient public MorphMesh			mPolygonRegion; 
	/**
	 * Wraps mPolygonRegion and supplies the width, height and rotation used by the positional
	 * draw.
	 */
	transient public MeshTransform		mPolygonSprite;
	/**
	 * Created only outside player builds; every vertex editing call below is a no-op when it is
	 * null.
	 */
	public transient VertexEditor	mSelectableVertices;
	public DefinitionPsh			mDefinitionPsh = new DefinitionPsh(); 
	/**
	 * Distance by which autotrace offsets the geometry outline; the slider allows -20 to 20.
	 */
	protected float					mEditor_PshAutoTraceOffset =10;
	/**
	 * Non-null means the "update morphers" checkbox is on; toggling it replaces or clears the
	 * object.
	 */
	protected DefinitionMorphSettings mS;
	
	@Override
	public Array<Class<? extends DefinitionComponent> > checkRequirements() {
		// The geometry component is required because loading reads its outline and vertices.
		Array<Class<? extends DefinitionComponent> > a = new Array<Class<? extends DefinitionComponent>> ();
		a.add(ComponentGeometry.class);
		return a;
	}
	
	@Override
	public Morphable getMorhableElement() {
		return mPolygonRegion; 
	}

	/**
	 * Always returns null, independent of the mS field.
	 */
	public DefinitionMorphSettings getMorphableSettings() {
		return null;
	}
	 
	
	public ComponentRenderablePolygon(){
		super();
	}
	
	public ComponentRenderablePolygon(DefinitionPsh definitionPsh){
		super();
		this.mDefinitionPsh = definitionPsh; 
	}
	
	
	
	@Override
	public void onSelect() {
		
		if ( mSelectableVertices != null )
		{
			// Selecting the component starts with no vertices selected.
			mSelectableVertices.getSelectedVertices().clear();
		}
	}
	@Override
	public void act(float delta, ComponentActor mClipper,BrushStage stage) {
		super.act(delta, mClipper,stage);
		// In editor builds with this flag set, the material colour is reapplied every frame,
		// overriding runtime colour changes.
		if ( GameApplication.warnIfNotLoaded &&  !GameApplication.instance.playerBuild )
			setColor( mDefinitionRenderOptionsAttachment.getMaterialColor());
	 } 

	
	public boolean CheckForAnchorClick( Vector2 vec )
	{
		// No null check: only valid where mSelectableVertices was created.
		return mSelectableVertices.selectAnchorAt(vec);
	}
	
	@Override
	public void onCreateComponentUI(final FormTable formTable,final Skin skin,final SceneActor mActor) {
		 
		new DividerRow("UV",formTable,skin);
		new TexturePshSelector(formTable, skin, GameApplication.instance.assets.shapeInfos )
		{
			@Override public String defaultSamplerName(){return mDefinitionPsh.mPshFilename;}
			@Override public void onPshChanged(pshInfo info, Array<pshInfo> selectedtems) {
				super.onPshChanged(info,selectedtems);
				mDefinitionPsh.mPshFilename = info.filename;
			}
		};
		
		
		formTable.add(new Label("Mapping mode",skin)).align(Align.left);
		formTable.add(new Label("",skin)).align(Align.left);
		
		Array<String> values = new Array<String>();
		values.add("Sample Self");
		values.add("Sample Advanced");
		final SelectBox<String> mappingModeBox = new SelectBox<String> ( skin );
		mappingModeBox.setItems(values);
		
		formTable.add( mappingModeBox ).maxWidth(150).minWidth(150); 
		
		formTable.row().fillX();
		
		

	
		{
			int index=mDefinitionPsh.mMappingMode;
			// An out-of-range stored mode is shown as index 0; the stored value changes only when
			// the user picks an entry.
			mappingModeBox.setSelectedIndex(index	 >= mappingModeBox.getItems().size ? 0 : index);

			mappingModeBox.addListener( new ChangeListener(){
				@Override
				public void changed(ChangeEvent changeEvent, Actor actor) {
					mDefinitionPsh.mMappingMode = mappingModeBox.getSelectedIndex();
					
					
					if ( mDefinitionPsh.mMappingMode == 0 )
					{//Check if its using the global mapping, to replace it 

						
						String material = mDefinitionRenderOptionsAttachment.getMaterial().getTexture().getFilename();
						String sampler = mDefinitionPsh.mPshFilename;
						
						// If the material texture filename equals the sampler filename, the
						// definition is replaced with one built from the editor's selected sampler
						// and its psh vertices are cleared.
						if ( 
								material != null &&  
								material.equalsIgnoreCase(sampler))
					 {	
							DefinitionPsh def = new DefinitionPsh(
									EditorSettingsPanel.selectedSampler,1);
						DefinitionAttachment attach = 
								new DefinitionAttachment( EditorSettingsPanel.selectedMaterial.getUUID(), def, DefinitionAttachmentType.POLYGON);
								
							mDefinitionPsh = attach.mDefinitionPsh; 		
							mDefinitionPsh.verticesPSH = null;
					 	
					 }
					}
				}} );
		
		}
		// Autotrace controls are added only if mode 1 is already stored when the UI is built.
		if ( mDefinitionPsh.mMappingMode == 1 )
       {		
		
		final TextButton autotrace = new TextButton("Outline Autotrace", skin);
	 
			    formTable.add(new Label("PSH",skin));
				formTable.add(new Label("",skin));
		    	formTable.add( autotrace).maxWidth(150).minWidth(150);
		    	
				// The geometry is looked up once here; the listener reuses this captured
				// reference.
				final ComponentGeometry geometry = (ComponentGeometry) mActor.mExplosionSaveable.findComponent(ComponentGeometry.class);
		    	   
		    	autotrace.addListener(new ChangeListener(){

					@Override
					public void changed(ChangeEvent event, Actor actor) {
						// The geometry vertices are offset by the current trace offset, flattened
						// to floats and cloned into verticesPSH.
						Polygon pathPoly = new Polygon( geometry.getVertices());	
						
						
						pathPoly.offsetShape(mEditor_PshAutoTraceOffset);
						TerrainCell.polygonToFloats(pathPoly);
						mDefinitionPsh.verticesPSH = TerrainCell.polygonToFloats(pathPoly).clone();
						}
		    		
		    	});
		    	
		    	formTable.row();
		    	  new SliderField(formTable, skin,"Trace offset", -20, 20,0.1f) {@Override public float getValue() {return mEditor_PshAutoTraceOffset;} 
				@Override public void onSetValue(float value) {super.onSetValue(value);  mEditor_PshAutoTraceOffset = value;   }};
		}
		

		
		
  		 super.onCreateComponentUI(formTable, skin, mActor);
 
				
				// The checkbox state mirrors whether mS is set; turning it on always creates fresh
				// settings.
				new CheckBoxRow(formTable,skin,"update morphers (on=slower)")
	{
				@Override 
				public boolean getValue() {
       		return mS != null;
	    }
 	@Override
       public void onSetValue(boolean value) {
		super.onSetValue(value);
			if ( !value )
				mS = null;
			if ( value )
				mS = new DefinitionMorphSettings();
		}
};
		
	}
	
	 
	
	public void repositionAnchorsSelected( float x, float y, Vector2 position, BrushStage stage)
	{
		// The x and y are passed straight to the vertex editor; position and stage are not used.
		if ( mSelectableVertices != null )
			mSelectableVertices.moveSelectedVertices( x , y);
		
		
	}
	
	public void repositionAnchorSelectedAnchor(float x, float y,BrushStage stage)
	{
		if ( mSelectableVertices != null )
			mSelectableVertices.setAnchorPosition(x, y);
		
		
	}
	
	
	public void repositionAnchorSelectedAnchorDelta(float x, float y,BrushStage stage)
	{
	if ( mSelectableVertices != null )
		mSelectableVertices.moveAnchor(x, y);
		
		
	}
	
	
	@Override
	public float getScaleMorphX(){
		return mPolygonRegion.getScaleMorphX();
	}
	@Override
	public float getScaleMorphY(){
		return mPolygonRegion.getScaleMorphY();
	}
	
	@Override
	public void setScaleMorphX(float value) {
		mPolygonRegion.setScaleMorphX(value);
	}

	@Override
	public void setScaleMorphY(float value) {
		mPolygonRegion.setScaleMorphY(value);
	}
	
	@Override
	public void draw(
			float x, float y, float originX, float originY, float scaleX,
			float scaleY, 
		 
		 float alpha ,ShapeRenderer shapeRenderer, Camera camera				
		) {
		  
		 // Effective scale multiplies attachment scale, morph scale and the passed scale, e.g. 2 ×
		 // 0.5 × 1 = 1.
		 scaleX = mDefinitionRenderOptionsAttachment.mScaleX * mPolygonRegion.getScaleMorphX()*scaleX;
		 scaleY = mDefinitionRenderOptionsAttachment.mScaleY * mPolygonRegion.getScaleMorphY()*scaleY;

		ClippedBatch batch = ClippedBatchStatus.getPolygonSpriteBatchOld();
		 
		// Nothing is drawn until the mesh region has a texture.
		if ( mPolygonRegion.getRegion().getTexture() == null )
			return;
		 
		// Rotation is the sprite's rotation (copied from the owner) plus the attachment's rotation
		// offset.
		batch.drawRegion(mPolygonRegion, 
				x + mDefinitionRenderOptionsAttachment.offsetX,
				y + mDefinitionRenderOptionsAttachment.offsetY,
				originX,
				originY, 
				mPolygonSprite.getWidth(),
				mPolygonSprite.getHeight(),
				
				scaleX,
				scaleY,
				
				mPolygonSprite.getRotation()+mDefinitionRenderOptionsAttachment.mRotationOffset
				
				);
		 
	}
	
	@Override
	public void drawComponentDebug(BrushStage stage,ShapeRenderer shapeRenderer, Color outline, float delta) {
		super.drawComponentDebug(stage, shapeRenderer, outline, delta); 
		
		// Vertex handles are shown only in mode 1, with psh vertices present, and only for the
		// selected actor.
		if ( mDefinitionPsh.mMappingMode != 1 )
			return;  

		if ( mDefinitionPsh.verticesPSH == null)
			return;
				  
		
		StageEditor e = StageEditor.instance;
		
		if ( StageEditor.instance.getSelectedActor() != getOwner())
			return;
		
		// Handles are fully opaque in vertex edit mode and faded to 0.2 otherwise.
		float alpha = EditorState.getEditMode() == EDIT_MODE.VERTICES ? 1f : 0.2f;
		 
	
		// verticesPSH values are local offsets from the actor origin; owner rotation and scale are
		// not applied.
		Vector2 vec = getOwner().localToStageCoordinates( new Vector2( 0,0  ));

		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

		 
		// verticesPSH is a flat array of x,y pairs, so the index steps by two.
		for ( int x =0; x < mDefinitionPsh.verticesPSH.length;x+=2 )
			{
		 
			float xPos = vec.x + mDefinitionPsh.verticesPSH[x];
			float yPos = vec.y + mDefinitionPsh.verticesPSH[x+1];
		 
			shapeRenderer.setColor(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, alpha);
			// Radii scale with camera zoom so handles keep a constant on-screen size; a black
			// circle of 6 sits behind an orange circle of 4 to form an outline.
			shapeRenderer.circle(xPos, yPos,  ((OrthographicCamera)stage.getCamera()).zoom * 6f);
		 	shapeRenderer.setColor(Color.ORANGE);
			shapeRenderer.getColor().a = alpha;
		 	shapeRenderer.circle(xPos, yPos, ((OrthographicCamera)stage.getCamera()).zoom * 4f);
			}
		
		 
		 
		shapeRenderer.end();
		
	}
	
	@Override
	public void draw(float delta, ShapeRenderer shapeRenderer, Camera camera)
	{
		super.draw(delta, shapeRenderer, camera);
		
		
		// When rendering is disabled nothing is drawn, including the debug wireframe.
		if ( mDefinitionRenderOptionsAttachment.mRenderEnabled )
		{				
		
			 ClippedBatch b = ClippedBatchStatus.getPolygonSpriteBatchOld();//puntero de instancia unica
		 
			Color c = getColor();
			
			// getColor unpacks the mesh colour into a shared Color on every call, so multiplying
			// it here does not change the stored colour.
			c.mul(getOwner().getColor());
			
			// The delta parameter acts as an alpha factor: it scales this alpha and is passed as
			// the alpha argument of the positional draw.
			c.a = c.a * delta;
		  
		  b.setColor( c);
	  
			
		  // The previous blend function is saved but restored only when both blendingEnabled and
		  // bER are set.
		  int oldBlendSrc= b.blendSrc;
		  int oldBlendDst= b.blendDst;
		  
		  if ( mDefinitionRenderOptionsAttachment.blendingEnabled)
			  b.setBlendFunction(mDefinitionRenderOptionsAttachment.mBlendSrcFunc, mDefinitionRenderOptionsAttachment.mBlendDstFunc);

		  float x = getOwner().getX();
		  float y = getOwner().getY();
		 
		  // The owner's rotation is copied into the sprite each frame because the positional draw
		  // reads it from there.
		  mPolygonSprite.setRotation(getOwner().getRotation());
		  
		  draw(
		   x
		 , y
		  , getOwner().getOriginX()
		  , getOwner().getOriginY() 
		  
		  , getOwner().getScaleX()
		  , getOwner().getScaleY()
		  
		  ,  delta, shapeRenderer,camera) ;
		  
		  
		  if (  mDefinitionRenderOptionsAttachment.blendingEnabled && mDefinitionRenderOptionsAttachment.bER)
			  b.setBlendFunction(oldBlendSrc, oldBlendDst);
	 
		  if ( ClippedApplication.editorLogEnabled ) 
			{//draw vertices
				
			// The batch is ended before the shape renderer begins so their drawing does not
			// overlap.
			ClippedBatchStatus.endBatch();
			shapeRenderer.setColor(0,1,1,0.3f);
			
			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			
			float [] points =  mPolygonRegion.getLocalVertices();
			
			  x = getOwner().getX();
			  y = getOwner().getY();
		 
			   // Local vertices are read as triangles of six floats; the bound skips a trailing
			   // incomplete triangle. Only the owner position is added, not rotation or scale.
			   for ( int z = 0; z < points.length-5 ; z+=6 )
					{
			    	   shapeRenderer.triangle( 
			    			   
			    		points[z+0 ]+x,points[z+1 ]+y,	
			    		points[z+2]+ x,points[z+3]+ y,	
			    		points[z+4]+x,points[z+5]+y);	
			    	    
					};    
	 
			  shapeRenderer.end();
			    
			}
				
				}
	}
	
	
	
	
	@Override
	public Color getColor() {
		return mPolygonRegion.getColor();
	}
	
	
	/**
	 * Copies a Color into the mesh; setColor(float) instead takes packed colour bits.
	 */
	public void setColor(Color color) {
		mPolygonRegion.setFromColor(color);
	}
	
	@Override
	public void setColor(float r, float g, float b, float a) {
		mPolygonRegion.setColor(r, g, b, a);
	}
	
	public void setColor(float f) {
		mPolygonRegion.setColorBits(f);
	}
	
	@Override
	public float getDumb (){
		return mPolygonRegion.getDumb();
	}
		
	@Override
	public void setDumb(float dumb) {
		mPolygonRegion.setDumb(dumb);
	}
	
	 
	
	
	public float[] 	getTextureCoords(		) { return mPolygonRegion.getTextureCoords();			}
	@Override
	public float[]	getLocalVerticesOffsets	( 	) { return mPolygonRegion.getLocalVerticesOffsets(); 	} 	
	@Override
	public float[] 	getLocalVertices(		) { return mPolygonRegion.getLocalVertices(); 			}
	@Override
	public float[] 	getTextureCoordsOffsets	(	) { return mPolygonRegion.getTextureCoordsOffsets(); 	}

 /**
  * Only the saved holder is used; the clipper argument is ignored.
  */
 public void reset(ComponentActor clipper,DefinitionAttachmentHolder saveObject)
	{
	mPolygonRegion.resetFromActor( saveObject);
	
	}
 	
 	
 	
 @Override
		public void touchDraggedEditor(int screenX, int screenY,Vector2 mouseStage) {
     
	 	super.touchDraggedEditor(screenX, screenY,mouseStage);
		if ( mSelectableVertices != null )
			mSelectableVertices.onDrag(mouseStage);
		 
 		} 
 	
 @Override
	public void touchUpEditor(int screenX, int screenY,Vector2 mouseStage, int pointer,  int button) {
     
	 	super.touchUpEditor(screenX, screenY,mouseStage,pointer, button);
		if ( mSelectableVertices != null )
			mSelectableVertices.onRelease(mouseStage);
		 
 		} 
  @Override
	public void touchDownEditor(int screenX, int screenY,Vector2 mouseStage, int pointer,  int button) {
		super.touchDownEditor(screenX, screenY,mouseStage,pointer, button);
		    
	 	if ( mSelectableVertices != null )
			mSelectableVertices.onTouch(mouseStage,button);
	 	
	 	
 		} 
	
	 
	@Override
	public String toString() {
		return super.toString()+" x";
	}
	@Override public boolean onLoadComponent(
			final SceneActor _mActor, 
			final BrushStage stage,
			final boolean forceReload,
			final ExplosionSaveable model,
			final _BrushItem item, 
			final Savefile savefile
			) 
	{
  		// The base result is ignored; success depends only on building the mesh below.
  		super.onLoadComponent(_mActor,stage,forceReload,model,item,savefile);
	
  		// without a psh file, fall back to the sampler selected in the editor
  		 if (
					!forceReload &&
  				mDefinitionPsh.mPshFilename == null )
			  mDefinitionPsh = new DefinitionPsh( EditorSettingsPanel.selectedSampler , 1);
  		 
  	if  ( !GameApplication.instance.playerBuild  )//always created in the editor
				{
				// The editor reads mDefinitionPsh.verticesPSH on each call, so it sees definitions
				// replaced later by the UI.
				mSelectableVertices = new VertexEditor()
				{

					@Override
					public float[] getVertices() {
						return mDefinitionPsh.verticesPSH; 
					}

					@Override
					public SceneActor getActor() {
						return _mActor;
					}
					
				};
				}
  	
  		boolean loaded;
  		// Without an owner the component is marked unloaded and nothing is built.
  		if ( getOwner() == null )
  		{
  			mLoaded = false;
  			loaded = false;
  		}
  		else
  		{
				ComponentGeometry geo = ((ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class));
				
				// The geometry must already be loaded; otherwise this load reports false and
				// builds nothing.
				if ( geo != null && geo.mLoaded )
				{
				loaded = false;
				try
				{
  		// The mesh is built from the shape info for the psh filename, the geometry outline, the
  		// psh definition and the render options.
  		mPolygonRegion 	= new PolygonRegionBuilder().buildPolygonSprite(
  				GameApplication.instance.assets.findShapeInfo( this.mDefinitionPsh.mPshFilename)
  				, 
  				  geo.getVerticesOutline(),
  				 this.mDefinitionPsh
  				 ,this.mDefinitionRenderOptionsAttachment 
  				 );
  		mPolygonSprite 	= new MeshTransform(mPolygonRegion);
  		
				Color color = mDefinitionRenderOptionsAttachment.getMaterialColor(); 
				this.setColor(color);
				
				mPolygonRegion.rotate( mDefinitionRenderOptionsAttachment.mTextureRotation);
				
				//refresh bounding box
				float ax2 =-Float.MAX_VALUE;
				float ax = Float.MAX_VALUE;
				float ay2 =-Float.MAX_VALUE;
				float ay = Float.MAX_VALUE;
		 
				 float f[] = geo.getVertices();

				// Bounds use geometry vertices plus the attachment offset, e.g. vertices
				// (0,0),(10,5) with offset (2,0) give x=2, y=0, width=10, height=5.
				for ( int x =0; x < f.length; x+=2 )
					{
					float x2 = f[x] + mDefinitionRenderOptionsAttachment.offsetX;
					float y2= f[x+1] + mDefinitionRenderOptionsAttachment.offsetY;
					
					ax = Math.min(	x2,	ax);
					ay = Math.min(	y2,	ay);
					ax2 = Math.max(	x2,	ax2);
					ay2 =  Math.max( y2,	ay2);
					}
				
				
				Rect rect= new Rect();
				 
				rect.height = ay2 - ay;   
				rect.width  = ax2 - ax;
				rect.x = ax ;
				rect.y  = ay  ;
				

				
				getOwner().setBoundsClippedLocal(rect,true);
				
				// Reached only when every step in the try block succeeded.
				loaded = true;
				}
				catch (Exception e)
				{
					// a failed build leaves the component unloaded
				}
				}
				else
					loaded = false;
  		}
				
				return loaded;
		}
	
	
	@Override public void releaseHandles() 
	{ 
		super.releaseHandles();
		
		// After release the mesh and transform are null, so the delegating accessors fail until
		// the next load.
		if ( mPolygonRegion != null)
		mPolygonRegion.dispose();
		mPolygonRegion = null;
		mPolygonSprite = null;
		mSelectableVertices = null;
	}
	
	
}
