package axl.editor.io;

import box2dLight.RayHandler;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionBox2DRayHandler extends _SharedDefinition {
	
	/**
	 * Defaults to fully transparent black ambient light.
	 */
	public Color ambientLightColor=new Color(0,0,0,0);
	
	public boolean blur=true;
	public int blurNum=1;
	public boolean culling=true;
	public boolean shadows=true;	
	public boolean gammaCorrectionWanted=false;
	public boolean diffuse=false;
	
	@Override
	public void createUI(Table o,Skin skin,SceneActor editedActor,MorphableActor tmpActor){
		super.createUI(o, skin, editedActor, tmpActor);
	}

	/**
	 * rayHandler must not be null. Diffuse and gamma correction are set through static methods, so
	 * they affect every RayHandler, not only this one.
	 */
	public void transferValues(RayHandler rayHandler){
		rayHandler.setAmbientLight(ambientLightColor);
		rayHandler.setBlur(blur);
		rayHandler.setBlurNum(blurNum);
		rayHandler.setCulling(culling);
		rayHandler.setShadows(shadows);
		RayHandler.useDiffuseLight(diffuse);
		RayHandler.setGammaCorrection(gammaCorrectionWanted);
	}
	
}
