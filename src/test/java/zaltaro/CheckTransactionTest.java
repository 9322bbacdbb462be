package zaltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import app.core.ClippedApplication;
import app.core.GameCallbacks;
import app.core.Headless;
import app.core.ProjectManager;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ProjectBuildMode;
import clipped.desktop.DesktopServices;
import gamelogic.rondo.RONDO;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;

/**
 * Purchases of the desktop player, which has no gdx-pay manager: a RELEASE project is granted
 * nothing; only a DEVELOPMENT project grants an offer, when the test itself asks for it.
 */
public class CheckTransactionTest {

	@Rule
	public Headless.Folder temporary = new Headless.Folder();

	private ClippedApplication game;
	private DefinitionProject project;

	@Before
	public void startPlayer() {
		// Cleared before the application is built, so it starts as a player and not the editor.
		ClippedApplication.editorEnabled = false;
		game = new ClippedApplication();
		game.setScreen(new DesktopServices());
		project = new DefinitionProject();
		project.mProjectBuildMode = ProjectBuildMode.RELEASE;
		ProjectManager.currentProject = project;
	}

	private GameCallbacks logic(int projectLogicIndex) throws Exception {
		project.projectLogicIndex = projectLogicIndex;
		// Each logic is built through its public no-argument constructor from logicClasses, the
		// way a project picks it by projectLogicIndex.
		project.mGameListener = (GameCallbacks) game.logicClasses.get(projectLogicIndex).getConstructor().newInstance();
		return project.mGameListener;
	}

	/**
	 * Every offer of every logic's purchase config (RONDO's episode unlocks, ROTATO's star packs,
	 * COWCATCH's coin packs, remove-ads...) is refused and leaves the saved config as it was.
	 */
	@Test
	public void aReleaseProjectWithoutManagerIsGrantedNoOffer() throws Exception {
		assertFalse(PurchaseSystem.hasManager());
		List<String> granted = new ArrayList<String>();
		for (int index = 0; index < game.logicClasses.size; index++) {
			GameCallbacks logic = logic(index);
			PurchaseManagerConfig offers = logic.getPurchaseConfig();
			// A logic with no purchase config has no offers to try.
			for (int o = 0; offers != null && o < offers.getOfferCount(); o++) {
				String offer = offers.getOffer(o).getIdentifier();
				GameConfigBase config = logic.getConfig();
				// An offer counts as granted if checkTransaction returns true or if any bool, int
				// or long entry appears in the config.
				if (logic.checkTransaction(offer) || !config.boolMap.isEmpty() || !config.intMap.isEmpty() || !config.longMap.isEmpty()) {
					granted.add(logic.getClass().getSimpleName() + " " + offer);
				}
			}
		}
		// Comparing the list as text names every granted offer in the failure message.
		assertEquals("[]", granted.toString());
	}

	/** The same offer, asked for by the test in a DEVELOPMENT project, unlocks RONDO's second episode. */
	@Test
	public void aDevelopmentProjectGrantsWhatTheTestAsksFor() throws Exception {
		GameCallbacks rondo = logic(0);
		// The build mode changes after the logic is made, so checkTransaction reads it at call
		// time.
		project.mProjectBuildMode = ProjectBuildMode.DEVELOPMENT;

		rondo.checkTransaction(RONDO.UnlockEpisode2);

		assertTrue(rondo.getConfig().getBool(RONDO.UnlockEpisode2, false));
		assertFalse(rondo.getConfig().getBool(RONDO.UnlockEpisode3, false));
	}
}
