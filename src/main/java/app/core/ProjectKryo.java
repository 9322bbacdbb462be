/*
 * Sets up a Kryo instance that reads and writes project definition graphs in binary form. The
 * constructor turns on strict registration with CompatibleFieldSerializer as the default
 * serializer. It then registers each class a project graph may contain, and the order of those
 * calls fixes each class's numeric id in the stream. Custom serializers store libGDX Array,
 * IntArray, FloatArray and Color compactly. ProjectManager.loadKryoProject creates one of these
 * and reads a whole DefinitionProject with readClassAndObject.
 */
package app.core;

import app.editor.ClippedFileType;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io.DefinitionFileSourceBase;
import axl.editor.io.DefinitionFileSourceSound;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.DefinitionGameEventActionListMap;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionMaterialInstance;
import axl.editor.io.DefinitionMaterialNinePatch;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.DefinitionMaterialSound;
import axl.editor.io.DefinitionPlatform;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectPlatform;
import axl.editor.io.DefinitionProjectVersionInfo;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioList;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.DefinitionUUIDList;
import axl.editor.io.ProjectBuildMode;
import axl.editor.io._SharedDefinition;
import axl.editor.io.pshInfo;
import axl.enums.Platforms;
import axl.scenarios.ScenarioLoadMode;
import axl.scenarios.ScenarioType;
import game.stages.ClippedStates;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Registration;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.CompatibleFieldSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ProjectKryo extends Kryo {
   /**
    * The settings come before any register call, so every class registered without its own
    * serializer gets CompatibleFieldSerializer. That serializer writes field names alongside the
    * data, so a definition class can gain or lose fields and still read files written before the
    * change.
    */
   public ProjectKryo () {
      super();
      setAsmEnabled(true);
      setDefaultSerializer(CompatibleFieldSerializer.class);
      // Because registration is required, writing or reading a class missing from this list
      // throws. Any new type that appears inside a definition graph must be registered here.
      setRegistrationRequired(true);
      // With references off, each object is written in full wherever it occurs. An object shared
      // by two fields is therefore written twice and read back as two separate objects.
      setReferences(false);
      // Each new class registered here takes the next free numeric id, and the stream stores that
      // id rather than the class name. Removing, reordering or inserting a call ahead of existing
      // ones shifts the ids and breaks reading files written earlier.
      register(ArrayList.class);
      register(DefinitionProject.class);
      register(DefinitionMaterial.class);
      register(DefinitionMaterialPhysics.class);
      register(DefinitionProjectWorldItem.class);
      register(DefinitionScenarioList.class);
      register(pshInfo.class);
      register(float[].class);
      register(Object[].class);
      register(DefinitionFileSourceTexture.class);
      register(Pixmap.Format.class);
      register(Texture.TextureFilter.class);
      register(Texture.TextureWrap.class);
      register(boolean[].class);
      register(ClippedStates.class);
      register(DefinitionScenario.class);
      register(ScenarioLoadMode.class);
      register(ScenarioType.class);
      register(DefinitionScenarioStageOptions.class);
      register(Input.Orientation.class);
      register(boolean[][].class);
      register(ObjectMap.class);
      register(DefinitionPlatform.class);
      register(ClippedFileType.class);
      register(DefinitionFileSourceTexture.class);
      register(DefinitionFileSourceSound.class);
      register(DefinitionFileSourceBase.class);
      register(HashMap.class);
      register(DefinitionProjectLevel.class);
      register(DefinitionMaterialInstance.class);
      register(DefinitionMaterialSound.class);
      register(DefinitionMaterialNinePatch.class);
      register(ProjectBuildMode.class);
      register(OrderedMap.class);
      register(_SharedDefinition.class);
      // Writes the element count, then the elements. When setGenerics has reported a final element
      // type, elements are written without class ids; otherwise each element is written with its
      // class id.
      Serializer arraySerializer = new Serializer() {
         // Holds the element type for the next read or write only. Both methods reset it to null
         // once they use it, so an array that arrives without generic information falls back to
         // class-tagged elements.
         private Class elementClass;

         {
            setAcceptsNull(true);
         }

         @Override
         public final Object copy (Kryo kryo, Object original) {
            // Shallow copy: the new Array has its own backing storage but holds the same element
            // references.
            Array array = (Array)original;
            return new Array(array);
         }

         @Override
         public final Object read (Kryo kryo, com.esotericsoftware.kryo.io.Input input, Class type) {
            Array array = new Array();
            kryo.reference(array);
            int length = input.readInt(true);
            array.ensureCapacity(length);
            // This branch matches the write side's known-type branch, where elements carry no
            // class id. The field is cleared before the loop so that an Array nested inside an
            // element, which goes through this same instance, does not pick up a stale type.
            if (elementClass != null) {
               Class elementClass = this.elementClass;
               Serializer serializer = kryo.getSerializer(this.elementClass);
               this.elementClass = null;

               for (int i = 0; i < length; ++i) {
                  array.add(kryo.readObjectOrNull(input, elementClass, serializer));
               }
            } else {
               // Each element was written with its own class id, so every element class must be
               // registered.
               for (int i = 0; i < length; ++i) {
                  array.add(kryo.readClassAndObject(input));
               }
            }

            return array;
         }

         @Override
         public final void setGenerics (Kryo kryo, Class[] generics) {
            // Only final types are recorded, because an instance of a subclass written without its
            // class id could not be read back as that subclass. For Array<String>, elements are
            // written bare; for a non-final element type, each element keeps its class id.
            if (kryo.isFinal(generics[0])) {
               this.elementClass = generics[0];
            }
         }

         @Override
         public final void write (Kryo kryo, Output output, Object object) {
            Array array = (Array)object;
            int size = array.size;
            output.writeInt(size, true);
            // An empty array still uses up the recorded type, so it cannot carry over to the next
            // array this shared instance writes.
            if (size == 0) elementClass = null;
            if (size != 0) {
               if (elementClass != null) {
                  Serializer serializer = kryo.getSerializer(elementClass);
                  this.elementClass = null;
                  Iterator iterator = array.iterator();

                  while(iterator.hasNext()) {
                     Object element = iterator.next();
                     kryo.writeObjectOrNull(output, element, serializer);
                  }
               } else {
                  Iterator iterator = array.iterator();

                  while(iterator.hasNext()) {
                     Object element = iterator.next();
                     kryo.writeClassAndObject(output, element);
                  }
               }

            }
         }
      };
      // This single instance serves every Array field in the graph, which is why elementClass has
      // to be reset after each use.
      register(Array.class, arraySerializer);
      register(IntArray.class, new Serializer() {
         {
            setAcceptsNull(true);
         }

         @Override
         public final Object read (Kryo kryo, com.esotericsoftware.kryo.io.Input input, Class type) {
            IntArray array = new IntArray();
            kryo.reference(array);
            // The length and each value use Kryo's variable-length encoding tuned for positive
            // numbers. A value of 5 takes one byte, 300 takes two, and any negative value takes
            // five.
            int length = input.readInt(true);
            array.ensureCapacity(length);

            for (int i = 0; i < length; ++i) {
               array.add(input.readInt(true));
            }

            return array;
         }

         @Override
         public final void write (Kryo kryo, Output output, Object object) {
            IntArray array = (IntArray)object;
            int size = array.size;
            output.writeInt(size, true);
            if (size != 0) {
               int i = 0;

               for (int n = array.size; i < n; ++i) {
                  output.writeInt(array.get(i), true);
               }
            }

         }
      });
      register(FloatArray.class, new Serializer() {
         {
            setAcceptsNull(true);
         }

         @Override
         public final Object read (Kryo kryo, com.esotericsoftware.kryo.io.Input input, Class type) {
            FloatArray array = new FloatArray();
            kryo.reference(array);
            int length = input.readInt(true);
            array.ensureCapacity(length);

            for (int i = 0; i < length; ++i) {
               // Floats take a fixed four bytes each, so three values cost 12 bytes after the
               // length prefix.
               array.add(input.readFloat());
            }

            return array;
         }

         @Override
         public final void write (Kryo kryo, Output output, Object object) {
            FloatArray array = (FloatArray)object;
            int size = array.size;
            output.writeInt(size, true);
            if (size != 0) {
               int i = 0;

               for (int n = array.size; i < n; ++i) {
                  output.writeFloat(array.get(i));
               }
            }

         }
      });
      register(Color.class, new Serializer() {
         @Override
         public final Object copy (Kryo kryo, Object original) {
            Color color = (Color)original;
            return new Color(color);
         }

         @Override
         public final Object read (Kryo kryo, com.esotericsoftware.kryo.io.Input input, Class type) {
            // The colour is packed into one RGBA8888 int, so each channel keeps only 8 bits. A red
            // of 0.5 is stored as 127 and reads back as about 0.498.
            Color color = new Color();
            Color.rgba8888ToColor(color, input.readInt());
            return color;
         }

         @Override
         public final void write (Kryo kryo, Output output, Object object) {
            Color color = (Color)object;
            output.writeInt(Color.rgba8888(color));
         }
      });
      register(DefinitionPlatform.class);
      register(Class.class);
      register(DefinitionUUIDList.class);
      register(DefinitionActionsList.class);
      register(DefinitionGameEventActionListMap.class);
      register(DefinitionProjectVersionInfo.class);
      register(Platforms.class);
      register(DefinitionProjectPlatform.class);
   }

   /**
    * Both overrides return the superclass result unchanged.
    */
   @Override
   public final Registration readClass (com.esotericsoftware.kryo.io.Input input) {
      Registration reg = super.readClass(input);
      return reg;
   }

   @Override
   public final Object readClassAndObject (com.esotericsoftware.kryo.io.Input input) {
      Object o = super.readClassAndObject(input);
      return o;
   }
}
