/*
 * Keeps a shape file name, a scale ratio, a mapping mode, and vertex and texture-coordinate
 * arrays. It also adds an editor selector over the application's loaded shape infos that records
 * the chosen file's name.
 */
package axl.editor.io;

import app.core.GameApplication;
import app.editor.TexturePshSelector;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class DefinitionPsh extends _SharedDefinition {

	public float[] verticesPSH;
	public float[] texCoordsPsh;


	public float mScaleRatio = 1.0f;


	public int mMappingMode =0;
	public String mPshFilename;


	/** always returns null */
	public pshInfo getPshByName(String en_name) { 
		return null;
	} 

	public DefinitionPsh() {
	}


	public DefinitionPsh(String _pshFileName, float _scale) {
		mPshFilename = _pshFileName;
		mScaleRatio = _scale;
	}


	@Override
	public void onCreateUI(Table target, Skin skin, boolean layout) {
		super.onCreateUI(target, skin, layout);

		new TexturePshSelector(target, skin,GameApplication.instance.assets.shapeInfos) {

			@Override
			public void onPshChanged(pshInfo data, Array<pshInfo> textureData) {
				super.onPshChanged(data,textureData );
				// Only the chosen entry's filename is stored; the vertex and texture arrays are
				// not changed here.
				mPshFilename = data.filename;
			}

			@Override
			public String defaultSamplerName() {
				return mPshFilename;
			}

		};
	}


	/**
	 * ratioChange_ is relative, so 0.25 turns a ratio of 1.0 into 1.25.
	 */
	public void scale(float ratioChange_) {
		mScaleRatio += mScaleRatio * ratioChange_;
	}

}
