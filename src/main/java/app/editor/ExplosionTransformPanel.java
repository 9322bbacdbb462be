/*
 * Builds the transform editor for one SceneActor inside a FormTable. An inner three-column table
 * shows X, Y, Z and rotation, each as a caption, a live read-out label and an editable field.
 * Width and Height sliders come after it. An edit is written to the saveable's main component and
 * then mirrored onto the actor. Text fields commit only when Enter is pressed. An Action added to
 * the form table refreshes the read-out labels on every act call.
 */
package app.editor;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;
import com.badlogic.gdx.utils.Align;

public final class ExplosionTransformPanel {

	public Label xLabel, yLabel, rotationLabel;
	private Label zLabel;
	/**
	 * Each field is filled once from the component at construction and never refreshed; only the
	 * labels track later changes.
	 */
	private TextField xField, yField, zField, rotationField;

	public ExplosionTransformPanel(final FormTable formTable , final Skin skin, final SceneActor actor) {
		Table table = new Table(skin); {
			xLabel = new Label("", skin); {
				xField = new TextField(""+actor.mExplosionSaveable.mComponentMain.transform.x,skin);
			}
			yLabel = new Label("", skin); {
				yField = new TextField(""+actor.mExplosionSaveable.mComponentMain.transform.y,skin);
			}
			zLabel = new Label("",skin); {
				zField = new TextField(""+actor.mExplosionSaveable.mComponentMain.transform.z,skin);
			}
			rotationLabel = new Label("", skin); {
				rotationField = new TextField(""+actor.mExplosionSaveable.mComponentMain.rotationDeg,skin);
			}
			// Each row has the same three widths: caption at least 40, read-out at least 110,
			// field exactly 110.
			table.add(new Label("pos X", skin)).align(Align.left).minWidth(40);
			table.add(xLabel).align(Align.left).minWidth(110);
			table.add(xField).align(Align.left).width(110); table.row();
			table.add(new Label("pos Y", skin)).align(Align.left).minWidth(40);
			table.add(yLabel).align(Align.left).minWidth(110);
			table.add(yField).align(Align.left).width(110); table.row();
			table.add(new Label("pos Z", skin)).align(Align.left).minWidth(40);
			table.add(zLabel).align(Align.left).minWidth(110);
			table.add(zField).align(Align.left).width(110); table.row();
			table.add(new Label("rotation",skin)).align(Align.left).minWidth(40);
			table.add(rotationLabel).align(Align.left).minWidth(110);
			table.add(rotationField).align(Align.left).width(110); table.row();
		}

		// Slider from 0 to 256 in steps of 1. Adding 0.0f promotes the stored width to float.
		new SliderField(formTable,skin,"Width",0.0f,256.0f,1.0f) {
			@Override public float getValue() { return actor.mExplosionSaveable.mComponentMain.w+0.0f; }
			@Override public void onSetValue(float value) {
				// ComponentActor instances skip the clipped-bounds update; every other actor gets
				// its clipped width kept equal to the new size.
				super.onSetValue(value); actor.mExplosionSaveable.mComponentMain.w = value; actor.setWidth(value); if( ! (( actor ) instanceof ComponentActor) ) { actor.getBoundsClipped().width = value; }
			}
		};
		new SliderField(formTable,skin,"Height",0.0f,256.0f,1.0f) {
			@Override public float getValue() { return actor.mExplosionSaveable.mComponentMain.h+0.0f; }
			@Override public void onSetValue(float value) {
				super.onSetValue(value); actor.mExplosionSaveable.mComponentMain.h = value; actor.setHeight(value); if( ! (( actor ) instanceof ComponentActor) ) { actor.getBoundsClipped().height = value; }
			}
		};
		// '\r' is Enter. Typing "12.5" then Enter stores 12.5 in rotationDeg and rotates the actor
		// to it. Text that does not parse is ignored, and both values stay as they were.
		rotationField.setTextFieldListener(new TextFieldListener() { @Override public void keyTyped(TextField textField, char inputChar) { if(inputChar == '\r') { try { actor.mExplosionSaveable.mComponentMain.rotationDeg = Float.valueOf(textField.getText()); actor.setRotation(actor.mExplosionSaveable.mComponentMain.rotationDeg); } catch (NumberFormatException e) { } } } });

		// Digits, '-' and '.' are accepted anywhere, so text like "1-2" can be typed; it then
		// fails to parse on Enter and is dropped.
		final TextFieldFilter textFilter = new TextFieldFilter() { @Override public boolean acceptChar(TextField textField, char c) { return Character.isDigit(c) || c == '-' || c == '.'; } };
		rotationField.setTextFieldFilter(textFilter);
		xField.setTextFieldFilter(textFilter);
		yField.setTextFieldFilter(textFilter);
		zField.setTextFieldFilter(textFilter);
		xField.setTextFieldListener(new TextFieldListener(){ @Override public void keyTyped(final TextField textField, final char inputChar) { if(inputChar == '\r') { try { float x = Float.valueOf(textField.getText()); actor.mExplosionSaveable.mComponentMain.transform.x = x; actor.setX(actor.mExplosionSaveable.mComponentMain.transform.x); } catch (NumberFormatException e) { } } } });
		yField.setTextFieldListener(new TextFieldListener(){ @Override public void keyTyped(final TextField textField, final char inputChar) { if(inputChar == '\r') { try { float y = Float.valueOf(textField.getText()); actor.mExplosionSaveable.mComponentMain.transform.y = y; actor.setY(actor.mExplosionSaveable.mComponentMain.transform.y); } catch (NumberFormatException e) { } } } });
		// Z is stored on the component only; the actor has no z to set, and the read-out label
		// always shows "0".
		zField.setTextFieldListener(new TextFieldListener(){ @Override public void keyTyped(final TextField textField, final char inputChar) { if(inputChar == '\r') { try { float z = Float.valueOf(textField.getText()); actor.mExplosionSaveable.mComponentMain.transform.z = z; } catch (NumberFormatException e) { } } } });

		// The inner table is placed after the sliders because the sliders add their own rows to
		// formTable when they are built.
		formTable.add(table).colspan(3).width(300).left().fill().expand(); formTable.row();

		final SceneActor edited = actor; // the Action's own field "actor" would hide the parameter
		// Returning false keeps the action alive, so the labels update on every frame the form
		// table acts. Rotation is read from the component, while X and Y are read from the actor.
		formTable.addAction(new Action() { @Override public boolean act(float delta) { if(edited != null) { xLabel.setText(""+edited.getX()); yLabel.setText(""+edited.getY()); zLabel.setText("0"); rotationLabel.setText(""+edited.mExplosionSaveable.mComponentMain.rotationDeg); } return false; } });
	}
}
