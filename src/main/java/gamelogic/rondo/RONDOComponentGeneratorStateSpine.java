/*
 * Shows a Spine animation at the owner's position that mirrors a physics generator's running
 * state. onLoadComponent checks that both configured animations exist in the skeleton, obtains the
 * animation and starts it on the off animation. It then finds the generator either by the stored
 * UUID or, if none is set, by the first component of that type. Each act call repositions and
 * scales the animation and, when the generator's current_state differs from the cached state,
 * switches track 0 to the looping on or off animation. draw advances and renders it, and
 * releaseHandles returns the animation to resources and clears the cached references.
 */
package gamelogic.rondo;

import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.components.ComponentGeneratorPhysicsAction;
import app.core.GameApplication;
import app.editor.DefinitionSelectBox;
import app.editor.SliderField;
import app.editor.LabeledTextField;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.spine.SpineAnimation;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class RONDOComponentGeneratorStateSpine extends DefinitionComponent {

    /**
     * Obtained in onLoadComponent and handed back in releaseHandles; transient, so it is not part
     * of the saved data.
     */
    private transient SpineAnimation locksAnimation;

    /**
     * Scale and x/y offsets added on top of the owner's position each frame and at load.
     */
    public float scale = 1;
    public float oX = 0;
    public float oY = 0;

    /**
     * Animation names looked up in the skeleton; loading returns false if either one is missing.
     */
    public String animationOn = "on";
    public String animationOff = "off";

    public String skeletonName = "bondi-sensor";

    /**
     * UUID of the chosen generator component; null or empty means the first generator found on the
     * actor is used.
     */
    private String generatorUUID;

    /**
     * Last seen generator state; null makes the next act call apply the animation for the
     * generator's current state.
     */
    transient GeneratorState state = null;
    transient ComponentGeneratorPhysicsAction componentGenerator;


    @Override
    public void act(float delta, ComponentActor act, BrushStage stage) {
        // Does nothing until loading has finished, since the animation and generator are only set
        // up during loading.
        if (!mLoaded)
            return;
        super.act(delta, act, stage);
        if (locksAnimation != null) {
            locksAnimation.setPosition(getOwner().getX()+oX, getOwner().getY()+oY);
            locksAnimation.setScale(scale);
            // Compared by reference to the cached value, so the animation only changes on a
            // transition, not every frame.
            if (state != componentGenerator.current_state) { // generator state has been modified
                System.out.println("newstate:" + state);
                state = componentGenerator.current_state;
                // States other than RUNNING and STOPPED are cached but leave the current animation
                // playing.
                if (state == GeneratorState.RUNNING) {
                    locksAnimation.animationState.setAnimation(0, animationOn, true);
                }
                if (state == GeneratorState.STOPPED) {
                    locksAnimation.animationState.setAnimation(0, animationOff, true);
                }
            }

        }
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {

        // The generator component is declared as a requirement because act reads its
        // current_state.
        Array<Class<? extends DefinitionComponent>> requirements = new Array<Class<? extends DefinitionComponent>>();
        requirements.add(ComponentGeneratorPhysicsAction.class);

        return requirements;
    }


    @Override
    public void draw(float delta, ShapeRenderer shapeRenderer, Camera cam) {
        if (!mLoaded)
            return;

        super.draw(delta, shapeRenderer, cam);
        // Advances using the global frame delta rather than the delta parameter.
        locksAnimation.update(Gdx.graphics.getDeltaTime());
        locksAnimation.drawClipped(GameApplication.instance.skeletonRenderer);

    }

    @Override
    public void onCreateComponentUI(FormTable formTable, Skin skin, SceneActor editedComponent) {
        new LabeledTextField("Animation off", formTable, skin) {
            @Override
            protected String getValue() {
                super.getValue();
                return animationOff;
            }

            @Override
            protected void onSetValue(String val) {
                super.onSetValue(val);
                animationOff = val;
            }
        };


        new LabeledTextField("Animation on", formTable, skin) {
            @Override
            protected String getValue() {
                super.getValue();
                return animationOn;
            }

            @Override
            protected void onSetValue(String val) {
                super.onSetValue(val);
                animationOn = val;
            }
        };


        new DefinitionSelectBox(getOwner().mExplosionSaveable, ComponentGeneratorPhysicsAction.class, formTable, skin, "ComponentGeneratorPhysicsAction:") {
            @Override
            public String getValue() {
                return generatorUUID;
            }

            @Override
            public void onSetValue(DefinitionComponent definition) {
                super.onSetValue(definition);
                // Concatenating with "" stores the UUID as a String whatever type getUUID returns.
                generatorUUID = definition.getUUID() + "";
            }
        };

        // Scale ranges from 0 to 3 and the offsets from -100 to 100, all in steps of 0.01.
        new SliderField(formTable, skin, "Scale", 0, 3, 0.01f) {
            @Override
            public float getValue() {
                return scale;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                scale = value;
            }
        };

        new SliderField(formTable, skin, "X", -100, 100, 0.01f) {
            @Override
            public float getValue() {
                return oX;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                oX = value;
            }
        };

        new SliderField(formTable, skin, "oY", -100, 100, 0.01f) {
            @Override
            public float getValue() {
                return oY;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                oY = value;
            }
        };
    }

    @Override
    public boolean onLoadComponent(SceneActor actor, BrushStage stage, boolean isEditor, ExplosionSaveable editedSaveable, _BrushItem origin, Savefile savefile) {

        boolean loaded = false;
        // The base load runs first; its result is returned only if the animation setup below
        // succeeds, and false is returned otherwise.
        boolean superLoaded = super.onLoadComponent(actor, stage, isEditor, editedSaveable, origin, savefile);
        // Both names are checked before obtaining the animation, so the later setAnimation calls
        // never ask for a missing animation.
        if (GameApplication.instance.resources.hasAnimation(skeletonName, animationOff) && GameApplication.instance.resources.hasAnimation(skeletonName, animationOn)) {
            locksAnimation = GameApplication.instance.resources.obtainAnimationFor(skeletonName, false, stage);
        } else {
            return loaded;
        }
        if (locksAnimation == null) {
            return loaded;
        }
        // Loops the off animation until the first act call applies the generator's actual state.
        locksAnimation.animationState.setAnimation(0, animationOff, true);
        locksAnimation.setPosition(getOwner().getX()+oX, getOwner().getY()+oY);
        locksAnimation.setScale(scale);
        if (generatorUUID == null || generatorUUID.length() == 0)
             componentGenerator = (ComponentGeneratorPhysicsAction) actor.mExplosionSaveable.findComponent(ComponentGeneratorPhysicsAction.class);
        else {
            componentGenerator = (ComponentGeneratorPhysicsAction) actor.mExplosionSaveable.findComponentByUUID(generatorUUID);
        }
        // Clearing the state means the first act call sets the animation from the generator's
        // current state.
        state = null;

        loaded = superLoaded;
        return loaded;
    }

    @Override
    public void releaseHandles() {
        super.releaseHandles();
        // The null check covers loads that returned early before an animation was obtained.
        if (locksAnimation != null) {
            GameApplication.instance.resources.releaseAnimation(locksAnimation);
        }
        componentGenerator = null;
        state = null;
        locksAnimation = null;
    }
}
