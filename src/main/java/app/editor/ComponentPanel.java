/*
 * Builds one collapsible entry in the actor properties list for a single component. The entry has
 * a header with a +/- toggle and the component's class name, action buttons, a separator line, and
 * a panel with load errors and the component's own editor widgets. The reorder and delete buttons
 * change the owning actor's component list directly, and reordering then rebuilds the whole
 * properties window. The expanded flag is read from and written back to
 * SettingsPanel.componentStates, keyed by the actor's UUID and then the component's UUID, so it
 * survives those rebuilds.
 */
package app.editor;

import axl.actors.SceneActor;
import axl.components.ComponentMain;
import axl.editor.io.DefinitionComponent;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.gdx.extension.ui.list.ListRow;

import java.util.Collections;
import java.util.HashMap;

public final class ComponentPanel extends FormTable {
	/**
	 * Component shown by this panel. Its error list, mLoaded flag and UUID decide the header
	 * colour, the error lines and the stored expanded state.
	 */
	transient DefinitionComponent component;

	ListRow header;
	ListRow actionRow;
	private TextButton toggleButton;
	/**
	 * Starts true because the constructor adds errorPanel to the layout. setExpanded changes the
	 * layout only when the requested state differs from this value.
	 */
	private boolean expanded = true;
	final float indent = 25f;
	/**
	 * Holds the "not loaded" line, one line per error and the component's own UI. This is the part
	 * hidden when the panel is collapsed.
	 */
	private FormTable errorPanel;
	/**
	 * Top row of the panel, with the header on the left and the action buttons on the right.
	 */
	Table details;

	public ComponentPanel(SceneActor actor, Skin skin) {
		// Shows the actor's main component, which SettingsPanel places first.
		this(actor, actor.mExplosionSaveable.mComponentMain, skin);
	}

	public ComponentPanel(SceneActor actor, DefinitionComponent component, Skin skin) {
		super(skin);
		this.component = component;
		top().left();

		Label compLabel = new Label(this.component.getClass().getSimpleName(), skin);
		compLabel.setColor(1f, 1f, 0f, 0.8f);

		details = new Table(skin);

		toggleButton = new TextButton("-", skin);
		toggleButton.setColor(0.4f, 0.4f, 0.4f, 1f);

		header = new ListRow(skin);
		header.add(toggleButton).width(20).align(Align.left).padRight(5);
		// A component counts as failed if it has any error list at all or did not load. Either
		// case tints its name red.
		if ((this.component.getErrors() != null) || (!this.component.mLoaded)) {
			compLabel.setColor(new Color(1, 0.2f, 0.2f, 1));
		}
		header.add(compLabel).minWidth(240).align(Align.left);

		actionRow = new ListRow(skin);
		Color btCol = new Color(.5f, 0.5f, 0.5f, 1);

		TextButton on = new TextButton("on", skin);
		on.setColor(btCol);
		actionRow.add(on).right();

		TextButton shortHelp = new TextButton("?", skin);
		shortHelp.setColor(btCol);
		actionRow.add(shortHelp).right();

		// the main component cannot be moved or deleted
		if (!this.component.getClass().equals(ComponentMain.class)) {

			// One button moves the component in both directions: a plain click moves it one place
			// up, and a click with left Shift held moves it one place down.
			TextButton up = new TextButton("...", skin);
			up.setColor(btCol);
			actionRow.add(up).right();
			up.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor source) {

					SceneActor sceActor = actor;
					int posInList = sceActor.mExplosionSaveable.mComponents.indexOf(component);

					// Example: with the component at index 2 of 4, a Shift-click swaps indexes 2
					// and 3 and a plain click swaps 1 and 2. At either end of the list the bound
					// check skips the swap.
					if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)) {
						if ((posInList + 1) < sceActor.mExplosionSaveable.mComponents.size())
							Collections.swap(sceActor.mExplosionSaveable.mComponents, posInList, posInList + 1);
					} else {
						if (posInList > 0)
							Collections.swap(sceActor.mExplosionSaveable.mComponents, posInList - 1, posInList);
					}

