/*
 * Wraps a joint definition in a left-aligned panel window whose contents the definition builds
 * itself, and forwards editor key presses to that definition.
 */
package app.editor;

import axl.editor.io.DefinitionJoint;
import game.stages.BrushStage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

/**
 * Panel window that shows the editing UI of a joint definition.
 * */

public final class JointWindow extends PanelWindow 
{
    final DefinitionJoint joint;

    public static void init()
    {
       
    }

    public JointWindow(final Skin uiSkin, DefinitionJoint j, String housingSceneComponentDefID) 
    {           
        super(housingSceneComponentDefID, uiSkin, Align.left);
        joint = j;
        // The definition fills this window with its own widgets before the layout row is
        // configured and the window is packed to fit them.
        joint.onCreateUI(this, uiSkin, true);
        row().fillX().expand();
        pack();

        addListener(new InputListener() { 
            @Override
            public boolean keyDown(InputEvent e, int a)     {
                return super.keyDown(e, a);
            }

        });
        
        
    }  
    
    /**
     * Returns the definition's answer, or false when no definition is held.
     */
    public boolean keyDownEditor(int keyCode, BrushStage stage)
    {
        if(joint !=null)
            return joint.onKeyDownEditor(keyCode, stage);
        return false;
    }
     
    
   
   
   
}
