/*
 * Builds a sound picker table: a header row, then a vertically scrolling list with one row per
 * sound material in the current project. Each row shows the alias and the sound file's filename,
 * plus a Load button. The button passes the material to the caller's listener and hides the dialog
 * when one is given. Unlike the texture picker, no material is skipped, so every slot of the row
 * array is filled.
 */
package app.editor;

import app.core.ProjectManager;
import axl.editor.io.SoundMaterial;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.gdx.extension.ui.list.AdvancedList;
import com.gdx.extension.ui.list.ListRow;

import java.util.ArrayList;

public final class SoundTable extends FormTable implements Disposable {

    /**
     * Callback for the Load buttons; its boolean result is ignored here.
     */
    public interface SoundLoadListener {
        boolean accept ( SoundMaterial d );
    }

    final public float pad  = 4;

    @Override
    final public void dispose () {
    }

    public SoundTable ( final Skin skin, final SoundLoadListener loadListener, final MaterialSelectorDialogB dialog ) {
        super( skin );

        this.defaults().align( Align.center ).pad( this.pad );
        this.add( new Label ( "-", skin ) ).minWidth(64).maxWidth(64);
        this.add( new Label ( "Material name", skin ) ).width( 100);
        this.add( new Label ( "Filename", skin ) ).width( 120);
        this.add( new Label ( "Filters", skin ) ).width( 30 );
        this.add( new Label ( "Opt", skin ) );
        this.row().fillX().minWidth(900).maxWidth(900);
        
        // Reads the project's sound list, which the Load buttons later index into again.
        final ArrayList<SoundMaterial> materials = ProjectManager.currentProject.mMaterialsSfx;
       
        
        // Every iteration fills a slot, so after the loop i equals materials.size().
        ListRow[] listRows = new ListRow[ materials.size() ];
        int i = 0;
        for ( final SoundMaterial material: materials ){
        	
           
            {

                final ListRow lrow = new ListRow( skin );
                lrow.defaults().padLeft(5).padRight(5).align(Align.left);
               
                /// alias, filename
               Table formTable = new Table(skin);
               formTable.add( new Label( material.getAlias(), skin ) ).align( Align.left ).width( 210 ).row();
               // A material without a sound file shows an empty filename instead of failing.
               formTable.add( new Label( material.getSoundFile() != null ? material.getSoundFile().getFilename() : "", skin )  ).align(Align.left);
               formTable.pack();
               lrow.add(formTable).width(200);
              Table wrapTable = new Table(skin);
                TextButton tButton = new TextButton( "Load", skin );
                // The row index is copied into a final local because the listener needs a fixed
                // value while i keeps changing.
                final int index = i;
                tButton.addListener( new ChangeListener(){
                    @Override
                    public final void changed ( final ChangeEvent e, final Actor a ) {
                        // Looks the material up at click time, so the button loads whatever
                        // element sits at that index in the project list then.
                        loadListener.accept( materials.get( index ) );
                        if ( dialog != null )
                            dialog.hide();
                    }
                } );
                lrow.add( tButton ).minWidth( 30 ).maxWidth(30).align(Align.left).pad(pad).padRight(20).fillX();
                lrow.pack();

                listRows[ i++ ] = lrow;
            }
            
        }

        if ( listRows.length > 0 ) {
            // Passed without trimming because every slot was filled.
            final AdvancedList<ListRow> l = new AdvancedList<ListRow>( listRows ) ;

            final ScrollPane p = new ScrollPane( l, skin );
            p.setFadeScrollBars(false);
            p.setScrollingDisabled(true, false);
            this.add( p).minHeight(750).maxHeight(750).colspan(7).pad(0).align(Align.left).fillX();
            
        }
        this.row();

        this.pack();
        
        
    }

}
