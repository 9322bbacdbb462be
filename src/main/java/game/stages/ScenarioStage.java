/*
 * Contract for a scenario stage: an input processor and disposable that also restores from and
 * produces a Savefile, and exposes its viewport, camera and actors. It updates with the shared
 * batches, shape renderer, font and render bundle, and draws with sprite and polygon batches. It
 * also reacts to the end of a scenario load and to the moment before unloading, stores a load
 * index, resizes, and toggles physics.
 */
package game.stages;

import axl.editor.io.DefinitionScenario;
import axl.editor.io.Savefile;

import app.render.ClippedBatch;
import app.render.RenderBundle;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;

public interface ScenarioStage extends InputProcessor, Disposable {
    void applyFromSaveFile(Savefile sav);
    Savefile getSaveFile();
    <T> Array<T> getActorsCompat();

    Viewport getViewport();
    Camera getCamera();
    void act (float delta, SpriteBatch sb, ClippedBatch cb, ShapeRenderer sr, BitmapFont fnt, RenderBundle rb);
    void draw(SpriteBatch sb, PolygonSpriteBatch psb);
    String getSummary();
    void setEnabledAct(boolean state);

    void onLoadEndScenario(DefinitionScenario scenario);
    void onBeforeUnloadScenario(DefinitionScenario scenario);

    void setScenarioLoadIndex(int index);
    int getScenarioLoadIndex();
    void resize(int width, int height);
    void physicsSwitchOnOff();
}
