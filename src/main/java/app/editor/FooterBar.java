/*
 * Builds a one-row footer strip along the bottom of the editor stage. It shows a version label
 * and, when a screen is active, the current user's name and id, each label followed by a
 * separator. rebuild fills the strip and attaches it to the stage, and act keeps it stretched to
 * the stage width at the origin.
 */
package app.editor;

import app.core.GameApplication;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

public final class FooterBar extends Table {

	final class VersionLabel extends Label {
		public VersionLabel(CharSequence text, Skin skin) {
			super(text + "  |  ", skin);
		}
	}

	public float height = 24;
	private float elapsed;

	private Skin skin;

	public FooterBar(final Skin skin) {
		super(skin);

		this.skin = skin;
		setBackground(this.skin.get("dialog", Window.WindowStyle.class).stageBackground);
		rebuild();
	}

	public final void rebuild() {

		final StageEditor stage = StageEditor.instance;

		// Detaching the bar and clearing its children lets rebuild run again without stacking
		// duplicate labels.
		remove();
		clearChildren();

		defaults().align(Align.left).pad(4);

		add(new VersionLabel("CLIP.2D 0.0.1alpha", skin)).padLeft(10);
		if( GameApplication.instance.getScreen() != null ){
			add(new VersionLabel( "user:"+GameApplication.instance.getScreen().getUser().getName()+",#"+GameApplication.instance.getScreen().getUser().getId(), skin));
		}

		align(Align.left);
		stage.addActor(this);

	}

	@Override
	public final void act(final float delta) {
		super.act(delta);

		elapsed += delta;

		// Once elapsed passes 0.1 s the bar is resized and pinned. The counter restarts only after
		// a project is loaded, so before that it re-pins on every frame.
		if (elapsed > 0.1f) {
			setSize(StageEditor.instance.getWidth(), height);
			setPosition(0, 0);

			if (GameApplication.isProjectLoaded()) {
				elapsed = 0f;
			}
		}
	}

}
