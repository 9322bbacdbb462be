/*
 * Moves an actor along a spline built from a path geometry. At the start, begin finds the geometry
 * by its saved UUID among the stage's explosions. It converts the geometry's vertices to positions
 * offset by the owner's current position and builds the spline. On every update, the eased
 * progress from TimedAction picks a point on that spline. If no geometry is found, spline stays
 * null and the actor is not moved.
 */
package axl.actors.actions;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.components.ComponentGeometry;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import app.editor.GeometrySelectBox;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Moves the actor along the spline through the vertices of a chosen path geometry over the
 * duration. The path is read when the action begins, at its owner's position at that time.
 */
public class ClippedTweenMoveOnPath extends TimedAction {
	/** UUID of the ComponentGeometry holding the path. */
	private String geometryUUID;
	/**
	 * Rebuilt on each begin, so edits to the path show up on restart.
	 */
	private transient CatmullRomSpline<Vector2> spline;
	/**
	 * Reused output for valueAt, so no vector is allocated each frame.
	 */
	private transient final Vector2 point = new Vector2();

	public ClippedTweenMoveOnPath() {
	}

	@Override
	protected void begin() {
		// Cleared first so a spline from an earlier run is not used when the geometry is gone.
		spline = null;
		ComponentGeometry geometry = findGeometry();
		if (geometry == null) return;
		float[] vertices = geometry.getVertices();
		SceneActor owner = geometry.getOwner();
		// Vertices are flat x,y pairs, so a path of 6 floats gives 3 points.
		Vector2[] points = new Vector2[vertices.length / 2];
		for (int i = 0; i < points.length; i++)
			points[i] = new Vector2(vertices[i * 2] + owner.getX(), vertices[i * 2 + 1] + owner.getY());
		// A non-continuous CatmullRomSpline has count − 3 spans, so short paths have their first
		// and last points repeated. For example A,B becomes A,A,B,B, which is one span from A to
		// B.
		if (points.length > 0 && points.length < 4) {
			Vector2[] padded = new Vector2[points.length + 2];
			padded[0] = points[0];
			System.arraycopy(points, 0, padded, 1, points.length);
			padded[padded.length - 1] = points[points.length - 1];
			points = padded;
		}
		spline = new CatmullRomSpline<Vector2>(points, false);
	}

	@Override
	protected void update(float percent) {
		if (spline == null) return;
		// percent is already eased and, if reversed, runs from 1 down to 0.
		spline.valueAt(point, percent);
		actor.setPosition(point.x, point.y);
	}

	private ComponentGeometry findGeometry() {
		if (geometryUUID == null) return null;
		// The first geometry whose UUID matches, ignoring case, is returned. This needs the actor
		// to be on a stage.
		for (ExplosionSaveable ex : actor.getStage().mInstanceLocalSaveFile.mExplosions) {
			for (DefinitionComponent cmp : ex.findComponents(ComponentGeometry.class)) {
				if (geometryUUID.equalsIgnoreCase(cmp.getUUID())) return (ComponentGeometry) cmp;
			}
		}
		return null;
	}

	@Override
	public void createUI(Table root, Skin skin, final SceneActor scene, final MorphableActor c) {
		super.createUI(root, skin, scene, c);
		// The path picker needs the stage's geometries, so nothing is added without one.
		if (scene == null || scene.getStage() == null) return;
		new GeometrySelectBox(root, skin, "Path", scene.getStage()) {
			@Override
			public String getSelectedUUID() {
				return geometryUUID;
			}

			@Override
			public void onGeometrySelected(ComponentGeometry geo) {
				// Choosing nothing clears the UUID, and the next begin then leaves the actor in
				// place.
				geometryUUID = geo == null ? null : geo.getUUID();
			}
		};
	}

	@Override
	public String getGroupName() {
		return "Actor";
	}
}
