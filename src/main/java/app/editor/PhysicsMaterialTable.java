/*
 * Builds the form for a physics material: a divider titled with the material UUID, then an Alias
 * row only when no body is given. Last come the rows the material adds itself through onCreateUI,
 * before pack sizes the table. The body is only stored, in a public field, and decides whether the
 * alias row appears.
 */
package app.editor;

import axl.editor.io.DefinitionMaterialPhysics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public final class PhysicsMaterialTable extends FormTable {

	public final Body body;
	transient DefinitionMaterialPhysics physics;

	public PhysicsMaterialTable(final Body body, final Skin skin, final DefinitionMaterialPhysics material) {
		super(skin);

		this.body = body;
		this.physics = material;

		defaults().align(Align.left).pad(1);

		new DividerRow("Material@"+material.getUUID(),this, skin);

		row();

		if (this.body == null) {
			new LabeledTextField("Alias", this, skin) {

				@Override
				protected final String getValue() {
					return "" + material.materialAlias;
				}

				@Override
				protected final void onSetValue(final String newValue) {
					super.onSetValue(newValue);
					material.materialAlias = newValue;
				}

			};

			row();
		}

		
		physics.onCreateUI(this, skin, true);

		pack();
	}

}
