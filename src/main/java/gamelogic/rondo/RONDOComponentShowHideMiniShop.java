/*
 * Toggles a mini shop panel in and out when the owner actor is tapped. After the actor loads, the
 * owner is mirrored horizontally and a touch listener is added. Each tap flips minishopOpened,
 * scales the owner to face the other way, and slides the owner's parent by 370 along x over 0.3:
 * right when opening and left when closing. Touch is disabled during the flip, so another tap has
 * no effect until it ends.
 */
package gamelogic.rondo;

import axl.actors.InputEvent;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.actors.actions.ActionSequence;
import axl.actors.ActorInputListener;
import axl.actors.SceneActor;
import axl.components.ComponentRenderablePolygon;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class RONDOComponentShowHideMiniShop extends DefinitionComponent {

    /**
     * Open state; reset to closed on every load and flipped on each tap.
     */
    transient boolean minishopOpened = false;


    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return new Array<Class<? extends DefinitionComponent>>();
    }

    @Override
    public void onCreateComponentUI(FormTable formTable, Skin skin, final SceneActor editedComponent) {

    }


    @Override
    public boolean onLoadComponent(SceneActor actor, BrushStage stage, boolean isEditor, final ExplosionSaveable editedSaveable, _BrushItem origin, Savefile savefile) {
        super.onLoadComponent(actor, stage, isEditor, editedSaveable, origin, savefile);
        editedSaveable.findComponents(ComponentRenderablePolygon.class);

        minishopOpened = false;

        // Reports success whatever the base load returned.
        return true;
    }


    @Override
    public void onPostLoadActor(BrushStage stage, boolean isEditor, ExplosionSaveable editedSaveable, _BrushItem origin, Savefile savefile) {
        super.onPostLoadActor(stage, isEditor, editedSaveable, origin, savefile);
        // toggle on tap !
        getOwner().setScaleX(-1);
        // The parent is captured once here; the slide moves trzymak rather than the owner.
        final SceneActor trzymak = getOwner().getParent();
        getOwner().addListener(new ActorInputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                ActionSequence actionSequence = new ActionSequence();
                // Drops an unfinished flip so the new one starts from the current scale.
                getOwner().clearActions();
                actionSequence.addChildAction(new ClippedTouchableAction(Touchable.disabled));
                if (minishopOpened) {
                    minishopOpened = false;

                    actionSequence.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, -1, 1));
                    // The slide is added to the parent directly, not to the sequence, so it runs
                    // at the same time as the flip; the -370 and +370 moves cancel over one close
                    // and one open.
                    ClippedMoveByAction action = new ClippedMoveByAction(-370, 0, 0.3f);
                    trzymak.addAction(action);
                } else {
                    minishopOpened = true;
                    actionSequence.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1, 1));
                    ClippedMoveByAction action = new ClippedMoveByAction(370, 0, 0.3f);
                    trzymak.addAction(action);
                }

                actionSequence.addChildAction(new ClippedTouchableAction(Touchable.enabled));
                getOwner().addAction(actionSequence);
                return true;
            }
        });
    }

    @Override
    public void onPostLoadAllComponents(ExplosionSaveable editedSaveable, BrushStage stage) {
        super.onPostLoadAllComponents(editedSaveable, stage);
    }
}
