/*
 * Timed action that applies a tween definition to the owning actor's components once the timed run
 * ends. The tween lives in mTweenData and is edited through a TweenTable. run_mode chooses what
 * end does: tween all components through tweenAllComponents, or tween only the renderable
 * components whose UUIDs are in customUUIDS, each through executeTween with its morphable element.
 * begin and update add nothing, so the duration only delays when the tween starts. createUI builds
 * the run-mode selector, a component checkbox list in SELECTED mode, and the tween editor with a
 * reset button.
 */
package axl.actors.actions;

import app.editor.DividerRow;
import app.editor.EnumSelectBox2;
import app.editor.TweenTable;
import app.render.Morphable;
import axl.actors.SceneActor;
import axl.actors.ComponentActor;
import axl.actors.definition.MorphableActor;
import axl.components.RenderableDefinitionComponent;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionTween;
import game.stages.StageEditor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.panel.Panel;

import java.util.ArrayList;

public class ClippedTweenComponentExecuteAction extends TimedAction {
    /**
     * Defaults to all components; choosing SELECTED in the editor is what creates customUUIDS.
     */
    private TweenComponentExecuteActionType run_mode = TweenComponentExecuteActionType.ALL_COMPONENTS;
    /**
     * UUIDs of the renderable components picked in SELECTED mode; null until that mode is chosen
     * in the editor.
     */
    private ArrayList<String> customUUIDS;
    /**
     * Serialized tween definition, applied in end and edited through mTweenLayout.
     */
    DefinitionTween mTweenData = new DefinitionTween( );
    transient DefinitionTween mTweenDataInitial = new DefinitionTween( );
    /**
     * Rebuilt on each createUI call and kept in a field so the reset listener can reach it.
     */
    private transient TweenTable mTweenLayout;

    public ClippedTweenComponentExecuteAction() {
    }

    public ClippedTweenComponentExecuteAction( float duration ) {
        super( duration );
    }

    public ClippedTweenComponentExecuteAction( float duration, Interpolation interpolation ) {
        super( duration, interpolation );
    }

    @Override
    protected void begin() {
        super.begin( );
    }

