/*
 * Turns the owner actor into a purchase button for one configured offer. In the editor, the offer
 * list comes from the project logic's purchase configuration, and the chosen identifier is stored
 * in offerID. Once the base load succeeds, a touch listener plays a short press animation with
 * touch disabled, then runs the purchase step and re-enables touch. The purchase step logs in
 * development mode or records the purchase in the tracker otherwise, and calls
 * PurchaseSystem.purchase when a manager exists. In development mode it also asks the RONDO logic
 * to check the transaction directly.
 */
package gamelogic.rondo;

import axl.actors.InputEvent;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ActionSequence;
import axl.actors.ActorInputListener;
import axl.actors.SceneActor;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.editor.StringSelectField;
import app.editor.FormTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class RONDOComponentPurchase extends DefinitionComponent {

    /**
     * Identifier of the offer to buy, picked from the purchase configuration in the editor.
     */
    String offerID;

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return new Array<Class<? extends DefinitionComponent>>();
    }

    @Override
    public void onCreateComponentUI(FormTable formTable, Skin skin, final SceneActor editedComponent) {
        final Array<String> offerIDs = new Array<String>();
        // The cast requires the current project's logic to be a RONDO instance.
        RONDO rondoX = (RONDO) ProjectManager.currentProject.getLogic();
        for (int i = 0; i < rondoX.getPurchaseConfig().getOfferCount(); i++) {
            String string = rondoX.getPurchaseConfig().getOffer(i).getIdentifier();
            offerIDs.add(string);
        }
        new StringSelectField(formTable, skin, "Purchase item", offerIDs) {

            @Override
            public String getValue() {
                return offerID;
            }

            @Override
            public void onSetValue(String newValue) {
                super.onSetValue(newValue);
                offerID = newValue;
            }

        };
    }



    @Override
    public boolean onLoadComponent(SceneActor actor, BrushStage stage, boolean isEditor, final ExplosionSaveable editedSaveable, _BrushItem origin, Savefile savefile) {
        boolean superLoaded = super.onLoadComponent(actor, stage, isEditor, editedSaveable, origin, savefile);

        // The touch listener is only attached when the base load succeeded.
        if (superLoaded) {
            getOwner().addListener(new ActorInputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // If the base listener reports the touch as used, nothing else happens, but
                    // the touch is still claimed below.
                    final boolean eventUsed = super.touchDown(event, x, y, pointer, button);
                    if (eventUsed) {

                    }
                    else{
                        // While purchases are blocked, the touch is swallowed with no animation
                        // and no purchase.
                        if(ClippedApplication.purchasesBlocked){
                            return true;
                        }
                        ActionSequence actionSequence = new ActionSequence();
                        // Touch stays disabled for the whole sequence, so further taps cannot
                        // start another purchase until the final step re-enables it.
                        actionSequence.addChildAction(new ClippedTouchableAction(Touchable.disabled));
                        // Scaling up to 1.1 and back to 1.0, each over 0.1, gives a 0.2 press
                        // bounce before the purchase step runs.
                        actionSequence.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
                        actionSequence.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.0f, 1.0f));
                        actionSequence.addChildAction(new ClippedAction() {
                            @Override
                            public boolean act(float delta) {
                                if (PurchaseSystem.hasManager()) {
                                    // In development mode the purchase is only logged; otherwise
                                    // the purchase tracker records it too.
                                    if (ProjectManager.isDevelopmentMode()) {
                                        ClippedApplication.instance.getScreen().getLogger().log("DEBUG:PurchaseSystem.purchase:" + offerID);
                                    } else {
                                        ClippedApplication.instance.getScreen().getPurchaseTracker().trackPurchase(offerID);
                                    }


                                    PurchaseSystem.purchase(offerID);
                                }
                                // In development mode the transaction is checked right away,
                                // whether or not a purchase manager exists.
                                if (ProjectManager.isDevelopmentMode()) {
                                    RONDO rondoX = (RONDO) ProjectManager.currentProject.getLogic();
                                    rondoX.checkTransaction(offerID);

                                }

                                return true;
                            }
                        });

                        actionSequence.addChildAction(new ClippedTouchableAction(Touchable.enabled));
                        // Clearing first stops an earlier press sequence from running alongside
                        // this one.
                        getOwner().clearActions();
                        getOwner().addAction(actionSequence);
                    }
                    // Returns true in every branch, so the touch is always consumed.
                    return true;
                }
            });
        }
        return superLoaded;
    }

}
