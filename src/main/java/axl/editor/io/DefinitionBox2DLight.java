/*
 * Holds the common settings of a box2dLight light and builds their editor rows. transferValues
 * remembers the light it is given in tmpLight and copies the fields onto it. The slider and color
 * rows call it again after each edit, so a bound light follows the editor live. With no light
 * bound, those calls do nothing.
 */
package axl.editor.io;

import app.editor.ColorPickerWidget;
import app.editor.SliderField;
import app.editor.CheckBoxRow;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import box2dLight.Light;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionBox2DLight extends _SharedDefinition {
	
	/**
	 * Transient, so it is not serialized with the other settings; it stays null until
	 * transferValues is first called with a light.
	 */
	transient Light tmpLight;
	
	public int rayNum=16;
	public float distance=10f;
	public float direction=0;
	public float softShadowLength=2.5f;
	
	public com.badlogic.gdx.graphics.Color color=new Color();
	
	protected boolean active=true;
	protected boolean soft=true;
	protected boolean xray=false;
	protected boolean staticLight=false;
	/**
	 * When true, transferValues leaves the light's color alone and the color picker row is not
	 * built.
	 */
	public boolean  colorFromActor=true;
	
	@Override
	public void createUI(Table o,Skin skin,SceneActor editedActor,MorphableActor tmpActor){
		super.createUI(o, skin, editedActor, tmpActor);
		
		new CheckBoxRow(o, skin, "Color from Actor") {
			
			@Override
			public boolean getValue() {
				return colorFromActor;
			}

			@Override
			public void onSetValue(boolean item) {
				super.onSetValue(item);
				colorFromActor=item;
			}
		};
		
		new SliderField(o, skin, "Rays [[RED]Pefrormance[WHITE]]", 3f, 100f, 1f) {
			
			@Override
			public float getValue() {
				return rayNum;
			}

			@Override
			public void onSetValue(float item) {
				super.onSetValue(item);
				// The cast truncates, but the slider's step of 1 keeps values whole anyway, from 3
				// to 100.
				rayNum=(int) item;
				transferValues(tmpLight);
			}
		};			
		
		new SliderField(o, skin, "Distance [box2d meters]", 0f, 200f, 1f) {
			
			@Override
			public float getValue() {
				return distance;
			}

			@Override
			public void onSetValue(float item) {
				super.onSetValue(item);
				distance=item;
				transferValues(tmpLight);
			}
		};
		
		new SliderField(o, skin, "Shadow length", 0, 10f, 0.1f) {
			
			@Override
			public float getValue() {
				return softShadowLength;
			}

			@Override
			public void onSetValue(float item) {
				super.onSetValue(item);
				softShadowLength=item;
				transferValues(tmpLight);
			}
		};
		
		// Checked only while the UI is built; toggling the checkbox above does not show or hide
		// this picker until createUI runs again.
		if(!colorFromActor) //use light color from color picker when false
		new ColorPickerWidget(16, 16, o, skin, "Light color") {

			@Override
			public Color getValue() {
				return color;
			}

			@Override
			public void onSetValue(Color c) {
				super.onSetValue(c);
				// Copies the picked components into the existing Color object, so the field keeps
				// its identity.
				color.set(c.cpy());
				transferValues(tmpLight);
			}

			
		};
	}
	
	public void transferValues(Light light){
		// Stored before the null check, so passing null unbinds the light and later slider edits
		// stop touching it.
		tmpLight=light;
		if(light!=null){
			light.setActive(active);
			
			//color is only applied when it is not taken from the actor
			if(!colorFromActor)
			light.setColor(color);
			
			light.setDistance(distance);
			light.setDirection(direction);
			light.setSoft(soft);
			light.setSoftnessLength(softShadowLength);
			light.setStaticLight(staticLight);
			light.setXray(xray);
			
		}
		
	}
}
