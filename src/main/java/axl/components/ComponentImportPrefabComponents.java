/*
 * Borrows components from an actor in a prefab scene and runs them as part of this component's
 * owner. The editor writes the chosen scene file and actor name into prefabSource. onLoadComponent
 * finds that actor, loads copies of its components that the owner lacks into localComponents, and
 * then post-loads them. Afterwards the contact callbacks, act and draw reach every local component
 * after the base handling, and releaseHandles drops the list.
 */
package axl.components;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.PrefabActorSelectBox;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionPrefabSource;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import axl.actors.generators.sensors.ContactSensor;

public class ComponentImportPrefabComponents extends DefinitionComponent
{

    /**
     * Saved scene file name and actor name that onLoadComponent looks up.
     */
    public DefinitionPrefabSource prefabSource = new DefinitionPrefabSource();

    /**
     * Transient, so it is not saved; it gets only components whose load set mLoaded.
     */
    transient private Array<DefinitionComponent> localComponents = new Array();

    @Override
    public void onCreateComponentUI(FormTable table, final Skin skin, SceneActor sceneActor)
    {
        new PrefabActorSelectBox(table, skin)
        {
            @Override
            public String getPrefabName()
            {
                return prefabSource.prefabSceneFileName;
            }

            @Override
            public void setActorName(String actorName)
            {
                super.setActorName(actorName);
                prefabSource.prefabActorName = actorName;
            }

            @Override
            public void onPrefabSelected(String prefabSceneFileName, Savefile selectedSave)
            {
                super.onPrefabSelected(prefabSceneFileName, selectedSave);
                prefabSource.prefabSceneFileName = prefabSceneFileName;
                // Choosing a scene marks the component dirty; changing only the actor name does
                // not.
                setComponentIsDirty();
            }

            @Override
            public String getActorName()
            {
                return prefabSource.prefabActorName;
            }
        };
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements()
    {
        // Declares no component classes that this one needs.
        return new Array();
    }

    @Override
    public boolean onLoadComponent(SceneActor actor, BrushStage parentStage, boolean restartingGame, ExplosionSaveable baseEntity, _BrushItem _item, Savefile sceneSave)
    {
        boolean validLoad = super.onLoadComponent(actor, parentStage, restartingGame, baseEntity, _item, sceneSave);

        if (!validLoad)
        {
            return false;
        }
        // import Components from the prefab selected. (make deep copy)
        //check if we have that scene exists in our savefiles
//we get the current components of the actor

        Array<Class<? extends DefinitionComponent>> classes = new Array();
        // Collects the classes already on the owning entity; a prefab component of such a class is
        // skipped, so the entity's own component is kept.
        for (DefinitionComponent mComponent : baseEntity.mComponents)
        {
            if (!classes.contains(mComponent.getClass(), false))
            {
                classes.add(mComponent.getClass());
            }
        }

        //look up the prefab savefile
        Savefile prefabSavefile = ProjectManager.currentProject.prefabs.get(prefabSource.prefabSceneFileName);
        // A missing scene records an error and fails the load.
        if (prefabSavefile == null)
        {
            addError(parentStage, "cant find scene savefile");
            return false;
        } else
        {
            //check the other actors withing this scene
            for (ExplosionSaveable explosion : prefabSavefile.mExplosions)
            {
                //found our actor
                if (explosion.name.equalsIgnoreCase(prefabSource.prefabActorName))
                {
                    //we copy the components and load them in our entity

                    for (DefinitionComponent component : GameApplication.instance.initializer.copy(explosion.mComponents))
                    {
                        // Prefab components are checked only against the classes the entity had
                        // before this loop.
                        if (!classes.contains(component.getClass(), false))
                        {
                            // Each copy is loaded through the prefab actor's entity but attached
                            // to this component's owner, and it is kept only if its mLoaded flag
                            // ends up set.
                            explosion.loadComponent(component, getOwner(), parentStage, prefabSavefile);
                            if (component.mLoaded)
                            {
                                if (localComponents == null)
                                {
                                    localComponents = new Array();
                                }
                                localComponents.add(component);
                            }
                        }
                    }

                    // Post-load runs only after every copy has been loaded, and it gets the prefab
                    // actor's entity rather than the owner's.
                    if (localComponents != null)
                    {
                        for (DefinitionComponent component : localComponents)
                        {
                            if (component.mLoaded)
                            {
                                component.onPostLoadAllComponents(explosion, parentStage);
                            }
                        }
                    }

                    // The load succeeds at the first actor whose name matches the chosen name,
                    // ignoring case.
                    return true;
                }
            }
        }

        // Reached when no actor in the prefab scene has the chosen name; no error is recorded in
        // this case.
        return false;
    }

    @Override
    public void notifyBeginContactBox2D(ContactSensor sensed, Contact contact, BrushStage stage, Fixture myFixture)
    {
        super.notifyBeginContactBox2D(sensed, contact, stage, myFixture);

        // After releaseHandles localComponents is null, so these loops check for that, as draw does.
        if (localComponents != null)
        {
            for (DefinitionComponent component : localComponents)
            {
                component.notifyBeginContactBox2D(sensed, contact, stage, myFixture);
            }
        }
    }

    @Override
    public void notifyEndContactBox2D(ContactSensor sensed, Contact contact, BrushStage stage, Fixture myFixture)
    {
        super.notifyEndContactBox2D(sensed, contact, stage, myFixture);

        if (localComponents != null)
        {
            for (DefinitionComponent component : localComponents)
            {
                component.notifyEndContactBox2D(sensed, contact, stage, myFixture);
            }
        }
    }

    @Override
    public void act(float delta, ComponentActor actor, BrushStage parentStage)
    {
        // Local components get this component's actor and stage after the base act has run.
        super.act(delta, actor, parentStage);

        if (localComponents != null)
        {
            for (DefinitionComponent component : localComponents)
            {
                component.act(delta, actor, parentStage);
            }
        }
    }

    @Override
    public void draw(float delta, ShapeRenderer jobsShape, Camera camera)
    {
        super.draw(delta, jobsShape, camera);

        if (localComponents != null)
        {
            for (DefinitionComponent component : localComponents)
            {
                component.draw(delta, jobsShape, camera);
            }
        }
    }

    @Override
    public void releaseHandles()
    {
        super.releaseHandles();

        // Clearing the list stops all forwarding until a later load adds components again.
        localComponents = null;
    }
}
