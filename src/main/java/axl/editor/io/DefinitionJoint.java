/*
 * Holds one editable Box2D joint definition for a scene and turns it into a live joint in the
 * stage's world. The template mJointDef, the body-local anchors, the gear ratio, the weld angle
 * and the collision flag are edited through onCreateUI and hotkeys. configureJoint then writes
 * them into a separate def object bound to the two actors' bodies, and instantiate creates the
 * joint from that object. onLoad runs assignLocalUID, configureJoint and, when autoInstance is
 * set, instantiate in that order, and releaseHandles drops the live handles so the cycle can start
 * again. While a joint exists, editor changes call updateJoint to push edited values into it, and
 * drawDebug draws the selected joint's anchors, bodies and limits.
 */
package axl.editor.io;

import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.CheckBoxRow;
import app.editor.EnumSelectBox2;
import app.editor.JointSelectBox;
import app.editor.LabeledTextField;
import app.editor.LabeledVectorField;
import app.editor.RangeSliderPair;
import app.editor.SliderField;
import axl.actors.SceneActor;
import app.render.ClippedBatchStatus;
import game.stages.BrushStage;
import game.stages.StageEditor;
import app.utils.HudRenderer;
import app.utils.PointDef;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.FrictionJointDef;
import com.badlogic.gdx.physics.box2d.joints.GearJoint;
import com.badlogic.gdx.physics.box2d.joints.GearJointDef;
import com.badlogic.gdx.physics.box2d.joints.MotorJointDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Extends _SharedDefinition, whose onCreateUI runs first when the panel is built and whose getUUID
 * is shown in one of the rows.
 */
public class DefinitionJoint extends _SharedDefinition
{
    /**
     * Editor rows for the two local anchors. They are set only when onCreateUI runs with editable
     * true, so onKeyDownEditor checks them for null before refreshing them.
     */
    private transient LabeledVectorField mEditorVectorAnchorA;
    private transient LabeledVectorField mEditorVectorAnchorB;

    /**
     * Copied into the def's collideConnected by configureJoint. updateJoint never touches it, so a
     * change reaches the world only when the def is configured and instantiated again.
     */
    public boolean mCollideConneted                             = false;

    /**
     * Anchor points in each body's local frame, in Box2D units. onKeyDownEditor converts a mouse
     * position with WORLD_TO_BOX and getLocalPoint, and drawDebug converts back with getWorldPoint
     * and BOX_TO_WORLD. configureJoint copies them into revolute, rope, wheel, distance, prismatic
     * and weld defs.
     */
    Vector2 localAnchorA = new Vector2(0,0);
    Vector2 localAnchorB = new Vector2(0,0);


    /**
     * Live joint from the last successful instantiate. It is null before that, after a failed
     * createJoint, and after releaseHandles. The editor rows pass it to updateJoint, which does
     * nothing for null.
     */
    public transient Joint mJoint;

    /**
     * Editable template whose concrete class selects the joint type. onCreateUI creates a
     * RevoluteJointDef when it is null and swaps in a fresh default def when the type box changes.
     * configureJoint binds the bodies to instancedDefCopy, not to this field.
     */
    public JointDef mJointDef;

    /**
     * jointUID is the save file UUID and jointUIDI joined by a dot. assignLocalUID fills both only
     * while jointUID is null. name starts as noname, and the simulation constructor appends the
     * index to it.
     */
    public String jointUID;
    public String name = "noname";
    /**
     * Numeric part of jointUID. A value of -1 means assignLocalUID has not run yet, and the scan
     * there treats it like zero because it starts from zero.
     */
    public int jointUIDI = -1;

    /**
     * Applied to GearJointDef.ratio in configureJoint and to a live GearJoint in updateJoint. The
     * Gear ratio slider writes this field, not the def.
     */
    protected float gearRatio;
    /**
     * The reference angle between bodyA and bodyB in radians.
     */
    private float referenceAngleWeldJoint = 0;

    /**
     * the actors to connect
     */
    public PointDef mActorBodyA;
    /**
     * Each PointDef is resolved to a SceneActor on a given stage with getActor. A supplies bodyA
     * and B supplies bodyB.
     */
    public PointDef mActorBodyB;

    /**
     * copy of mJointDef that gets bound to the bodies, see configureJoint
     */
    private transient JointDef instancedDefCopy;

    /**
     * if true, the joint will be instanced as soon the scene has loaded.
     * if false, the joint has to be triggered manually otherwise
     */
    private boolean autoInstance = true;

    /**
     * true if this joint is already instanced and created within the world,
     * - if true, the {@link #mJoint} is valid
     */
    private transient boolean alreadyInstanced = false;

    /**
     * Only read by toString in this class, where it selects the PFAB or NORM tag and is printed
     * again as markedAsPrefab.
     */
    public transient boolean markAsPrefab = false;

    /**
     * used in conjunction with GearJoints, UID of the first joint
     */
    private String mJointAUID;
    /**
     * used in conjunction with GearJoints, UID of the second joint
     */
    private String mJointBUID;

    /**
     * Inside configureJoint, instantiate, onLoad and preConfigureJoint, the BrushStage parameter
     * is also named mSimulation and shadows this field. onCreateUI declares a local of the same
     * name, so none of those bodies read the field.
     */
    @Deprecated
    public transient BrushStage mSimulation;

    /**
     * Leaves jointUID null, jointUIDI at -1 and both PointDefs null. onLoad assigns the UID later,
     * and onCreateUI creates default PointDefs when they are missing.
     */
    public DefinitionJoint(){}

    public DefinitionJoint(BrushStage simulation)
    {
        super();

        // The UID must be assigned before name is built, because the index is appended to it. With
        // existing indices 1 and 4, the new joint gets 5 and is named noname5.
        assignLocalUID(simulation);

        name = name + jointUIDI;

        // Default pointAtActor markers for the two bodies.
        if(mActorBodyA == null) mActorBodyA = new PointDef(PointDef.PointType.pointAtActor, 8);
        if(mActorBodyB == null) mActorBodyB = new PointDef(PointDef.PointType.pointAtActor, 9);
    }

