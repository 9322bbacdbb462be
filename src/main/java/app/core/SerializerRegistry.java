/*
 * Configures a Kryo instance so that each class the game writes to or reads from its stored data
 * has a fixed numeric id. initRegistrations makes registration mandatory and sets FieldSerializer
 * as the fallback. It then assigns ids in two ways: classes listed at runtime by the game
 * application (tween equations, components, actions, events) count up in steps of five from
 * separate large bases, and a long hand-kept list gets fixed small ids. Array, IntArray,
 * FloatArray and Color get hand-written serializers instead. Both registration helpers refuse an
 * id that is already in use and record each class name once in registeredClassNames.
 */
package app.core;

import aurelienribon.tweenengine.Tween;

import axl.actors.ActionLauncherInputListener;
import axl.actors.ActionLauncherPhysicsListener;
import axl.actors.ActionLauncherTaggedListener;
import axl.actors.ActorNullListener;
import axl.actors.ClippedEventTypeListener;
import axl.actors.DragAndDropListener;
import axl.actors.EventActorTargetedListener;
import axl.actors.EventListener;
import axl.actors.EventSignalIntActionLauncherListener;
import axl.actors.actions.ActionStagesReload;
import axl.actors.actions.TweenComponentExecuteActionType;
import axl.actors.generators.actionsPhysics.GeneratorAction_Exit;
import axl.actors.generators.actionsPhysics.GeneratorAction_Tween;
import axl.actors.generators.actionsPhysics.GeneratorAction_WindModifier;
import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.actionsPhysics.PhysicsAction_BodyTypeChanger;
import axl.actors.generators.actionsPhysics.PhysicsAction_DestroyBody;
import axl.actors.generators.actionsPhysics.PhysicsAction_ForceApplier;
import axl.actors.generators.actionsPhysics.PhysicsAction_GravityScaleChanger;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointDistance;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointModifier;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointRevolute;
import axl.actors.generators.actionsPhysics.PhysicsAction_JointRope;
import axl.actors.generators.actionsPhysics.PhysicsAction_LayerBuild;
import axl.actors.generators.actionsPhysics.PhysicsAction_LayerBuildConstantRate;
import axl.actors.generators.actionsPhysics.PhysicsAction_LinearImpulse;
import axl.actors.generators.actionsPhysics.PhysicsAction_RemoveJoints;
import axl.actors.generators.actionsPhysics.PhysicsAction_changeComponentGeneratorState;
import axl.actors.generators.actionsPhysics._BasePhysicsContactActionJoint;
import axl.actors.generators.sensors.ICollisionSensor;
import axl.actors.generators.sensors.SensorBody;
import axl.actors.generators.sensors.SensorDumb;
import axl.physics.box2d.BodyDefClipped;
import axl.physics.box2d.FixtureDefClipped;
import axl.components.ComponentGeneratorActionClipped;
import axl.components.ComponentGeneratorAction_Collect;
import axl.components.ComponentGeneratorBouyancy;
import axl.components.ComponentGeneratorGravity;
import axl.components.ComponentGeneratorNull;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.ComponentGeneratorWind;
import axl.components.ComponentMain;
import axl.components.ComponentSpawn;
import app.editor.ClippedFileType;
import app.editor.ShapeTypeClipped;
import app.editor.TweenRepeat;
import axl.editor.io.BasicTween;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionActorCommon;
import axl.editor.io.DefinitionActorGroupSettings;
import axl.editor.io.DefinitionActorSettings;
import axl.editor.io.DefinitionAnimation;
import axl.editor.io.DefinitionAttachment;
import axl.editor.io.DefinitionAttachmentType;
import axl.editor.io.DefinitionBodyPhysics;
import axl.editor.io.DefinitionBox2DChainLight;
import axl.editor.io.DefinitionBox2DConeLight;
import axl.editor.io.DefinitionBox2DDirectionalLight;
import axl.editor.io.DefinitionBox2DLight;
import axl.editor.io.DefinitionBox2DPointLight;
import axl.editor.io.DefinitionBox2DRayHandler;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionFacebookFeedParameter;
import axl.editor.io.DefinitionFileSourceBase;
import axl.editor.io.DefinitionFileSourceSound;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.DefinitionGameEventActionListMap;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.DefinitionLayeredPath;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionMaterialInstance;
import axl.editor.io.DefinitionMaterialNinePatch;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.DefinitionMaterialSound;
import axl.editor.io.DefinitionMorphSettings;
import axl.editor.io.DefinitionNull;
import axl.editor.io.DefinitionOffset;
import axl.editor.io.DefinitionOutline;
import axl.editor.io.DefinitionParallaxGroupOffset;
import axl.editor.io.DefinitionParticle;
import axl.editor.io.DefinitionPath;
import axl.editor.io.DefinitionPhysicsActionCommon;
import axl.editor.io.DefinitionPlatform;
import axl.editor.io.DefinitionPrefabSource;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectVersionInfo;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionPropertyMixed;
import axl.editor.io.DefinitionPsh;
import axl.editor.io.DefinitionRender;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioList;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.DefinitionSceneSettings;
import axl.editor.io.DefinitionSoftBody;
import axl.editor.io.DefinitionSpineAnimation;
import axl.editor.io.DefinitionSpineSkeleton;
import axl.editor.io.DefinitionSpineState;
import axl.editor.io.DefinitionSpineTrackConfig;
import axl.editor.io.DefinitionString;
import axl.editor.io.DefinitionTween;
import axl.editor.io.DefinitionUUIDList;
import axl.editor.io.DefinitionWind;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.I18nBundleLink;
import axl.editor.io.PlayListPlayType;
import axl.editor.io.SaveFileCacheDataMeshOutline;
import axl.editor.io.Savefile;
import axl.editor.io.SavefileCacheData;
import axl.editor.io.VerticeType;
import axl.editor.io._SharedDefinition;
import axl.editor.io.pshInfo;
import axl.enums.ACTION_MODE;
import axl.enums.ANALYTICS_EVENT_TYPE;
import axl.enums.ATT;
import axl.enums.CUT_MODE;
import axl.enums.ClipTarget;
import axl.enums.ClippedWebServicesConstants;
import axl.enums.DistributionChannels;
import axl.enums.Interpolations;
import axl.enums.PHYSICS_EVENT_TYPE;
import axl.enums.STAGESTATE;
import axl.properties.PropertyHolder;
import app.render.RenderType;
import axl.scenarios.ScenarioLoadMode;
import axl.scenarios.ScenarioType;
import axl.tweens.Tween_Morphable;
import axl.tweens.TweenTypes;
import app.utils.PointDef;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.FrictionJointDef;
import com.badlogic.gdx.physics.box2d.joints.GearJointDef;
import com.badlogic.gdx.physics.box2d.joints.MotorJointDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Registration;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.FieldSerializer;