					// Swapping the list does not move the panels, so the whole properties window
					// is rebuilt for the actor.
					StageEditor.instance.propertiesWindow.populate(sceActor, skin);

				}
			});

			TextButton delete = new TextButton("del", skin);
			delete.setColor(0.4f, 0.4f, 0.4f, 1f);
			actionRow.add(delete).right();
			delete.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor source) {
					SceneActor sceActor = actor;
					// Removes the component from the actor's list, then detaches this panel from
					// its parent without rebuilding the window.
					sceActor.mExplosionSaveable.mComponents.remove(component);
					remove();
				}
			});
		}

		add(details).padBottom(2).expand().align(Align.left);

		details.add(header).expand().left();
		details.add(actionRow).expand().right();

		// separator and errors
		row().expand().align(Align.left);

		// Thin divider made from the skin's white region, tinted to 30% black.
		Image div = new Image(new TextureRegion(skin.getRegion("white")));
		div.setColor(0f, 0f, 0f, 0.3f);
		add(div).colspan(3).pad(0).expandX().fillX();
		row().fillX();

		errorPanel = new FormTable(skin);
		if (!this.component.mLoaded) {
			Label notLoadedLabel = new Label("not loaded", skin);
			notLoadedLabel.setColor(new Color(1, 0.6f, 1f, 1));
			errorPanel.add(notLoadedLabel).colspan(3).align(Align.left).fillX().padLeft(indent);
			errorPanel.row();
		}

		// add error infos
		if ((this.component.getErrors() != null) && (this.component.getErrors().size > 0)) {

			// Each message becomes its own indented line prefixed with " - ".
			for (String messg : this.component.getErrors()) {

				Label errorInfo = new Label(" - " + messg, skin);
				errorInfo.setColor(new Color(1, 0.6f, 1f, 1));

				errorPanel.add(errorInfo).colspan(3).align(Align.left).fillX().padLeft(indent);
				errorPanel.row();
			}

		}
		// The component appends its own editor widgets below the error lines, so they collapse
		// together with them.
		this.component.onCreateComponentUI(errorPanel, skin, actor);

		add(errorPanel).fillX().align(Align.left).padLeft(indent);
		errorPanel.pack();

		toggleButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setExpanded(!expanded);
			}
		});

		// get last state, or initial state
		boolean expandedState = false;

		if (SettingsPanel.componentStates.containsKey(actor.mExplosionSaveable.getUUID())) {
			if (SettingsPanel.componentStates.get(actor.mExplosionSaveable.getUUID()).containsKey(component.getUUID())) {
				expandedState = SettingsPanel.componentStates.get(actor.mExplosionSaveable.getUUID())
						.get(component.getUUID()).expanded;
			}
		} else
			expandedState = expanded;

		// errorPanel is already in the layout at this point, so a false state removes it and a
		// true state leaves it as is.
		setExpanded(expandedState);

	}

	/**
	 * Acts only on a real change. It creates the empty map for the owner's UUID if missing, but
	 * writes the flag only into an entry that already exists. It looks the owner up through
	 * component.getOwner(), so nothing is saved while the owner is null.
	 */
	private void setExpanded(boolean xpanded) {

		if (expanded != xpanded) {
			expanded = xpanded;
			if ((component != null) && (component.getOwner() != null)
					&& (component.getOwner().mExplosionSaveable != null)) {
				// transfer state
				if (!SettingsPanel.componentStates.containsKey(component.getOwner().mExplosionSaveable.getUUID())) {
					SettingsPanel.componentStates
							.put(component.getOwner().mExplosionSaveable.getUUID(),
									new HashMap<String, SettingsPanel.ComponentState>());
				}

				if (SettingsPanel.componentStates.get(component.getOwner().mExplosionSaveable.getUUID())
						.containsKey(component.getUUID())) {
					SettingsPanel.componentStates.get(component.getOwner().mExplosionSaveable.getUUID())
							.get(component.getUUID()).expanded = expanded;
				}

			}
			if (expanded == true) {

				toggleButton.setText("-");
				// Puts errorPanel back into the table with the same cell settings the constructor
				// used.
				add(errorPanel).fillX().align(Align.left).padLeft(indent);

			} else {
				removeActor(errorPanel);
				toggleButton.setText("+");
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);
	}
}
