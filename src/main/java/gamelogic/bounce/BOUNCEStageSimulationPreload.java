/*
 * Fills the text actors of the level preload screen: the best time from the config, a "LEVEL n"
 * title and the number of blue coin groups placed in the level. All of this happens in
 * applyFromSaveFile, and only when a world is selected. To get the count, it loads the level's
 * scene file separately and scans its placed items. toTime formats the best time the same way as
 * the HUD's toTime.
 */
package gamelogic.bounce;

import axl.actors.SceneActor;
import axl.components.Component_Text;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.core.SceneLoader;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import game.stages.BrushStage;
import game.stages.StageManager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Locale;

public class BOUNCEStageSimulationPreload extends BrushStage {
    transient SceneActor best_time;
    transient Component_Text btime;
    transient Component_Text cpoint;
    transient SceneActor current_leaderboard;
    transient SceneActor current_point_max;
    transient SceneActor current_rank_score;
    transient SceneActor level_name;
    transient Component_Text lname;
    transient Component_Text rpoint;

    public BOUNCEStageSimulationPreload(Savefile savefileStoredData, DefinitionScenarioStageOptions op) {
        super(savefileStoredData, op);
    }

    public BOUNCEStageSimulationPreload(Savefile savefileStoredData, Viewport vp, GameApplication app, ClippedBatch batch, ShapeRenderer sr, DefinitionScenarioStageOptions op) {
        super(savefileStoredData, vp, app, batch, sr, op);
    }

    @Override
    public void applyFromSaveFile(Savefile savefile) {
        super.applyFromSaveFile(savefile);
        if (StageManager.getWorld() != null) {
            this.best_time = getRoot().findActorByTag(BOUNCE.TAGS.BEST_TIME.toString());
            if (this.best_time != null) {
                this.btime = (Component_Text) this.best_time.mExplosionSaveable.findComponent(Component_Text.class);
                String aux = "- - -";
                String bst_key = BOUNCE.getKey(StageManager.getWorld(), StageManager.getLevel());
                // Best time in milliseconds, read from the config under the world/level key; 1000
                // or less leaves "- - -".
                long bat = ProjectManager.currentProject.getLogic().getConfig().getLong(bst_key, 0);
                if (bat > 1000) {
                    aux = toTime(((float) bat) / 1000.0f, true);
                }
                this.btime.setText(aux, true);
            }
            this.level_name = getRoot().findActorByTag(BOUNCE.TAGS.LEVEL_LISTER_EPISODE_NAME.toString());
            if (this.level_name != null) {
                this.lname = (Component_Text) this.level_name.mExplosionSaveable.findComponent(Component_Text.class);
                // Title uses BOUNCE.currentLevel, so level 3 gives "LEVEL 3", upper-cased with the
                // US locale.
                this.lname.setText(("LEVEL " + BOUNCE.currentLevel).toUpperCase(Locale.US), true);
            }
            // Loads the level's scene file apart from this stage just to count prefabs; this needs
            // StageManager.getLevel() to be non-null.
            Savefile sfFile = SceneLoader.loadScene(StageManager.getLevel().fileSource.getFilename(), ClippedApplication.instance.playerBuild);
            int policzone_punkty = 0;
            for (int i = 0; i < sfFile.mExplosions.size(); i++) {
                // Counts placed items whose prefab name contains "GRUPA_COINS_BLUE"; items with no
                // prefab source are skipped.
                if (!(sfFile.mExplosions.get(i).mDefinitionPrefabSource == null || sfFile.mExplosions.get(i).mDefinitionPrefabSource.prefabActorName.toString().indexOf("GRUPA_COINS_BLUE") < 0)) {
                    policzone_punkty++;
                }
            }
            this.current_point_max = getRoot().findActorByTag(BOUNCE.TAGS.CURRENT_POINT_MAX.toString());
            if (this.current_point_max != null) {
                this.cpoint = (Component_Text) this.current_point_max.mExplosionSaveable.findComponent(Component_Text.class);
                // Shows the bare count, not "current / max".
                this.cpoint.setText(String.valueOf(policzone_punkty), true);
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch, PolygonSpriteBatch polygonSpriteBatch) {
        super.draw(batch, polygonSpriteBatch);
    }

    /**
     * Same formatting as the HUD's toTime: with czy0 true the fraction digits of Float.toString
     * are padded on the right to three, so 65.432 s gives "01:05:432"; with false they come from
     * the fraction, padded with leading zeros.
     */
    public String toTime(float czas, boolean czy0) {
        long miliseconds = 0;
        String sMiliseconds = "000";
        if (!czy0) {
            miliseconds = (long) (1000.0f * (czas % 1.0f));
        } else {
            String temp = Float.toString(czas);
            int i = temp.indexOf(".") + 1;
            if (i > 1) {
                sMiliseconds = temp.substring(i);
                if (sMiliseconds.length() == 1) {
                    sMiliseconds = sMiliseconds + "00";
                }
                if (sMiliseconds.length() == 2) {
                    sMiliseconds = sMiliseconds + "0";
                }
            } else {
                sMiliseconds = "000";
            }
        }
        long seconds = ((long) czas) % 60;
        long minutes = (((long) czas) / 60) % 60;
        if (!czy0) {
            return String.format("%02d:%02d:%03d", new Object[]{Long.valueOf(minutes), Long.valueOf(seconds), Long.valueOf(miliseconds)});
        }
        return String.format("%02d:%02d:", new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}) + sMiliseconds;
    }
}
