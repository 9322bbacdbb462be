/*
 * Holds the localisation links and a show-dialog flag for a feed post. onCreateUI places a
 * divider, then one row per link in field order (name, caption, description, message, picture url,
 * link), and finally the show-dialog checkbox.
 */
package axl.editor.io;

import app.editor.DividerRow;
import app.editor.CheckBoxRow;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DefinitionFacebookFeedParameter extends _SharedDefinition{
	
	public I18nBundleLink nameKey = new I18nBundleLink();
	public I18nBundleLink captionKey = new I18nBundleLink();
	public I18nBundleLink descriptionKey = new I18nBundleLink();
	public I18nBundleLink messageKey = new I18nBundleLink();
	public I18nBundleLink pictureUrlKey = new I18nBundleLink();
	public I18nBundleLink linkKey = new I18nBundleLink();
	/**
	 * Defaults to true, so the dialog is shown unless the user unticks the box.
	 */
	public boolean showDialog = true;
	@Override
	public void onCreateUI(Table root, Skin skin, boolean isLocTableHeader) {
		super.onCreateUI(root, skin, isLocTableHeader);
		new DividerRow("Facebook post settings", root, skin);
		// The false argument is passed to each link row, unlike the isLocTableHeader value this
		// method received.
		nameKey.onCreateUI("name", root, skin, false);
		captionKey.onCreateUI("caption", root, skin, false);
		descriptionKey.onCreateUI("description", root, skin, false);
		messageKey.onCreateUI("message", root, skin, false);
		pictureUrlKey.onCreateUI("picture url", root, skin, false);
		linkKey.onCreateUI("link", root, skin, false);
		new CheckBoxRow(root, skin, "show dialog") {
			
			@Override
			public void onSetValue(boolean value) {
				super.onSetValue(value);
				showDialog = value;
			}
			
			@Override
			public boolean getValue() {
				return showDialog;
			}
		};
		
		
		
	}
}
