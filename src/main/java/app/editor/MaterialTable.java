/*
 * Builds a material picker table: a header row, then a vertically scrolling list with one row per
 * project material that has a loaded texture. Each row shows a 64x64 preview, alias and filename,
 * format, U and V wrap, and min/mag filters. Its Load button hands the material to the caller's
 * listener and hides the dialog. Materials whose texture access throws GdxRuntimeException are
 * reported through the editor's fatal error display and left out of the list.
 */
package app.editor;

import app.core.ProjectManager;
import axl.editor.io.MaterialDefinition;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.gdx.extension.ui.list.AdvancedList;
import com.gdx.extension.ui.list.ListRow;

import java.util.ArrayList;
import java.util.Arrays;

public final class MaterialTable extends FormTable implements Disposable {

    /**
     * Callback for the Load buttons; the boolean it returns is not used by this table.
     */
    public interface MaterialLoadListener {
        boolean accept ( MaterialDefinition d );
    }

    final public float pad  = 4;
    /**
     * Textures in this array are disposed together when dispose() is called.
     */
    public Array<Texture> textures = new Array<Texture>();

    @Override
    final public void dispose () {
        for ( Texture t : this.textures )
            t.dispose();
    }

    public MaterialTable ( final Skin skin, final MaterialLoadListener loadListener, final MaterialSelectorDialog dialog ) {
        super( skin );

        // Defaults set before the header cells so each header label is centred and padded.
        this.defaults().align( Align.center ).pad( this.pad );
        this.add( new Label ( "-", skin ) ).minWidth(64).maxWidth(64);
        this.add( new Label ( "Material name", skin ) ).width( 100);
        this.add( new Label ( "Filename", skin ) ).width( 120);
        this.add( new Label ( "Format", skin ) ).width( 30 );
        this.add( new Label ( "Wrap U", skin ) ).width( 30 );
        this.add( new Label ( "Filters", skin ) ).width( 30 );
        this.add( new Label ( "Opt", skin ) );
        // Ends the header row; the seven header cells set the column count that the scroll pane
        // later spans.
        this.row().fillX().minWidth(900).maxWidth(900);
        
        // Reads the material list straight from the current project, so the list reflects the
        // project's state at construction time.
        final ArrayList<MaterialDefinition> materials = ProjectManager.currentProject.mMaterialsTyped;
       
        
        // Sized to every material, but only slots 0 to i-1 are filled, because materials without a
        // texture instance or ones that throw are skipped.
        ListRow[] listRows = new ListRow[ materials.size() ];
        // i counts the rows actually built and is the next free slot.
        int i = 0;
        for ( final MaterialDefinition material: materials ){
           try{
            // Materials whose texture instance is null get no row and do not advance i.
            if(material.getTexture().getTextureInstance() !=null){

                final ListRow lrow = new ListRow( skin );
                lrow.defaults().padLeft(5).padRight(5).align(Align.left);
                lrow.add( new Image( new TextureRegion( material.getTexture().getTextureInstance() ) ) ).size( 64, 64 ).align(Align.left).width(64).fillX().pad(pad);
               
                /// alias, format, wraps, filters
               Table formTable = new Table(skin);
               formTable.add( new Label( material.getAlias(), skin ) ).align( Align.left ).width( 210 ).row();
               formTable.add( new Label( material.getTexture().getFilename(), skin )  ).align(Align.left).fillX( );
               formTable.pack();
               lrow.add(formTable).width(200);
                lrow.add( new Label( material.getTexture().format.toString(), skin ) ).align(Align.left).width(90);
                final Table wrapTable = new Table(skin);
                wrapTable.add( new Label( material.getTexture().wrapU.toString(), skin ) ).align(Align.left).row();
                wrapTable.add( new Label( material.getTexture().wrapV.toString(), skin ) ).align(Align.left);
                wrapTable.pack();
                lrow.add( wrapTable ).width(90);
                lrow.add( new Label( material.getTexture().minFilter.toString() + " / " + material.getTexture().magFilter.toString(), skin ) ).align(Align.left).width(90);
                final TextButton tButton = new TextButton( "Load", skin );
                tButton.addListener( new ChangeListener(){
                    @Override
                    public final void changed ( final ChangeEvent e, final Actor a ) {
                        // The material is captured per row, so each button loads its own material.
                        loadListener.accept( material );
                        
                        // dialog may be null, in which case the table stays open after loading.
                        if ( dialog != null )
                            dialog.hide();
                    }
                } );
                lrow.add( tButton ).minWidth( 30 ).maxWidth(30).align(Align.left).pad(pad).padRight(20).fillX();
                lrow.pack();

                listRows[ i++ ] = lrow;
            }
           }catch(GdxRuntimeException ex)
           {
        	   // Shows alias, the material's string form, UUID and the exception message; i is not
        	   // advanced, so the failed material leaves no gap in the rows.
        	   StageEditor.instance.showFatalError("Material misconfigured:\nAlias:" + material.getAlias() +"\ndata:" + material + "\n" + material.getUUID() + "\n" + ex.getLocalizedMessage());
           }
            
        }

        // Checks the material count, not i, so an empty list is still created when every material
        // was skipped.
        if ( listRows.length > 0 ) {
            // Trims the array to the filled slots, e.g. 5 materials with 3 loaded textures give a
            // 3-row list.
            final AdvancedList<ListRow> l = new AdvancedList<ListRow>( Arrays.copyOf( listRows, i ) ) ;

            final ScrollPane p = new ScrollPane( l, skin );
            p.setFadeScrollBars(false);
            // Horizontal scrolling is off and vertical scrolling on, so long lists scroll inside
            // the fixed 750-pixel height.
            p.setScrollingDisabled(true, false);
            this.add( p).minHeight(750).maxHeight(750).colspan(7).pad(0).align(Align.left).fillX();
            
        }
        this.row();

        this.pack();
        
        
    }

}
