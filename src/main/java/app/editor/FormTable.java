/*
 * A scene2d Table subclass whose only behaviour is passing the given skin to the Table
 * constructor.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class FormTable extends Table {
	public FormTable(Skin s) {
		super(s);
		
	}

}
