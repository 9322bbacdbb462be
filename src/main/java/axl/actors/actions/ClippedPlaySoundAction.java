/*
 * Plays a sound material, chosen in the editor by UUID, once when the action runs, with editable
 * volume, pitch and pan. act looks the UUID up in DefinitionProject.mMaterialInstancesSound, asks
 * that material for its Sound instance and hands the Sound to SoundManager.play together with the
 * three override fields. Each miss is logged through ClippedApplication.logMessage. createUI
 * builds the editor rows: a "..." button that opens a material selector whose listener writes the
 * UUID back, labels describing the current material, and three sliders bound to v, pn and pt. act
 * returns true in every case, so the action finishes in a single call.
 */
package axl.actors.actions;

import app.editor.DividerRow;
import app.editor.MaterialSelectorDialogB;
import app.editor.SliderField;
import app.editor.SoundTable;
import app.core.ClippedApplication;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.editor.io.DefinitionProject;
import axl.editor.io.SoundMaterial;
import game.stages.StageEditor;
import axl.effects2.SoundManager;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ClippedPlaySoundAction extends ClippedAction {
    /**
     * Key into DefinitionProject.mMaterialInstancesSound; null means no material has been chosen
     * yet, which act only logs.
     */
    public 	    String materialSoundUUID;

    // Overrides: volume, pitch, pan
    public float v = 1, pt = 1, pn = 0;

    public ClippedPlaySoundAction() {
    }

    /**
     * The argument is stored as the material UUID and is not opened as a file.
     */
    public ClippedPlaySoundAction( String path ) {
        this.materialSoundUUID = path;
    }

    @Override
    public boolean act( float delta ) {
        // Three failure cases all log the same message: no UUID, a UUID missing from the map, or a
        // material with no Sound instance.
        if( this.materialSoundUUID != null ) {
            if( DefinitionProject.mMaterialInstancesSound.containsKey( this.materialSoundUUID ) ) {
                // The null default of get is not reached here, because containsKey was checked
                // just before.
                Sound s = DefinitionProject.mMaterialInstancesSound
                        .get( this.materialSoundUUID, null ).getSoundInstance( );
                if( s == null ) {
                    String errorMessage = "ERROR:" + this.getClass( ).getSimpleName( ) + ", materialSoundNotFound:" + materialSoundUUID;
                    ClippedApplication.logMessage( errorMessage );
                }else{
                    SoundManager.play( s, this.v, this.pt, this.pn );
                }
            } else {
                String errorMessage = "ERROR:" + this.getClass( ).getSimpleName( ) + ", materialSoundNotFound:" + materialSoundUUID;
                ClippedApplication.logMessage( errorMessage );
            }
        }else{
            String errorMessage = "ERROR:" + this.getClass( ).getSimpleName( ) + ", materialSoundNotFound:" + materialSoundUUID;
            ClippedApplication.logMessage( errorMessage );
        }

        // Returning true ends the action after one step, whether or not a sound played.
        return true;
    }

    @Override
    public void createUI( Table rootTable, Skin skin, SceneActor actor, MorphableActor ownershipActor ) {
        super.createUI( rootTable, skin, actor, ownershipActor );

        TextButton t = new TextButton( "...", skin );
        // The listener only sets the field; the labels below are built from the value when
        // createUI runs, so they show a new choice only once the UI is rebuilt.
        t.addListener( new ChangeListener( ) {
            @Override
            public void changed( ChangeEvent event, Actor actor ) {
                SoundTable.SoundLoadListener l = new SoundTable.SoundLoadListener( ) {
                    @Override
                    public boolean accept( SoundMaterial material ) {
                        materialSoundUUID = material.getUUID( );
                        return true;
                    }
                };
                MaterialSelectorDialogB dialog = new MaterialSelectorDialogB( skin, l );
                dialog.show( StageEditor.instance );
            }
        } );

        rootTable.add( "Select sound material" ).colspan( 2 );
        rootTable.add( t ).width( 40 );
        rootTable.row( );
        rootTable.add( this.materialSoundUUID ).colspan( 3 );
        rootTable.row( );
        if( this.materialSoundUUID != null ) {
            // The alias and file-name rows appear only when the UUID resolves to a material; the
            // file row also needs a sound file.
            if( DefinitionProject.mMaterialInstancesSound.containsKey( materialSoundUUID ) ) {
                rootTable.add( "" + DefinitionProject.mMaterialInstancesSound.get(  materialSoundUUID ).getAlias( ) ).colspan( 3 );
                rootTable.row( );
                if( DefinitionProject.mMaterialInstancesSound.get( materialSoundUUID ).getSoundFile( ) != null ) {
                    rootTable.add( "" + DefinitionProject.mMaterialInstancesSound.get( materialSoundUUID ).getSoundFile( ).getFilename( ) ).colspan( 3 );
                    rootTable.row( );
                }
            }
        }
        new DividerRow( "Sound settings", rootTable, skin );

        // Each slider reads through getValue and writes back through onSetValue, so the field and
        // the slider stay in step. Example: dragging volume to 0.5 sets v to 0.5, and the next act
        // plays at that volume.
        new SliderField( rootTable, skin, "set volume", 0f, 1f, 0.01f ) {
            @Override
            public float getValue( ) {
                return ClippedPlaySoundAction.this.v;
            }

            @Override
            public void onSetValue( float value ) {
                super.onSetValue( value );
                ClippedPlaySoundAction.this.v = value;
            }
        };

        new SliderField( rootTable, skin, "set pan", -1f, 1f, 0.01f ) {
            @Override
            public float getValue( ) {
                return ClippedPlaySoundAction.this.pn;
            }

            @Override
            public void onSetValue( float value ) {
                super.onSetValue( value );
                ClippedPlaySoundAction.this.pn = value;
            }
        };

        new SliderField( rootTable, skin, "set pitch", 0f, 1f, 0.01f ) {
            @Override
            public float getValue( ) {
                return ClippedPlaySoundAction.this.pt;
            }

            @Override
            public void onSetValue( float value ) {
                super.onSetValue( value );
                ClippedPlaySoundAction.this.pt = value;
            }
        };


    }

    @Override
    public String getGroupName( ) {
        return "Audio";
    }
}
