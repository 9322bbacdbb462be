/*
 * Stage type that adds nothing to BrushStage: both constructors pass their arguments on unchanged,
 * one building from a save file and options, the other cloning a save file with the given
 * viewport, game, batches and options.
 */
package game.stages;

import app.core.GameApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class BasicStage extends BrushStage {

    public BasicStage(Savefile savefile, DefinitionScenarioStageOptions options) {
        super(savefile, options);
    }

    public BasicStage(Savefile savefileToClone, Viewport viewport,
                      GameApplication game, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer,
                      DefinitionScenarioStageOptions options) {
        super(savefileToClone, viewport, game, clippedBatch, shapeRenderer, options);
    }

    /**
     * Only delegates, so it frees whatever BrushStage owns.
     */
    @Override
    public void dispose() {

        super.dispose();
    }
}
