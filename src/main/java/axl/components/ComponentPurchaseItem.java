/*
 * A component that turns its owning actor into a purchase button. In the editor it shows a select
 * field listing "undefined" and then each offer identifier from the current project's purchase
 * configuration, and it stores the chosen string in offerID. Once loaded into a stage, it adds a
 * touch listener. Unless purchases are blocked, a touch disables input on the actor, plays a short
 * scale pulse, requests the purchase of offerID, and then turns input back on.
 */
package axl.components;

import axl.actors.ActorInputListener;
import axl.actors.InputEvent;
import axl.actors.SceneActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import app.core.ClippedApplication;
import app.core.ProjectManager;
import app.editor.FormTable;
import app.editor.StringSelectField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.BrushStage;
import zaltaro.ZaltaRo;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentPurchaseItem extends DefinitionComponent {

	/**
	 * Holds whatever string the editor field last set, including the "undefined" entry. The
	 * purchase step reads it at the moment it runs.
	 */
	String offerID;
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// Returns an empty array, so no other component types are listed as prerequisites.
		return new Array<Class<? extends DefinitionComponent>>();
	}

	@Override
	public void onCreateComponentUI(final FormTable rightProperties,
			final Skin editorSkin, final SceneActor sceneActor) {
		
		Array<String> values = new Array<String>();
		values.add("undefined");
		// The cast assumes the current project's logic is a ZaltaRo; any other logic type throws
		// ClassCastException here.
		ZaltaRo gl = (ZaltaRo) ProjectManager.currentProject.getLogic();
		// Offers follow "undefined" in configuration order, so a configuration with two offers
		// gives three choices.
		for(int i = 0;i < gl.getPurchaseConfig().getOfferCount();i++)
		{
			values.add(gl.getPurchaseConfig().getOffer(i).getIdentifier());
		}
		
		// The anonymous field is bound directly to offerID. getValue reads it, and onSetValue
		// stores the pick after the base field has handled it.
		new StringSelectField(rightProperties, editorSkin, "Purchase item", values) {
			
			@Override
			public final String getValue() {
				return offerID;
			}
			
			@Override
			public final void onSetValue(String v) {
				super.onSetValue(v);
				offerID = v;
			}
			
		};
	}

	@Override
	public boolean onLoadComponent(final SceneActor owner,
			final BrushStage stage, boolean initVirtualBodies,
			final ExplosionSaveable definition, final _BrushItem parent,
			final Savefile saveFile) {

		// The listener is only attached when the base load succeeds; a false result is returned
		// unchanged.
		boolean d = super.onLoadComponent(owner, stage, initVirtualBodies, definition, parent, saveFile);

		if (d) {
			getOwner().addListener(new ActorInputListener() {

				@Override
				public final boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// clip is true when the base listener has already consumed the touch, and in
					// that case nothing below runs.
					boolean clip = super.touchDown(event, x, y, pointer, button);

					// when the touch is not consumed by the listener, play the press animation and start the purchase
					if (clip == false) {
						// A blocked touch is still reported as handled, so it does not pass on to
						// other listeners, but no animation or purchase happens.
						if (ClippedApplication.purchasesBlocked) {
						    //todo: show some error message here.
							clip = true;
						}
						else {
							// The order of steps matters. Touch is disabled first so further taps
							// are ignored during the 0.1 s grow and 0.1 s shrink, and it is only
							// re-enabled after the purchase step has run.
							ActionSequence actions = new ActionSequence();
							actions.addChildAction(new ClippedTouchableAction(Touchable.disabled));
							actions.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
							actions.addChildAction(new ClippedScaleToAction(0.1f, Interpolation.linear, 1f, 1f));
							// act returns true, so this step finishes in a single frame and the
							// sequence moves on.
							actions.addChildAction(new ClippedAction() {
								@Override
								public final boolean act(float delta) {
									
									// Without a purchase manager no store request is made.
									// Development mode still calls checkTransaction below.
									if (PurchaseSystem.hasManager()) {
										if (ProjectManager.isDevelopmentMode()) {
											ClippedApplication.instance.getScreen().getLogger().log("DEBUG:PurchaseSystem.purchase:" + offerID);
										}
										else {
											//tracking only on production.
											ClippedApplication.instance.getScreen().getPurchaseTracker().trackPurchase(offerID);
										}
										PurchaseSystem.purchase(offerID);
									}
									// In development mode checkTransaction runs whether or not a
									// manager exists, so the transaction path can be exercised
									// without a store.
									if (ProjectManager.isDevelopmentMode()) {
										ProjectManager.currentProject.getLogic().checkTransaction(offerID);
									}
									return true;
								}
							});
							actions.addChildAction(new ClippedTouchableAction(Touchable.enabled));

							// Any action already running on the owner is cancelled before the new
							// sequence starts.
							getOwner().clearActions();
							getOwner().addAction(actions);

							clip = true;
						}
					}

					return clip;
				}
			});

			d = true;
		}

		return d;
	}

}
