/*
 * Modal dialog that shows, in a 600 by 500 scrolling list, every asset name the application's
 * asset manager reports, each with its current loaded state. Enter gives a true result and Escape
 * a false one. The list is filled once in the constructor, so assets loaded or unloaded later
 * appear only in a newly built dialog.
 */
package app.editor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.list.ListRow;

import java.util.Iterator;

import app.core.GameApplication;

public final class AssetListDialog extends Dialog{

	List<String> assetList;
	
	public AssetListDialog(String title, Skin skin) {
		super(title, skin.get("dialog",WindowStyle.class));
		assetList= new List<String>(skin);
		key(Keys.ENTER, true);
		key(Keys.ESCAPE, false);
		setModal(true);
		ListRow row = new ListRow(skin);
	
		ScrollPane pane = new ScrollPane(assetList);
		this.add(pane).width(600).height(500);
		
		pack();
		Array<String> assetNames = new Array<String>();
		
		Iterator i = GameApplication.instance.assets.getAssetNames().iterator();
		
		while(i.hasNext()){
			String item= (String) i.next();
			// Each entry reads like "loaded: true  |  " followed by the asset name, so loaded and
			// pending assets can be told apart at a glance.
			assetNames.add( "loaded: " + GameApplication.instance.assets.isLoaded(item) + "  |  "+ item );
		}
		this.assetList.setItems( assetNames );
	}

	protected void result(Object object) {
		super.result(object);
		// A false result, from Escape or a false button, hides the dialog; a true result only
		// passes through to the base class.
		if (object instanceof Boolean)
			if (!(Boolean) object) {
				hide();
			}
	}

	public void hide() {
		super.hide();
	}

	public Dialog show(Stage stage) {
		return super.show(stage);
	}

}
