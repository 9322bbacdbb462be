/*
 * Table showing a "UI Tabs" label, sized to the editor stage's width and one main-menu height
 * tall. Each act step reads the stage width again and repositions the bar, so it follows stage
 * resizes.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import game.stages.StageEditor;

public final class TabBar extends Table{
	public TabBar(Skin skin){
		super(skin);
		setHeight(StageEditor.instance.mainMenu.getHeight());
		setWidth(StageEditor.instance.getWidth());
		add("UI Tabs");
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		setWidth(StageEditor.instance.getWidth());
		setBackground("default-rect");
		
		// The bar sits two main-menu heights below the stage's top; with a stage height of 720 and
		// a menu height of 30 its y is 660.
		setPosition(0, StageEditor.instance.getHeight() - StageEditor.instance.mainMenu.getHeight() - StageEditor.instance.mainMenu.getHeight());
	}

}