    public void assignLocalUID(BrushStage simulation)
    {
        // Does nothing once a UID exists, so a later call from onLoad keeps the value loaded or
        // assigned before.
        if(jointUID==null)
        {
            Array<String> mUIDs = new Array<String>();
            // localIndex starts at zero, so an empty joint list, or a list holding only unassigned
            // joints with index -1, gives index 1. Example: indices 2, 7 and -1 give a maximum of
            // 7, and this joint becomes 8.
            int localIndex = 0;
            for(DefinitionJoint joint : simulation.mInstanceLocalSaveFile.mDefinedJoints)
            {
                mUIDs.add(joint.jointUID);
                localIndex = Math.max(joint.jointUIDI, localIndex);
            }
            this.jointUIDI = localIndex+1;
            // Prefixes the save file's UUID, so the result reads like that UUID followed by .8.
            // The index part is derived from that save file's joint list alone.
            this.jointUID = simulation.mInstanceLocalSaveFile.getUUID() + "." +this.jointUIDI;
        }
    }

    public void configureJoint(SceneActor actorA, SceneActor actorB, BrushStage mSimulation)
    {
        if(ProjectManager.isDevelopmentMode()) {Gdx.app.log("JOINT", " - "+getClass().getSimpleName()+".configureJoint: "+this);}

        try
        {

            // The bodies and anchors below go into the object returned by initializer.copy. That
            // object is kept as instancedDefCopy for instantiate and updateJoint, while mJointDef
            // stays the editable template.
            instancedDefCopy = GameApplication.instance.initializer.copy(mJointDef);
            final JointDef def = instancedDefCopy;

            // onLoad and preConfigureJoint check that both actors have bodies before calling. A
            // null actor here throws, and the catch below prints and swallows it, leaving
            // instancedDefCopy already replaced by the new copy.
            def.bodyA = actorA.getBody();
            def.bodyB = actorB.getBody();

            // Each def class keeps its own localAnchorA and localAnchorB fields, so the same
            // anchor copy is repeated per type. Friction, motor, mouse and pulley defs have no
            // branch and get no anchors from this class.
            if(def instanceof RevoluteJointDef)
            {
                ((RevoluteJointDef)(def)).localAnchorA.set(localAnchorA);
                ((RevoluteJointDef)(def)).localAnchorB.set(localAnchorB);
            }

            if(def instanceof RopeJointDef)
            {
                ((RopeJointDef)(def)).localAnchorA.set(localAnchorA);
                ((RopeJointDef)(def)).localAnchorB.set(localAnchorB);
            }

            if(def instanceof WheelJointDef)
            {
                ((WheelJointDef)(def)).localAnchorA.set(localAnchorA);
                ((WheelJointDef)(def)).localAnchorB.set(localAnchorB);
            }

            if(def instanceof DistanceJointDef)
            {
                ((DistanceJointDef)(def)).localAnchorA.set(localAnchorA);
                ((DistanceJointDef)(def)).localAnchorB.set(localAnchorB);
            }

            if(def instanceof PrismaticJointDef)
            {
                ((PrismaticJointDef)(def)).localAnchorA.set(localAnchorA);
                ((PrismaticJointDef)(def)).localAnchorB.set(localAnchorB);
            }

            // Weld defs take the reference angle from referenceAngleWeldJoint rather than from the
            // template's own referenceAngle. The weld slider sets both together.
            if(def instanceof WeldJointDef)
            {
                ((WeldJointDef)(def)).localAnchorA.set(localAnchorA);
                ((WeldJointDef)(def)).localAnchorB.set(localAnchorB);
                ((WeldJointDef)(def)).referenceAngle = referenceAngleWeldJoint;
            }

            // Gear defs have no anchors. Only the ratio is set here, and instantiate fills joint1
            // and joint2 later.
            if(def instanceof GearJointDef)
            {
                ((GearJointDef)(def)).ratio = gearRatio;
            }

            def.collideConnected = mCollideConneted;
        }
        catch (Exception e){e.printStackTrace();}
    }

