/*
 * Builds the actor properties window. populate clears the window and fills a scrolling form with
 * the actor's own editor UI and a panel for its main component. For actors that handle actions it
 * also adds a picker for new components and one ComponentPanel per registered component. Picking a
 * class instantiates the component, attaches and loads it, then sets needsRebuild so the next act
 * call repopulates the window. The static componentStates map keeps each panel's expanded flag
 * across these rebuilds.
 */
package app.editor;

import axl.actors.SceneActor;
import axl.actors.actions.ActorActionHandler;
import axl.components.ComponentCut;
import app.core.GameApplication;
import axl.editor.io.DefinitionComponent;
import game.stages.BrushStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.list.ListRow;

import zaltaro.ZaltaRo;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public final class SettingsPanel extends PanelWindow {

    FormTable content;
    private SceneActor actor;
    private Skin skin;
    /**
     * Static, so setting it from anywhere makes this panel rebuild on its next act.
     */
    public static boolean needsRebuild;
    
    //state for component panel
    public static HashMap< String, HashMap<String, ComponentState>> componentStates = new HashMap<String,HashMap<String, SettingsPanel.ComponentState>>();

    public SettingsPanel(Skin skin) {
        super(("Actor properties"), skin, 0);

        this.skin = skin;

        //just basic row/ col setup just as default
        defaults().top().left();
        align(Align.top);
    }

    /**
     * Rebuilds everything from scratch on each call. The actor is stored so act can repeat the
     * call with the same actor and skin.
     */
    public void populate(final SceneActor sceneActor, final Skin skin) {
        actor = sceneActor;
        BrushStage stage = sceneActor.getStage();

        //clean all the things
        clearChildren();

        Table line = new Table(skin);
        line.row();
        //add custom user stuff
        actor.createEditorUI(line, skin);
        content = new FormTable(skin);
        
        ListRow addComponent=new ListRow(skin);
     
        SelectBox<String> componentsList=new SelectBox<String>(skin);
        Array<String> componentsArray = new Array<String>();
        // Entry 0 is the placeholder text. The listener ignores index 0, so only a real entry adds
        // a component.
        componentsArray.add(new ComponentCut(){
        	@Override
            public String toString() {
        		return "+ Add Component";
        	}
        }.toString());
        
        
        
        for(Class component:GameApplication.instance.componentClasses)
        	componentsArray.add(component.getSimpleName());
        
        // Separator entry. Choosing it matches no class name, so nothing is added and the
        // selection resets.
        componentsArray.add("----user components---");
        for(Class component:ZaltaRo.registeredUserComponents)
        	componentsArray.add(component.getSimpleName());
        	
        
        
        componentsList.setItems(componentsArray);
        componentsList.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Example: with two built-in classes, the items are placeholder, the two class
				// names, the separator, then user classes. Choosing index 1 searches both class
				// lists for the first class's simple name.
				if(componentsList.getSelectedIndex()>0){
					
					String selectedItem=componentsList.getSelected();
					Array<Class> allComponentClasses=new Array<Class>();
					allComponentClasses.addAll(GameApplication.instance.componentClasses);
					allComponentClasses.addAll(ZaltaRo.registeredUserComponents);
					// Matches by simple name, ignoring case, against built-in and user classes
					// together. Every match is instantiated.
					for(Class component:allComponentClasses){
						if(component.getSimpleName().equalsIgnoreCase(selectedItem)){
								System.out.println(selectedItem+", class:"+component);
								try {
									// Needs a public no-argument constructor. A reflection failure
									// is printed, and the component is not added.
									DefinitionComponent newComponentInstance = (DefinitionComponent)component.getConstructor().newInstance();
									sceneActor.mExplosionSaveable.addComponent(newComponentInstance);
									
									// Loading runs after the component is attached. On failure it
									// stays attached, is marked not loaded, and its errors are
									// shown. Only a successful load runs the post-load step.
									boolean z=newComponentInstance.onLoadComponent(sceneActor, stage,false, sceneActor.mExplosionSaveable, null, null);
									//check if it loaded
									if(!z){
										newComponentInstance.mLoaded=false;
										StageEditor.instance.showMessage("Cannot load component", ""+newComponentInstance.getErrorsFormated());
										
									}else
										newComponentInstance.onPostLoadAllComponents(sceneActor.mExplosionSaveable, stage);
									
									// The form is not updated here; the next act call repopulates
									// it with the new component.
									needsRebuild=true;
									//fill state
									if(!componentStates.get(sceneActor.mExplosionSaveable.getUUID()).containsKey(newComponentInstance.getUUID())){
										componentStates.get(sceneActor.mExplosionSaveable.getUUID()).put(newComponentInstance.getUUID(), new ComponentState(true));
									}
										
								} catch (IllegalArgumentException | InstantiationException
										| IllegalAccessException | InvocationTargetException
										| SecurityException | NoSuchMethodException e) {
									e.printStackTrace();
								}
								
						}
						
					}
					// Going back to the placeholder lets the same entry be picked again. A change
					// event at index 0 does nothing.
					componentsList.setSelectedIndex(0);
					
					
					
				}
				
			}
		});
        
        final TextButton remComponent=new TextButton("-", skin);
        final TextButton addComponent1=new TextButton("+", skin);
        
        addComponent.add(componentsList).left().fillX();
        addComponent.add(remComponent).width(24);
        addComponent.add(addComponent1).width(24);
        
        addComponent.row().top().left();
        
        //put stuff in COMPONENT TABLE
        content.row().colspan(3);
        line.row();
        content.add(line).colspan(3).expandX().fillX().top().left().padLeft(3);
       
        
        // Component sections appear only for actors with saveable data.
        if (sceneActor.mExplosionSaveable != null) {
        	 if(!componentStates.containsKey(sceneActor.mExplosionSaveable.getUUID())){
        		 
        		 componentStates.put(sceneActor.mExplosionSaveable.getUUID(), new HashMap<String, SettingsPanel.ComponentState>());
        	 }
        	
        	content.row();
        	 DividerRow dr=new DividerRow("Internal shared data for actor_base & actorcomponent", content,skin);
            
        	// The main component's panel comes first and has no move or delete buttons.
        	ComponentPanel compoPanel=new ComponentPanel(sceneActor,skin);
            content.add(compoPanel).expandX().fillX().left().top();
            content.row();
            
        	// Only actors that handle actions get the add-component picker and the list of other
        	// components.
        	if(actor instanceof ActorActionHandler){
        	
        		DividerRow dr2=new DividerRow("Components", content,skin);
        		
        		content.add(addComponent).colspan(3).width(300).expandX().fillX().top().left();
        		content.pad(2);
        		content.row().expandX().fillX();
        		
        		
        		for (DefinitionComponent c : sceneActor.mExplosionSaveable.getAllComponentsRegistered()) {
        			
        			// Components seen for the first time start collapsed, unlike ones just added
        			// through the picker.
        			if(!componentStates.get(sceneActor.mExplosionSaveable.getUUID()).containsKey(c.getUUID())){
        				componentStates.get(sceneActor.mExplosionSaveable.getUUID()).put(c.getUUID(), new ComponentState(false));
        			}
        			
        			ComponentPanel componentPanel=new ComponentPanel(sceneActor, c, skin);
        			
        			content.add(componentPanel).fillX().expand().left().top();
        			content.row();
        		}
        		
        	}
        	
        }
       
    
		
        
        
        // Scrolls vertically only. Horizontal scrolling is disabled, so the form keeps the panel's
        // width.
        ScrollPane scroll = new ScrollPane(content, skin);
        scroll.setCancelTouchFocus(false);
        scroll.setupFadeScrollBars(0.1f, 0.1f);
        scroll.setScrollingDisabled(true, false);
        add(scroll).expandX().fillX().align(Align.top);

        content.row();
        
        
       
        
    }
    
    /**
     * Expanded flag of one component panel, read and written by ComponentPanel.
     */
    public final class ComponentState{
    	boolean expanded;
    	
    	public ComponentState(boolean expanded) {
    		this.expanded=expanded;
		}
    }

    public void act(float delta) {
        super.act(delta);
        // Height tracks the editor stage each frame: stage height minus the tool panel height
        // minus twice the main menu height.
        setHeight(StageEditor.instance.getHeight() - StageEditor.instance.toolPanel.height - StageEditor.instance.mainMenu.getHeight() * 2);


        //if listed state changes, repopulate everything!
        if (needsRebuild) {
            needsRebuild = false;
            populate(actor, skin);
        }

    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

    }

}
