/*
 * The constructor reads the geometry component of the actor selected in StageEditor and builds
 * rows of widgets whose getters and setters read or write that component directly, so changes
 * apply immediately. The info labels read a Polygon built from a snapshot of the vertices taken at
 * construction, so they describe the shape as it was when the window opened, not after the tools
 * change it. Each tool button replaces the vertices through updateVertices.
 */
package app.editor;

import axl.components.ComponentGeometry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionOffset;
import axl.editor.io.DefinitionPath;
import axl.editor.io.VerticeType;
import axl.editor.terrain.TerrainCell;

import game.stages.StageEditor;
import app.utils.Polygon;
import app.utils.PolygonUtils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.list.ListRow;

/**
 * Editor window for the geometry component of the selected actor:
 * vertex type, spline and offset, information about the shape,
 * smoothing sliders and tools that change the vertices.
 */
public final class GeometryEditor extends PanelWindow {

	/**
	 * Static, so every GeometryEditor shares it; it holds the UUID of the geometry opened last or
	 * picked last in the select box.
	 */
	public static transient String geometryUuid;

	public GeometryEditor(final String title, final Skin skin) {
		super(title, skin,1);
		defaults().padTop(0);
		defaults().space(0);
		
		// Placed at x 1280, y 0 in stage coordinates.
		setPosition(1280, 0);
		
		// Expects a selected actor that has a ComponentGeometry; its UUID is read right below.
		final ComponentGeometry geometry =(ComponentGeometry) StageEditor.getSelectedActor().mExplosionSaveable
				.findComponent(ComponentGeometry.class);
		if(geometryUuid!=null&&geometryUuid.length()>0){
		}
		geometryUuid=geometry.getUUID();
		
		// The box reports geometryUuid as its value; picking a definition stores that definition's
		// UUID and switches the editor to vertex editing.
		DefinitionSelectBox selectBox = new DefinitionSelectBox(StageEditor.getSelectedActor().mExplosionSaveable,ComponentGeometry.class, this, skin, "Editing geometry"){
			@Override
			public String getValue() {
				return geometryUuid;
			}
			@Override
			public void onSetValue(DefinitionComponent value) {
				super.onSetValue(value);
				geometryUuid=value.getUUID()+"";
				EditorState.setEditMode(EDIT_MODE.VERTICES);
			}
		};
		
		// The clone is a snapshot that later vertex updates do not change; the info Polygon below
		// is built from it.
		final float[] originalVertices = geometry.getVertices();
		final float[] originalVerticesClone = originalVertices.clone();
		
		
		if(originalVerticesClone==null){
			return;
		}
		
		
		new DividerRow("Vertices",this,skin);
		{
			// Choosing a type writes it straight into geometry.mType.
			EnumSelectBox2 type = new EnumSelectBox2(this, skin, VerticeType.class, "Type"){
			@Override
			
			public Object getValue(){
				return geometry.mType;
			}
			
			@Override
			public void onSetValue(Object value){
				VerticeType verticeType = (VerticeType) value;
				super.onSetValue(verticeType);
				geometry.mType=verticeType;
			}
				};
		}
		
		{
			// Shows how many vertices are selected in the geometry at the time the label text is
			// computed.
			TimedLabel selectedVertices = new TimedLabel("Selected vertices", this, skin) {
				
				@Override
				protected String getLabelText() {
					return ""+geometry.mSelectableVertices.getSelectedVertices().size;
				}
			};
			
		}
		
		
		{
			// The checkbox is ticked exactly when a path exists; ticking creates a new empty
			// DefinitionPath, unticking drops the current one.
			LabeledCheckBoxRow checkbox = new LabeledCheckBoxRow(this, skin, "use Spline") {
				@Override
				public boolean getValue() {
					return geometry.mDefinitionPath!=null;
				}

				@Override
				public void onSetValue(boolean value) {
					super.onSetValue(value);
					if(value==true) {
						geometry.mDefinitionPath=new DefinitionPath() ;
					}else {
						geometry.mDefinitionPath=null;
					}
				}
			};
			// The path's own UI is built only when a path already existed at construction; ticking
			// the box later adds no path rows to this window.
			if(geometry.mDefinitionPath!=null) {
				geometry.mDefinitionPath.createUI(this, skin, StageEditor.getSelectedActor(), null);
			}
		}

		
		{
			// Same pattern as the spline box, for geometry.mD with a DefinitionOffset.
			LabeledCheckBoxRow checkbox = new LabeledCheckBoxRow(this, skin, "use Offset") {
				@Override
				public boolean getValue() {
					return geometry.mD!=null;
				}

				@Override
				public void onSetValue(boolean value) {
					super.onSetValue(value);
					if(value==true) {
						geometry.mD=new DefinitionOffset() ;
					}else {
						geometry.mD=null;
					}
				}
			};
			if(geometry.mD!=null) {
				geometry.mD.createUI(this, skin, StageEditor.getSelectedActor(), null);
			}
		}
		
		
		
		new DividerRow("Info",this,skin);
		// Built from the snapshot, so area, circumference and the other values do not follow later
		// edits.
		final Polygon shape = new Polygon(originalVerticesClone);
		{
			TimedLabel numVertices= new TimedLabel("numVertices", this, skin) {
				
				@Override
				protected String getLabelText() {
					return ""+shape.getNumVertices();
				}
			};
		}
		{
			TimedLabel isConvex = new TimedLabel("isConvex", this, skin) {
				
				@Override
				protected String getLabelText() {
					return ""+shape.isConvex();
				}
			};
		}
		{
			TimedLabel isClockwise = new TimedLabel("isClockwise", this, skin) {
				
				@Override
				protected String getLabelText() {
					return "" + shape.isClockwise();
				}
			};
		}
		
		{
			TimedLabel area = new TimedLabel("Area", this, skin) {
				
				@Override
				protected String getLabelText() {
					return "" + shape.getArea();
				}
			};
		}
		{
			TimedLabel circumference= new TimedLabel("Circumference", this, skin) {
				
				@Override
				protected String getLabelText() {
					return "" + shape.getCircumference();
				}
			};
		}
		
		
		new DividerRow("Smoothing", this, skin);
		// These two sliders only pass values to SliderField and do not write to the geometry.
		new SliderField(this, skin, "Smooth amount", 0.000f, 0.5f, 0.001f) {
			
			@Override
			public float getValue() {
				return super.getValue();
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
			}
		}; 
		
		new SliderField(this, skin, "Base weight", 0.000f, 0.5f, 0.001f) {
			
			@Override
			public float getValue() {
				return super.getValue();
			}

			@Override
			public void onSetValue(float value) {
				super.onSetValue(value);
			}
		}; 
		
		add(new Label("Preview", skin)).colspan(1).align(Align.center);
		geometry.getVertices().clone();
		row();
		
		new DividerRow("Reduce vertices",this,skin);
		
		new DividerRow("Increase vertex count",this,skin);
		
		new DividerRow("Remove duplicates",this,skin);
		new DividerRow("Tools",this,skin);
		TextButton toolFlipOrder = new TextButton("Flip Order", skin);
		// Reads the current vertices, reverses their order in a Polygon and writes the result
		// back.
		toolFlipOrder.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float[] ex = geometry.getVertices();
				Polygon themh = new Polygon(ex);
				themh.flipVertexOrder();
				geometry.updateVertices(TerrainCell.shapeToFloats(themh));
			}
		});
		row();
		
		TextButton toolRemoveCollinearVertices = new TextButton("Remove collinear", skin);
		toolRemoveCollinearVertices.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Pairs the flat array into points, for example 8 floats into 4 Vector2, then
				// drops points through removeStraightPoints with 0 as its second argument.
				float[] vs = geometry.getVertices();
				new Polygon(vs);
				Array<Vector2> glVerts = new Array<Vector2>();
				
				// the points are taken from the geometry's current vertices
				for (int i = 0; i < vs.length; i += 2) {
					glVerts.add(new Vector2(vs[i], vs[i + 1]));
				}
				
				Array<Vector2> re = PolygonUtils.removeStraightPoints(glVerts , 0);
				geometry.updateVertices(TerrainCell.verticesToFloats(re));
			}
		});
		
		TextButton toolRestore = new TextButton("Restore", skin);
		toolRestore.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float[] ex = geometry.getVertices();
				// Copies the stored original vertices, so later edits do not change the copy kept
				// in mOwnVerticesOriginal.
				geometry.updateVertices(geometry.mOwnVerticesOriginal.clone());
			}
		});
		final ListRow toolsRow = new ListRow(skin);
		final ListRow toolsRow2 = new ListRow(skin);
		
		final TextButton fixCenter = new TextButton("Fix center", skin);
		fixCenter.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				geometry.recalculateCenter();
			}
		});
		
		
		final TextButton squarizeButton = new TextButton("1x1", skin);
		squarizeButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The dialog opens with "(float)" as preselected text; only a confirmed numeric
				// entry reaches squarize.
				new TextInputDialog("Box2d meters", skin, "(float)") {
					@Override
					public void onConfirm() {
						super.onConfirm();
						// Non-numeric input, such as the default text, squarizes nothing.
						float targetSize;
						try { targetSize = Float.parseFloat(nameField.getText()); } catch (NumberFormatException e) { return; }
						geometry.squarize(targetSize);
					}
				}.show(getStage());
			}
			
		});
		
		
		final TextButton setVerticesButton = new TextButton("btnSetVerticesNum", skin);
		// The listener receives the geometry and the info shape so the vertex-count dialog can
		// reach the geometry through it.
		VertexCountListener verticesCountListener = new VertexCountListener(this, skin, geometry, shape); 
		setVerticesButton.addListener(verticesCountListener);
		
		
		{toolsRow.add(squarizeButton).pad(6);}
		
		
		{toolsRow.add(toolRestore).pad(6);}
		{
			toolsRow.add(toolFlipOrder).pad(6);
		}
		
		
		{
			toolsRow.add(fixCenter).pad(6);
		}
		{
			toolsRow.add(setVerticesButton).pad(6);
		}
		// Tool buttons sit in two ListRows, each spanning all three table columns.
		add(toolsRow).colspan(3);
		row();
		{
			toolsRow2.add(toolRemoveCollinearVertices).pad(6);
		}
		add(toolsRow2).colspan(3);
		
		row().fillX().left();
		pack();
	}



	@Override
	public void act(float delta) {
		super.act(delta);
	}


	@Override
	public boolean remove() {
		return super.remove();
	}

}