    public void drawDebug(BrushStage stage, SpriteBatch batch, ShapeRenderer shape)
    {
        // The renderer's current color is copied here and restored at the end, so callers see no
        // color change from this method.
        Color tmpColor = new Color(shape.getColor());

        if(mActorBodyA!=null && mActorBodyB!=null)
        {
            // Only the joint selected in the stage editor is drawn. The actors are resolved
            // against the editor's scene stage; the stage parameter supplies only the camera zoom
            // and the unit scale.
            if(StageEditor.selectedJoint == this)
            {
                final SceneActor actorA = mActorBodyA.getActor(StageEditor.instance.getSceneStage());
                final SceneActor actorB = mActorBodyB.getActor(StageEditor.instance.getSceneStage());
                // Marker radii are multiplied by the camera zoom so they keep the same size on
                // screen. At zoom 2 the 4-unit dot is drawn with radius 8 world units, covering
                // the same screen area as radius 4 at zoom 1.
                final float camZoom = ((OrthographicCamera)stage.getViewport().getCamera()).zoom;

                if(actorA!=null && actorB!=null && actorA.getBody()!=null && actorB.getBody()!=null)
                {
                    // Body origins in Box2D units, scaled by BOX_TO_WORLD into stage coordinates
                    // for drawing. cpy keeps the scaling off the vector that getPosition returned.
                    final Vector2 worldPointA = actorA.getBody().getPosition().cpy().scl(stage.BOX_TO_WORLD);
                    final Vector2 worldPointB = actorB.getBody().getPosition().cpy().scl(stage.BOX_TO_WORLD);

                    // Each tooltip sits 30 units up and right of its body and shows both the stage
                    // position and the Box2D position.
                    HudRenderer.drawTooltip("BODY A "+worldPointA+", "+ actorA.getBody().getPosition(), worldPointA.x+30, worldPointA.y+30);
                    HudRenderer.drawTooltip("BODY B "+worldPointB+", "+actorB.getBody().getPosition().cpy(), worldPointB.x+30, worldPointB.y+30);

                    // Called before the first shape pass begins. The shape passes then run one
                    // after another, each with its own begin and end.
                    ClippedBatchStatus.endBatch();
                    shape.begin(ShapeRenderer.ShapeType.Line);
                    final Vector2 tA = new Vector2();
                    final Vector2 tB = new Vector2();
                    // Anchors go from body-local to Box2D world with getWorldPoint, then to stage
                    // units. tA and tB are the attachment points, while worldPointA and
                    // worldPointB are the body origins.
                    tA.set(actorA.getBody().getWorldPoint(localAnchorA)).scl(stage.BOX_TO_WORLD);
                    tB.set(actorB.getBody().getWorldPoint(localAnchorB)).scl(stage.BOX_TO_WORLD);

                    shape.setColor(0,1,0,0.5f);
                    shape.line(tA,tB);
                    shape.end();

                    shape.begin(ShapeRenderer.ShapeType.Filled);
                    shape.circle(tA.x, tA.y, 4*camZoom);
                    shape.circle(tB.x, tB.y, 4*camZoom);
                    shape.end();

                    // Connects each body origin to its anchor, called while no shape pass is open.
                    HudRenderer.drawLine(worldPointA, tA, shape);
                    HudRenderer.drawLine(worldPointB, tB, shape);

                    // This line pass stays open through the type-specific drawing below.
                    shape.begin(ShapeRenderer.ShapeType.Line);
                    shape.setColor(0,1,0,0.5f);//green
                    shape.circle(tA.x, tA.y, 6*camZoom);
                    shape.circle(tB.x, tB.y, 6*camZoom);

                    shape.circle(tA.x, tA.y, 8*camZoom);
                    shape.circle(tB.x, tB.y, 8*camZoom);

                    shape.setColor(0.2f,0.2f,1f,0.5f);//blue
                    shape.circle(worldPointA.x, worldPointA.y, 6*camZoom);
                    shape.circle(worldPointB.x, worldPointB.y, 6*camZoom);

                    shape.setColor(0.7f,0.7f,0.9f,1f);//blue
                    shape.circle(worldPointA.x, worldPointA.y, 8*camZoom);
                    shape.circle(worldPointB.x, worldPointB.y, 8*camZoom);

                    shape.setColor(0.2f,0.2f,1f,0.5f);//blue
                    shape.circle(worldPointA.x, worldPointA.y, 10*camZoom);
                    shape.circle(worldPointB.x, worldPointB.y, 10*camZoom);

                    shape.setColor(1,1,0.3f,0.3f);

                    if(mJointDef instanceof PrismaticJointDef)
                    {
                        // Marks the prismatic lower and upper translations as flat bars beside
                        // body A. They are offset vertically by the limits converted to stage
                        // units, and the axis direction does not enter their position.
                        shape.rect(worldPointA.x - 10, worldPointA.y + (((PrismaticJointDef) this.mJointDef).lowerTranslation * stage.BOX_TO_WORLD), 5,0.001f);
                        shape.rect(worldPointA.x - 10, worldPointA.y + (((PrismaticJointDef) this.mJointDef).upperTranslation * stage.BOX_TO_WORLD), 5,0.001f);

                        ((PrismaticJointDef) this.mJointDef).localAxisA.angle();
                    }

                    if(mJointDef instanceof WheelJointDef)
                    {
                        // Vector2.angle gives the axis direction in degrees, used as the rectangle
                        // rotation. The two zero-height rectangles of length 100000, pointing in
                        // opposite directions and rotated about their corner, draw a line along
                        // the axis through a point 25 units right of body A.
                        float rotation = ((WheelJointDef) this.mJointDef).localAxisA.angle();
                        shape.rect(worldPointA.x+25,worldPointA.y,                        100000,0,0,0,  1,1, rotation);
                        shape.rect(worldPointA.x+25,worldPointA.y,                       -100000,0,0,0,  1,1, rotation);
                    }

                    shape.setColor(1,1,1,1f);
                    // Limit arcs start at 90 degrees plus the lower angle, so a zero lower angle
                    // starts straight up. Example: lower -45 and upper 45 degrees give a start of
                    // 45, and the inner yellow arc of radius 30 sweeps 90 degrees.
                    if (mJointDef instanceof RevoluteJointDef)
                    {
                        final RevoluteJointDef def = (RevoluteJointDef) this.mJointDef;
                        if (def.enableLimit)
                        {
                            shape.arc(tA.x, tA.y
                                    , 90*camZoom, 90 + (def.lowerAngle * MathUtils.radiansToDegrees), (def.upperAngle * MathUtils.radiansToDegrees) - (def.lowerAngle * MathUtils.radiansToDegrees) - MathUtils.PI / 2, 32);
                            shape.setColor(1, 1, 0, 1);
                            shape.arc(tA.x, tA.y
                                    , 30*camZoom, 90 + (def.lowerAngle * MathUtils.radiansToDegrees), (def.upperAngle * MathUtils.radiansToDegrees) - (def.lowerAngle * MathUtils.radiansToDegrees), 32);
                        }
                    }
                }
            }
        }
        // Restores the color saved at entry.
        shape.setColor(tmpColor);
        shape.end();
    }

    /**
     * Reports alreadyInstanced, which instantiate sets after createJoint returns a joint and
     * releaseHandles clears.
     */
    public boolean instanced()
    {
        return alreadyInstanced;
    }

    public Joint instantiate(BrushStage mSimulation)
    {
        if(ProjectManager.isDevelopmentMode()) {Gdx.app.log("JOINT", " - "+getClass().getSimpleName()+".instantiate: "+this);}

        // A definition backs at most one live joint. A second call without releaseHandles throws,
        // and onLoad catches and prints that exception.
        if(alreadyInstanced)throw new GdxRuntimeException("defJoint already instanced as "+this);

        // A gear joint couples two other joints, so their definitions must have been instantiated
        // earlier. When either one is missing or has no joint, the def reaches createJoint without
        // joint1 and joint2 being set here.
        if(instancedDefCopy  instanceof GearJointDef)
        {
            DefinitionJoint jointA = mSimulation.box2dworld.findJointByUid(mJointAUID, true);
            DefinitionJoint jointB = mSimulation.box2dworld.findJointByUid(mJointBUID, true);

            if(jointA!=null && jointB!=null && jointA.mJoint!=null && jointB.mJoint!=null)
            {
                ((GearJointDef) instancedDefCopy).joint1 = jointA.mJoint;
                ((GearJointDef) instancedDefCopy).joint2 = jointB.mJoint;

            }
            else if (ProjectManager.isDevelopmentMode())
            {
                Gdx.app.error("JOINT", " - cannot onCreateInitializeAdapters GearJoint, cannot find dependend joints: " + this);
            }
        }

        // Creates the joint from instancedDefCopy, so configureJoint must have run since the last
        // releaseHandles. mJointDef itself is never passed to the world.
        mJoint =  mSimulation.box2dworld.world.createJoint(instancedDefCopy);
        Gdx.app.debug("JOINT", "CREATING JOINT:"+instancedDefCopy + ", joint is:"+mJoint);

        if(mJoint!=null)
        {
            // User data points back to this definition, so code holding only the Joint can reach
            // its settings. updateJoint then pushes the editor's current values into the new
            // joint.
            mJoint.setUserData(this);
            alreadyInstanced = true;
            if(ProjectManager.isDevelopmentMode()) {Gdx.app.log("JOINT", " - " + getClass().getSimpleName() + ".instantiate: SUCCESS: " + this);}
            updateJoint(mJoint);
        }
        else if(ProjectManager.isDevelopmentMode())
        {
            Gdx.app.error("JOINT", " - "+getClass().getSimpleName()+".instantiate: FAILED: ");
        }

        // Returns null when the world did not create a joint. alreadyInstanced stays false in that
        // case, so another call may try again.
        return mJoint;
    }

