/*
 * Adds a labelled row with a "..." button and a text field for naming a scene file. The button
 * opens a file chooser over the project's scenes data folder, and the chosen file's name, without
 * its extension, is handed to setValue. Here getValue returns "null" and setValue does nothing.
 */
package app.editor;

import app.core.ProjectManager;
import axl.editor.io.FileChooserDialog;
import game.stages.StageEditor;
import app.ads.FileListProvider;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class SceneFileField extends Actor 
{   
    TextField textField;
    Label label; 
    
    public SceneFileField(Table table, final Skin uiSkin, String name)
    {  
        table.row().left();
        label = new Label(name,  uiSkin);
        // Shows the initial value as text; with the base getValue this reads "null".
        textField = new TextField(""+getValue(), uiSkin);
        TextButton button = new TextButton("...", uiSkin);
        
        button.addListener(new ChangeListener() {    
            // Kept as a field so the file callback below can hide the dialog it belongs to; each
            // click replaces it with a new dialog.
            FileChooserDialog chooser;
            @Override
            public void changed(ChangeEvent event, Actor actor) {  
                
                chooser = new FileChooserDialog(uiSkin, new FileListProvider() {
                    @Override
                    public void onFileChosen(FileHandle file) { 
                        chooser.hide();
                        setValue(file.nameWithoutExtension());
                    }                                       
                    @Override
                    public FileHandle[] listFiles() {
                        // Lists the entries of the project's scenes data folder each time the
                        // chooser asks.
                        return ProjectManager.getDataFile(ClippedFileType.scenes).list(); 
                    }
                }, 
                ClippedFileType.scenes);
                chooser.show(StageEditor.instance ); 
            }
        });
       
        table.add(label).align(Align.left);
        table.add(button);
        table.add(textField).colspan(1).left(); 
        table.row().left();
        
    }
 
    public String getValue()
    {
        return "null";
    }
    
    public void setValue(String value)
    {
    
    }
}
