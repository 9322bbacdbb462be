/*
 * Draws red rectangle outlines, one per actor in actorsArray, each centred on the actor's position
 * shifted by the padding. The outline pass runs only while GameApplication.warnIfNotLoaded is set,
 * the list exists, and either the project is in DEVELOPMENT build mode or the build is not a
 * player build. The list starts empty on each load, is returned by getActorsArray, and is cleared
 * to null by releaseHandles. Editor widgets write the size, column and padding fields directly.
 */
package axl.components;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.EnumSelectBox2;
import app.editor.FormTable;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.ProjectBuildMode;
import axl.editor.io.Savefile;
import app.render.ClippedBatchStatus;
import app.render.RenderType;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * Outlines the touch area around each tracked actor while debugging.
 */
public class TouchAreaComponent extends DefinitionComponent {

    /**
     * Null before load and after releaseHandles; draw skips the outline pass while it is null.
     */
    transient Array<ComponentActor> actorsArray;

    public RenderType renderType = RenderType.classic;
    /**
     * Outline size in world units, centred on each actor.
     */
    public float touchwidth = 32;
    public float touchheight = 32;
    public int cols = 3;
    public int rows = 5;
    /**
     * Shift of every outline from its actor's position.
     */
    public float padX = 0;
    public float padY = 0;


    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return new Array<>();
    }

    @Override
    public void draw(float delta, ShapeRenderer shapeRenderer, Camera camera) {
        super.draw(delta, shapeRenderer, camera);

        if ((GameApplication.warnIfNotLoaded && actorsArray != null && ProjectManager.currentProject.mProjectBuildMode == ProjectBuildMode.DEVELOPMENT) ||
                (GameApplication.warnIfNotLoaded && !GameApplication.instance.playerBuild && actorsArray != null)) {
            // The shared sprite batch is ended before the shape renderer begins its line pass.
            ClippedBatchStatus.endBatch();
            final Color curColor = shapeRenderer.getColor();

            // Uses the camera's combined matrix so outlines line up with world positions.
            shapeRenderer.setProjectionMatrix(camera.combined);
            shapeRenderer.setColor(1, 0, 0, 1);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            for (ComponentActor a : actorsArray) {
                // Actor at (100, 200), padX 4, padY 0, size 32 gives a rectangle from (88, 184)
                // with size 32 by 32.
                shapeRenderer.rect(a.getX() + padX - (touchwidth / 2), a.getY() + padY - (touchheight / 2), touchwidth, touchheight);
            }
            shapeRenderer.end();
            shapeRenderer.setColor(curColor);
        }
    }

    @Override
    public void drawComponentDebug(BrushStage stage, ShapeRenderer shapeRenderer,
                                   Color overrideColor, float alphaParent) {
        super.drawComponentDebug(stage, shapeRenderer, overrideColor, alphaParent);
    }

    public Array<ComponentActor> getActorsArray() {
        return actorsArray;
    }

    @Override
    public void onCreateComponentUI(FormTable form, Skin skin, final SceneActor a) {
        new EnumSelectBox2(form, skin, RenderType.class, "RenderType") {
            @Override
            public Object getValue() {
                return renderType;
            }

            @Override
            public void onSetValue(Object t) {
                final RenderType rt = (RenderType) t;
                super.onSetValue(rt);
                renderType = rt;
            }
        };
        // The slider range is 0 to 512 in steps of 2.
        new SliderField(form, skin, "touch width", 0, 512, 2) {

            public float getValue() {
                return touchwidth;
            }

            public void onSetValue(float t) {
                super.onSetValue(t);
                touchwidth = t;
            }
        };
        new SliderField(form, skin, "touch height", 0, 512, 2) {

            public float getValue() {
                return touchheight;
            }

            public void onSetValue(float t) {
                super.onSetValue(t);
                touchheight = t;
            }
        };
        new SliderField(form, skin, "cols", 0, 10, 1) {

            public float getValue() {
                return cols;
            }

            public void onSetValue(float t) {
                super.onSetValue(t);
                // The slider value is truncated to an int.
                cols = (int) t;
            }
        };
        new SliderField(form, skin, "Padding X", -125, 125, .1f) {
            public float getValue() {
                return padX;
            }

            public void onSetValue(float value) {
                super.onSetValue(value);
                padX = value;
            }
        };
        new SliderField(form, skin, "Padding Y", -125, 125, .1f) {
            public float getValue() {
                return padY;
            }

            public void onSetValue(float value) {
                super.onSetValue(value);
                padY = value;
            }
        };
    }

    @Override
    public boolean onLoadComponent(SceneActor owner, BrushStage stage,
                                   boolean partOfMultiSelection, ExplosionSaveable mSaveable,
                                   _BrushItem ourObject, Savefile sf) {
        // A fresh empty list is made before the base loading runs, replacing any earlier one.
        actorsArray = new Array<>();
        return super.onLoadComponent(owner, stage, partOfMultiSelection, mSaveable, ourObject,
                sf);
    }

    @Override
    public void releaseHandles() {
        super.releaseHandles();
        // Setting this to null also switches off the outline pass in draw.
        actorsArray = null;
    }

}