import zaltaro.DefaultBall;
import zaltaro.GameConfigBase;
import zaltaro.RenderBallStretchable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This must be updated every time a new object gets added to the serialization system, since registration is
 * required.
 */
public final class SerializerRegistry extends Kryo {

    /**
     * Fully qualified names of the classes registered through the two helpers below, in
     * first-registration order. A class registered under two ids still appears once. The field is
     * transient, so field-based serializers skip it.
     */
    public transient Array<String> registeredClassNames = new Array<String>();

    /**
     * Only switches on ASM-based field access; no class is registered until initRegistrations
     * runs.
     */
    public SerializerRegistry() {

        // kryo setting belongs here!
        this.setAsmEnabled(true);

    }

    /**
     * Registers a class with a custom serializer at a fixed index; fails if the index is already taken.
     */
    private void registerWithSerializer(final Class clazz, final Serializer serializer, final int index) {
        // Emitted only when the application log level includes debug messages.
        Gdx.app.debug("SERIALIZERS", " registering class at index:" + index + " with type " + clazz);
        // Kryo returns null when no class holds this id, so aiming a second class at an id already
        // given out stops startup with an exception instead of replacing the first mapping.
        final Registration r = getRegistration(index);
        if (r != null)
            throw new GdxRuntimeException("trying to register " + clazz + " at index:" + index
                    + " but there is already regisistration at index:" + index + " as " + r);
        // The given serializer is used for this class in place of the default chosen in
        // initRegistrations.
        this.register(clazz, serializer, index);
        // With identity set to false, contains compares names by equals, so registering the same
        // class again leaves a single entry in the list.
        if (registeredClassNames.contains(clazz.getName(), false) == false)
            SerializerRegistry.this.registeredClassNames.add(clazz.getName());
    }

