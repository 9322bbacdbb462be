/*
 * Builds the editing form for a texture material: identity rows (material UUID, texture source
 * UUID, class, alias, atlas suffix) and a texture file field with a picker. When the named file
 * exists in the project's textures folder, it adds a tinted preview, sampling settings and base
 * size fields. A color picker and the material's own rows come last. Each row reads from and
 * writes straight into the material or its texture source. The loaded Texture belongs to this
 * table and is disposed in setStage when the table leaves its stage.
 */
package app.editor;

import app.core.ProjectManager;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.MaterialDefinition;
import game.stages.StageEditor;
import app.ads.FileListProvider;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public final class MaterialTextureTable extends FormTable {

	final int kind;

	private TextField textureField;
	private Image preview;
	private Texture texture;

	MaterialDefinition material;

	public MaterialTextureTable(final Skin skin, final MaterialDefinition material) {
		super(skin);

		this.kind = 0;
		this.material = material;

		defaults().align(Align.left).pad(1);

		// Neither UUID field has a listener, so editing its text does not change the material.
		final TextField tfUUID = new TextField( material.getUUID(), skin);
		add(new Label( "materialUUID", skin)).colspan(2);
		add(tfUUID) .colspan(1)
				.minWidth(200)
				.maxWidth(200);
		row();

		final String textureSourceUUID = material.getTexture() != null ? material.getTexture().getUUID() : "";
		
		final TextField tfUUIDSrc = new TextField( textureSourceUUID, skin);
		add(new Label( "textureSourceUUID", skin)).colspan(2);
		add(tfUUIDSrc) .colspan(2)
				.minWidth(200)
				.maxWidth(200);
		row();
		
		
		add(new Label( "Class", skin)).colspan(2);
		// Concatenating the Class object gives "class " followed by the fully qualified name of
		// the material's runtime type.
		add(new Label( material.getClass()+"", skin)).colspan(1)
			.minWidth(200)
			.maxWidth(200);
		row();
		
		new LabeledTextField("Alias", this, skin, true) {

			@Override
			protected final String getValue() {
				return material.getAlias() ;
			}

			@Override
			protected final void onSetValue(final String newValue) {
				super.onSetValue(newValue);
				material.setAlias(newValue);
			}

		};
		row();
		
		
	

		// Like the UUID row above, this getter and setter check getTexture() for null, so the row
		// is empty and inert until a texture is present.
		new LabeledTextField("Atlas Suffix", this, skin, true) {

			@Override
			protected final String getValue() {
				return material.getTexture() != null ? material.getTexture().getAtlasSuffix() : "";
			}

			@Override
			protected final void onSetValue(final String newValue) {
				super.onSetValue(newValue);
				if (material.getTexture() != null) {
					material.getTexture().setAtlasSuffix(newValue);
				}
			}

		};
		row();

		add(new Label("Texture", skin)).colspan(2);

		textureField = new TextField("", skin);
		// This text decides which file is loaded for the preview below; with no texture source it
		// stays empty.
		textureField.setText(material.getTexture() != null ? "" + material.getTexture().getFilename() : "");

		add(textureField);

		final TextButton buttonSelectFile = new TextButton("...", skin);

		buttonSelectFile.addListener(new ChangeListener() {

			private TextureManagerDialog dialog;

			@Override
			public final void changed(final ChangeEvent arg0, final Actor arg1) {

				// The dialog is kept in a field so the file-chosen callback can hide it; each
				// click builds a new one.
				dialog = new TextureManagerDialog(skin, new FileListProvider() {

					@Override
					public final FileHandle[] listFiles() {
						return ProjectManager.getDataFile(ClippedFileType.textures).list();
					}

					@Override
					public final void onFileChosen(FileHandle fileChosen) {

						// The first choice creates a texture source from the file name; later
						// choices only rename the existing source.
						if (material.getTexture() == null) {
							material.setMaterialTexture(new DefinitionFileSourceTexture(fileChosen.name()));
						} else {
							material.getTexture().setFilename( fileChosen.name());
						}
						dialog.hide();
					}
				}, ClippedFileType.textures);

				dialog.show(StageEditor.instance);

			}

		});

		add(buttonSelectFile);

		row();

		// Only an existing regular file is loaded; otherwise texture and preview stay null and
		// every texture-dependent row below is left out.
		final FileHandle textureFile = ProjectManager.getDataFile(ClippedFileType.textures).child(textureField.getText().toString());
		texture = null ;
		
		if (textureFile.exists() && !textureFile.isDirectory()) {

			texture = new Texture(textureFile);

			preview = new Image(texture);
			// Image takes its preferred size from the texture, so these are the texture's pixel
			// dimensions.
			final float texWidth = preview.getWidth(), texHeight = preview.getHeight();
			final float aspectRatio = texWidth / texHeight;
			

			preview.setColor(material.getSharedColor());
			// The preview is 50 high with its width scaled by the aspect ratio, e.g. a 200 by 100
			// texture gives 2.0 and a 100 by 50 preview.
			add(preview).size(50f * aspectRatio, 50f).colspan(4).pad(10);

			row();

			// Reaching this branch means textureField held a file name, which happens only when
			// getTexture() was non-null, so these rows read it without a check. Each select box
			// writes the chosen enum value straight into the texture source field.
			new EnumSelectBox2(this, skin, Pixmap.Format.class, "Format") {

				@Override
				public final Object getValue() {
					return material.getTexture().format;
				}

				@Override
				public final void onSetValue(final Object newValue) {
					final Pixmap.Format value = (Pixmap.Format) newValue;
					super.onSetValue(value);
					material.getTexture().format = value;
				}

			};

			new EnumSelectBox2(this, skin, Texture.TextureWrap.class, "Wrap U") {

				@Override
				public final Object getValue() {
					return material.getTexture().wrapU; 
				}

				@Override
				public final void onSetValue(final Object newValue) {
					final Texture.TextureWrap value = (Texture.TextureWrap) newValue;
					super.onSetValue(value);
					material.getTexture().wrapU = value;
				}

			}; 
			
			new EnumSelectBox2(this, skin, Texture.TextureWrap.class, "Wrap V") {

				@Override
				public final Object getValue() {
					
					return material.getTexture().wrapV; 
				}

				@Override
				public final void onSetValue(final Object newValue) {
					final Texture.TextureWrap value = (Texture.TextureWrap) newValue;
					super.onSetValue(value);
					material.getTexture().wrapV =  value; 
				}

			}; 
			
			
			
			new LabeledCheckBoxRow(this, skin, "genMipMaps") {

				@Override
				public final boolean getValue() {
					return material.getTexture().genMipMaps;
					
				}

				@Override
				public final void onSetValue(final boolean newValue) {
					super.onSetValue(newValue);
					material.getTexture().genMipMaps = newValue;
				}

			}; 
			
			new EnumSelectBox2(this, skin, Texture.TextureFilter.class, "minFilter") {

				@Override
				public final Object getValue() {
					return material.getTexture().minFilter;
				}

				@Override
				public final void onSetValue(final Object newValue) {
					final Texture.TextureFilter value = (Texture.TextureFilter) newValue;
					super.onSetValue(value);
					material.getTexture().minFilter = value;
				}

			}; 
			
			new EnumSelectBox2(this, skin, Texture.TextureFilter.class, "magFilter") {

				@Override
				public final Object getValue() {
					return material.getTexture().magFilter;
				}

				@Override
				public final void onSetValue(final Object newValue) {
					final Texture.TextureFilter value = (Texture.TextureFilter) newValue;
					super.onSetValue(value);
					material.getTexture().magFilter = value; 
				}

			}; 

		}

		

		if (texture != null) {
			// Ratio of the loaded image's pixel size, computed in double so integer division does
			// not truncate it.
			final double AR = texture.getWidth() / (double)texture.getHeight();
			
			// The editable fields hold the texture source's stored base size, beside the real
			// pixel size in the middle column.
			final TextField tfWidth = new TextField("" + material.getTexture().getBaseTextureWidth(), skin);
			

			add(new Label("Width", skin));
			add(new Label(texture.getWidth() + "px", skin));
			add(tfWidth);	
			row();
			
			final TextField tfHeight = new TextField("" + material.getTexture().getBaseTextureHeight(), skin);
			

			add(new Label("Height (read-only)", skin));
			add(new Label(texture.getHeight() + "px", skin));
			add(tfHeight);		
			row();
			
			// The filter admits digits, '-' and '.' at any position and any number of times.
			final TextField.TextFieldFilter numFilter = new TextField.TextFieldFilter() {

				@Override
				public final boolean acceptChar(final TextField textField, final char charTyped) {
					return Character.isDigit(charTyped) || charTyped == '-' || charTyped == '.';
				}

			};
			
			tfWidth.setTextFieldFilter(numFilter);
			tfHeight.setTextFieldFilter(numFilter);
			
			// Only the width field has a listener. Each keystroke stores the parsed width, derives
			// the height from AR and shows it; e.g. AR 2.0 and width 300 give height 150, with
			// fractions dropped by the int cast. Typing in the height field does not reach the
			// material.
			tfWidth.setTextFieldListener(new TextField.TextFieldListener() {

				@Override
				public final void keyTyped(final TextField textField, final char v) {
					material.getTexture().setBaseTextureWidth((int) SliderField.toFloat(tfWidth.getText())); 
					
					// height follows the width, keeping the source texture's aspect ratio
					final int h =  (int)((double)material.getTexture().getBaseTextureWidth() / AR);
					material.getTexture().setBaseTextureHeight(h); 
					tfHeight.setText("" + material.getTexture().getBaseTextureHeight()); 
				}

			});
		}

		
		

		new ColorPickerWidget(160, 16, this, skin, "Color Picker") {

			@Override
			public final Color getValue() {
				return material.getSharedColor();
			}

			@Override
			public final void onSetValue(final Color newValue) {
				super.onSetValue(newValue);
				// The components are copied into the existing shared Color rather than replacing
				// it, so the object returned by getSharedColor keeps its identity.
				material.getSharedColor().set(newValue.r, newValue.g, newValue.b, newValue.a);

				// The preview is null when no texture file was loaded. Image.setColor copies the
				// values, so the tint must be applied again after each change.
				if (preview != null) {
					preview.setColor(material.getSharedColor());
				}
			}

		};
		
		// The material appends its own rows after the common ones, and pack then sizes the table
		// to fit them all.
		material.onCreateUI(this, skin, true);

		pack();
	}

	/**
	 * The preview texture is freed when the form leaves the stage: its pane is cleared or its
	 * dialog hidden.
	 */
	@Override
	protected void setStage(Stage stage) {
		// Disposal runs only when the table goes from a stage to none, so a table that was never
		// shown keeps its texture.
		if (stage == null && getStage() != null && texture != null)
			texture.dispose();
		super.setStage(stage);
	}
}
