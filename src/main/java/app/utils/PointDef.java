/*
 * Describes one target point for a generator component and resolves it to a position. The point
 * can be a fixed scene coordinate, an actor found by UUID among the stage root's children, the
 * host itself, or a joint found by UID. The editor sets the point with onKeyDownEditor, which
 * passes the mouse position to setMarkerPosition. getMarkerPosition and drawDebug read it back,
 * and onCreateUI builds the widgets that choose the type. Looked-up actors and joints are kept in
 * transient caches that later lookups reuse until releaseHandles drops them.
 */
package app.utils;

import axl.actors.SceneActor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import app.editor.JointSelectBox;
import app.editor.MarkerPositionLabel;
import axl.editor.io.DefinitionJoint;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class PointDef {
    /**
     * <ul>
     * <li>pointOnScene - stores a local coordinate to a point somewhere on the
     * screen.</li>
     * <li>pointAtActor - stores the UUID of an actor that will be used to derive
     * the X,Y of a point in space</li>
     * <li>pointAtSelf - derives the X,Y of a point from the position of its
     * host generator actor</li>
     * </ul>
     */
    public enum PointType {
        /**
         * In the shown methods, only pointAtActor and pointOnScene resolve to a position in
         * getMarkerPosition; every other type gives null there.
         */
        pointOnScene, pointAtActor, pointAtSelf, pointAtJoint, pointAtContactResponse
    };

    /**
     * Filled by getActor, getMarkerPosition and setMarkerPosition, and cleared by releaseHandles,
     * drawDebug and a failed pick. While it is set, no rescan by UUID is done.
     */
    public transient SceneActor actorCache;

    public transient GeneratorComponent generatorCache;

    /**
     * Filled once by findJointInstance and kept until releaseHandles.
     */
    public transient DefinitionJoint jointCache;

    /**
     * stores the X,Y coordinates for a pointOnScene
     */
    Vector2 pos = new Vector2();

    /**
     * stores a reference to an actor UUID to dynamically derive the X,Y
     * position of a pointAtActor
     */
    public String actorUID = "";

    /**
     * Written by the JointSelectBox that onCreateUI builds for pointAtJoint, and read by
     * findJointInstance.
     */
    String jointUID = "";

    /**
     * Keycode that makes onKeyDownEditor move this point; SOFT_LEFT is always mapped back to NUM_1
     * before use.
     */
    Integer mKey = Keys.NUM_1;

    /**
     * Has no initializer, so only the no-argument constructor guarantees a value (pointAtActor);
     * the other constructors store whatever they are given.
     */
    PointType mType;

    /**
     * Field initializers run before this body, so mKey already starts as NUM_1 here; the body
     * leaves a non-null key and type, with SOFT_LEFT replaced by NUM_1.
     */
    public PointDef() {
        if (this.mKey == null) {
            this.mKey = Keys.NUM_1;
        }
        if (this.mType == null) {
            this.mType = PointType.pointAtActor;
        }
        if (this.mKey.intValue() == Keys.SOFT_LEFT) {
            mKey = Keys.NUM_1;
        }
    }

    public PointDef(PointType mType) {
        super();
        this.mType = mType;
    }

    /**
     * t is a libGDX keycode; for example Keys.NUM_2 makes this point respond to the 2 key.
     */
    public PointDef(PointType mType, int t) {
        super();
        this.mKey = t;
        this.mType = mType;
    };

    public void drawDebug(SceneActor actorHost,
            ShapeRenderer sr,
            BrushStage scene,
            final ComponentGeneratorPhysicsAction comp) {
        // For pointAtActor this call also fills actorCache, which the branch below relies on to
        // draw the link line.
        Vector2 pos = this.getMarkerPosition(scene);

        switch (mType) {
            case pointAtActor:
                if (actorUID == null) {
                    actorCache = null;
                    return;
                }
                SceneActor actor = actorCache;
                if (actor != null) {
                    // Begins a line batch only if the renderer is not already drawing lines, then
                    // ends it either way, so the renderer is left ended.
                    if (sr.getCurrentType() != ShapeType.Line) {
                        sr.begin(ShapeType.Line);
                    }
                    float x = actorHost.getX();
                    float y = actorHost.getY();
                    sr.line(x, y, actor.getX(), actor.getY());
                    sr.end();
                }
                break;
            case pointOnScene:
                sr.setColor(0.8f, 0.8f, 1f, .9f);
                sr.begin(ShapeType.Filled);
                // Offsetting by half the 16-unit size centres the filled circle on pos.
                sr.ellipse(pos.x - 8, pos.y - 8, 16, 16);
                sr.end();
                sr.begin(ShapeType.Line);
                sr.line(actorHost.getX(), actorHost.getY(), pos.x, pos.y);
                sr.end();
                break;
            // Drawing a pointAtSelf point also clears any leftover actor target.
            case pointAtSelf:
                this.actorUID = null;
                actorCache = null;
            break;
        }
    }

    /**
     * Only the actor UUIDs are compared, ignoring case ("abc" matches "ABC"), and only when this
     * point is pointAtActor; the other point's type is not checked.
     */
    public boolean equals(PointDef other) {
        return (this.mType == PointType.pointAtActor) && (other != null)
                && (other.actorUID != null)
                && (other.actorUID.equalsIgnoreCase(this.actorUID));
    }

    /**
     * Looks up the joint definition referenced by <code>jointUID</code> and
     * caches it.
     *
     * @return the joint definition, or <code>null</code> if this point does
     *         not target a joint
     */
    public DefinitionJoint findJointInstance(BrushStage scene) {
        if (mType == PointType.pointAtJoint && jointUID != null) {
            if (jointUID != null && jointCache == null) {
                // Without a local save file the cache stays null and null is returned, so the
                // lookup is retried on the next call.
                if (scene.mInstanceLocalSaveFile != null) {
                    jointCache = scene.box2dworld.findJointByUid(jointUID, false);
                }
            }
            return this.jointCache;
        }

        return null;
    }

    /**
     * @param scene
     * @return SceneActor instance related to <code>actorUID</code> field, or
     *         <code>null</code> if this point does not target an actor
     */
    public SceneActor getActor(BrushStage scene) {
        if (mType != PointType.pointAtActor) {
            return null;
        }

        if (actorUID == null) {
            return null;
        }

        if (actorUID != null && actorCache == null) {
            // Only direct children of the root are scanned, and the first child whose UUID matches
            // wins.
            int size = scene.getRoot().getChildren().size;
            for (int x = 0; x < size; x++) {
                SceneActor ac = scene.getRoot().getChildren().get(x);
                if (ac.mExplosionSaveable != null
                        && ac.mExplosionSaveable.actorUUID.
                        equalsIgnoreCase(actorUID)) {
                    actorCache = ac;
                    break;
                }
            }
        }

        return actorCache;
    }

    public String getActorUID() {
        // Returns null for any other type, even when actorUID still holds a value.
        if (mType == PointType.pointAtActor) {
            return actorUID;
        }
        return null;
    }

    /**
     * @return a Vector2 describing the location of this point, or
     *         <code>null</code> if it cannot be resolved
     */
    public Vector2 getMarkerPosition(BrushStage scene) {
        // Returns the shared pos field itself, so the next call or setMarkerPosition overwrites
        // what a caller holds.
        if (mType == PointType.pointAtActor) {
            if (actorUID != null) {
                if (actorCache != null) {
                    // Replaces pos with the actor's own X,Y, overwriting the parent-relative value
                    // that setMarkerPosition stored.
                    pos.set(actorCache.getX(), actorCache.getY());
                    return pos;
                }

                for (SceneActor a : scene.getRoot().getChildren()) {
                    if (a.mExplosionSaveable != null) {
                        if (a.mExplosionSaveable.actorUUID != null) {
                            if (a.mExplosionSaveable.actorUUID.
                                    equalsIgnoreCase(actorUID)) {
                                actorCache = a;
                                break;
                            }
                        }
                    }
                }

                // If no child matched, control falls through and null is returned.
                if (actorCache != null) {
                    pos.set(actorCache.getX(), actorCache.getY());
                    return pos;
                }
            }

        } else if (mType == PointType.pointOnScene) {
            return pos;
        }

        return null;
    }

    public PointType getType() {
        return mType;
    }

    public void onCreateUI(Table p, Skin skin) {
        final SelectBox<PointType> selectBox = new SelectBox<PointType>(skin);
        selectBox.setItems(new Array<PointType>(PointType.values()));

        // Keys.toString gives the key's display name, so NUM_1 yields "Point [NUM1]".
        Label kc = new Label("Point [NUM" + Keys.toString(mKey.intValue()) + "]", skin);
        p.add(kc).align(Align.left).minWidth(90);
        p.add(new Label("", skin)); // spacer
        p.add(selectBox).align(Align.left).minWidth(110).fill();
        p.row();

        // The listener is added only after this call, so setting the first selection runs no
        // change handler.
        selectBox.setSelected(this.mType);
        selectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only the type changes here; the type-specific widgets below are chosen when
                // onCreateUI runs and stay until it is called again.
                mType = selectBox.getSelected();
            }
        });

        switch (mType) {
            case pointOnScene:
                // The label instance is not kept; its getMarkerPoint override ties it to this
                // PointDef.
                @SuppressWarnings("unused")
                MarkerPositionLabel mmm = new MarkerPositionLabel(p, skin, "Point [NUM" + mKey + "]") {
                    @Override
                    public PointDef getMarkerPoint() {
                        return PointDef.this;
                    }
                };
                break;

            case pointAtJoint:
                // Overriding the getter and setter makes the box read and write this point's
                // jointUID directly.
                @SuppressWarnings("unused")
                JointSelectBox jb = new JointSelectBox(p, skin) {

                    @Override
                    public String getSelectedJointUID() {
                        return jointUID;
                    }

                    @Override
                    public void setSelectedJointUID(String name) {
                        super.setSelectedJointUID(name);
                        jointUID = name;
                    }

                };
                break;

            default:
        }

        p.pack();
    }

    public boolean onKeyDownEditor(int keycode, BrushStage scene, GeneratorComponent c) {
        if (this.mKey.intValue() == Keys.SOFT_LEFT) {
            this.mKey = Keys.NUM_1;
        }
        // The point moves to the scene's current mouse position in stage coordinates.
        if (keycode == this.mKey.intValue()) {
            return setMarkerPosition(scene.mMouseVectorStageCoords.x, scene.mMouseVectorStageCoords.y, scene);
        }
        return (false);
    }

    /**
     * Forces the next lookups to rescan the scene, for example after actors or joints are rebuilt.
     */
    public void releaseHandles() {
        this.jointCache = null;
        this.actorCache = null;
        this.generatorCache = null;
    }

    /**
     * @param x coordinate
     * @param y coordinate
     */
    public boolean setMarkerPosition(final float x, final float y, BrushStage scene) {

        float distance;
        switch (mType) {
            case pointAtActor:
                SceneActor potentialActor = null;

                // picks the last actor within the zoom-scaled radius of the point
                for (SceneActor a: scene.getRoot().getChildren()) {
                    float xx = a.getX();
                    float yy = a.getY();
                    Vector2 vv = a.localToStageCoordinates(new Vector2(0, 0));
                    distance = PolygonUtils.distance(vv.x, vv.y, x, y);
                    System.out.println(distance + ":" + a);
                    if (a.mExplosionSaveable != null
                            && distance < (((OrthographicCamera) StageEditor.instance.getSceneStage().getCamera()).zoom * 20)) {
                        potentialActor = a;
                    }
                }

                // If no actor is in range, the actor target is cleared, so getMarkerPosition then
                // returns null.
                if (potentialActor == null) {
                    System.out.println("point to null");
                    this.actorUID = null;
                    this.actorCache = null;
                    return false;
                }

                // Only actors with a non-null mExplosionSaveable are picked, like the lookups
                // in getActor and getMarkerPosition which skip actors without one.
                this.actorUID = potentialActor.mExplosionSaveable.actorUUID;
                this.actorCache = potentialActor;
                // Stores X relative to the parent and Y unchanged; an actor at (50, 30) under a
                // parent at x 10 gives (40, 30).
                this.pos.set(potentialActor.getX() - potentialActor.getParent()
                        .getX(), potentialActor.getY());
                System.out.println("FOUND :->point to :" + potentialActor);
                return true;

            case pointAtSelf:
                // The x and y arguments are ignored; the point is the host itself.
                this.pos.set(0, 0);
                return true;

            case pointOnScene:
                // Stored as given; coordinates from onKeyDownEditor are already in stage space.
                this.pos.set(x, y);
                return true;

            // pointAtJoint and pointAtContactResponse leave pos untouched and report false.
            default:
        }
        return false;
    }

}