    /**
     * Must run exactly once, after GameApplication.instance exists with its componentClasses,
     * actionClasses and eventClasses filled, and before any read or write. A second call throws on
     * the first loop, because id 500000 is already taken by then.
     */
    public void initRegistrations() {

        Gdx.app.debug("SERIALIZERS", this.getClass().getSimpleName() + ".initInternal");

        // kryo setting belongs here!
        this.setAsmEnabled(true);
        // Every class registered below without its own serializer gets the serializer Kryo picks
        // by default, which is FieldSerializer unless Kryo has a built-in one for that kind of
        // type; FieldSerializer writes the object field by field.
        this.setDefaultSerializer(FieldSerializer.class);
        // From here on, writing or reading an object whose class has no registration throws. Each
        // type that can appear in stored data, including enums, arrays and collections, therefore
        // has to be listed in this method.
        this.setRegistrationRequired(true);

        // Tween equations get ids 500000, 500005, 500010 and so on, in the order
        // TweenTypes.getTweenTypes returns them. Reordering that list changes which id belongs to
        // which class, so data written before the change reads back as other classes.
        int index = 500000;

        // must serialize tweens
        for (final aurelienribon.tweenengine.TweenEquation t : TweenTypes.getTweenTypes()) {
            // The list holds equation instances, so each one is registered by its runtime class.
            registerAtIndex(t.getClass(), index);
            // With steps of five, this range fits 20000 equations before it reaches 600000. If it
            // ran past that point, the component loop would throw on its first id.
            index += 5;
        }

        // ComponentTypes
        index = 600000;
        // Same scheme from 600000: with three component classes the ids are 600000, 600005 and
        // 600010, in list order.
        for (final Class t : GameApplication.instance.componentClasses) {
            registerAtIndex(t, index);
            index += 5;
        }

        // ActionTypes
        index = 800000;
        // Actions count up from 800000, which leaves room for 40000 component classes before it.
        for (final Class t : GameApplication.instance.actionClasses) {
            registerAtIndex(t, index);
            index += 5;
        }

        // EventTypes
        index = 1000000;
        // Events count up from 1000000, after room for 40000 action classes.
        for (final Class t : GameApplication.instance.eventClasses) {
            registerAtIndex(t, index);
            index += 5;
        }

        /** Generators **/
        registerAtIndex(ComponentGeneratorBouyancy.class, 120);
        registerAtIndex(ComponentGeneratorGravity.class, 125);
        registerAtIndex(ComponentGeneratorNull.class, 130);

        registerAtIndex(ComponentGeneratorWind.class, 135);
        registerAtIndex(ComponentGeneratorPhysicsAction.class, 140);

        registerAtIndex(PhysicsAction_LayerBuild.class, 145);
        registerAtIndex(PhysicsAction_LayerBuildConstantRate.class, 150);
        registerAtIndex(PhysicsAction_ForceApplier.class, 152);
        registerAtIndex(ComponentGeneratorAction_Collect.class, 155);
        registerAtIndex(PhysicsAction_DestroyBody.class, 160);
        registerAtIndex(GeneratorAction_Exit.class, 165);

        registerAtIndex(PhysicsAction_JointRevolute.class, 170);
        registerAtIndex(PhysicsAction_JointRope.class, 175);
        registerAtIndex(PhysicsAction_RemoveJoints.class, 555);
        registerAtIndex(PhysicsAction_JointModifier.class, 385);
        registerAtIndex(GeneratorAction_Tween.class, 405);
        registerAtIndex(GeneratorAction_WindModifier.class, 395);

        registerAtIndex(PhysicsAction_GravityScaleChanger.class, 260);
        registerAtIndex(PhysicsAction_BodyTypeChanger.class, 265);
        registerAtIndex(PhysicsAction_changeComponentGeneratorState.class, 295);
        registerAtIndex(ComponentGeneratorActionClipped.class, 300);

        registerAtIndex(PhysicsAction_LinearImpulse.class, 230);
        registerAtIndex(PhysicsAction_JointDistance.class, 210);

        registerAtIndex(GeneratorState.class, 315);

        registerAtIndex(_BasePhysicsContactActionJoint.class, 270);

        registerAtIndex(SensorBody.class, 180);
        registerAtIndex(SensorDumb.class, 185);

        registerAtIndex(DefinitionPrefabSource.class, 190);

        registerAtIndex(ObjectMap.class, 195);
        // Kryo treats each array class as a type of its own, so Object[] and ObjectMap[] need ids
        // separate from their element types.
        registerAtIndex(Object[].class, 200);
        registerAtIndex(ObjectMap[].class, 203);

        registerAtIndex(DefinitionOutline.class, 215);

        registerAtIndex(Boolean.class, 220);

        registerAtIndex(DefaultBall.class, 240);

        registerAtIndex(RenderBallStretchable.class, 241);

        registerAtIndex(Body.class, 245);
        registerAtIndex(Fixture.class, 250);

        // Primitive arrays are separate classes from their element types and from each other, so
        // short[], int[] and Integer[] each take an id.
        registerAtIndex(short[].class, 255);

        registerAtIndex(DelayedRemovalArray.class, 280);

        registerAtIndex(int[].class, 290);
        registerAtIndex(Integer[].class, 291);

        // The enum nested in PointDef is a class of its own and needs an id apart from PointDef.
        registerAtIndex(PointDef.PointType.class, 305);
        registerAtIndex(PointDef.class, 310);

        // Kryo writes the concrete class, so each libGDX joint definition subclass gets its own
        // id. The base JointDef and its nested JointType enum are registered too.
        registerAtIndex(RevoluteJointDef.class, 320);
        registerAtIndex(DistanceJointDef.class, 325);
        registerAtIndex(GearJointDef.class, 330);
        registerAtIndex(RopeJointDef.class, 335);
        registerAtIndex(PrismaticJointDef.class, 340);
        registerAtIndex(PulleyJointDef.class, 345);
        registerAtIndex(WeldJointDef.class, 350);
        registerAtIndex(MouseJointDef.class, 355);
        registerAtIndex(WheelJointDef.class, 360);
        registerAtIndex(MotorJointDef.class, 361);
        registerAtIndex(JointDef.class, 365);
        registerAtIndex(JointDef.JointType.class, 370);

        registerAtIndex(DefinitionJoint.class, 375);

        registerAtIndex(FrictionJointDef.class, 380);

        registerAtIndex(BasicTween.class, 390);

        registerAtIndex(DefinitionWind.class, 400);
        registerAtIndex(TweenRepeat.class, 410);
        registerAtIndex(Tween.class, 415);
        registerAtIndex(Tween_Morphable.class, 420);

        registerAtIndex(DefinitionSpineAnimation.class, 425);
        registerAtIndex(DefinitionSpineSkeleton.class, 430);

        registerAtIndex(DefinitionActionsList.class, 440);
        registerAtIndex(DefinitionActionsList[].class, 441);

        registerAtIndex(ICollisionSensor.class, 445);

        registerAtIndex(DefinitionPhysicsActionCommon.class, 450);
        registerAtIndex(DefinitionActorCommon.class, 455);

        // Nested enums used by the texture definition, and the libGDX texture enums below, need
        // ids like any other class.
        registerAtIndex(DefinitionFileSourceTexture.TextureFileFormat.class, 460);
        registerAtIndex(DefinitionMaterial.class, 465);

        registerAtIndex(DefinitionFileSourceTexture.class, 470);
        registerAtIndex(Pixmap.Format.class, 475);
        registerAtIndex(Texture.TextureFilter.class, 480);
        registerAtIndex(Texture.TextureWrap.class, 485);
        registerAtIndex(Texture.class, 490);

        registerAtIndex(ObjectMap.class, 500);
        registerAtIndex(DefinitionPropertyMixed.class, 505);

        registerAtIndex(BodyDefClipped.class, 510);
        registerAtIndex(FixtureDefClipped.class, 515);

        registerAtIndex(DefinitionPath.class, 520);

        registerAtIndex(VerticeType.class, 525);

        registerAtIndex(DefinitionLayeredPath.class, 530);
        registerAtIndex(EdgeShape.class, 535);
        registerAtIndex(DefinitionBodyPhysics.class, 540);

        registerAtIndex(Integer.class, 545);

        registerAtIndex(DefinitionParticle.class, 550);
        registerAtIndex(DefinitionParallaxGroupOffset.class, 560);

        registerAtIndex(DefinitionProject.class, 565);

        registerAtIndex(Array.ArrayIterable.class, 570);

        registerAtIndex(boolean.class, 575);
        // The two-dimensional and one-dimensional boolean arrays are distinct classes to Kryo,
        // each with its own id.
        registerAtIndex(boolean[][].class, 580);
        registerAtIndex(boolean[].class, 585);

        registerAtIndex(pshInfo.class, 590);
        registerAtIndex(DefinitionComponent.class, 600);
        registerAtIndex(ShapeTypeClipped.class, 605);
        registerAtIndex(ComponentMain.class, 610);

        registerAtIndex(HashMap.class, 705);

        registerAtIndex(ExplosionSaveable.class, 710);

        registerAtIndex(DefinitionRender.class, 715);
        registerAtIndex(DefinitionMaterialInstance.class, 716);
        registerAtIndex(DefinitionAnimation.class, 720);
        registerAtIndex(DefinitionAttachment.class, 725);
        registerAtIndex(DefinitionPsh.class, 730);
        registerAtIndex(DefinitionMaterialPhysics.class, 735);

        registerAtIndex(ComponentSpawn.class, 740);
        registerAtIndex(DefinitionOffset.class, 741);
        registerAtIndex(DefinitionSceneSettings.class, 745);
        registerAtIndex(DefinitionTween.class, 750);

        registerAtIndex(FixtureDef.class, 760);

        registerAtIndex(Savefile.class, 765);

        registerAtIndex(ArrayList.class, 770);
        registerAtIndex(BodyDef.BodyType.class, 775);

        registerAtIndex(CircleShape.class, 780);
        registerAtIndex(PolygonShape.class, 785);
        registerAtIndex(Filter.class, 790);

        // Vector2 and Vector3 use the fallback serializer and are written field by field.
        registerAtIndex(Vector2.class, 795);
        registerAtIndex(Vector3.class, 800);
        registerAtIndex(DefinitionSoftBody.class, 805);

        registerAtIndex(float[].class, 810);

        registerAtIndex(DefinitionAttachmentType.class, 815);
        registerAtIndex(InputClipped.class, 816);
        registerAtIndex(RenderType.class, 817);

        registerAtIndex(PlayListPlayType.class, 818);
        // Last fixed id before the custom serializers, which take 205, 285, 820 and 755.
        registerAtIndex(DefinitionNull.class, 819);

        /**
         * Custom serializers for libGDX Array, IntArray, FloatArray and Color
         */
        this.registerWithSerializer(Array.class, new Serializer() {

            {
                // Marks the serializer as handling null values itself instead of leaving them to
                // Kryo.
                this.setAcceptsNull(true);
            }

            // Element type handed over by setGenerics for the next Array written or read. It is
            // cleared as soon as it is used, so it never carries over to a later Array with
            // another element type. Because one serializer instance is shared by all Arrays, it
            // must be cleared before inner elements are processed.
            private Class elementClass;

            // Returns a new Array holding the same element references as the original; the
            // elements themselves are not copied.
            @Override
            public Object copy(final Kryo kryo, final Object original) {
                final Array array = (Array) original;
                return new Array(array);
            }

            // Kryo passes the declared generic type of the field before write or read. Only a
            // final element class is kept: then each element's runtime type is certain, so the
            // per-element class id can be left out of the stream.
            @Override
            public void setGenerics(final Kryo kryo, final Class[] generics) {
                if (kryo.isFinal(generics[0])) {
                    this.elementClass = generics[0];
                }
            }

            @Override
            public void write(final Kryo kryo, final Output output, final Object object) {
                final Array array = (Array) object;
                final int length = array.size;
                // The length is written as a variable-length int tuned for positive values, so
                // sizes below 128 take a single byte.
                output.writeInt(length, true);
                // For an empty Array nothing follows the length. The stored element class is
                // dropped so it cannot leak into the next Array.
                if (length == 0) {
                    this.elementClass = null;
                    return;
                }
                if (this.elementClass != null) {
                    // The element serializer is looked up once for the whole loop.
                    final Serializer serializer = kryo.getSerializer(this.elementClass);
                    // Cleared before writing elements, because writing an element may reach this
                    // same serializer for an inner Array and call setGenerics again.
                    this.elementClass = null;
                    for (final Object element : array) {
                        // Each element is written without its class id, with Kryo's null marker,
                        // so nulls inside the Array survive. The reader must get the same element
                        // class through setGenerics, or the stream is misread.
                        kryo.writeObjectOrNull(output, element, serializer);
                    }
                } else {
                    for (final Object element : array) {
                        // Without a known final type, each element carries its own class id. Mixed
                        // or subclass instances work this way, but every one of those classes must
                        // be registered.
                        kryo.writeClassAndObject(output, element);
                    }
                }
            }

            @Override
            public Object read(final Kryo kryo, final Input input, final Class type) {
                // The result is always a plain Array, whatever type Kryo asked for.
                final Array array = new Array();
                // The new Array is handed to Kryo's reference tracking before its elements are
                // read, so an element that refers back to this Array resolves to it.
                kryo.reference(array);
                final int length = input.readInt(true);
                // Capacity is reserved up front from the stored length, which is the only size
                // information in the stream.
                array.ensureCapacity(length);
                if (this.elementClass != null) {
                    final Class elementClass = this.elementClass;
                    final Serializer serializer = kryo.getSerializer(this.elementClass);
                    // Cleared before reading elements, including when the length is zero, for the
                    // same nesting reason as in write.
                    this.elementClass = null;
                    for (int i = 0; i < length; i++) {
                        // Mirrors the write path: no class ids, but a null marker per element.
                        array.add(kryo.readObjectOrNull(input, elementClass, serializer));
                    }
                } else {
                    for (int i = 0; i < length; i++) {
                        // Reads whatever class id each element was written with.
                        array.add(kryo.readClassAndObject(input));
                    }
                }
                return array;
            }
        }, 205);

        this.registerWithSerializer(IntArray.class, new Serializer() {

            {
                this.setAcceptsNull(true);
            }

            @Override
            public void write(final Kryo kryo, final Output output, final Object object) {
                final IntArray array = (IntArray) object;
                final int length = array.size;
                // Same variable-length length prefix as the Array serializer.
                output.writeInt(length, true);
                // An empty IntArray costs exactly one byte, the zero length.
                if (length == 0) {
                    return;
                }

                for (int i = 0, n = array.size; i < n; i++) {
                    // Each value uses the positive-tuned variable-length encoding: values 0 to 127
                    // take one byte, while any negative value takes five.
                    output.writeInt(array.get(i), true);
                }
            }

            @Override
            public Object read(final Kryo kryo, final Input input, final Class type) {
                final IntArray array = new IntArray();
                // Registered with reference tracking before its contents are read, as in the Array
                // serializer.
                kryo.reference(array);
                final int length = input.readInt(true);
                array.ensureCapacity(length);
                for (int i = 0; i < length; i++) {
                    // Must use the same positive flag as write, or the bytes are decoded into
                    // different numbers.
                    array.add(input.readInt(true));
                }
                return array;
            }
        }, 285);

        this.registerWithSerializer(FloatArray.class, new Serializer() {

            {
                this.setAcceptsNull(true);
            }

            @Override
            public void write(final Kryo kryo, final Output output, final Object object) {
                final FloatArray array = (FloatArray) object;
                final int length = array.size;
                output.writeInt(length, true);
                if (length == 0) {
                    return;
                }

                for (int i = 0, n = array.size; i < n; i++) {
                    // Floats are written as fixed four-byte values, so n entries cost 4n bytes
                    // after the length prefix.
                    output.writeFloat(array.get(i));
                }
            }

            @Override
            public Object read(final Kryo kryo, final Input input, final Class type) {
                final FloatArray array = new FloatArray();
                kryo.reference(array);
                final int length = input.readInt(true);
                array.ensureCapacity(length);
                for (int i = 0; i < length; i++) {
                    // Reads back exactly the count given by the prefix, in the same order they
                    // were written.
                    array.add(input.readFloat());
                }
                return array;
            }
        }, 820);

        this.registerWithSerializer(Color.class, new Serializer() {

            // Returns an independent Color with the same four channel values.
            @Override
            public Object copy(final Kryo kryo, final Object original) {
                final Color color = (Color) original;
                return new Color(color);
            }

            @Override
            public void write(final Kryo kryo, final Output output, final Object object) {
                // The four channels are packed into one int, each scaled to 0–255 and truncated.
                // For example, a red of 0.5 is stored as 127 and reads back as 127/255, about
                // 0.498, so colors do not round-trip exactly.
                output.writeInt(Color.rgba8888((Color) object));
            }

            @Override
            public Object read(final Kryo kryo, final Input input, final Class type) {
                final Color color = new Color();
                // Fills a fresh Color from the packed int: the inverse of write, up to that 8-bit
                // truncation.
                Color.rgba8888ToColor(color, input.readInt());
                return color;
            }
        }, 755);

        // Enums need ids too, since registration is required for every class; this one is the
        // nested libGDX input orientation enum.
        registerAtIndex(com.badlogic.gdx.Input.Orientation.class, 830);

        // The light definitions share one consecutive block of ids, 831 to 837.
        registerAtIndex(DefinitionBox2DLight.class, 831);
        registerAtIndex(DefinitionBox2DPointLight.class, 832);
        registerAtIndex(DefinitionBox2DRayHandler.class, 833);
        registerAtIndex(DefinitionBox2DConeLight.class, 834);
        registerAtIndex(ClippedAnchorType.class, 835);
        registerAtIndex(DefinitionBox2DDirectionalLight.class, 836);
        registerAtIndex(DefinitionBox2DChainLight.class, 837);

        registerAtIndex(DefinitionProjectWorldItem.class, 840);
        registerAtIndex(DefinitionProjectLevel.class, 845);

        registerAtIndex(DefinitionString.class, 850);
        registerAtIndex(DefinitionFacebookFeedParameter.class, 851);

        registerAtIndex(I18nBundleLink.class, 852);

        registerAtIndex(ScenarioType.class, 855);
        registerAtIndex(ScenarioLoadMode.class, 856);

        registerAtIndex(DefinitionMorphSettings.class, 857);

        registerAtIndex(DefinitionScenarioList.class, 860);
        registerAtIndex(DefinitionScenario.class, 865);
        registerAtIndex(DefinitionScenarioStageOptions.class, 870);
        registerAtIndex(DefinitionPlatform.class, 875);
        registerAtIndex(ClippedFileType.class, 880);

        registerAtIndex(DefinitionFileSourceSound.class, 890);
        registerAtIndex(DefinitionFileSourceBase.class, 895);

        registerAtIndex(DefinitionMaterialSound.class, 900);
        registerAtIndex(DefinitionMaterialNinePatch.class, 905);

        registerAtIndex(PropertyHolder.class, 910);

        registerAtIndex(String[].class, 915);
        registerAtIndex(Float[].class, 920);

        registerAtIndex(Boolean[].class, 925);
        registerAtIndex(Interpolations.class, 926);

        registerAtIndex(DefinitionActorSettings.class, 930);

        // Event listener types sit together at 935 to 947, mixed with one enum at 945.
        registerAtIndex(EventListener.class, 935);
        registerAtIndex(ActionLauncherInputListener.class, 940);
        registerAtIndex(ActionLauncherPhysicsListener.class, 941);
        registerAtIndex(ActorNullListener.class, 942);
        registerAtIndex(ClippedEventTypeListener.class, 943);
        registerAtIndex(EventSignalIntActionLauncherListener.class, 944);
        registerAtIndex(CUT_MODE.class, 945);
        registerAtIndex(DragAndDropListener.class, 946);
        registerAtIndex(ActionLauncherTaggedListener.class, 947);

        // Enums used across the game take 950 onward; each still needs its own id.
        registerAtIndex(ACTION_MODE.class, 950);
        registerAtIndex(STAGESTATE.class, 951);
        registerAtIndex(ANALYTICS_EVENT_TYPE.class, 952);
        registerAtIndex(DistributionChannels.class, 953);
        registerAtIndex(ClippedWebServicesConstants.class, 954);
        registerAtIndex(DefinitionMaterialSound.class, 955);
        registerAtIndex(PHYSICS_EVENT_TYPE.class, 956);

        registerAtIndex(TweenComponentExecuteActionType.class, 960);
        registerAtIndex(ActionStagesReload.class, 965);

        registerAtIndex(DefinitionUUIDList.class, 970);
        registerAtIndex(_SharedDefinition.class, 975);

        registerAtIndex(DefinitionGameEventActionListMap.class, 980);
        registerAtIndex(SavefileCacheData.class, 981);

        registerAtIndex(IntMap.class, 982);
        registerAtIndex(SaveFileCacheDataMeshOutline.class, 983);

        registerAtIndex(Touchable.class, 984);

        registerAtIndex(DefinitionActorGroupSettings.class, 989);

        // The game configuration class is registered like any data class, so it can be written and
        // read as well.
        registerAtIndex(GameConfigBase.class, 995);
        registerAtIndex(EventActorTargetedListener.class, 996);

        registerAtIndex(ATT.class, 997);
        registerAtIndex(DefinitionSpineTrackConfig.class, 998);
        registerAtIndex(ComponentSpawn.componentSpawnListener.class, 999);
        registerAtIndex(ClipTarget.class, 1000);

        registerAtIndex(DefinitionSpineState.class, 1001);
        // Fixed ids currently reach 1002. Since the loop ranges start at 500000, a new fixed id
        // from 1003 up to 499999 cannot collide with them.
        registerAtIndex(DefinitionProjectVersionInfo.class, 1002);

    }

    /**
     * Public counterpart of registerWithSerializer, with the same free-id check and name
     * bookkeeping. The class gets the serializer Kryo picks by default, so initRegistrations must
     * set the fallback before the first call.
     */
    public void registerAtIndex(final Class clazz, final int index) {
        Gdx.app.debug("SERIALIZERS", " registering class at index:" + index + " with type " + clazz);
        // Any class already holding this id, whether from the loops, the fixed list or a custom
        // serializer, makes the call throw.
        final Registration r = getRegistration(index);
        if (r != null)
            throw new GdxRuntimeException("trying to register " + clazz + " at index:" + index
                    + " but there is already regisistration at index:" + index + " as " + r);
        // Binds the class to this exact id. Writer and reader must run the same registrations for
        // stored data to decode.
        this.register(clazz, index);
        if (registeredClassNames.contains(clazz.getName(), false) == false)
            SerializerRegistry.this.registeredClassNames.add(clazz.getName());
    }

}
