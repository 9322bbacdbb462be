/*
 * Timed action that plays a chosen sound material once, when its timed run begins, rather than on
 * every step. begin resolves materialSoundUUID through DefinitionProject.mMaterialInstancesSound
 * and passes the material's Sound to SoundManager.play with fixed arguments; a missing UUID or map
 * entry is logged instead. update does nothing, so the duration handled by TimedAction only
 * decides how long the action lasts after the sound starts. createUI offers the same material
 * picker and info rows as ClippedPlaySoundAction, without volume, pitch or pan controls.
 */
package axl.actors.actions;

import app.core.ClippedApplication;
import app.editor.MaterialSelectorDialogB;
import app.editor.SoundTable;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.editor.io.DefinitionProject;
import axl.editor.io.SoundMaterial;
import axl.effects2.SoundManager;
import game.stages.StageEditor;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ClippedPlaySoundActionTemporal extends TimedAction {
    public String materialSoundUUID;

    public ClippedPlaySoundActionTemporal() {
    }

    @Override
    protected void begin() {
        // super.begin runs first, so TimedAction's own start-up happens before the sound is
        // played.
        super.begin( );
        if( this.materialSoundUUID != null ) {
            if( DefinitionProject.mMaterialInstancesSound.containsKey( this.materialSoundUUID ) ) {
                // The lookup is guarded by containsKey, so the null default of get is not reached.
                Sound s = DefinitionProject.mMaterialInstancesSound.get( this.materialSoundUUID , null).getSoundInstance( );
                // These arguments are fixed; this class has no fields to override them.
                SoundManager.play( s, 1, 1, 1 );
            }else{
                String errorMessage = "ERROR:" + this.getClass( ).getSimpleName( ) + ", materialSoundNotFound:" + materialSoundUUID;
                ClippedApplication.logMessage( errorMessage );
            }
        }else{
            String errorMessage = "ERROR:" + this.getClass( ).getSimpleName( ) + ", materialSoundNotFound:" + materialSoundUUID;
            ClippedApplication.logMessage( errorMessage );
        }
    }

    @Override
    public void createUI( Table rootTable, Skin skin, SceneActor actor, MorphableActor ownershipActor ) {
        super.createUI( rootTable, skin, actor, ownershipActor );

        TextButton t = new TextButton( "...", skin );
        t.addListener( new ChangeListener( ) {
            @Override
            public void changed( ChangeEvent event, Actor actor ) {
                SoundTable.SoundLoadListener l = new SoundTable.SoundLoadListener( ) {
                    @Override
                    public boolean accept( SoundMaterial material ) {
                        // Only the field changes; the labels built below reflect the new UUID once
                        // createUI runs again.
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
        // Combined guard: the alias and file-name rows appear only when a chosen UUID resolves to
        // a material.
        if( this.materialSoundUUID != null && DefinitionProject.mMaterialInstancesSound.containsKey( materialSoundUUID ) ) {
            rootTable.add( "" + DefinitionProject.mMaterialInstancesSound.get( materialSoundUUID ).getAlias( ) ).colspan( 3 );
            rootTable.row( );
            if( DefinitionProject.mMaterialInstancesSound.get( materialSoundUUID ).getSoundFile( ) != null ) {
                rootTable.add( "" + DefinitionProject.mMaterialInstancesSound.get( materialSoundUUID ).getSoundFile( ).getFilename( ) ).colspan( 3 );
                rootTable.row( );
            }
        }

    }

    @Override
    public String getGroupName( ) {
        return "Audio";
    }

    @Override
    protected void end() {
        super.end( );
    }

    @Override
    public void onCreateUI( Table rootTable, Skin skin, boolean isDuration ) {
        super.onCreateUI( rootTable, skin, isDuration );
    }

    /**
     * Left empty because the sound is started in begin, so no per-step work is needed while the
     * duration runs.
     */
    @Override
    protected void update( float delta ) {

    }
}
