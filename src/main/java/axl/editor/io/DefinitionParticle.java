/*
 * Describes a particle effect attached to an actor: the effect file and emitter names, a speed
 * factor, and flags for blending, continuity, alignment, attachment, draw order and emitter
 * rendering. createUI builds a particle selector and one row per setting, and each row reads and
 * writes the fields directly. The file and emitter names pass through getters and setters that
 * lower-case them, so both are held and returned in lower case.
 */
package axl.editor.io;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.editor.CheckBoxRow;
import app.editor.DividerRow;
import app.editor.ParticleEffectSelectBox;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionParticle extends _SharedDefinition {

	private String particleEffectEmitterName;
	private String particleEffectFilename;
	/**
	 * Speed multiplier, edited by a slider from 0 to 3 in steps of 0.01; the default of 1 is the
	 * neutral value.
	 */
	public float speedFactor = 1f;
	public boolean overwrite_main = false;
	
	/** if additive blending should be applied for particle rendering*/
	public boolean isAdditive = true;
	public boolean isContinuous = true;
	
	public boolean isAligned;
	
	public boolean isAttached ;
	
	/** if particle should be rendered behind actor*/
	public boolean isbehind;
	public boolean renderAllEmmiters = false;
	
	/** inverse of the Autostart option */
	public boolean nostart = false;
	
	@Override
	public void createUI(Table target, Skin skin,SceneActor source, MorphableActor morphable) {
		// The shared rows are built with a null morphable, whatever morphable was passed in.
		super.createUI(target, skin,source,null);
		new DividerRow("Particles",target,skin);
	
		// The select box receives this definition and reads the current names through the getters,
		// so it sees the lower-cased values.
		new ParticleEffectSelectBox(target, skin, this) {
		
			@Override
			public final String getEffectName() {
				return getParticleEffectFilename();
			}
			
			@Override
			protected final String getEmitterName() {
				return getParticleEffectEmitterName();
			}
			
			@Override
			protected final void setEffectName(String fileName) {
				// The setter lower-cases the chosen name, so selecting "Fire.p" stores "fire.p".
				super.setEffectName(fileName);
				setParticleEffectFilename(fileName);
				if (fileName == null || fileName.equalsIgnoreCase("null")) setParticleEffectFilename(null);
			}
			
			@Override
			protected final void setEmitterName(String value_) {
				super.setEmitterName(value_);
				setParticleEffectEmitterName(value_);
				if (value_ == null || value_.equalsIgnoreCase("null")) setParticleEffectEmitterName(null);

			}
		};

		
		new SliderField(target, skin, "speedFactor", 0, 3f, 0.01f) {
			
			@Override
			public final float getValue() {return speedFactor;}
			
			@Override
			public final void onSetValue(float value_) {
				super.onSetValue(value_);
				speedFactor = value_;
			}
		};

		
		// The Autostart checkbox shows the inverse of nostart: ticking it stores nostart = false,
		// and clearing it stores true.
		new CheckBoxRow(target, skin, "Autostart") {
		
		@Override
		public final boolean getValue() {return !nostart;}
		
		@Override
		public final void onSetValue(boolean value_) {
			super.onSetValue(value_);
			nostart = !value_;
		}
	};
		
	new CheckBoxRow(target, skin, "is Additive") {
		
		@Override
		public final boolean getValue() {return isAdditive;}
		
		@Override
		public final void onSetValue(boolean value_) {
			super.onSetValue(value_);
			isAdditive = value_;
		}
	};
	new CheckBoxRow(target, skin, "is Continuous") {
		
		@Override
		public final boolean getValue() {return isContinuous;}
		
		@Override
		public final void onSetValue(boolean value_) {
			super.onSetValue(value_);
			isContinuous = value_;
		}
	};
	new CheckBoxRow(target, skin, "is Aligned") {
		
		@Override
		public final boolean getValue() {return isAligned;}
		
		@Override
		public final void onSetValue(boolean value_) {
			super.onSetValue(value_);
			isAligned = value_;
		}
	};
	new CheckBoxRow(target, skin, "is Attached") {
		
		@Override
		public final boolean getValue() {return isAttached;}
		
		@Override
		public final void onSetValue(boolean value_) {
			super.onSetValue(value_);
			isAttached = value_;
		}
	};
	new CheckBoxRow(target, skin, "is Behind") {
			
			@Override
			public final boolean getValue() {return isbehind;}
			
			@Override
			public final void onSetValue(boolean value_) {
				super.onSetValue(value_);
				isbehind = value_;
			}
		};
	new CheckBoxRow(target, skin, "renderAllEmmiters(compat=false)") {
		
		@Override
		public final boolean getValue() {return renderAllEmmiters;}
		
		@Override
		public final void onSetValue(boolean value_) {
			super.onSetValue(value_);
			renderAllEmmiters = value_;
		}
	};	
}
	
	

	
	/**
	 * Returns the emitter name in lower case, or null while none has been set.
	 */
	public String getParticleEffectEmitterName() {
		return particleEffectEmitterName==null ? particleEffectEmitterName : particleEffectEmitterName.toLowerCase();
	}
	
	public String getParticleEffectFilename() {
		return particleEffectFilename==null ? particleEffectFilename : particleEffectFilename.toLowerCase();
	}
	
	
	/**
	 * A null argument is ignored and the current name is kept; any other value is stored
	 * lower-cased, so "Smoke" becomes "smoke".
	 */
	public void setParticleEffectEmitterName(String particleEffectEmitterName) {
		if (particleEffectEmitterName!=null)
		this.particleEffectEmitterName = particleEffectEmitterName.toLowerCase();
	}
	
	/**
	 * Follows the same rule as the emitter setter: null leaves the filename unchanged, and any
	 * other value is stored lower-cased.
	 */
	public void setParticleEffectFilename(
			String particleEffectFilename) {
		if (particleEffectFilename!=null)
		this.particleEffectFilename = particleEffectFilename.toLowerCase();
	}

	

}
