/*
 * Holds the editable physics settings of a Box2D body: a body definition, a collider index and a
 * sensor flag. onCreateUI builds one editor row per setting. Each row reads its value straight
 * from these fields, writes the user's choice back into them, and then calls applyToSelectedBody
 * so the change can reach a live body. The damping, velocity and gravity sliders are built only
 * for non-static bodies. That type check runs only while onCreateUI runs.
 */
package axl.editor.io;

import axl.physics.box2d.BodyDefClipped;

import app.editor.EnumSelectBox2;
import app.editor.CollisionAliasSelectBox;
import app.editor.SliderField;
import app.editor.LabeledCheckBoxRow;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Physics definition for box2d body.
 */
public class DefinitionBodyPhysics extends _SharedDefinition{
	
	 /**
	  * Index picked through the collision alias select box; 0 until the user chooses another
	  * entry.
	  */
	 public int mColliderIndex=0;
	 
	 /**
	  * Created at field initialisation, so it exists before either constructor body runs and can
	  * be written to at once.
	  */
	 public BodyDefClipped mBodyDef = new BodyDefClipped();
	 
	 /**
	  * Kept beside mBodyDef rather than inside it, since Box2D marks sensors on fixtures, not on
	  * body definitions.
	  */
	 public boolean isSensor=false;
	
	 public DefinitionBodyPhysics() {
		
	}
	 
	 /**
	  * Field initialisers run first, so mBodyDef already exists when its type is set here.
	  */
	 public DefinitionBodyPhysics(BodyDef.BodyType type) {
			mBodyDef.type = type;
	}
	
	@Override
	public void onCreateUI(Table table, Skin skin, boolean atab) {
		super.onCreateUI(table, skin, atab);
		
		new EnumSelectBox2(table, skin, BodyDef.BodyType.class, "Type"){

			@Override
			public Object getValue() {
				return mBodyDef.type;
			}

			// Each setter stores the new value before calling applyToSelectedBody, so the hook
			// always sees the updated definition.
			@Override
			public void onSetValue(Object item) {
				BodyDef.BodyType type = (BodyDef.BodyType) item;
				super.onSetValue(type);
				mBodyDef.type = type;
				applyToSelectedBody();
			}
		};
		
		new CollisionAliasSelectBox(table, skin, "Collider"){

			@Override
			public int getValue() {
				return mColliderIndex;
			}

			@Override
			public void onSetValue(int item) {
				super.onSetValue(item);
				mColliderIndex = item;
				applyToSelectedBody();
			}
			
		};
		
		new LabeledCheckBoxRow(table, skin, "Sensor"){

			@Override
			public boolean getValue() {
				return isSensor;
			}

			@Override
			public void onSetValue(boolean item) {
				super.onSetValue(item);
				isSensor = item;
				applyToSelectedBody();
			}
		};
		
		new LabeledCheckBoxRow(table, skin, "Fixed rotation"){

			@Override
			public boolean getValue() {
				return mBodyDef.fixedRotation;
			}

			@Override
			public void onSetValue(boolean item) {
				super.onSetValue(item);
				mBodyDef.fixedRotation = item;
				applyToSelectedBody();
			}
			
		};

		new LabeledCheckBoxRow(table, skin, "isBullet ?"){

			@Override
			public boolean getValue() {
				return mBodyDef.bullet;
			}

			@Override
			public void onSetValue(boolean item) {
				super.onSetValue(item);
				mBodyDef.bullet = item;	
				applyToSelectedBody();
			}
		};
		
		new LabeledCheckBoxRow(table, skin, "Active"){

			@Override
			public boolean getValue() {
				return mBodyDef.active;
			}

			@Override
			public void onSetValue(boolean item) {
				super.onSetValue(item);
				mBodyDef.active = item;	
				applyToSelectedBody();
			}
			
		};
		

		new LabeledCheckBoxRow(table, skin, "AllowSleep"){

			@Override
			public boolean getValue() {
				return mBodyDef.allowSleep;
			}

			@Override
			public void onSetValue(boolean item) {
				super.onSetValue(item);
				mBodyDef.allowSleep = item;	
				applyToSelectedBody();
			}
			
		};

		new LabeledCheckBoxRow(table, skin, "Awake"){

			@Override
			public boolean getValue() {
				return mBodyDef.awake;
			}

			@Override
			public void onSetValue(boolean item) {
				super.onSetValue(item);
				mBodyDef.awake = item;	
				applyToSelectedBody();
			}
			
		};
		
		
		// Evaluated once per onCreateUI call: changing Type in the select box does not add or
		// remove these sliders until the UI is built again.
		if(mBodyDef.type!=BodyDef.BodyType.StaticBody){
			// Range -10 to 10 with step 0.01; the sign picks the spin direction.
			new SliderField(table, skin, "Angular Velocity", -10f, 10f, 0.01f) {
				
				@Override
				public float getValue() {
					return mBodyDef.angularVelocity;
				}

				@Override
				public void onSetValue(float item) {
					super.onSetValue(item);
					mBodyDef.angularVelocity = item;
					applyToSelectedBody();
				}
			};
			
			new SliderField(table, skin, "Angular Damping", 0, 2f, 0.01f) {
				
				@Override
				public float getValue() {
					return mBodyDef.angularDamping;
				}

				@Override
				public void onSetValue(float item) {
					super.onSetValue(item);
					mBodyDef.angularDamping = item;
					applyToSelectedBody();
				}
			};

			new SliderField(table, skin, "Linear Damping", 0, 2f, 0.01f) {
				
				@Override
				public float getValue() {
					return mBodyDef.linearDamping;
				}

				@Override
				public void onSetValue(float item) {
					super.onSetValue(item);
					mBodyDef.linearDamping = item;
					applyToSelectedBody();
				}
			};
			

			// Gravity scale multiplies world gravity for this body: 0 makes it float, and a
			// negative value such as -1 makes it fall upward.
			new SliderField(table, skin, "Gravity scale", -3f, 3f, 0.01f) {
				
				@Override
				public float getValue() {
					return mBodyDef.gravityScale;
				}

				@Override
				public void onSetValue(float item) {
					super.onSetValue(item);
					mBodyDef.gravityScale = item;
					applyToSelectedBody();
				}
			};

		}
		
	}

	/**
	 * Empty hook called after every edit made through the rows above; subclasses override it to
	 * push mBodyDef, mColliderIndex and isSensor onto a body.
	 */
	protected void applyToSelectedBody() {
		
	}
}
