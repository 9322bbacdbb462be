/*
 * Grants one level pass. It increments the saved cntPass counter and persists the config. It then
 * plays the shop skeleton's non-looping passlevels animation at the origin, at double speed and
 * 0.3 root scale.
 */
package gamelogic.rondo;

import app.core.ClippedApplication;
import app.core.ProjectManager;
import axl.actors.actions.ClippedAction;
import axl.spine.SpineAnimation;
import axl.spine.SpineEventListener;

import com.badlogic.gdx.math.MathUtils;

import zaltaro.GameConfigBase;

public class RONDOActionGivePass extends ClippedAction {

	@Override
	public boolean act(float delta) {
		
		RONDO rondo = (RONDO) ProjectManager.currentProject.getLogic();
		GameConfigBase c  = ProjectManager.currentProject.getLogic().getConfig();
		
		// Clamped to 0..99, so at 99 the counter stays 99. A missing key starts from 0, giving 1.
		c.intMap.put("cntPass", (MathUtils.clamp(c.getNumber("cntPass", 0)+1, 0, 99)));
		
		c.save();
		
		SpineAnimation animation = ClippedApplication.instance.resources.obtainAnimation("bondi-sklep_animacje", "shop", true);
		animation.setPosition(0, 0);
		animation.timeScale = 2.0f;
		animation.rootBone.setScale(0.3f);
		
		animation.animationState.addListener(new SpineEventListener());
		
		animation.animationState.setAnimation(0, "passlevels",false);
		
		return true;
	}

}
