/*
 * Plays one sound, picked from a playlist data file, each time the action runs. act fetches the
 * named object from the current project's datafile_serializedObject. When that object is a
 * DefinitionUUIDList, act switches on the play type. In randomPick mode it picks one UUID at
 * random, resolves it in DefinitionProject.mMaterialInstancesSound and plays it through
 * SoundManager with fixed arguments. createUI binds a playlist selector to playlistDataFileName
 * and an enum selector to playType. act always returns true, so the action completes in one call
 * whether or not anything played.
 */
package axl.actors.actions;

import app.core.ProjectManager;
import app.editor.DividerRow;
import app.editor.EnumSelectBox2;
import app.editor.PlaylistSelectBox;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionUUIDList;
import axl.editor.io.PlayListPlayType;
import axl.effects2.SoundManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Play sound action for playlists.
 */
public class ClippedPlaySoundPlaylistAction extends ClippedAction {
    /**
     * Default mode; the switch in act has a case only for randomPick, so any other value plays
     * nothing.
     */
    PlayListPlayType playType = PlayListPlayType.randomPick;

    /**
     * Key into the project's datafile_serializedObject; when null, act does nothing and logs
     * nothing.
     */
    public String playlistDataFileName;

    public ClippedPlaySoundPlaylistAction() {
    }

    @Override
    public boolean act( float delta ) {
        if( this.playlistDataFileName != null ) {
            if( ProjectManager.getCurrentProject( ).datafile_serializedObject.containsKey( playlistDataFileName ) ) {
                Object o = ProjectManager.getCurrentProject( ).datafile_serializedObject.get( playlistDataFileName );
                // A stored object that is not a DefinitionUUIDList is skipped without any message.
                if( o instanceof DefinitionUUIDList ) {
                    DefinitionUUIDList list = (DefinitionUUIDList) o;
                    switch( playType ) {
                        case randomPick:
                            // A null pick goes to the else branch below and is printed rather than
                            // played.
                            String materialSoundUUID = list.uuids.random( );
                            if( materialSoundUUID != null && DefinitionProject.mMaterialInstancesSound.get( materialSoundUUID, null ) != null ) {
                                // A UUID in the playlist that has no material instance makes get
                                // return null, so it reaches the else branch below instead of playing.
                                SoundManager.play( DefinitionProject.mMaterialInstancesSound.get( materialSoundUUID, null ).getSoundInstance( ), 1, 1, 1 );
                            } else {
                                // Printed to standard output, not to the ClippedApplication log
                                // used by the single-sound actions.
                                System.out.println( "materialSoundUUID at : " + materialSoundUUID + " (playlist->" + playlistDataFileName + ") in actor " + this.getActor( ) );
                            }
                            break;
                    }
                }

            }
        }
        return true;
    }

    @Override
    public void createUI( Table rootTable, Skin skin, SceneActor actor, MorphableActor ownershipActor ) {
        super.createUI( rootTable, skin, actor, ownershipActor );

        new PlaylistSelectBox( rootTable, skin, DefinitionUUIDList.class ) {
            @Override
            public String getValue( ) {
                return ClippedPlaySoundPlaylistAction.this.playlistDataFileName;
            }

            @Override
            public void setValue( String value ) {
                super.setValue( value );
                ClippedPlaySoundPlaylistAction.this.playlistDataFileName = value;
            }
        };
        new DividerRow( "Playlist type mode", rootTable, skin );

        new EnumSelectBox2( rootTable, skin, PlayListPlayType.class, PlayListPlayType.class.getSimpleName( ) ) {
            @Override
            public Object getValue( ) {
                return ClippedPlaySoundPlaylistAction.this.playType;
            }

            @Override
            public void onSetValue( Object value ) {
                // The value is cast to PlayListPlayType; the selector is built over that enum
                // class, so its constants are what arrive here.
                super.onSetValue( (PlayListPlayType) value );
                ClippedPlaySoundPlaylistAction.this.playType = (PlayListPlayType) value;
            }
        };

    }

    @Override
    public String getGroupName( ) {
        return "Audio";
    }
}
