/*
 * Adds a titled preview image and a drop-down of psh entries to a caller's table. Preview textures
 * are asset-manager TextureRegions named "pixmap_psh_" plus the entry's filename. Hovering over
 * the open list previews the entry under the pointer. Choosing an entry updates the preview, calls
 * the onPshChanged() hook and repacks the table. The default selection comes from
 * defaultSamplerName(), which subclasses may override.
 */
package app.editor;

import app.core.GameApplication;
import axl.editor.io.pshInfo;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class TexturePshSelector extends Actor {

	SelectBox<pshInfo> pshBox;
	private Image preview;
	Label titleLabel;
	private TextureRegion texture;
	
	/**
	 * Hook naming the psh entry selected at start and used for the first preview.
	 */
	public String defaultSamplerName(){
		return "sampler.square.4";
	}
	/**
	 * Hook called after a selection change with the chosen entry and the array given to the
	 * constructor; this base version does nothing.
	 */
	public void onPshChanged(pshInfo pshInfo, final Array<pshInfo> b) {
		
	}

	public TexturePshSelector(final Table table, final Skin skin, final Array<pshInfo> pshInfos) {

		pshBox = new SelectBox<pshInfo>(skin);
		pshBox.setItems(pshInfos);
		// Asset key convention: "pixmap_psh_" followed by the psh filename.
		String texturename = "pixmap_psh_" + defaultSamplerName();
		
		// When the default preview is not loaded, preview stays null, a "no preview" label is
		// shown, and later preview updates are skipped.
		if(GameApplication.instance.assets.isLoaded(texturename))
		{
			 texture = GameApplication.instance.assets.get(texturename, TextureRegion.class);
			 preview = new Image(texture);
		}else{
			preview = null;
		}
			
		titleLabel = new Label("Texture mapping uv / psh", skin);
		table.add(titleLabel).align(Align.left);
		table.add(new Label("\t", skin));
		if(preview != null)
			table.add(preview).minWidth(64).maxWidth(64).minHeight(64).maxHeight(64).align(Align.center).fillX().colspan(3);
		else
			table.add(new Label("no preview", skin));
		table.row();
		table.add(pshBox).colspan(3).align(Align.left).minHeight(25).maxHeight(25).fillX();
		table.row().fillX();
		
		// Searches the global shapeInfos, not the pshInfos argument, comparing filenames without
		// case; if several match, the last one stays selected.
		for(pshInfo p:GameApplication.instance.assets.shapeInfos)
			if(p.filename.equalsIgnoreCase(defaultSamplerName()))
				pshBox.setSelected(p);
		pshBox.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
		    	 texture = GameApplication.instance.assets.get("pixmap_psh_" + pshBox.getSelected().filename,TextureRegion.class);
		    	 TextureRegionDrawable regionDrawable = new TextureRegionDrawable(texture);
		   	  
		   	  if(preview != null)
		   		  preview.setDrawable(regionDrawable);
		   	  onPshChanged(pshBox.getSelected(), pshInfos);
		   	  // Repacks so the table's size follows the new preview.
		   	  table.pack();
				StageEditor.instance.showError("todo refresh brush, after usage globally");
				
			}
		});
		// Hover preview on the open list: the entry under the pointer is selected and its texture
		// shown without committing a change.
		pshBox.getList().addListener(new InputListener(){
			// Index whose texture is currently previewed; -1 means none yet.
			int lastIndex = -1;
			public boolean mouseMoved(InputEvent e, float x, float y)
			{
				 // preview the entry under the pointer
				 pshBox.getList().setSelectedIndex(Math.min( pshBox.getItems().size - 1, (int) ( ( pshBox.getList().getHeight() - y) / pshBox.getList().getItemHeight() ) ) );
					 
					int si = pshBox.getList().getSelectedIndex();
					// The texture is swapped only when the hovered row changes.
					if(si !=lastIndex)
					{
						 String texturename = "pixmap_psh_" +  pshBox.getItems().get(si).filename;
						if(GameApplication.instance.assets.isLoaded(texturename,TextureRegion.class))
						{
							texture = GameApplication.instance.assets.get(texturename,TextureRegion.class); 
				       	    TextureRegionDrawable regionDrawable = new TextureRegionDrawable(texture);
				       	  
				       	  if(preview != null) preview.setDrawable(regionDrawable);
				       	  	// Updated only after a loaded texture is shown, so a row whose texture
				       	  	// is missing is checked again on each move.
				       	  	lastIndex = si;
						}
					}

					
				
				super.mouseMoved(e, x, y);
				// Returns false so the event is not marked handled by this listener.
				return false;
			}
		});
		
		
		table.row();

		table.pack();
	}
	
}
