/*
 * A plain scene2d Stage that meets ScenarioStage by leaving every scenario hook, the draw and
 * resize overloads and the act overload empty. It keeps only the save file handed to its
 * constructor and ignores the options.
 */
package game.stages;

import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import app.render.RenderBundle;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

/**
 * No-op ScenarioStage of a scene. Callers must handle the null returned by getSummary.
 */
public class NullStage extends Stage implements ScenarioStage {

    /**
     * Fixed at construction; applyFromSaveFile does not replace it.
     */
    private final Savefile savefile;

    public NullStage(Savefile savefile, DefinitionScenarioStageOptions options) {
        this.savefile = savefile;
    }

    @Override
    public void draw(SpriteBatch batch, PolygonSpriteBatch polygonBatch) {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void applyFromSaveFile(Savefile savefile) {

    }

    /**
     * Always 0, and the setter below discards its argument, so a read after
     * setScenarioLoadIndex(5) still gives 0.
     */
    @Override
    public int getScenarioLoadIndex() {
        return 0;
    }

    @Override
    public void setScenarioLoadIndex(int scenarioLoadIndex) {

    }

    @Override
    public void onLoadEndScenario(DefinitionScenario definitionScenario) {

    }

    @Override
    public void onBeforeUnloadScenario(DefinitionScenario definitionScenario) {

    }

    @Override
    public void setEnabledAct(boolean value) {

    }

    /**
     * Unchecked cast of the stage's actor array to whatever element type the caller asks for. A
     * wrong type only fails as a ClassCastException when an element is used.
     */
    @Override
    public <T> Array<T> getActorsCompat() {
        return (Array<T>) getActors();
    }

    /**
     * Returns the constructor's save file, not one later passed to applyFromSaveFile.
     */
    @Override
    public Savefile getSaveFile() {
        return savefile;
    }

    @Override
    public void physicsSwitchOnOff() {

    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void act(float delta, SpriteBatch batch, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer, BitmapFont font, RenderBundle profilingInfoStage) {

    }
}
