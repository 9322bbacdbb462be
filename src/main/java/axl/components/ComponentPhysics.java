/*
 * Creates a Box2D body for the owning actor and keeps its fixtures and settings in step with the
 * editor. onLoadComponent resolves a geometry component and builds a BodyDef at the actor's
 * position in box units. It then creates the body and adds fixtures: from the geometry outline
 * through onCalculateFixtures, or a single circle fixture when there is no geometry and the shape
 * is circle. applyToBody copies body type, material, sensor flag and collision filter onto every
 * fixture; it runs after creation and from most editor rows. While the world simulates, act
 * re-applies damping and kinematic angular velocity each frame. onDependencyChanged rebuilds the
 * tracked fixtures, and releaseHandles only drops references.
 */
package axl.components;

import app.utils.PolygonDecomposer;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.physics.box2d.BodyDefFactory;
import axl.physics.box2d.FixtureDefClipped;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.editor.CollisionAliasSelectBox;
import app.editor.DefinitionSelectBox;
import app.editor.EnumSelectBox2;
import app.editor.FormTable;
import app.editor.LabeledCheckBoxRow;
import app.editor.PhysicsMaterialTable;
import app.editor.ShapeTypeClipped;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionBodyPhysics;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.editor.terrain.TerrainCell;
import game.stages.BrushStage;
import game.stages.StageEditor;
import app.utils.FixtureFactory;
import app.utils.Polygon;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class ComponentPhysics extends DefinitionComponent
{

    /**
     * Material values d, f and r are copied to every fixture by applyToBody. On load, the same
     * defaults are recreated if saved data had none.
     */
    public DefinitionMaterialPhysics mDefinitionMaterialPhysics = new DefinitionMaterialPhysics(0.1f, 0.01f, 0.1f);
    public DefinitionBodyPhysics mDefinitionBodyPhysics = new DefinitionBodyPhysics();

    /**
     * Resolved in onLoadComponent and not serialized. Null means the body is built without
     * geometry.
     */
    public transient ComponentGeometry componentGeometry = null;
    /**
     * Null or empty selects the first ComponentGeometry of the saveable. Otherwise the component
     * with this UUID is used.
     */
    public String geometryUUID = null;
    /**
     * Created in onLoadComponent, with its user data set to the owner. Null until then, or when
     * BodyDefFactory returns no definition.
     */
    public transient Body bodyInstance;
    /**
     * Fixtures created by onCalculateFixtures. onDependencyChanged destroys only the fixtures held
     * here before rebuilding.
     */
    public transient Array<Fixture> bodyFixtures;

    @Override
    public void act(float delta, ComponentActor parent, BrushStage mStage)
    {
        super.act(delta, parent, mStage);

        // Runtime adjustments happen only while the Box2D world is simulating. Editing while
        // paused therefore leaves the body alone here.
        if (mStage != null && mStage.box2dworld.simulating)
        {
            if (bodyInstance == null)
            {
                return;
            }

            // An actor that has been removed from its stage is skipped, even though its body still
            // exists.
            if (parent.getStage() == null)
            {
                return;
            }

            BodyDef.BodyType type = bodyInstance.getType();

            // Static bodies get nothing. Kinematic bodies have a non-zero angular velocity forced
            // every frame, so the body spins at exactly the configured rate; a zero setting leaves
            // the body's current spin as it is. Damping is re-applied every frame, so slider edits
            // take effect during simulation.
            if (type != BodyType.StaticBody)
            {
                if (type == BodyType.KinematicBody)
                {
                    if (mDefinitionBodyPhysics.mBodyDef.angularVelocity != 0)
                    {
                        bodyInstance.setAngularVelocity(mDefinitionBodyPhysics.mBodyDef.angularVelocity);
                    }

                }

                bodyInstance.setLinearDamping(mDefinitionBodyPhysics.mBodyDef.linearDamping);
                bodyInstance.setAngularDamping(mDefinitionBodyPhysics.mBodyDef.angularDamping);
            }
        }
    }

    /**
     * Pushes the editable definitions onto the live body: first the body type, then, per fixture,
     * density, friction, restitution, sensor flag and collision filter. Without a body it does
     * nothing.
     */
    protected void applyToBody()
    {
        if (bodyInstance != null)
        {
            bodyInstance.setType(mDefinitionBodyPhysics.mBodyDef.type);
            for (int i = 0; i < bodyInstance.getFixtureList().size; i++)
            {
                bodyInstance.getFixtureList().get(i).setDensity(mDefinitionMaterialPhysics.d);
                bodyInstance.getFixtureList().get(i).setFriction(mDefinitionMaterialPhysics.f);
                bodyInstance.getFixtureList().get(i).setRestitution(mDefinitionMaterialPhysics.r);
                bodyInstance.getFixtureList().get(i).setSensor(mDefinitionBodyPhysics.isSensor);
                // Category and mask are derived from the collider index. The filter has to be
                // written back with setFilterData for the change to reach Box2D.
                Filter filter = bodyInstance.getFixtureList().get(i).getFilterData();
                filter.categoryBits = DefinitionMaterialPhysics.getCategoryBit(mDefinitionBodyPhysics.mColliderIndex);
                filter.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(mDefinitionBodyPhysics.mColliderIndex);
                bodyInstance.getFixtureList().get(i).setFilterData(filter);
            }
        }
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements()
    {
        // An empty list means no component types are demanded. The geometry link is resolved
        // separately in onLoadComponent.
        return new Array<Class<? extends DefinitionComponent>>();
    }

    @Override
    public void dragActorFromEditor(float x, float y, ExplosionSaveable mExplosionSaveable)
    {
        // After the base drag handling, the body is moved to match the main component's transform.
        // That position is relative to the owner's parent, so it is converted to stage coordinates
        // first when a parent exists. It is then scaled to box units, and the body's current angle
        // is kept. For example, transform (50, 30) under a parent offset by (100, 0) with
        // WORLD_TO_BOX 0.01 becomes (1.5, 0.3).
        super.dragActorFromEditor(x, y, mExplosionSaveable);
        if (bodyInstance != null)
        {

            float newPositionX = mExplosionSaveable.mComponentMain.transform.x;
            float newPositionY = mExplosionSaveable.mComponentMain.transform.y;

            Vector2 stageTarget = new Vector2(newPositionX, newPositionY);
            if (getOwner().getParent() != null)
            {
                stageTarget = getOwner().getParent().localToStageCoordinates(new Vector2(newPositionX, newPositionY));
            }
            // The scale comes from the editor's scene stage, not from a stage passed in, so this
            // path relies on StageEditor.instance being set.
            bodyInstance.setTransform(stageTarget.x * StageEditor.instance.getSceneStage().WORLD_TO_BOX, stageTarget.y * StageEditor.instance.getSceneStage().WORLD_TO_BOX, bodyInstance.getAngle());
        }
    }

    /**
     * Builds fixtures from the geometry component. It uses the outline vertices, or the spline or
     * pure vertices when the geometry has a path. Round and line shapes go through FixtureFactory
     * in one call. Any other shape is decomposed into convex pieces, and each large enough piece
     * becomes a polygon fixture. Without geometry vertices, the factory gets null vertices
     * instead.
     */
    void onCalculateFixtures(BrushStage stage)
    {
        FixtureDefClipped fDef = null;
        Fixture fixture;

        if (componentGeometry != null && componentGeometry.getVertices() != null)
        {

            float[] verts = componentGeometry.getVerticesOutline();

            if (componentGeometry.mDefinitionPath != null)
            {
                verts = componentGeometry.getVerticesSplineOrPure();
            }

            try
            {

                switch (mDefinitionBodyPhysics.mBodyDef.mShapeType)
                {
                    case circle:
                    case edge:
                    case chain:
                    case chainLoop:
                    {
                        // The vertex array is cloned, so the factory works on its own copy and
                        // cannot change the geometry's vertex array.
                        fixture = FixtureFactory.createFixture(bodyInstance, mDefinitionBodyPhysics, mDefinitionMaterialPhysics.createFixtureDef(mDefinitionBodyPhysics, stage), verts.clone(), mDefinitionBodyPhysics.mBodyDef.mShapeType, stage.WORLD_TO_BOX);
                        bodyFixtures.add(fixture);
                    }
                    break;

                    default:
                    {
                        fDef = mDefinitionMaterialPhysics.createFixtureDef(mDefinitionBodyPhysics, stage);
                        float sx = stage.WORLD_TO_BOX;
                        float sy = stage.WORLD_TO_BOX;

                        ArrayList<Vector2> vecs = new ArrayList<Vector2>();
                        // Vertices are interleaved x, y pairs scaled to box units. For example,
                        // {0,0, 100,0, 100,50} at 0.01 gives (0,0), (1,0), (1,0.5). An odd-length
                        // array throws on the last index, which the catch below handles.
                        for (int i = 0; i < verts.length; i += 2)
                        {
                            float x = 0 + verts[i + 0] * sx;
                            float y = 0 + verts[i + 1] * sy;
                            vecs.add(new Vector2(x, y));
                        }

                        Vector2[] vOneDimension = vecs.toArray(new Vector2[0]);

                        // split the outline into convex polygons, skipping tiny ones
                        Array<Array<Vector2>> ad = PolygonDecomposer.decompose(new Array<Vector2>(vOneDimension));
                        for (Array<Vector2> piece : ad)
                        {
                            Vector2[] t = piece.toArray(Vector2.class);
                            float area = new app.utils.Polygon(TerrainCell.vectorArrayToFloats(t)).getArea();

                            // Pieces with an area not above 0.007 are skipped. The vertices are
                            // already in box units, so a 0.05 by 0.1 piece (area 0.005) gets no
                            // fixture.
                            if (area > 0.007f)
                            {

                                PolygonShape shape = new PolygonShape();
                                shape.set(t);

                                // One FixtureDef is shared by all pieces, and only its shape is
                                // swapped before each createFixture.
                                fDef.shape = shape;

                                fixture = bodyInstance.createFixture(fDef);

                                if (bodyFixtures != null)
                                {
                                    bodyFixtures.add(fixture);
                                }

                                if (ClippedApplication.editorLogEnabled)
                                {
                                    System.out.println("creating fixture = convex #" + t + " done:" + fixture);
                                }

                                // Box2D copies the shape into the fixture when it is created, so
                                // the native shape can be freed as soon as the fixture exists.
                                shape.dispose();
                            }

                        }
                    }

                }
            }
            catch (Exception e)
            {
                // An exception stops the remaining pieces. Fixtures already created stay on the
                // body and in bodyFixtures, and the error is only logged.
                if (ProjectManager.isDevelopmentMode())
                {
                    e.printStackTrace();
                }

                System.out.println("eception !!!" + e.getMessage());
            }

        }
        else
        {

            // With no geometry vertices, the factory gets null and builds the fixture from the
            // body definition alone.
            fixture = FixtureFactory.createFixture(bodyInstance, mDefinitionBodyPhysics, mDefinitionMaterialPhysics.createFixtureDef(mDefinitionBodyPhysics, stage), null, mDefinitionBodyPhysics.mBodyDef.mShapeType, stage.WORLD_TO_BOX);
            bodyFixtures.add(fixture);
        }

    }

    /**
     * This can be overriden.
     */
    @Override
    public void onCreateComponentUI(FormTable section, Skin skin, final SceneActor parent)
    {

        // Lists the ComponentGeometry components of this saveable. The choice is stored as a UUID
        // string, and onLoadComponent uses that string to find the component.
        final DefinitionSelectBox geometryCompo = new DefinitionSelectBox(getOwner().mExplosionSaveable, ComponentGeometry.class, section, skin, "Geometry component")
        {
            @Override
            public final String getValue()
            {
                return geometryUUID;
            }

            @Override
            public final void onSetValue(DefinitionComponent state)
            {
                super.onSetValue(state);
                geometryUUID = "" + state.getUUID();
            }
        };

        EnumSelectBox2<ShapeTypeClipped> fsb = new EnumSelectBox2<ShapeTypeClipped>(section, skin, ShapeTypeClipped.class, "Shape Type")
        {
            @Override
            public final ShapeTypeClipped getValue()
            {
                return mDefinitionBodyPhysics.mBodyDef.mShapeType;
            }

            @Override
            public final void onSetValue(ShapeTypeClipped state)
            {
                super.onSetValue(state);
                mDefinitionBodyPhysics.mBodyDef.mShapeType = state;
                // Only shape and body-type changes mark the component dirty. Every row below that
                // calls back into the body only calls applyToBody.
                setComponentIsDirty();
                applyToBody();
            }
        };

        // The radius row is added only if the shape is circle when the form is built. Its edits
        // change the definition but do not call applyToBody.
        if (mDefinitionBodyPhysics.mBodyDef.mShapeType == ShapeTypeClipped.circle)
        {
            SliderField radiusRow = new SliderField(section, skin, "Radius", 0f, 300f, 1)
            {
                @Override
                public final float getValue()
                {
                    return mDefinitionBodyPhysics.mBodyDef.radius;
                }

                @Override
                public void onSetValue(float value)
                {
                    super.onSetValue(value);
                    mDefinitionBodyPhysics.mBodyDef.radius = value;
                }
            };
        }

        EnumSelectBox2<BodyDef.BodyType> loadTypeRow = new EnumSelectBox2<BodyType>(section, skin, BodyType.class, "Type")
        {
            @Override
            public final BodyType getValue()
            {
                return mDefinitionBodyPhysics.mBodyDef.type;
            }

            @Override
            public final void onSetValue(BodyType state)
            {
                super.onSetValue(state);
                mDefinitionBodyPhysics.mBodyDef.type = state;
                setComponentIsDirty();
                // applyToBody sets the new type on the live body at once.
                applyToBody();
            }
        };

        CollisionAliasSelectBox collider = new CollisionAliasSelectBox(section, skin, "Collider")
        {
            @Override
            public final int getValue()
            {
                return mDefinitionBodyPhysics.mColliderIndex;
            }

            @Override
            public final void onSetValue(int state)
            {
                super.onSetValue(state);
                mDefinitionBodyPhysics.mColliderIndex = state;
                // A new collider index rewrites the category and mask bits on every existing
                // fixture.
                applyToBody();
            }
        };

        LabeledCheckBoxRow row = new LabeledCheckBoxRow(section, skin, "Sensor")
        {

            @Override
            public boolean getValue()
            {
                return mDefinitionBodyPhysics.isSensor;
            }

            @Override
            public void onSetValue(boolean state)
            {
                super.onSetValue(state);
                mDefinitionBodyPhysics.isSensor = state;
                applyToBody();
            }
        };

        LabeledCheckBoxRow row2 = new LabeledCheckBoxRow(section, skin, "Fixed rotation")
        {

            @Override
            public boolean getValue()
            {
                return mDefinitionBodyPhysics.mBodyDef.fixedRotation;
            }

            @Override
            public void onSetValue(boolean state)
            {
                super.onSetValue(state);
                mDefinitionBodyPhysics.mBodyDef.fixedRotation = state;
                // applyToBody copies type, material, sensor and filter only. This flag and the
                // bullet, active, allowSleep and awake flags below change only the stored
                // definition, not the live body.
                applyToBody();
            }
        };

        LabeledCheckBoxRow row2b = new LabeledCheckBoxRow(section, skin, "isBullet ?")
        {

            @Override
            public boolean getValue()
            {
                return mDefinitionBodyPhysics.mBodyDef.bullet;
            }

            @Override
            public void onSetValue(boolean state)
            {
                super.onSetValue(state);
                mDefinitionBodyPhysics.mBodyDef.bullet = state;
                applyToBody();
            }
        };

        LabeledCheckBoxRow row3 = new LabeledCheckBoxRow(section, skin, "Active")
        {

            @Override
            public boolean getValue()
            {
                return mDefinitionBodyPhysics.mBodyDef.active;
            }

            @Override
            public void onSetValue(boolean state)
            {
                super.onSetValue(state);
                mDefinitionBodyPhysics.mBodyDef.active = state;
                applyToBody();
            }
        };

        LabeledCheckBoxRow row4 = new LabeledCheckBoxRow(section, skin, "AllowSleep")
        {

            @Override
            public boolean getValue()
            {
                return mDefinitionBodyPhysics.mBodyDef.allowSleep;
            }

            @Override
            public void onSetValue(boolean state)
            {
                super.onSetValue(state);
                mDefinitionBodyPhysics.mBodyDef.allowSleep = state;
                applyToBody();
            }
        };


        LabeledCheckBoxRow row5 = new LabeledCheckBoxRow(section, skin, "Awake")
        {

            @Override
            public boolean getValue()
            {
                return mDefinitionBodyPhysics.mBodyDef.awake;
            }

            @Override
            public void onSetValue(boolean state)
            {
                super.onSetValue(state);
                mDefinitionBodyPhysics.mBodyDef.awake = state;
                applyToBody();
            }
        };


        // Velocity, damping and gravity sliders are shown only for non-static types, matching act,
        // which skips static bodies.
        if (mDefinitionBodyPhysics.mBodyDef.type != BodyType.StaticBody)
        {

            SliderField scaleXRow3b = new SliderField(section, skin, "Angular Velocity", -10f, 10f, 0.01f)
            {
                @Override
                public final float getValue()
                {
                    return mDefinitionBodyPhysics.mBodyDef.angularVelocity;
                }

                @Override
                public void onSetValue(float value)
                {
                    super.onSetValue(value);
                    mDefinitionBodyPhysics.mBodyDef.angularVelocity = value;
                    // act forces this velocity every frame only on kinematic bodies, and only
                    // while it is non-zero.
                    applyToBody();
                }
            };

        }

        if (mDefinitionBodyPhysics.mBodyDef.type != BodyType.StaticBody)
        {

            SliderField scaleXRow3 = new SliderField(section, skin, "Angular Damping", 0f, 2f, 0.01f)
            {
                @Override
                public final float getValue()
                {
                    return mDefinitionBodyPhysics.mBodyDef.angularDamping;
                }

                @Override
                public void onSetValue(float value)
                {
                    super.onSetValue(value);
                    mDefinitionBodyPhysics.mBodyDef.angularDamping = value;
                    applyToBody();
                }
            };

            SliderField scaleXRow3OO = new SliderField(section, skin, "Linear Damping", 0f, 2f, 0.01f)
            {
                @Override
                public final float getValue()
                {
                    return mDefinitionBodyPhysics.mBodyDef.linearDamping;
                }

                @Override
                public void onSetValue(float value)
                {
                    super.onSetValue(value);
                    mDefinitionBodyPhysics.mBodyDef.linearDamping = value;
                    applyToBody();
                }
            };

            SliderField gravityScaleSlider = new SliderField(section, skin, "Gravity scale", -3f, 3f, 0.01f)
            {
                @Override
                public final float getValue()
                {
                    return mDefinitionBodyPhysics.mBodyDef.gravityScale;
                }

                @Override
                public void onSetValue(float value)
                {
                    super.onSetValue(value);
                    mDefinitionBodyPhysics.mBodyDef.gravityScale = value;
                    applyToBody();
                }
            };


        }


        // Receives the current body, which is null if the form is built before a successful load.
        section.add(new PhysicsMaterialTable(bodyInstance, skin, mDefinitionMaterialPhysics)).colspan(3);

    }


    @Override
    public void onDependencyChanged()
    {
        super.onDependencyChanged();

        // A null list means the component has not loaded, or has been released, so there is
        // nothing to rebuild.
        if (bodyFixtures != null)
        {

            for (Fixture f : bodyFixtures)
            {
                if (f != null)
                {
                    // Only fixtures held in bodyFixtures are destroyed. The list is then cleared,
                    // and fixtures are rebuilt from the current geometry on the owner's stage.
                    bodyInstance.destroyFixture(f);
                }

            }

            bodyFixtures.clear();

            onCalculateFixtures(getOwner().getStage());

        }

    }

    @Override
    public boolean onLoadComponent(SceneActor parent, BrushStage mStage, boolean isForGame, ExplosionSaveable mExplosionSaveable, _BrushItem mBrushItem, Savefile mSavefile)
    {
        boolean rt = super.onLoadComponent(parent, mStage, isForGame, mExplosionSaveable, mBrushItem, mSavefile);
        if (rt == false)
        {
            return false;
        }
        // The block below runs on every load; this call does not control it.
        ProjectManager.isDevelopmentMode();
        {

            if (geometryUUID == null || geometryUUID.length() == 0)
            {
                componentGeometry = (ComponentGeometry) (parent.mExplosionSaveable.findComponent(ComponentGeometry.class));
            }
            else
            {
                // If no component has this UUID, componentGeometry ends up null and the
                // geometry-free branch below is taken.
                componentGeometry = (ComponentGeometry) parent.mExplosionSaveable.findComponentByUUID(geometryUUID);
            }

        }

        // Older or incomplete saved data can lack these definitions, so defaults are filled in
        // before any body is built.
        if (mDefinitionMaterialPhysics == null)
        {
            mDefinitionMaterialPhysics = new DefinitionMaterialPhysics(0.1f, 0.01f, 0.1f);
        }

        if (mDefinitionBodyPhysics == null)
        {
            mDefinitionBodyPhysics = new DefinitionBodyPhysics();
        }

        if (bodyFixtures == null)
        {
            bodyFixtures = new Array<Fixture>();
        }

        // Old fixture references are dropped before a new body is created, so onDependencyChanged
        // never destroys fixtures from an earlier body.
        bodyFixtures.clear();

        // The start position is the main component's transform, converted through the actor's
        // parent to stage coordinates. This needs parent.getParent() to be non-null.
        Vector2 worldPosition = parent.getParent().localToStageCoordinates(new Vector2(parent.mExplosionSaveable.mComponentMain.transform.x, parent.mExplosionSaveable.mComponentMain.transform.y));

        BodyDef mBodyDef = null;
        float boxX = mStage.convertToBox(worldPosition.x);
        float boxY = mStage.convertToBox(worldPosition.y);
        if (componentGeometry != null)
        {
            // The geometry branch passes the mExplosionSaveable argument to BodyDefFactory. The
            // branch without geometry passes parent.mExplosionSaveable instead.
            mBodyDef = BodyDefFactory.build(mDefinitionBodyPhysics, boxX, boxY, mExplosionSaveable, mStage, mSavefile);

            if (mBodyDef != null)
            {

                bodyInstance = mStage.box2dworld.createBody(mBodyDef);
                // Storing the owner as user data lets code that holds the body reach its actor.
                // setBody gives the actor the reverse link.
                bodyInstance.setUserData(this.getOwner());
                getOwner().setBody(bodyInstance);
                // Fixtures are created before applyToBody, so the material and filter settings
                // reach every new fixture.
                onCalculateFixtures(mStage);
                applyToBody();
            }

        }
        else
        {

            mBodyDef = BodyDefFactory.build(mDefinitionBodyPhysics, boxX, boxY, parent.mExplosionSaveable, mStage, mSavefile);

            if (mBodyDef != null)
            {
                bodyInstance = mStage.box2dworld.createBody(mBodyDef);
                bodyInstance.setUserData(this.getOwner());

                // Without geometry, only the circle shape gets a fixture, and it is not added to
                // bodyFixtures. Any other shape leaves the body with no fixtures.
                switch (mDefinitionBodyPhysics.mBodyDef.mShapeType)
                {
                    case circle:
                    {

                        FixtureFactory.createFixture(bodyInstance, mDefinitionBodyPhysics, mDefinitionMaterialPhysics.createFixtureDef(mDefinitionBodyPhysics, mStage), null, mDefinitionBodyPhysics.mBodyDef.mShapeType, mStage.WORLD_TO_BOX);
                    }
                    break;

                    default:

                        break;
                }

                getOwner().setBody(bodyInstance);
                applyToBody();
            }

        }

        // Load fails and an error is recorded when BodyDefFactory returned null, because then no
        // body exists.
        if (bodyInstance != null)
        {
            return true;
        }
        else
        {

            this.addError(mStage, "body instance is null");
            return false;
        }

    }

    @Override
    public void releaseHandles()
    {
        super.releaseHandles();
        // Only references are cleared. The Box2D body and its fixtures are not destroyed here.
        bodyInstance = null;
        componentGeometry = null;
        bodyFixtures = null;
    }

    @Override
    public String toString()
    {
        // Appends the body type to the base description.
        return super.toString() + ":" + mDefinitionBodyPhysics.mBodyDef.type + ", :";
    }

}