    @Override
    public void onCreateUI(Table editorTable, Skin skin, boolean editable)
    {
        super.onCreateUI(editorTable, skin, editable);

        // Defaults for a new definition are a revolute joint and pointAtActor markers.
        if(mJointDef==null) mJointDef = new RevoluteJointDef();

        if(mActorBodyA == null) mActorBodyA = new PointDef(PointDef.PointType.pointAtActor, 8);
        if(mActorBodyB == null) mActorBodyB = new PointDef(PointDef.PointType.pointAtActor, 9);

        // The editor's scene stage supplies the unit scales used by the length and translation
        // sliders below.
        final BrushStage mSimulation = StageEditor.instance.getSceneStage();

        new EnumSelectBox2(editorTable, skin, JointDef.JointType.class, "Joint Type")
        {
            @Override
            public Object getValue()
            {
                return mJointDef.type;
            }

            @Override
            public void onSetValue(Object obj)
            {
                JointDef.JointType type = (JointDef.JointType) obj;
                super.onSetValue(type);

                // Choosing a different type replaces the template with a fresh default def of that
                // type, so settings from the previous type are dropped. Choosing the same type
                // keeps the current def. The type-specific rows further down are picked when
                // onCreateUI runs, so they reflect the type at that moment.
                if(mJointDef.type!=type)
                {
                    switch (type)
                    {
                        case DistanceJoint:     mJointDef = new DistanceJointDef();     break;
                        case FrictionJoint:     mJointDef = new FrictionJointDef();     break;
                        case GearJoint:         mJointDef = new GearJointDef();         break;
                        case MotorJoint:        mJointDef = new MotorJointDef();        break;
                        case MouseJoint:        mJointDef = new MouseJointDef();        break;
                        case PrismaticJoint:    mJointDef = new PrismaticJointDef();    break;
                        case RevoluteJoint:     mJointDef = new RevoluteJointDef();     break;
                        case PulleyJoint:       mJointDef = new PulleyJointDef();       break;
                        case RopeJoint:         mJointDef = new RopeJointDef();         break;
                        case WeldJoint:         mJointDef = new WeldJointDef();         break;
                        case WheelJoint:        mJointDef = new WheelJointDef();        break;
                        default:                break;
                    }
                }
            }
        };

        // Display rows for the shared UUID from the base definition and the joint UID from
        // assignLocalUID.
        new LabeledTextField("UUID", editorTable, skin)
        {
            @Override
            protected String getValue()
            {
                return getUUID();
            }
        };

        new LabeledTextField("jointUID", editorTable, skin)
        {
            @Override
            protected String getValue()
            {
                return jointUID;
            }
        };

        // Stored in autoInstance, which onLoad checks before instantiating. It has no effect on a
        // joint that already exists.
        new CheckBoxRow(editorTable, skin, "autoInstance")
        {
            @Override
            public boolean getValue()
            {
                return autoInstance;
            }

            @Override
            public void onSetValue(boolean value)
            {
                super.onSetValue(value);
                autoInstance = value;
            }
        };

        // Only stored here. It reaches the world through configureJoint at the next configuration,
        // since updateJoint does not touch collision between the bodies.
        new CheckBoxRow(editorTable, skin, "Collide connected")
        {
            @Override
            public boolean getValue()
            {
                return mCollideConneted;
            }

            @Override
            public void onSetValue(boolean value)
            {
                super.onSetValue(value);
                mCollideConneted = value;
            }
        };

        if(editable)
        {
            // The marker rows and anchor fields appear only when editable is true.
            mActorBodyA.onCreateUI(editorTable, skin);
            mActorBodyB.onCreateUI(editorTable, skin);

            // The labels name the keys that onKeyDownEditor handles: NUM_3 sets anchor A and NUM_4
            // sets anchor B from the mouse position.
            mEditorVectorAnchorA = new LabeledVectorField("Local Anchor A [NUM3]", editorTable, skin)
            {
                @Override
                public float getX()
                {
                    return localAnchorA.y;
                }

                @Override
                public float getY()
                {
                    return localAnchorA.x;
                }
            };

            mEditorVectorAnchorB = new LabeledVectorField("Local Anchor B [NUM4]", editorTable, skin)
            {
                @Override
                public float getX()
                {
                    return localAnchorB.y;
                }

                @Override
                public float getY()
                {
                    return localAnchorB.x;
                }
            };
        }

        /*
         * show type specific params
         */
        if(mJointDef instanceof RevoluteJointDef)
        {
            // Revolute limit angles are shown in degrees from -180 to 180 and stored in radians.
            // Example: a slider value of 90 becomes 1.5708 in lowerAngle or upperAngle.
            // updateJoint applies the pair only while lower is below upper.
            final RevoluteJointDef revoluteDef = (RevoluteJointDef)mJointDef;

            /** Set a joint limit. The lower angle should be less than the upper angle. */
            new CheckBoxRow(editorTable, skin, "Enable limit")
            {
                @Override
                public boolean getValue()
                {
                    return revoluteDef.enableLimit;
                }

                @Override
                public void onSetValue(boolean value)
                {
                    revoluteDef.enableLimit = value;
                    // Each edit writes to mJointDef and then calls updateJoint, which pushes it
                    // into the live joint.
                    updateJoint(mJoint);
                }
            };

            /** Set a joint limit. The lower angle should be less than the upper angle. */
            new SliderField(editorTable, skin, "Lower angle", -180,180,1f)
            {
                @Override
                public float getValue()
                {
                    return (revoluteDef.lowerAngle * MathUtils.radiansToDegrees);
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    revoluteDef.lowerAngle = (newValue * MathUtils.degreesToRadians);
                    updateJoint(mJoint);
                }
            };

            /** Set a joint limit. The lower angle should be less than the upper angle. */
            new SliderField(editorTable, skin, "Upper angle", -180,180,1f)
            {
                @Override
                public float getValue()
                {
                    return (revoluteDef.upperAngle * MathUtils.radiansToDegrees);
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    revoluteDef.upperAngle = (newValue * MathUtils.degreesToRadians);
                    updateJoint(mJoint);
                }
            };

            new CheckBoxRow(editorTable, skin, "Enable Motor")
            {
                @Override
                public boolean getValue()
                {
                    return revoluteDef.enableMotor;
                }

                @Override
                public void onSetValue(boolean value)
                {
                    revoluteDef.enableMotor = value;
                    updateJoint(mJoint);
                }
            };

            // Motor speed is stored unchanged, with no degree conversion, unlike the limit angles.
            // The slider covers -10 to 10 in steps of 0.01.
            new SliderField(editorTable, skin, "motorSpeed", -10, 10, 0.01f)
            {
                @Override
                public float getValue()
                {
                    return revoluteDef.motorSpeed;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    revoluteDef.motorSpeed = newValue;
                    updateJoint(mJoint);
                }
            };

            /** The maximum motor torque used to achieve the desired motor speed. */
            new SliderField(editorTable, skin, "maxMotorTorque", 0, 20, 0.1f)
            {
                @Override
                public float getValue()
                {
                    return revoluteDef.maxMotorTorque;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    revoluteDef.maxMotorTorque = newValue;
                    updateJoint(mJoint);
                }
            };
        }

        if(mJointDef instanceof PrismaticJointDef)
        {
            final PrismaticJointDef prismaticDef = (PrismaticJointDef)mJointDef;

            // The axis components, each in -1 to 1, are written straight into localAxisA with no
            // updateJoint call. A live prismatic joint therefore keeps its axis, and the new axis
            // takes effect when the joint is configured and instantiated again.
            new RangeSliderPair(editorTable, skin, "Axis", "x", "y", -1, 1, 0.01f)
            {

                @Override
                public float getFirstValue()
                {
                    return prismaticDef.localAxisA.x;
                }

                @Override
                public void setFirstValue(float value)
                {
                    super.setFirstValue(value);
                    prismaticDef.localAxisA.x = value;
                }

                @Override
                public float getSecondValue()
                {
                    return prismaticDef.localAxisA.y;
                }

                @Override
                public void setSecondValue(float value)
                {
                    super.setSecondValue(value);
                    prismaticDef.localAxisA.y = value;
                }
            };

            /** The reference angle between bodyA and bodyB, edited in degrees, stored in radians. */
            new SliderField(editorTable, skin, "Reference angle", 0, 360, 1f)
            {
                // Shown in degrees from 0 to 360 and stored in radians. Example: 45 becomes
                // 0.7854. updateJoint does not push the reference angle into a live prismatic
                // joint.
                @Override
                public float getValue()
                {
                    return (prismaticDef.referenceAngle * MathUtils.radiansToDegrees);
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    prismaticDef.referenceAngle = (newValue * MathUtils.degreesToRadians);
                    updateJoint(mJoint);
                }
            };

            /** Enable/disable the joint limit. */
            new CheckBoxRow(editorTable, skin, "Enable limit")
            {
                @Override
                public boolean getValue()
                {
                    return prismaticDef.enableLimit;
                }

                @Override
                public void onSetValue(boolean value)
                {
                    prismaticDef.enableLimit = value;
                    updateJoint(mJoint);
                }
            };

            /** Set the joint limits, usually in meters. */
            new SliderField(editorTable, skin, "lowerTranslation", -1000, 0, 1f)
            {
                // Translations are shown in stage units and stored in Box2D units. A slider value
                // v is stored as v times WORLD_TO_BOX and read back as the stored value times
                // BOX_TO_WORLD. The lower slider covers -1000 to 0 and the upper 0 to 1000, and
                // updateJoint orders the pair before setting the limits.
                @Override
                public float getValue()
                {
                    return (prismaticDef.lowerTranslation * mSimulation.BOX_TO_WORLD);
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    prismaticDef.lowerTranslation = newValue * mSimulation.WORLD_TO_BOX;
                    updateJoint(mJoint);
                }
            };

            /** Set the joint limits, usually in meters. */
            new SliderField(editorTable, skin, "upperTranslation", 0, 1000, 1f)
            {
                @Override
                public float getValue()
                {
                    return (prismaticDef.upperTranslation * mSimulation.BOX_TO_WORLD);
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    prismaticDef.upperTranslation = newValue * mSimulation.WORLD_TO_BOX;
                    updateJoint(mJoint);
                }
            };

            // The prismatic enable-limit and motor rows write the def and call updateJoint.
            // updateJoint sets only the translation limits on a live prismatic joint, so these
            // values reach the world through configureJoint and instantiate.
            new CheckBoxRow(editorTable, skin, "Enable Motor")
            {
                @Override
                public boolean getValue()
                {
                    return prismaticDef.enableMotor;
                }

                @Override
                public void onSetValue(boolean value)
                {
                    prismaticDef.enableMotor = value;
                    updateJoint(mJoint);
                }
            };

            new SliderField(editorTable, skin, "motorSpeed", -20, 20, 0.1f)
            {
                @Override
                public float getValue()
                {
                    return prismaticDef.motorSpeed;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    prismaticDef.motorSpeed = newValue;
                    updateJoint(mJoint);
                }
            };

            /** The maximum motor force used to achieve the desired motor speed, usually in N. */
            new SliderField(editorTable, skin, "maxMotorForce", 0, 20, 0.1f)
            {
                @Override
                public float getValue()
                {
                    return prismaticDef.maxMotorForce;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    prismaticDef.maxMotorForce = newValue;
                    updateJoint(mJoint);
                }
            };

        }

        if(mJointDef instanceof WheelJointDef)
        {
            final WheelJointDef wheelDef = (WheelJointDef)mJointDef;

            /** Set the joint axis */
            new RangeSliderPair(editorTable, skin, "Axis", "x","y",-1, 1, 0.01f)
            {

                // As with the prismatic axis, these setters write localAxisA without calling
                // updateJoint. updateJoint next handles the axis when another wheel row changes.
                @Override
                public float getFirstValue()
                {
                    return wheelDef.localAxisA.x;
                }

                @Override
                public void setFirstValue(float value)
                {
                    super.setFirstValue(value);
                    wheelDef.localAxisA.x = value;
                }

                @Override
                public float getSecondValue()
                {
                    return wheelDef.localAxisA.y;
                }

                @Override
                public void setSecondValue(float value)
                {
                    super.setSecondValue(value);
                    wheelDef.localAxisA.y = value;
                }
            };

            new CheckBoxRow(editorTable, skin, "Enable Motor")
            {
                @Override
                public boolean getValue()
                {
                    return wheelDef.enableMotor;
                }

                @Override
                public void onSetValue(boolean value)
                {
                    wheelDef.enableMotor = value;
                    updateJoint(mJoint);
                }
            };

            new SliderField(editorTable, skin, "motorSpeed", -10, 10, 0.01f)
            {
                @Override
                public float getValue()
                {
                    return wheelDef.motorSpeed;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    wheelDef.motorSpeed = newValue;
                    updateJoint(mJoint);
                }
            };

            /** The maximum motor torque used to achieve the desired motor speed. */
            new SliderField(editorTable, skin, "maxMotorTorque", 0, 20, 0.1f)
            {
                @Override
                public float getValue()
                {
                    return wheelDef.maxMotorTorque;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    wheelDef.maxMotorTorque = newValue;
                    updateJoint(mJoint);
                }
            };

            /** The spring frequency in hertz. */
            new SliderField(editorTable, skin, "Frequency Hz", 0, 20, 0.01f)
            {
                // The spring settings go to setSpringFrequencyHz and setSpringDampingRatio on a
                // live wheel joint.
                @Override
                public float getValue()
                {
                    return wheelDef.frequencyHz;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    wheelDef.frequencyHz = newValue;
                    updateJoint(mJoint);
                }
            };

            /** The spring damping ratio. */
            new SliderField(editorTable, skin, "Damping", 0, 5, 0.01f)
            {
                @Override
                public float getValue()
                {
                    return wheelDef.dampingRatio;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    wheelDef.dampingRatio = newValue;
                    updateJoint(mJoint);
                }
            };
        }

        if(mJointDef instanceof RopeJointDef)
        {
            final RopeJointDef ropeDef = (RopeJointDef)mJointDef;

            // Rope length is edited in stage units from 0 to 500 and stored in Box2D units in
            // maxLength.
            final SliderField lengthSlider = new SliderField(editorTable, skin, "Length", 0, 500, 1f)
            {
                @Override
                public float getValue()
                {
                    return ropeDef.maxLength * mSimulation.BOX_TO_WORLD;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    ropeDef.maxLength = newValue * mSimulation.WORLD_TO_BOX;
                    updateJoint(mJoint);
                }
            };
            // Sets the rope length to the current distance between the two body origins and prints
            // it in stage units. The distance is in Box2D units and is stored directly. It is then
            // passed to the slider's onSetValue in stage units, which converts it back, stores it
            // again and calls updateJoint a second time.
            final TextButton pushIntoWorld = new TextButton("set length", skin);
            editorTable.add(pushIntoWorld);
            pushIntoWorld.addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                    if(mActorBodyA.getActor(StageEditor.instance.getSceneStage()).getBody()!=null && mActorBodyB.getActor(StageEditor.instance.getSceneStage()).getBody()!=null)
                    {
                        float distance = mActorBodyA.getActor(StageEditor.instance.getSceneStage()).getBody().getPosition().dst(mActorBodyB.getActor(StageEditor.instance.getSceneStage()).getBody().getPosition());
                        System.out.println(""+(mSimulation.BOX_TO_WORLD*distance));
                        ropeDef.maxLength = distance;
                        updateJoint(mJoint);
                        lengthSlider.onSetValue(distance * mSimulation.BOX_TO_WORLD);
                    }
                }
            });
        }

        if(mJointDef instanceof WeldJointDef)
        {
            final WeldJointDef weldDef = (WeldJointDef)mJointDef;

            // The slider works in degrees, while the def and referenceAngleWeldJoint store
            // radians.
            new SliderField(editorTable, skin, "Reference Angle", 0, 360, 0.01f)
            {
                @Override
                public float getValue()
                {
                    return (referenceAngleWeldJoint * MathUtils.radiansToDegrees);
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    // Both the def and referenceAngleWeldJoint get the value, because
                    // configureJoint copies the field while getValue reads it. Example: 180
                    // becomes 3.1416. updateJoint has no weld branch, so a live weld joint is
                    // unchanged.
                    weldDef.referenceAngle = (newValue * MathUtils.degreesToRadians);
                    referenceAngleWeldJoint = weldDef.referenceAngle;
                    updateJoint(mJoint);
                }
            };
        }

        if(mJointDef instanceof GearJointDef)
        {
            // Stores the UIDs of the two joints the gear couples. instantiate looks these UIDs up
            // in the world.
            new JointSelectBox("Joint 1", editorTable, skin)
            {
                @Override
                public String getSelectedJointUID()
                {
                    return mJointAUID;
                }

                @Override
                public void setSelectedJointUID(String value)
                {
                    super.setSelectedJointUID(value);
                    mJointAUID = value;
                }
            };

            new JointSelectBox("Joint 2", editorTable, skin)
            {
                @Override
                public String getSelectedJointUID()
                {
                    return mJointBUID;
                }

                @Override
                public void setSelectedJointUID(String value)
                {
                    super.setSelectedJointUID(value);
                    mJointBUID = value;
                }
            };

            // Covers -128 to 128. The value goes to gearRatio, and updateJoint sets it on a live
            // gear joint.
            new SliderField(editorTable, skin, "Gear ratio", -128, 128, 0.01f)
            {
                @Override
                public float getValue()
                {
                    return gearRatio;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    gearRatio = newValue;
                    updateJoint(mJoint);
                }
            };
        }

        if(mJointDef instanceof DistanceJointDef)
        {
            final DistanceJointDef distanceDef = (DistanceJointDef)mJointDef;

            // Distance spring frequency from 0 to 20 Hz and damping ratio from 0 to 5, stored
            // unchanged and pushed through setFrequency and setDampingRatio.
            new SliderField(editorTable, skin, "Frequency Hz", 0, 20, 0.01f)
            {
                @Override
                public float getValue()
                {
                    return distanceDef.frequencyHz;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    distanceDef.frequencyHz = newValue;
                    updateJoint(mJoint);
                }
            };

            new SliderField(editorTable, skin, "Damping", 0, 5, 0.01f)
            {
                @Override
                public float getValue()
                {
                    return distanceDef.dampingRatio;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    distanceDef.dampingRatio = newValue;
                    updateJoint(mJoint);
                }
            };

            // Distance length is shown in stage units from 0 to 2000 in steps of 5 and stored in
            // Box2D units.
            final SliderField lengthSlider = new SliderField(editorTable, skin, "MIN Length", 0, 2000, 5f)
            {
                @Override
                public float getValue()
                {
                    return distanceDef.length * mSimulation.BOX_TO_WORLD;
                }

                @Override
                public void onSetValue(float newValue)
                {
                    super.onSetValue(newValue);
                    distanceDef.length = newValue * mSimulation.WORLD_TO_BOX;
                    updateJoint(mJoint);
                }
            };
            // Sets the length to the distance between the body origins, as the rope button does.
            // The value is stored in Box2D units, then echoed through the slider, which stores it
            // again.
            final TextButton pushIntoWorld = new TextButton("Length Body->Body", skin);

            // colspan(3) lets the button span three columns of the editor table. The row calls put
            // the second button on its own line and close the section.
            editorTable.add(pushIntoWorld).colspan(3);
            pushIntoWorld.addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                    if(mActorBodyA.getActor(StageEditor.instance.getSceneStage()).getBody()!=null && mActorBodyB.getActor(StageEditor.instance.getSceneStage()).getBody()!=null)
                    {
                        float distance = mActorBodyA.getActor(StageEditor.instance.getSceneStage()).getBody().getPosition().dst(mActorBodyB.getActor(StageEditor.instance.getSceneStage()).getBody().getPosition());
                        System.out.println(""+(mSimulation.BOX_TO_WORLD*distance));
                        distanceDef.length = distance;
                        updateJoint(mJoint);
                        lengthSlider.onSetValue(distance * mSimulation.BOX_TO_WORLD);
                    }
                }
            });

            // Measures between the two anchors instead, after turning each local anchor into a
            // world point on its body. Example: unrotated bodies at x 0 and 2 with anchors at
            // local (0.5,0) and (-0.5,0) give a length of 1 rather than 2.
            final TextButton pushIntoWorld2 = new TextButton("Length Anchor->Anchor", skin);

            editorTable.row();
            editorTable.add(pushIntoWorld2).colspan(3);
            pushIntoWorld2.addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                    if(mActorBodyA.getActor(StageEditor.instance.getSceneStage()).getBody()!=null && mActorBodyB.getActor(StageEditor.instance.getSceneStage()).getBody()!=null)
                    {
                        float distance = mActorBodyA.getActor(StageEditor.instance.getSceneStage()).getBody().getWorldPoint(localAnchorA).dst(mActorBodyB.getActor(StageEditor.instance.getSceneStage()).getBody().getWorldPoint(localAnchorB));
                        System.out.println(""+(mSimulation.BOX_TO_WORLD*distance));
                        distanceDef.length = distance;
                        updateJoint(mJoint);
                        lengthSlider.onSetValue(distance * mSimulation.BOX_TO_WORLD);
                    }
                }
            });
            editorTable.row();
        }
    }

    public boolean onKeyDownEditor(int keycode, BrushStage stage)
    {
        boolean processed = false;
        // Both markers see every key first. Their results are ignored, so this returns true only
        // for NUM_3 or NUM_4.
        mActorBodyA.onKeyDownEditor(keycode, stage,null);
        mActorBodyB.onKeyDownEditor(keycode, stage,null);

        if(keycode==Input.Keys.NUM_3)
        {
            // The mouse position in stage units is scaled in place to Box2D units, then turned
            // into body A's local frame, so the anchor stays fixed on the body as it moves or
            // rotates. Body A's actor must resolve and have a body.
            localAnchorA.set(stage.mMouseVectorStageCoords.cpy());
            localAnchorA.set(mActorBodyA.getActor(StageEditor.instance.getSceneStage()).getBody().getLocalPoint(localAnchorA.scl(stage.WORLD_TO_BOX)));
            System.out.println(""+localAnchorA);
            processed = true;
        }
        if(keycode==Input.Keys.NUM_4)
        {
            localAnchorB.set(stage.mMouseVectorStageCoords.cpy());
            // Anchor B uses the same conversion but reads body B through the marker's actorCache
            // instead of resolving it with getActor.
            localAnchorB.set(mActorBodyB.actorCache.getBody().getLocalPoint(localAnchorB.scl(stage.WORLD_TO_BOX)));
            processed = true;
        }

        // Refreshes the anchor rows so they show the new values. The rows exist only after
        // onCreateUI ran with editable true.
        if(mEditorVectorAnchorA != null)mEditorVectorAnchorA.refresh();
        if(mEditorVectorAnchorB != null)mEditorVectorAnchorB.refresh();

        return processed;
    }

    public void onLoad(BrushStage mSimulation)
    {
        if(ProjectManager.isDevelopmentMode()) {Gdx.app.log("JOINT", " + "+getClass().getSimpleName()+".onLoad: "+this);}

        // Gives a joint loaded without a UID a new one before anything else. An existing UID is
        // kept.
        assignLocalUID(mSimulation);

        if(mActorBodyA!=null && mActorBodyB!=null)
        {
            mActorBodyA.getMarkerPosition(mSimulation);
            mActorBodyB.getMarkerPosition(mSimulation);

            SceneActor pathA = mActorBodyA.getActor(mSimulation);
            SceneActor pathB = mActorBodyB.getActor(mSimulation);

            // Nothing happens unless both actors exist and have bodies, so a joint whose actors
            // are missing is neither configured nor created.
            if(pathA!=null && pathB!=null)
            {
                if(pathA.getBody()!=null && pathB.getBody()!=null)
                {
                    configureJoint(pathA, pathB, mSimulation);

                    try
                    {
                        // With autoInstance false, the joint is configured but left for a later
                        // instantiate call. Exceptions from instantiate, such as the
                        // already-instanced error on a repeated load, are printed and do not stop
                        // the load.
                        if(autoInstance)
                        {
                            mJoint = instantiate(mSimulation);
                        }
                    }
                    catch (Exception e){e.printStackTrace();}
                }
            }
        }
    }

    public void preConfigureJoint(BrushStage mSimulation)
    {
        // Does the same actor lookup and configuration as onLoad, without assigning a UID or
        // creating the joint, so instantiate can be called afterwards.
        if(ProjectManager.isDevelopmentMode()) {Gdx.app.log("JOINT", " - DefinitionJoint.preConfigureJoint: "+this);}

        if(mActorBodyA!=null && mActorBodyB!=null)
        {
            mActorBodyA.getMarkerPosition(mSimulation);
            mActorBodyB.getMarkerPosition(mSimulation);

            SceneActor pathA = mActorBodyA.getActor(mSimulation);
            SceneActor pathB = mActorBodyB.getActor(mSimulation);

            if(pathA!=null && pathB!=null)
            {
                if(pathA.getBody()!=null && pathB.getBody()!=null)
                {
                    configureJoint(pathA, pathB, mSimulation);
                }
            }
        }
    }

    public void releaseHandles()
    {
        // Does nothing unless a joint was created, so a configured copy that was never
        // instantiated keeps its bodies.
        if(alreadyInstanced)
        {
            // Only the references are dropped. This method does not call destroyJoint on the
            // world.
            mJoint = null;
            alreadyInstanced = false;

            if(mJointDef!=null)
            {
                mJointDef.bodyA = null;
                mJointDef.bodyB = null;
            }

            if(instancedDefCopy!=null)
            {
                instancedDefCopy.bodyA=null;
                instancedDefCopy.bodyB=null;
                // With the copy gone, configureJoint must run again before the next instantiate.
                instancedDefCopy = null;
            }
        }
    }

    @Override
    public String toString()
    {
        // Used in the dev-mode log lines. Example start: noname5NORM | instance =
        // false),DefinitionJoint,markedAsPrefab=false followed by the def, UIDs and joint.
        return   name + (markAsPrefab?"PFAB":"NORM")+" | instance = " +this.instanced()+ "),"+getClass().getSimpleName()+",markedAsPrefab="+markAsPrefab+" def:" + mJointDef
                +", jointUID:" +jointUID +",UIDI:"+jointUIDI
                +",mJoint:" +mJoint;
    }

    /**
     * applies the settings of mJointDef (or instancedDefCopy when the type was switched) to the given joint
     */
    protected void updateJoint(Joint joint)
    {
        // Runs only outside player builds, when GameApplication.warnIfNotLoaded is set, and for a
        // non-null joint. Otherwise the call does nothing.
        if (!GameApplication.instance.playerBuild && GameApplication.warnIfNotLoaded && joint != null)
        {
            if (joint instanceof RevoluteJoint)
            {
                // The edited values are read from mJointDef, falling back to instancedDefCopy
                // when the type was switched after configuration.
                final RevoluteJointDef revoluteDef = (RevoluteJointDef) (mJointDef instanceof RevoluteJointDef ? mJointDef : instancedDefCopy);
                // Limits are set only when lower is strictly below upper. Lower 30 and upper -10
                // degrees leave the joint's previous limits in place, while the torque, speed and
                // enable flags below are still applied.
                if(revoluteDef.lowerAngle < revoluteDef.upperAngle)
                {
                    ((RevoluteJoint) joint).setLimits(revoluteDef.lowerAngle, revoluteDef.upperAngle);
                }
                ((RevoluteJoint) joint).setMaxMotorTorque(revoluteDef.maxMotorTorque);
                ((RevoluteJoint) joint).setMotorSpeed(revoluteDef.motorSpeed);
                ((RevoluteJoint) joint).enableLimit(revoluteDef.enableLimit);
                ((RevoluteJoint) joint).enableMotor(revoluteDef.enableMotor);
            }

            if(joint instanceof DistanceJoint)
            {
                // Length is in Box2D units, the same units the sliders and buttons store.
                final DistanceJointDef distanceDef = (DistanceJointDef) (mJointDef instanceof DistanceJointDef ? mJointDef : instancedDefCopy);
                ((DistanceJoint) joint).setLength(distanceDef.length);
                ((DistanceJoint) joint).setFrequency(distanceDef.frequencyHz);
                ((DistanceJoint) joint).setDampingRatio(distanceDef.dampingRatio);
            }

            if(joint instanceof PrismaticJoint)
            {
                final PrismaticJointDef def = (PrismaticJointDef) (mJointDef instanceof PrismaticJointDef ? mJointDef : instancedDefCopy);
                // Orders the translations so Box2D gets lower no greater than upper. Example:
                // stored -0.5 and -0.8 become limits -0.8 and -0.5.
                float lower = Math.min(def.lowerTranslation,def.upperTranslation);
                float upper = Math.max(def.lowerTranslation,def.upperTranslation);

                ((PrismaticJoint) joint).setLimits(lower, upper);
            }

            if(joint instanceof WheelJoint)
            {
                // Wheel spring and motor values and the axis are copied on every call. The
                // enable-motor flag is not set in this branch.
                WheelJointDef def = (WheelJointDef) (mJointDef instanceof WheelJointDef ? mJointDef : instancedDefCopy);
                ((WheelJoint) joint).setSpringDampingRatio(def.dampingRatio);
                ((WheelJoint) joint).setSpringFrequencyHz(def.frequencyHz);
                ((WheelJoint) joint).setMaxMotorTorque(def.maxMotorTorque);
                ((WheelJoint) joint).setMotorSpeed(def.motorSpeed);
                ((WheelJoint) joint).getLocalAxisA().set(def.localAxisA);
            }

            if(joint instanceof RopeJoint)
            {
                RopeJointDef def = (RopeJointDef) (mJointDef instanceof RopeJointDef ? mJointDef : instancedDefCopy);
                ((RopeJoint) joint).setMaxLength(def.maxLength);
            }

            // The ratio comes from gearRatio rather than from a def.
            if(joint instanceof GearJoint)
            {
                ((GearJoint) mJoint).setRatio(gearRatio);
            }
        }
    }

}
