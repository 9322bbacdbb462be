/*
 * Window that builds a TweenTable for the given tween and actor, lets the tween fill it through
 * createUIEditor, and places it as the window's only content at x 1280, y 0. The column count
 * passed to PanelWindow is 15.
 */
package app.editor;

import axl.actors.SceneActor;
import axl.editor.io.DefinitionTween;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * This window shows the tween editor of the selected tween
 */
public final class TweenEditorWindow extends PanelWindow {

	private TweenTable propertyEditor;

	public TweenEditorWindow(final SceneActor actor, final String title, final Skin skin, final DefinitionTween definitionTween) {
		super(title, skin, 15);

		propertyEditor = new TweenTable(skin, definitionTween, actor);
		definitionTween.createUIEditor(actor, propertyEditor, skin);
		// The "X" button gets the height of the window's top padding so it fits the title bar; no
		// listener is attached to it here.
		getTitleTable().add(new TextButton("X",skin)).height(getPadTop());
		setPosition(1280, 0);
		defaults().spaceBottom(2f);
		defaults().spaceLeft(2f);
		row();
		add(propertyEditor);
		pack();

	}
}