    @Override
    public void createUI( Table rootTable, Skin skin, SceneActor actor, MorphableActor ownershipActor ) {
        super.createUI( rootTable, skin, actor, ownershipActor );

        new EnumSelectBox2( rootTable, skin, TweenComponentExecuteActionType.class, "Apply to" ) {
            @Override
            public Object getValue( ) {
                return run_mode;
            }

            @Override
            public void onSetValue( Object value ) {
                super.onSetValue( (TweenComponentExecuteActionType) value );
                run_mode = (TweenComponentExecuteActionType) value;
                // The list is created lazily here so the checkbox code below has a list to read
                // and change; an existing list is kept, so earlier picks survive a switch of mode.
                if( run_mode == TweenComponentExecuteActionType.SELECTED ) {
                    if( customUUIDS == null ) {
                        customUUIDS = new ArrayList<String>( 2 );
                    }
                }
            }
        };
        // Read once while the UI is built; the checkbox list reflects a change of mode only when
        // createUI runs again.
        if( run_mode == TweenComponentExecuteActionType.SELECTED ) {


            Array<String> uuidsListItems = new Array<String>( );

            if( actor instanceof ComponentActor ) {
                ComponentActor actor2 = (ComponentActor) actor;
                // show a checkbox list
                Panel colorPanel = new Panel( skin );
                colorPanel.defaults( ).left( ).pad( 5 );
                // Only RenderableDefinitionComponent entries get a checkbox, because end tweens
                // only those, through their morphable element.
                for( DefinitionComponent dc : ( actor2.mExplosionSaveable.getAllComponentsRegistered( ) ) ) {
                    if( dc instanceof RenderableDefinitionComponent ) {
                        final String componentUUID = dc.getUUID( );
                        final DefinitionComponent component = dc;
                        final CheckBox checkBox = new CheckBox( " " + dc.getClass( ).getSimpleName( ), skin );
                        // Pre-checked from the saved selection, so the list shows what end will
                        // tween.
                        checkBox.setChecked( customUUIDS.contains( componentUUID ) );
                        checkBox.addListener( new ChangeListener( ) {
                            @Override
                            public void changed( ChangeEvent event, Actor actor ) {
                                if( checkBox.isChecked( ) ) {
                                    // Each toggle adds or removes one entry; ArrayList.remove
                                    // drops only the first matching UUID.
                                    customUUIDS.add( component.getUUID( ) );
                                } else {
                                    customUUIDS.remove( component.getUUID( ) );
                                }
                            }
                        } );
                        checkBox.defaults( ).pad( 3 );
                        colorPanel.add( checkBox ).left( );
                        colorPanel.row( );
                        // Records each UUID shown, so the next loop can find saved entries that
                        // match no registered component.
                        uuidsListItems.add( component.getUUID( ) );
                    }
                }
                // selected UUIDs that no longer match a registered component
                for( String myCustomUUID : customUUIDS ) {
                    // Compares with equals rather than identity (false), because the saved strings
                    // and the component UUIDs are separate objects.
                    if( !uuidsListItems.contains( myCustomUUID, false ) ) {
                        final String uuid = myCustomUUID;
                        final CheckBox checkBox = new CheckBox( " " + uuid, skin );
                        // Shown checked because the UUID is in the saved list; unchecking it is
                        // how such an entry is dropped from the selection.
                        checkBox.setChecked( true );
                        checkBox.addListener( new ChangeListener( ) {
                            @Override
                            public void changed( ChangeEvent event, Actor actor ) {
                                if( checkBox.isChecked( ) ) {
                                    customUUIDS.add( uuid );
                                } else {
                                    customUUIDS.remove( uuid );
                                }
                            }
                        } );
                        checkBox.defaults( ).pad( 3 );
                        colorPanel.add( checkBox ).left( );
                        colorPanel.row( );
                    }
                }
                rootTable.add( colorPanel ).colspan( 3 ).width( 230 ).expandX( ).fillX( ).right( );
                rootTable.row( );
            }


        }
        {
            // The tween editor is built on every call, whatever the run mode.
            mTweenLayout = new TweenTable( skin, mTweenData, actor );
            new DividerRow( "Tween settings", mTweenLayout, skin );
            mTweenData.createUIEditor( actor, mTweenLayout, skin );
            TextButton applyDataToInstance = new TextButton( "Reset", skin );
            applyDataToInstance.addListener( new ChangeListener( ) {
                @Override
                public void changed( ChangeEvent event, Actor source ) {
                    // Restores the tween data to its initial state for this actor, then refreshes
                    // the editor's tween window only if that window is open.
                    mTweenData.resetToInitial( actor, StageEditor.instance );
                    TweenTable tweenLayout = mTweenLayout;
                    if( StageEditor.instance.tweenWindow != null && StageEditor.instance.tweenWindow.isVisible( ) ) {
                        StageEditor.instance.showTweenOptions( mTweenData, actor );
                    }
                }
            } );
            mTweenLayout.row( );
            mTweenLayout.add( applyDataToInstance ).colspan( 3 ).pad( 5 );
            mTweenLayout.row( );
            rootTable.add( mTweenLayout ).colspan( 3 );
        }
    }

    @Override
    protected void update( float percent ) {

    }

    @Override
    protected void end() {
        // super.end runs first, so the tweens start only after TimedAction's own end handling.
        super.end( );
        // apply tweens
        if( run_mode == TweenComponentExecuteActionType.ALL_COMPONENTS ) {
            ( (ComponentActor) getActor( ) ).tweenAllComponents( this.mTweenData, getActor( ).getStage( ) );
        }
        // Components are matched by UUID at end time: only registered renderable components whose
        // UUIDs were picked are tweened, and saved UUIDs with no matching component are passed
        // over.
        if( run_mode == TweenComponentExecuteActionType.SELECTED ){
            for( DefinitionComponent dc : ( ( (ComponentActor) getActor( ) ).mExplosionSaveable.getAllComponentsRegistered( ) ) ) {
                // An exception from one component is printed and the loop moves on, so one failure
                // does not stop the tweens on the others.
                try {
                    if( dc instanceof RenderableDefinitionComponent ) {
                        if( this.customUUIDS.contains( dc.getUUID( ) ) ) {
                            RenderableDefinitionComponent c = ( (RenderableDefinitionComponent) dc );
                            Morphable m = c.getMorhableElement( );
                            ( (ComponentActor) getActor( ) ).executeTween( mTweenData, getActor( ).getStage( ), m );
                        }
                    }
                }
                catch( Exception ex ) {
                    ex.printStackTrace( );
                }
        }
    }
    }

    @Override
    public String getGroupName( ) {
        return "Tweens";
    }


    @Override
    public String toString( ) {
        // Appends the tween description, so a listing of actions shows the tween along with the
        // base action text.
        return super.toString( ) + "." + mTweenData.toString( );
    }
}
