/*
 * Runs the level editor's overlay stage, which sits on top of a scene stage (currentStage, read as
 * a BrushStage) and turns mouse, wheel and key input into selection, dragging, zooming, panning
 * and deletion of scene actors. Input handlers give the base Stage first pick and act on the scene
 * only when no UI widget consumed the event. act() restacks the side windows and moves selected
 * actors by keyboard, while draw() paints camera frames, actor labels and selection overlays
 * before the UI and then a status header. Selection is shared through static fields
 * (selectedActor, selectedPath, selectedJoint) and the static instance, so panels elsewhere can
 * read it; selectedActors holds the multi-selection used by keyboard moves and deletion.
 */
package game.stages;

import axl.actors.ActorGroup;
import axl.actors.ActorType;
import axl.actors.Event;
import axl.actors.InputEvent;
import axl.actors.SceneActor;
import axl.components.ComponentGeometry;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectConfig;
import app.core.ProjectManager;
import app.core.SceneLoader;
import app.editor.ClippedFileType;
import app.editor.EDIT_MODE;
import app.editor.EditorState;
import app.editor.EditorStats;
import app.editor.EditorSettingsPanel;
import app.editor.FloatFormat;
import app.editor.FocusKeepingWindow;
import app.editor.FooterBar;
import app.editor.GeometryEditor;
import app.editor.JointEditorWindow;
import app.editor.JointWindow;
import app.editor.LoginDialog;
import app.editor.MainMenu;
import app.editor.PanelWindow;
import app.editor.PathEditorWindow;
import app.editor.PlaceholderActor;
import app.editor.ProjectStructureWindow;
import app.editor.SettingsPanel;
import app.editor.StageTreePanel;
import app.editor.TabBar;
import app.editor.TextInputDialog;
import app.editor.TweenEditorWindow;
import app.editor.FileDialog;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.DefinitionPath;
import axl.editor.io.DefinitionProject;
import axl.editor.io.DefinitionTween;
import axl.editor.io.FileChooserDialog;
import axl.editor.io.Savefile;
import app.render.ClippedBatchStatus;
import app.utils.PolygonUtils;
import app.ads.FileListProvider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.gdx.extension.ui.menu.MenuBar;

import java.util.Comparator;

/**
 * Only one editor is expected at a time: the constructor stores itself in the static instance,
 * which dispose() clears again.
 */
public final class StageEditor extends Stage {
    public static boolean editingEnabled = true;
    /**
     * Reset to 0 whenever the selection is cleared or a pressed hovered actor is released.
     */
    static public int multiSelectCount = 0;
    /**
     * Stage point of a path handle being dragged; PATHS-mode drags copy the pointer into it, and
     * touch-up in PATHS mode drops it when a path is selected.
     */
    public Vector2 pathDragPoint;
    /**
     * Corner where a box selection began, in scene stage coordinates, set on a left press over
     * empty space in OBJECT mode.
     */
    public Vector2 selectionStart;
    /**
     * Opposite box corner, a copy of the drag point taken once the pointer has moved more than 10
     * units from selectionStart.
     */
    public Vector2 selectionEnd;
    /**
     * True while a box is being dragged; drawSelectionOverlays paints it and touchUp turns it into
     * a selection.
     */
    public boolean boxSelecting;
    public PanelWindow headerWindow;
    public SettingsPanel propertiesWindow;
    public TweenEditorWindow tweenWindow;
    public EditorSettingsPanel brushWindow;
    public GeometryEditor vertexEditor;
    /**
     * Set by the constructor and cleared by dispose(), so static helpers and dialogs reach the
     * live editor through it.
     */
    public static StageEditor instance;
    /**
     * Primary selection shared with other editor panels; selectActor and clearSelection keep it in
     * step with the properties window.
     */
    public static SceneActor selectedActor;
    public static PlaceholderActor secondarySelection;
    public static DefinitionJoint selectedJoint;
    public static DefinitionPath selectedPath;
    public JointEditorWindow dirtyFlags;
    public PathEditorWindow pathFlags;
    public StageTreePanel pathWindow;
    public JointWindow keyHandler;
    /**
     * Actor under the last left press in OBJECT mode when it was already selected; drags measure
     * their offset from its origin, and touch-up clears it.
     */
    public SceneActor hoveredActor;
    public FrameBuffer frameBuffer;
    /**
     * drag point in stage coordinates
     */
    private Vector2 dragPoint;
    /**
     * Reused vector passed to getPosAsVector so vertex nudging does not allocate per frame.
     */
    private Vector2 scratchVector;
    /**
     * Set while the login dialog is shown; act() skips the window layout pass while it is true.
     */
    public boolean uiBlocked;
    /**
     * Scene summary text, refreshed from the scene at most every half second and printed in the
     * status header.
     */
    public String summary;
    public Vector2 lastSelectedPosition;
    /**
     * Multi-selection: act() nudges its members with I/J/K/L and DEL removes them from the scene
     * and the save file. The primary selection is added to it each frame it is missing.
     */
    public Array<SceneActor> selectedActors;
    /**
     * Text placed by other code for one frame only; draw() renders every entry and then empties
     * the list, so callers must add their labels again each frame.
     */
    public static Array<TextPlacement> floatingLabels = new Array<>();
    /**
     * Seconds since the summary text was last refreshed.
     */
    private float statusTimer;
    /**
     * Starts huge so the very first act() with a loaded project runs the window layout pass at
     * once instead of waiting for the timer.
     */
    private float refreshTimer;
    private boolean reloading;
    private Slider zoomSlider;
    private String lastErrorMessage;
    private Vector2 touchVector;
    private Vector2 rightClickScreen;
    private Vector2 rightClickStage;
    private Vector2 touchDownStage;
    /**
     * Position in the Shift+V viewport cycle; wraps modulo the number of viewports offered.
     */
    private int viewportIndex;
    /**
     * Last mouse position in screen pixels, kept because scroll events carry no position and
     * zooming is anchored under the cursor.
     */
    private Vector3 mouseScreen;
    /**
     * Number of open editor dialogs; each dialog's show/hide overrides raise and lower it, and
     * refreshUi refuses to clear the stage while it is above zero, which would otherwise remove an
     * open dialog.
     */
    protected int dialogCount;
    /**
     * Armed by a left press that hits no actor, so a later drag can turn into a box selection.
     */
    private boolean multiSelectPending;
    /**
     * The scene being edited; the code reads it through a cast to BrushStage, so any stage
     * assigned here must be one.
     */
    private ScenarioStage currentStage;
    private ProjectStructureWindow viewOptions;
    private LoginDialog startupDialog;
    Pixmap markerPixmap;
    public Texture markerTexture;
    public Skin skin;
    public MainMenu mainMenu;
    public FooterBar toolPanel;
    public FileDialog fileListDialog;
    private TabBar statusPanel;

    /**
     * Fields are initialised first because refreshUi, called below, already uses the menu, tool
     * panel and timers. mainMenu and toolPanel must exist before refreshUi runs, since refreshUi
     * rebuilds and re-adds them after clearing the stage.
     */
    public StageEditor(Viewport viewport) {
        super(viewport);
        dragPoint = new Vector2();
        scratchVector = new Vector2();
        uiBlocked = false;
        summary = "";
        lastSelectedPosition = new Vector2(0.0F, 0.0F);
        selectedActors = new Array<SceneActor>() {
        };
        refreshTimer = 3.4028233E32F;
        touchVector = new Vector2();
        rightClickScreen = new Vector2(0.0F, 0.0F);
        rightClickStage = new Vector2(0.0F, 0.0F);
        touchDownStage = new Vector2();
        viewportIndex = 0;
        mouseScreen = new Vector3();
        dialogCount = 0;

        Gdx.app.log("CLIP.2D", "creating stageEditor");
        // Published before any UI is built, as the dialogs and panels created below may look the
        // editor up through instance.
        instance = this;
        // Builds a 64 by 64 white triangle outline (top edge plus two sides meeting at the bottom
        // centre) and uploads it as a texture with linear filtering.
        markerPixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
        markerPixmap.setColor(1, 1, 1, 1f);
        markerPixmap.drawLine(0, 0, 64, 0);
        markerPixmap.drawLine(0, 0, 64 / 2, 64);
        markerPixmap.drawLine(64, 0, 64 / 2, 64);
        markerTexture = new Texture(markerPixmap);
        markerTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        skin = GameApplication.createSkin();

        mainMenu = new MainMenu(skin);
        toolPanel = new FooterBar(skin);
        refreshUi(true);
        mainMenu.buildMenu();
        toolPanel.rebuild();

        fileListDialog = new FileDialog("filelist", skin);
        // ENTER confirms the file dialog with result true and ESCAPE cancels with false; being
        // modal, it blocks input to the actors behind it while shown.
        fileListDialog.key(Input.Keys.ENTER, true);
        fileListDialog.key(Input.Keys.ESCAPE, false);
        fileListDialog.setModal(true);

        statusPanel = new TabBar(skin);

    }

    public static void resetStatics() {
    }

    /**
     * Draws one camera frame twice: first translated to the scene camera position at the given
     * size, then around the renderer's origin at size divided by zoom. Each copy gets optional
     * corner-to-corner diagonals, three dark rectangles offset +1..+3 as a shadow and three tinted
     * ones offset -1..-3. The color argument is used as the red channel, so 0 gives cyan and 1
     * white. Called with minWidth*zoom, the second copy comes out at the unzoomed size: 480 at
     * zoom 2 gives 960 then 960/2 = 480.
     */
    private void drawCameraFrame(float width, float height, OrthographicCamera cam, ShapeRenderer sr, float color, boolean border) {
        Color c = new Color(1, 1, 1, 0.10f);

        // The translation is undone by the opposite call further down; leaving it in place would
        // shift every later shape drawn with this renderer.
        sr.translate(((BrushStage) currentStage).getCamera().position.x, ((BrushStage) currentStage).getCamera().position.y, 0);
        sr.begin(ShapeType.Line);
        if (border) {
            sr.setColor(color, 1, 1, 0.10f);
            sr.line(-width / 2, -height / 2, width / 2, height / 2);
            sr.line(-width / 2, height / 2, width / 2, -height / 2);
        }
        sr.setColor(0, 0, 0, 0.10f);
        sr.rect(-width / 2 + 1, -height / 2 + 1, width, height);
        sr.rect(-width / 2 + 2, -height / 2 + 2, width, height);
        sr.rect(-width / 2 + 3, -height / 2 + 3, width, height);
        sr.end();

        sr.setColor(color, 1, 1, 0.08f);
        sr.begin(ShapeType.Line);
        sr.rect(-width / 2 - 1, -height / 2 - 1, width, height);
        sr.rect(-width / 2 - 2, -height / 2 - 2, width, height);
        sr.rect(-width / 2 - 3, -height / 2 - 3, width, height);
        sr.end();
        sr.translate(-((BrushStage) currentStage).getCamera().position.x, -((BrushStage) currentStage).getCamera().position.y, 0);
        float widthAfterZoom = width / cam.zoom;
        float heightAfterZoom = height / cam.zoom;
        sr.begin(ShapeType.Line);
        if (border) {
            sr.setColor(color, 1, 1, 0.10f);
            sr.line(-widthAfterZoom / 2, -heightAfterZoom / 2, widthAfterZoom / 2, heightAfterZoom / 2);
            sr.line(-widthAfterZoom / 2, heightAfterZoom / 2, widthAfterZoom / 2, -heightAfterZoom / 2);
        }
        sr.setColor(0, 0, 0, 0.10f);
        sr.rect(-widthAfterZoom / 2 + 1, -heightAfterZoom / 2 + 1, widthAfterZoom, heightAfterZoom);
        sr.rect(-widthAfterZoom / 2 + 2, -heightAfterZoom / 2 + 2, widthAfterZoom, heightAfterZoom);
        sr.rect(-widthAfterZoom / 2 + 3, -heightAfterZoom / 2 + 3, widthAfterZoom, heightAfterZoom);
        sr.end();

        sr.setColor(color, 1, 1, 0.08f);
        sr.begin(ShapeType.Line);
        sr.rect(-widthAfterZoom / 2 - 1, -heightAfterZoom / 2 - 1, widthAfterZoom, heightAfterZoom);
        sr.rect(-widthAfterZoom / 2 - 2, -heightAfterZoom / 2 - 2, widthAfterZoom, heightAfterZoom);
        sr.rect(-widthAfterZoom / 2 - 3, -heightAfterZoom / 2 - 3, widthAfterZoom, heightAfterZoom);
        sr.end();
    }

    /**
     * The path panel is flagged for refresh only when a selected path is being cleared to null;
     * switching between two paths or selecting one from nothing leaves the flag alone.
     */
    public static void setSelectedPath(DefinitionPath p) {
        if (selectedPath != p && p == null) {
            PathEditorWindow.needsRefresh = true;


        }
        selectedPath = p;

    }

    public static SceneActor getSelectedActor() {
        return selectedActor;
    }

    /**
     * Rebuilds the properties window for the given actor at the spot the old one occupied, or at
     * (1280, 400) when none existed. With a null actor the old window is just removed and
     * propertiesWindow stays null.
     */
    private void replacePropertiesWindow(SceneActor actor) {
        Vector2 positionToKeep = new Vector2(1280, 400);
        if (propertiesWindow != null) {
            positionToKeep.set(propertiesWindow.getX(), propertiesWindow.getY());
            getRoot().removeActor(propertiesWindow);
            propertiesWindow = null;
        }
        if (actor != null) {
            propertiesWindow = new SettingsPanel(skin);
            addActor(propertiesWindow);

            propertiesWindow.setPosition(positionToKeep.x, positionToKeep.y);
        }
    }

    public static void markPathWindowDirty() {
        StageTreePanel.refreshRequested = true;
    }

    /**
     * Drops the primary selection and removes the header, properties and tween windows together,
     * so no window keeps showing data for an actor that is no longer selected.
     */
    private void clearSelection() {
        selectedActor = null;
        secondarySelection = null;
        multiSelectCount = 0;
        getRoot().removeActor(headerWindow);
        getRoot().removeActor(propertiesWindow);
        getRoot().removeActor(tweenWindow);
        headerWindow = null;
        propertiesWindow = null;
        tweenWindow = null;
    }

    /**
     * Recreates the scene tree panel for the current scene, keeping its old position or using (0,
     * 12400) the first time; with no scene the panel is only removed. act() later restacks panel
     * windows, so the start position matters mostly until that pass runs.
     */
    private void rebuildPathWindow() {
        Vector2 positionToKeep = new Vector2(0, 12400);
        if (pathWindow != null) {
            positionToKeep.set(pathWindow.getX(), pathWindow.getY());
            getRoot().removeActor(pathWindow);
            pathWindow = null;
        }
        if (currentStage != null) {
            pathWindow = new StageTreePanel((BrushStage) currentStage, skin);
            addActor(pathWindow);

            pathWindow.setPosition(positionToKeep.x, positionToKeep.y);
        }

    }

    /**
     * Floats a label naming the event and the actor that received it up from the actor's origin;
     * move and drag events are ignored because they fire every frame.
     */
    public final void showEventLabel(Event event, SceneActor actor) {
        if (event instanceof InputEvent) {
            InputEvent ie = (InputEvent) event;
            if (ie.getType() == InputEvent.Type.mouseMoved || ie.getType() == InputEvent.Type.touchDragged) return;
        }
        new StringBuilder().append(event).append(" at ").append(actor);
        // The label's act passes a delta of 0 while a scene exists and its physics is not
        // simulating, so the rise and fade only advance during simulation or when no scene is
        // open.
        Label endX = new Label(event + "\n[WHITE]at [GREEN]" + actor, this.skin) {
            @Override
            public final void act(float delta) {
                super.act(StageEditor.this.getSceneStage() != null && !StageEditor.this.getSceneStage().box2dworld.simulating ? 0 : delta);
            }
        };
        // The actor's origin is taken from the actor's own stage to screen pixels and back into
        // this stage, because the label lives on the editor stage whose camera differs from the
        // scene's.
        Vector2 pos = actor.localToStageCoordinates(new Vector2(0, 0));
        if (actor.getStage() == null) return;
        pos = this.screenToStageCoordinates(actor.getStage().stageToScreenCoordinates(pos));
        endX.setPosition(pos.x - endX.getWidth() / 2, pos.y);
        // Rises 330 units over 3 seconds with circle easing and then removes itself, while the
        // parallel action fades alpha to 0 over the same 3 seconds.
        SequenceAction sq = new SequenceAction();
        sq.addAction(Actions.moveBy(0, 330, 3f, Interpolation.circle));
        sq.addAction(new RemoveActorAction());
        ParallelAction pr = new ParallelAction();
        pr.addAction(Actions.alpha(0, 3));
        endX.addAction(pr);
        endX.addAction(sq);
        this.addActor(endX);
        // Index 0 puts the label behind every other editor actor, so it never covers windows.
        endX.setZIndex(0);
    }

    /**
     * Selects an actor and opens its properties. A null argument unfocuses and clears everything;
     * reselecting the current actor does nothing. Actors spawned from a prefab forward the
     * selection to their prefab owner by a recursive call. Holding Shift while selecting an actor
     * with save data also centres the scene camera on it.
     */
    public final void selectActor(SceneActor a) {
        if (currentStage == null) return;
        if (a == null) {
            unfocusAll();
            clearSelection();
        }
        if (selectedActor == a || a == null) {
        } else if (a.mExplosionSaveable != null) {
            // The actor is recorded as selected before the prefab check, so a prefab child without
            // an owner stays the selection without getting a properties window.
            selectedActor = a;
            if (a == null || a.mExplosionSaveable.loadedFromPrefab) {
                if (a == null || !a.mExplosionSaveable.loadedFromPrefab) return;
                if (a.mExplosionSaveable.actorPrefabOwner != null) selectActor(a.mExplosionSaveable.actorPrefabOwner);
                return;
            }
            // Remembered position of the last actor selected; right-button panning resets it to
            // zero.
            lastSelectedPosition = new Vector2(a.getX(), a.getY());
            EditorState.setEditMode(EDIT_MODE.OBJECT);
            a.onSelect();
            replacePropertiesWindow(a);
            propertiesWindow.populate(a, skin);
            if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)) {
                ((BrushStage) instance.currentStage).getCamera().position.set(a.getX(), a.getY(), 0);
                ((BrushStage) instance.currentStage).getCamera().update();
            }
        } else {
            // Actors without save data reach this branch: they get mode, onSelect and a properties
            // window, but selectedActor is not reassigned here, so the check below may clear the
            // selection again if nothing else set it.
            lastSelectedPosition = new Vector2(a.getX(), a.getY());
            EditorState.setEditMode(EDIT_MODE.OBJECT);
            a.onSelect();
            replacePropertiesWindow(a);
            propertiesWindow.populate(a, skin);
        }
        if (selectedActor == null) {
            clearSelection();
        }
    }

    /**
     * The project argument is only logged; the dialog always lists the files of the current
     * project's scenes folder and loads the chosen scene by its file name before closing.
     */
    public final void openProjectDialog(DefinitionProject p) {
        System.out.println("onLoadProject. -> " + p);
        mainMenu.fileDialog = new FileChooserDialog(instance.skin, new FileListProvider() {
            @Override
            public final void onFileChosen(FileHandle file) {
                game.stages.StageManager.loadScene(file.name(), true, null, -1);
                mainMenu.fileDialog.hide();
            }

            @Override
            public final FileHandle[] listFiles() {
                return ProjectManager.getDataFile(ClippedFileType.scenes).list();
            }
        }, ClippedFileType.scenes);

        mainMenu.fileDialog.show(instance);
    }

    /**
     * Replaces the tween window for the given tween and actor, keeping the old window's position
     * or starting at (0, 12400).
     */
    public final void showTweenOptions(DefinitionTween data, SceneActor actor) {
        Vector2 positionToKeep = new Vector2(0, 12400);
        if (tweenWindow != null) {
            positionToKeep.set(tweenWindow.getX(), tweenWindow.getY());
            getRoot().removeActor(tweenWindow);
            tweenWindow = null;
        }
        tweenWindow = new TweenEditorWindow(actor, "Tween options", skin, data);
        addActor(tweenWindow);
        tweenWindow.setPosition(positionToKeep.x, positionToKeep.y);
    }

    /**
     * Reacts only to an actual change of scene: losing the scene rebuilds the whole UI, while a
     * new scene just rebuilds the tree panel and flags it for refresh.
     */
    public final void setCurrentStage(ScenarioStage currentStage) {

        if (this.currentStage != currentStage) {
            this.currentStage = currentStage;
            if (this.currentStage == null) {
                refreshUi(true);
            } else {
                rebuildPathWindow();
                StageTreePanel.refreshRequested = true;
            }
        }
    }

    /**
     * Draws editor-only visuals over the scene in this order: an outline per top-level actor,
     * debug shapes of every loaded component on every descendant, then mode extras. OBJECT,
     * VERTICES and PATHS show the box selection with its corner coordinates, and JOINTS draws
     * every joint defined in the scene's save file.
     */
    public final void drawSelectionOverlays(SpriteBatch batch, ShapeRenderer sr) {
        for (SceneActor actor : ((BrushStage) currentStage).getActors()) {
            if (actor instanceof SceneActor) {
                SceneActor sw = (actor);
                sw.drawEditorOutline(GameApplication.instance.shapeRenderer, (BrushStage) currentStage);
            }
        }
        // The outlines above use the shared shape renderer, so any open sprite batch is ended
        // before component debug drawing begins.
        ClippedBatchStatus.endBatch();
        for (SceneActor actor : ((BrushStage) currentStage).getRoot().getAllDescendants()) {
            if (actor.mExplosionSaveable != null) {
                for (DefinitionComponent c : actor.mExplosionSaveable.getAllComponentsRegistered()) {
                    if (c.mLoaded) {
                        c.drawComponentDebug((BrushStage) currentStage, sr, new Color(1, 1, 1, 1), 1);
                    }
                }
            }
        }
        switch (EditorState.getEditMode()) {
            case BRUSH:
                break;
            case OBJECT:
            case VERTICES:
            case PATHS:
                if (boxSelecting) {
                    GameApplication.instance.shapeRenderer.begin(ShapeType.Filled);
                    // Width and height may be negative when dragging left or down; the rectangle
                    // is still drawn from selectionStart to selectionEnd.
                    float realW = selectionEnd.x - selectionStart.x;
                    float realH = selectionEnd.y - selectionStart.y;
                    GameApplication.instance.shapeRenderer.setColor(1, 1, 1, 0.3f);
                    GameApplication.instance.shapeRenderer.rect(selectionStart.x, selectionStart.y, realW, realH);
                    GameApplication.instance.shapeRenderer.end();
                    ClippedBatchStatus.getSpriteBatch();
                    batch.enableBlending();
                    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                    // Adding -0.5 to white's alpha of 1 leaves the coordinate text half
                    // transparent.
                    GameApplication.instance.smallFont.setColor(Color.WHITE.cpy().add(0, 0, 0, -0.5f));
                    batch.setProjectionMatrix(((BrushStage) currentStage).getCamera().combined);
                    GameApplication.instance.smallFont.draw(batch, selectionStart.x + "," + selectionStart.y, selectionStart.x, selectionStart.y);
                    GameApplication.instance.smallFont.draw(batch, selectionEnd.x + "," + selectionEnd.y, selectionEnd.x + 20, selectionEnd.y + 20);
                }
                ClippedBatchStatus.endBatch();
                break;
            case JOINTS:
                for (DefinitionJoint aa : ((BrushStage) currentStage).mInstanceLocalSaveFile.mDefinedJoints) {
                    aa.drawDebug((BrushStage) currentStage, batch, sr);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows an error dialog unless the same message, compared ignoring case, was the last one
     * shown, so a repeating error does not stack dialogs. Only the most recent message is
     * remembered, so errors A, B, A show three dialogs.
     */
    public final void showError(String message) {
        if (lastErrorMessage == null || !lastErrorMessage.equalsIgnoreCase(message)) {
            lastErrorMessage = message;
            new Dialog("Error occured", skin, "dialog") {

                // hide and show adjust dialogCount so refreshUi knows not to clear the stage while
                // this dialog is open.
                @Override
                public final void hide(Action action) {
                    super.hide(action);
                    --StageEditor.this.dialogCount;
                }

                protected final void result(Object object) {
                    System.out.println("Chosen: " + object);
                }

                @Override
                public final Dialog show(Stage stage, Action action) {
                    ++StageEditor.this.dialogCount;
                    return super.show(stage, action);
                }
            }.text(message).button("OK", true).key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false).show(this).setSize(500, 140);
        }

    }

    /**
     * Same dialog pattern as showError but with a caller-given title, 300 wide, and no duplicate
     * suppression.
     */
    public final void showMessage(String title, String message) {
        new Dialog(title, this.skin, "dialog") {

            @Override
            public final void hide(Action action) {
                super.hide(action);
                --StageEditor.this.dialogCount;
            }

            protected final void result(Object object) {
                System.out.println("Chosen: " + object);
            }

            @Override
            public final Dialog show(Stage stage, Action action) {
                ++StageEditor.this.dialogCount;
                return super.show(stage, action);
            }
        }.text(message).button("OK", true).key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false).show(this).setSize(300, 140);
    }

    /**
     * Rebuilds the whole editor UI from scratch, unless a dialog is open, since clear() would
     * remove it. A user whose id is negative gets the login dialog and a blocked UI; otherwise a
     * missing project is either loaded from the enabled settings (only when loadIfNotLoadedAlready
     * is true) or chosen through the project dialog. Afterwards the zoom slider, structure window,
     * bottom menu bar and status panel are added.
     */
    public final void refreshUi(boolean loadIfNotLoadedAlready) {
        if (this.dialogCount > 0) return;
        Gdx.app.log("CLIP.2D", "refreshing stageEditor (createUI)");
        // clear() removes every actor and action, so any window held in a field is off the stage
        // until rebuilt or re-added.
        clear();
        mainMenu.buildMenu();
        toolPanel.rebuild();

        addActor(toolPanel);
        addActor(mainMenu);
        // Only the primary selection is reset here; selectedActors is left as it is.
        selectedActor = null;

        rebuildPathWindow();
        StageTreePanel.refreshRequested = true;
        if (GameApplication.instance.getScreen().getUser() != null && EditorState.settings != null && EditorState.settings.notes != null &&
                EditorState.settings.notes.length() > 2) {
            ProjectConfig projectConfig = EditorState.settings;
        }

        if (GameApplication.instance.getScreen().getUser() != null && GameApplication.instance.getScreen().getUser().getId() < 0) {
            uiBlocked = true;
            startupDialog = new LoginDialog(skin);
            // Keyboard and scroll focus go to the email field so the user can type at once.
            setKeyboardFocus(startupDialog.emailField);
            setScrollFocus(startupDialog.emailField);
            startupDialog.show(this);
        } else {
            if (!GameApplication.isProjectLoaded()) {
                if (EditorState.settings != null && EditorState.settings.enabled && loadIfNotLoadedAlready) {
                    ((ClippedApplication) GameApplication.instance).loadProject();
                } else {
                    mainMenu.openProjectLoadDialog();
                }
            }
            uiBlocked = false;
            // Vertical slider from 0.05 to 8 in steps of 0.001, started at the scene camera's
            // current zoom when a scene is open.
            zoomSlider = new Slider(0.05f, 8, 0.001f, true, skin);
            if (currentStage != null) {
                OrthographicCamera cam = (OrthographicCamera) ((BrushStage) currentStage).getCamera();
                if (cam != null) {
                    zoomSlider.setValue(cam.zoom);
                }
            }
            // Moving the slider writes its value straight into the scene camera's zoom; the wheel
            // handler writes back into the slider to keep both in step.
            zoomSlider.addListener(new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    if (StageEditor.this.getSceneStage() != null) {
                        OrthographicCamera cam = (OrthographicCamera) StageEditor.this.getSceneStage().getCamera();
                        if (cam != null) {
                            cam.zoom = StageEditor.this.zoomSlider.getValue();
                            cam.update();
                        }
                    }
                }
            });
            zoomSlider.setHeight(150);

            viewOptions = new ProjectStructureWindow(skin);
            addActor(zoomSlider);
            addActor(viewOptions);

            menuBar = new MenuBar(skin);
            menuBar.bottom();
            addActor(menuBar);
            statusPanel = new TabBar(skin);
            addActor(statusPanel);

        }
    }

    MenuBar menuBar;

    /**
     * Advances UI actions, then, with a scene and a project loaded, refreshes the summary,
     * restacks windows and applies keyboard nudges to the selection. Exceptions from actor actions
     * are caught so one failing action does not stop the editor; their traces are printed only in
     * development mode.
     */
    @Override
    public final void act(final float delta) {
        try {
            super.act(delta);
        } catch (Exception e) {
            if (ProjectManager.isDevelopmentMode()) {
                e.printStackTrace();
            }
        }


        this.statusTimer += delta;
        if (currentStage == null) return;
        if (!GameApplication.isProjectLoaded()) return;


        this.refreshTimer += delta;
        // Querying the scene summary is throttled to once per half second.
        if (this.statusTimer > 0.5F) {
            this.summary = ((BrushStage) currentStage).getSummary();
            this.statusTimer = 0.0F;
        }

        if (mainMenu == null) return;


        // With a 0.01 second threshold the layout pass runs on nearly every frame, so windows
        // cannot be moved away from their stacked positions for long.
        if (this.refreshTimer > 0.01F && !this.uiBlocked) {
            this.refreshTimer = 0.0F;
            float nextY;
            {
                // Stacking starts two menu heights below the top: a 720 high viewport with a 30
                // high menu starts at 660, and two 200 high windows land at y 460 and 260.
                nextY = this.getCamera().viewportHeight - mainMenu.getHeight() * 2.0F;
            }
            Array<PanelWindow> windows = new Array();

            for (Actor a : this.getActors()) {
                if (a instanceof PanelWindow) {
                    windows.add((PanelWindow) a);
                }
            }
            // Panel windows are ordered by their columns value, ascending, before stacking.
            windows.sort(new Comparator() {
                @Override
                public final int compare(Object o1, Object o2) {
                    PanelWindow p1 = (PanelWindow) o1;
                    PanelWindow p2 = (PanelWindow) o2;
                    return p1.columns - p2.columns;
                }
            });

            for (PanelWindow window : windows) {

                window.setWidth(420);
                nextY -= window.getHeight();
                window.setY(nextY);
                // Every panel window is placed at x 100000 after being stacked.
                window.setX(100000);
            }

            // The focus-keeping windows restart from the top and stack in their own column, 270
            // wide, ordered by zOrder.
            nextY = this.getCamera().viewportHeight - mainMenu.getHeight() * 2.0F;

            Array<FocusKeepingWindow> windows2 = new Array();
            for (Actor a : this.getActors()) {
                if (a instanceof FocusKeepingWindow) {
                    windows2.add((FocusKeepingWindow) a);
                }
            }
            windows2.sort(new Comparator() {
                @Override
                public final int compare(Object o1, Object o2) {
                    FocusKeepingWindow p1 = (FocusKeepingWindow) o1;
                    FocusKeepingWindow p2 = (FocusKeepingWindow) o2;
                    return p1.zOrder - p2.zOrder;
                }
            });


            for (FocusKeepingWindow window : windows2) {

                window.setWidth(270);
                nextY -= window.getHeight();
                window.setY(nextY);
            }
            nextY = this.getCamera().viewportHeight - mainMenu.getHeight() * 2.0F;


            // The zoom slider sits at x 283, 25 units below the top offset.
            zoomSlider.setPosition(5 + 278, nextY - zoomSlider.getHeight() - 25);
            zoomSlider.setColor(Color.WHITE.cpy().add(0, 0, 0, -.5f));


        }
        // Keyboard nudging needs the loaded-project flag and is off in player builds.
        if (!GameApplication.warnIfNotLoaded) return;
        if (GameApplication.instance.playerBuild) return;
        if (selectedActor != null) {
            if (!selectedActors.contains(selectedActor, true)) {
                selectedActors.add(selectedActor);
            }
        }
        // Any widget with keyboard focus, such as a text field, takes the keys instead, so typing
        // I, J, K or L never moves actors.
        if (this.getKeyboardFocus() != null) return;
        if (selectedActors.size <= 0) return;

        // move the selected actors with the I/J/K/L keys
        for (SceneActor actor : selectedActors) {
            if (actor == null) continue;
            float keyboardMovementMultiplier = 30;
            if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) {
                keyboardMovementMultiplier = 250;
            }
            // Speed scales with frame time and zoom so actors move at a steady pace on screen: at
            // 1/60 s and zoom 2 a step is 1/60*30*2 = 1 unit, or about 8.3 units with left Shift.
            float speed = Gdx.graphics.getDeltaTime() * (keyboardMovementMultiplier) * ((OrthographicCamera) ((BrushStage) currentStage).getCamera()).zoom;
            float moveX = 0;
            float moveY = 0;
            if (Gdx.input.isKeyPressed(Input.Keys.J)) {
                moveX = -speed;
            } else if (Gdx.input.isKeyPressed(Input.Keys.L)) {

                moveX = +speed;
            }
            if (Gdx.input.isKeyPressed(Input.Keys.I)) {
                moveY = speed;
            } else if (Gdx.input.isKeyPressed(Input.Keys.K)) {
                moveY = -speed;
            }
            if ((moveX + moveY != 0f)) {
                // Actors without save data or a main component are skipped, as there is no
                // transform to keep in step with the moved actor.
                if (actor.mExplosionSaveable == null) continue;
                if (actor.mExplosionSaveable.mComponentMain == null) continue;

                switch (EditorState.getEditMode()) {
                    case BRUSH:
                        break;
                    case OBJECT:
                        if (!(actor instanceof ActorGroup)) {

                            // Both the saved transform and the live actor are moved so the change
                            // survives saving; groups are not moved this way.
                            actor.mExplosionSaveable.mComponentMain.transform.add(moveX, moveY, 0f);
                            actor.translate(moveX, moveY);
                        }
                        break;
                    case VERTICES:
                        ((BrushStage) currentStage).getEditor();
                        // In VERTICES mode the nudge moves the selected anchors of the primary
                        // selection's geometry component, not the loop's actor.
                        SceneActor a = selectedActor;
                        if (a != null) {
                            if (a.mExplosionSaveable.findComponent(ComponentGeometry.class) != null) {
                                ((ComponentGeometry) a.mExplosionSaveable.findComponent(ComponentGeometry.class)).repositionAnchorsSelected(moveX, moveY, a.getPosAsVector(scratchVector), (BrushStage) currentStage);
                            }
                        }
                        break;
                    case PATHS:
                        break;
                    default:
                        break;
                }
            }
        }


    }

    /**
     * Same dialog pattern as showMessage with a fixed title and the dialog's default size.
     */
    public final void showSystemMessage(String message) {
        new Dialog("System message", this.skin, "dialog") {

            @Override
            public final void hide(Action action) {
                super.hide(action);
                --StageEditor.this.dialogCount;
            }

            protected final void result(Object object) {
                System.out.println("Chosen: " + object);
            }

            @Override
            public final Dialog show(Stage stage, Action action) {
                ++StageEditor.this.dialogCount;
                return super.show(stage, action);
            }
        }.text(message).button("OK", true).key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false).show(this);
    }

    /**
     * Clears every selection kind and, when asked, rebuilds the tree and brush windows. The edit
     * mode is read first and written back afterwards so the rebuild does not leave the editor in a
     * different mode.
     */
    public final void resetEditor(boolean updateUI) {
        this.selectActor((SceneActor) null);
        StageEditor.secondarySelection = null;
        selectedActor = null;
        selectedJoint = null;
        selectedPath = null;
        this.reloading = true;


        this.reloading = false;
        EDIT_MODE mode = EditorState.getEditMode();
        if (updateUI) {
            rebuildPathWindow();
            createBrushWindow();
        }
        EditorState.setEditMode(mode);
        // Flags the tree, joint and path panels so they redraw their contents on their next
        // update.
        StageTreePanel.refreshRequested = true;
        JointEditorWindow.needsRefresh = true;
        PathEditorWindow.needsRefresh = true;


    }

    /**
     * Recreates the brush settings window for the current scene, keeping its position or using
     * (1280, 400), and sends it to the back so other windows draw above it. Nothing happens
     * without a loaded project.
     */
    public final void createBrushWindow() {
        if (!GameApplication.ensureProjectLoaded()) return;

        Vector2 positionToKeep = new Vector2(1280, 400);
        if (brushWindow != null) {
            brushWindow.clear();
            positionToKeep.set(brushWindow.getX(), brushWindow.getY());
            getRoot().removeActor(brushWindow);
            brushWindow = null;
        }
        if (currentStage != null) {
            brushWindow = new EditorSettingsPanel((BrushStage) currentStage, "Brush", skin);
            addActor(brushWindow);
            brushWindow.setPosition(positionToKeep.x, positionToKeep.y);
            brushWindow.toBack();
        }
    }

    /**
     * Shows at most one fatal-error dialog, using the debug flag as a latch: the first call sets
     * it and later calls see it set. Pressing ENTER yields true, which exits the application. The
     * method returns false in every case.
     */
    public final boolean showFatalError(String reason) {
        if (!ClippedApplication.debugEnabled) {
            ClippedApplication.debugEnabled = true;
            Dialog d = new Dialog("Fatal error", skin, "dialog") {
                @Override
                protected void result(Object object) {
                    super.result(object);
                    if (object instanceof Boolean) {
                        if (((Boolean) object).booleanValue() == true) {
                            Gdx.app.exit();
                        }
                    }
                }
            };
            d.setWidth(450);
            d.setModal(true);
            d.add(new Label("error:" + reason + "\napplication will now exit()\n\npress ENTER to continue", skin));
            d.key(Input.Keys.ENTER, true);
            d.show(this);
        }
        return false;
    }

    /**
     * The base stage is disposed first, then the frame buffer if one was created, and instance is
     * cleared so static lookups stop reaching this editor.
     */
    @Override
    public final void dispose() {
        super.dispose();
        if (frameBuffer != null) {
            frameBuffer.dispose();
            frameBuffer = null;
        }
        instance = null;
    }

    /**
     * Paints editor visuals in layers: status text and the min and max camera frames, actor label
     * boxes, per-actor labels, the frame's floating labels, selection overlays, then the UI
     * through super.draw(), and finally the project and scene header. Nothing is drawn in player
     * builds.
     */
    @Override
    public final void draw() {
        if (GameApplication.instance.playerBuild) return;
        SpriteBatch batch = GameApplication.instance.spriteBatch;

        if (currentStage != null) {
            ShapeRenderer sr = GameApplication.instance.shapeRenderer;
            OrthographicCamera cam = (OrthographicCamera) ((BrushStage) currentStage).getCamera();

            float zoom = cam.zoom;
            float minWidth = ProjectManager.getCurrentProject().getBaseMinWorldWidth();
            float minHeight = ProjectManager.getCurrentProject().getbaseMinWorldHeight();
            float maxWidth = ProjectManager.getCurrentProject().getBaseMaxWorldWidth();
            float maxHeight = ProjectManager.getCurrentProject().getbaseMaxWorldHeight();

            int n = 0, d = 0, n2 = 1, d2 = 1;
            double approx = 1;

            // closest fraction n/d to the minimum world aspect ratio
            double accuracy = Double.MAX_VALUE;
            approx = (minWidth / minHeight);
            // Finds a small fraction n/d near the minimum aspect ratio by stepping from 1/1: the
            // numerator grows when the fraction is too small, the denominator when it is too large
            // or equal, for 100 steps, keeping the first fraction with the lowest error. For
            // 480/640 = 0.75 the walk goes 1/2, 2/2, 2/3, 3/3, 3/4, and 3/4 with error 0 is kept.
            for (int i = 0; i < 100; ++i) {
                if (((double) n2 / (double) d2 - approx) < 0)
                    ++n2;
                else
                    ++d2;
                double err = Math.abs(((double) n2 / (double) d2 - approx));
                if (err < accuracy) {
                    d = d2;
                    n = n2;
                    accuracy = err;
                }
            }
            ClippedBatchStatus.getSpriteBatch();
            batch.setProjectionMatrix(getCamera().combined);
            // Adding nothing to a copy of white leaves the batch colour fully opaque; the copy
            // keeps the shared Color.WHITE constant unchanged.
            batch.setColor(Color.WHITE.cpy().add(0, 0, 0, 0));
            batch.flush();
            GameApplication.instance.smallFont.setColor(Color.WHITE.cpy().add(0, 0, 0, -.2f));
            GameApplication.instance.smallFont.draw(batch, "0,0", 0, 0);

            GameApplication.instance.smallFont.draw(batch, "mouse pos:" + ((BrushStage) currentStage).mMouseVectorStageCoords + ",cam pos:[" + (int) (cam.position.x) + "," + (int) cam.position.y + "] zoom :" + zoom + " | Viewport:closest ratio " + n + "/" + d + " (" + (float) approx + ")", 9, 50);
            // The zoom is rounded to two decimals for display: 1.23456 becomes round(123.456)/100
            // = 1.23, shown as "1.23 x".
            String nz = (float) Math.round(((OrthographicCamera) ((BrushStage) currentStage).getCamera()).zoom * 100) / 100 + " x";
            GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, nz, 275, this.getHeight() - 205 - mainMenu.getHeight() - 7);
            ClippedBatchStatus.endBatch();

            // The minimum world frame is drawn with red 0 and diagonals, the maximum frame with
            // red 1 and no diagonals, both scaled by the current zoom.
            drawCameraFrame(minWidth * zoom, minHeight * zoom, cam, sr, 0f, true);
            drawCameraFrame(maxWidth * zoom, maxHeight * zoom, cam, sr, 1, false);

        }
        ClippedBatchStatus.endBatch();
        if (currentStage != null) {
            if (EditorState.showActorLabels) {
                GameApplication.instance.shapeRenderer.setProjectionMatrix(getCamera().combined);

                GameApplication.instance.shapeRenderer.begin(ShapeType.Line);
                GameApplication.instance.shapeRenderer.setColor(0, 0, 0, 1f);
                for (SceneActor actor : ((BrushStage) currentStage).getActors()) {
                    BrushStage sceneStage = (BrushStage) currentStage;
                    float x = actor.getX();
                    float y = actor.getY();
                    float topEdge = y + actor.getBoundsClipped().height;
                    Vector2 s = new Vector2(x, topEdge);
                    // Screen coordinates grow downward, so the box's y is flipped with -s.y +
                    // height before drawing under this stage's camera; it sits 20 units above the
                    // actor's top edge.
                    s = sceneStage.stageToScreenCoordinates(s);
                    float w = 220;
                    float h = 50;
                    GameApplication.instance.shapeRenderer.rect(s.x - 5 - w / 2, -s.y + this.getHeight() + 20, w, h);
                }
                GameApplication.instance.shapeRenderer.end();
                GameApplication.instance.shapeRenderer.setProjectionMatrix(((BrushStage) currentStage).getCamera().combined);
            }

            SpriteBatch stageSpriteBatch = GameApplication.instance.spriteBatch;
            stageSpriteBatch.setProjectionMatrix(getViewport().getCamera().combined);
            ClippedBatchStatus.getSpriteBatch();
            Array<SceneActor> actorsAndParticlesDrawn = new Array<>();
            actorsAndParticlesDrawn.addAll(((BrushStage) currentStage).getActors());
            // Actors farther from the mouse sort first, so the nearest label is drawn last and
            // ends up on top. The difference is cast to int, so distances within one unit of each
            // other compare as equal.
            actorsAndParticlesDrawn.sort(new Comparator() {
                @Override
                public final int compare(Object o1, Object o2) {
                    SceneActor a1 = (SceneActor) o1;
                    SceneActor a2 = (SceneActor) o2;

                    float dist1 = a1.localToStageCoordinates(new Vector2(0, 0)).dst(StageEditor.this.getSceneStage().mMouseVectorStageCoords);
                    float dist2 = a2.localToStageCoordinates(new Vector2(0, 0)).dst(StageEditor.this.getSceneStage().mMouseVectorStageCoords);
                    return (int) (dist2 - dist1);
                }
            });

            for (SceneActor actor : actorsAndParticlesDrawn) {

                // localToStageCoordinates writes into and returns the pooled vector, so act is the
                // same object as s and must not be read after s goes back to the pool further
                // down.
                Vector2 s = Pools.obtain(Vector2.class);
                s.setZero();
                Vector2 act = actor.localToStageCoordinates(s);

                float x = actor.getX();
                float topEdge = actor.getY() + actor.getBoundsClipped().height;
                Vector2 q = new Vector2(x, topEdge);
                q = ((BrushStage) currentStage).stageToScreenCoordinates(q);
                if (EditorState.showActorLabels) {
                    stageSpriteBatch.setColor(0, 0, 0, 0.3f);
                    // Actors whose origin is within 30 units of the mouse get a darker label box
                    // and, below, a fully opaque text colour.
                    if (act.dst((((BrushStage) currentStage).mMouseVectorStageCoords)) < 30) {
                        stageSpriteBatch.setColor(0, 0, 0, 0.9f);

                    }
                    float w = 220;
                    float h = 50;
                    stageSpriteBatch.draw(GameApplication.instance.defaultRegion, q.x - 5 - w / 2, -q.y + this.getHeight() + 20, w, h);


                    // A small 25 by 25 square rotated 45 degrees marks the label's anchor point
                    // under the box.
                    stageSpriteBatch.draw(GameApplication.instance.defaultRegion, q.x, -q.y + this.getHeight(), 0, 0, 25, 25, 1, 1, 45);
                    GameApplication.instance.smallFont.setColor(Color.WHITE.cpy().add(0, 0, 0, -.7f));
                }
                if (selectedActor == actor) {
                    GameApplication.instance.smallFont.setColor(Color.GREEN.cpy().add(0, 0, 0, 0));
                }
                String positioning = "\n[GRAY]V:" + actor.isVisible() +
                        "," + "xy:" + (int) (actor.getX()) + " x " + (int) (actor.getY()) + ",z:" + actor.getZIndex() +
                        ",t=" + actor.getTouchable();
                String b2dPositioning = "";
                if (actor.getBody() != null)
                    b2dPositioning = "\nb2d:[G=" + actor.getBody().getGravityScale() + "],[Act=" + actor.getBody().isActive() + "],\n[Awa=" + actor.getBody().isAwake() + "],";
                if (act.dst(((BrushStage) currentStage).mMouseVectorStageCoords) < 30)
                    GameApplication.instance.smallFont.setColor(Color.WHITE.cpy().add(0, 0, 0, 1f));


                Pools.free(s);
                if (EditorState.showActorLabels) {
                    String labelText = actor.mExplosionSaveable.name + "  [ORANGE][" + actor.getClass().getSimpleName() + "]\n[GRAY]" + b2dPositioning + positioning;
                    GlyphLayout layout = new GlyphLayout();


                    float targetWidth = 220;
                    // Label text wraps at 220 units and is centred on the actor by subtracting
                    // half the wrapped layout width.
                    layout.setText(GameApplication.instance.smallFont, labelText, Color.WHITE, targetWidth, Align.left, true);


                    GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, layout, q.x - layout.width / 2, -q.y + this.getHeight() + 60);
                }
                // The shared font colour is reset after each actor so the green selection colour
                // or hover alpha does not carry over to the next label.
                GameApplication.instance.smallFont.setColor(Color.WHITE.cpy().add(0, 0, 0, 0f));
            }


            float targetWidth = 220;
            for (TextPlacement dialog : floatingLabels) {

                GlyphLayout layout = new GlyphLayout();

                layout.setText(GameApplication.instance.smallFont, dialog.text, Color.WHITE, targetWidth, Align.left, true);


                GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, layout, dialog.position.x - layout.width / 2, -dialog.position.y + this.getHeight() + 60);
            }
            // Emptied after drawing, so each floating label is shown for exactly one frame.
            floatingLabels.clear();
            ClippedBatchStatus.endBatch();
            SpriteBatch spriteBatch = GameApplication.instance.spriteBatch;
            ShapeRenderer shapeRenderer = GameApplication.instance.shapeRenderer;
            ((BrushStage) currentStage).getSpriteBatch();
            drawSelectionOverlays(spriteBatch, shapeRenderer);
        }
        // The UI actors are drawn after the scene overlays, so windows cover labels and frames.
        super.draw();


        int animations = GameApplication.instance.resources.activeCount();


        ClippedBatchStatus.endBatch();

        GameApplication.instance.spriteBatch.setProjectionMatrix(getViewport().getCamera().combined);

        ClippedBatchStatus.getSpriteBatch();


        GameApplication.instance.largeFont.setColor(Color.WHITE.cpy().add(0, 0, 0, -.6f));
        GameApplication.instance.smallFont.setColor(Color.WHITE.cpy().add(0, 0, 0, -.3f));
        if (GameApplication.isProjectLoaded()) {
            // With a project loaded the header shows its id and name; otherwise a warning and the
            // workspace are drawn and the method returns without the scene lines.
            GameApplication.instance.largeFont.draw(GameApplication.instance.spriteBatch, ProjectManager.currentProject.projectID + "." + ProjectManager.currentProject.projectName, 8, 95);

        } else {
            GameApplication.instance.largeFont.draw(GameApplication.instance.spriteBatch, "PROJECT NOT LOADED", 8, 65);
            GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, "workspace:" + EditorState.getWorkspace(), 8, 65);
            return;
        }

        if (game.stages.StageManager.getScenario() != null) {

            GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, "Scenario:" + game.stages.StageManager.getScenario().name + ", world = " + game.stages.StageManager.getWorld() + ", level=" + game.stages.StageManager.getLevel(), 9, 37);
        }
        Savefile save = null;
        if (currentStage != null) {
            save = ((BrushStage) currentStage).mInstanceLocalSaveFile;
        }
        // The status line names the save file, the logic class chosen by the project's logic
        // index, the summary, active animations and the multiplexer count.
        if (save != null)
            GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, "Filename: " + save.filename + " [ Logic:" + GameApplication.instance.logicClasses.get(ProjectManager.currentProject.projectLogicIndex).getSimpleName() + "]\n" + this.summary + ":,save " + save + ", animations :" + animations + ", multiplexers: " + GameApplication.instance.frameState.size(), 10, 75);
        else
            GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, "Scene not loaded", 10, 65);


    }

    /**
     * Reloads the current scene from its own save file and tries to keep the selection by
     * position: the selected actor's index among all descendants is remembered and reselected
     * after the reload. If the new scene has fewer descendants, say 4 when index 5 was selected,
     * the selection is cleared instead.
     */
    public final void reloadScene() {
        if (instance.currentStage == null) {
            showSystemMessage("Select scene to reload");
            return;
        }
        if (!GameApplication.ensureProjectLoaded()) return;

        int index = -1;
        if (selectedActor != null) {
            index = ((BrushStage) currentStage).getRoot().getAllDescendants().indexOf(selectedActor, true);
        }
        ++EditorStats.getInstance().counters.sceneReloads;


        // Handles held by joint copies and by every actor are released and the joint copy list
        // emptied before the file is reapplied, so old objects do not linger next to the rebuilt
        // ones.
        for (DefinitionJoint o : ((BrushStage) this.currentStage).backStageJointsCopies) {
            o.releaseHandles();
        }

        ((BrushStage) currentStage).backStageJointsCopies.clear();
        for (SceneActor a : ((BrushStage) currentStage).getRoot().getAllDescendants()) {
            a.releaseHandlesActor();
        }
        Savefile s = app.core.SceneLoader.loadScene(((BrushStage) currentStage).mInstanceLocalSaveFile.filename, false);

        ((BrushStage) currentStage).applyFromSaveFile(s);
        if (index != -1) {
            if (index < ((BrushStage) currentStage).getRoot().getAllDescendants().size) {
                selectActor(((BrushStage) currentStage).getRoot().getAllDescendants().get(index));
            } else {
                selectActor((SceneActor) null);
            }
        }


    }

    public final BrushStage getSceneStage() {
        return ((BrushStage) currentStage);
    }

    /**
     * Passes keys through UI widgets first, then the selected actor's components, then the editor
     * shortcuts, and finally the optional key handler. In VERTICES mode the geometry component
     * being edited gets the key alone and its answer is returned; otherwise each non-geometry
     * component is asked in turn until one consumes the key.
     */
    @Override
    public final boolean keyDown(int keycode) {
        boolean stopListen = super.keyDown(keycode);
        boolean stopListen2 = false;
        if (!stopListen) {
            if (selectedActor != null) {
                for (DefinitionComponent a : selectedActor.mExplosionSaveable.getAllComponentsRegistered()) {
                    if (!EditorState.getEditMode().equals(EDIT_MODE.VERTICES) || !(a instanceof ComponentGeometry) || !((ComponentGeometry) a).getUUID().equalsIgnoreCase(GeometryEditor.geometryUuid)) continue;
                    return a.keyDownEditor(keycode, (BrushStage) currentStage);

                }
                for (DefinitionComponent a : selectedActor.mExplosionSaveable.getAllComponentsRegistered()) {
                    if (stopListen2) continue;
                    if ((a instanceof ComponentGeometry)) continue;
                    stopListen2 = a.keyDownEditor(keycode, (BrushStage) currentStage);
                    if (stopListen2) return stopListen2;
                }
                if (stopListen2)
                    return true;

            }


            // Shift+V cycles the scene through eight viewports built fresh on each press, mostly
            // for a 480 by 640 world, printing the chosen viewport's name from a list kept in the
            // same order.
            if (keycode == Input.Keys.V && (Gdx.app.getInput().isKeyPressed(Input.Keys.SHIFT_LEFT))) {


                Array<Viewport> viewports = new Array<>();
                viewports.add(new StretchViewport(480, 640));
                viewports.add(new FillViewport(480, 640));
                viewports.add(new FitViewport(480, 640));
                viewports.add(new ExtendViewport(480, 640));
                viewports.add(new ExtendViewport(480, 640, 480, 800));
                viewports.add(new ScreenViewport());
                ScreenViewport scr = new ScreenViewport();
                scr.setUnitsPerPixel(0.75f);
                viewports.add(scr);
                viewports.add(new ScalingViewport(Scaling.none, 480, 640));

                viewportIndex++;

                viewportIndex = viewportIndex % viewports.size;
                Viewport v = viewports.get(viewportIndex);

                System.out.println(new Array<String>() {
                {
                add("StretchViewport");
                add("FillViewport");
                add("FitViewport");
                add("ExtendViewport: no max");
                add("ExtendViewport: max");
                add("ScreenViewport: 1:1");
                add("ScreenViewport: 0.75:1");
                add("ScalingViewport: none");
            }
            }.get(viewportIndex));
                ((BrushStage) currentStage).setViewport(v);
                stopListen = true;
            } else if (keycode == Input.Keys.SPACE) {

                // Space toggles physics: with a scenario loaded and left Shift held, every stage
                // of the stage manager toggles; otherwise only the current scene.
                if (game.stages.StageManager.getScenario() != null) {
                    if (Gdx.app.getInput().isKeyPressed(Input.Keys.SHIFT_LEFT)) {
                        for (ScenarioStage p : GameApplication.instance.stageManager.stages) {
                            p.physicsSwitchOnOff();
                        }
                    } else {
                        if (currentStage != null) {
                            ((BrushStage) currentStage).physicsSwitchOnOff();
                        }
                    }
                } else {
                    if (currentStage != null) {
                        ((BrushStage) currentStage).physicsSwitchOnOff();
                    }
                }

                stopListen = true;
            } else if (keycode == Input.Keys.LEFT_BRACKET) {

                if ((Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT))) {

                    // Shift+[ asks for an exact z index; text that does not parse as an int, or no
                    // selected actor, makes the exception handler skip the change silently.
                    new TextInputDialog("new ZIndex", StageEditor.instance.skin, "(int)") {

                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            try {
                                int sp = Integer.parseInt(nameField.getText());


                                StageEditor.getSelectedActor().zAt(sp);
                            } catch (Exception e) {

                            }


                        }
                    }.show(StageEditor.instance);
                    stopListen = true;
                } else {
                    if (selectedActor != null)
                        selectedActor.zUp((BrushStage) currentStage);
                    stopListen = true;
                }


            } else if (keycode == Input.Keys.RIGHT_BRACKET) {

                ((BrushStage) currentStage).getEditor();
                SceneActor selectedActor = StageEditor.selectedActor;
                if (selectedActor != null) {
                    ((BrushStage) currentStage).getEditor();
                    selectedActor.zDown((BrushStage) currentStage);
                }
                stopListen = true;

            } else {
                // DEL in OBJECT mode removes each actor of the editor's multi-selection from the
                // save file's explosion list and, only when that removal succeeded, from the
                // scene; the selection is cleared afterwards.
                if (keycode == Input.Keys.DEL) {
                    switch (EditorState.getEditMode()) {
                        case OBJECT:
                            if (selectedActor != null || selectedActors.size > 0) {
                                for (SceneActor act : ((BrushStage) currentStage).getEditor().selectedActors) {
                                    int indexOf = ((BrushStage) currentStage).mInstanceLocalSaveFile.getExplosions().indexOf(act.mExplosionSaveable);
                                    Gdx.app.log("Editor", "Editor.delete , indexOf:" + indexOf);
                                    if (((BrushStage) currentStage).mInstanceLocalSaveFile.getExplosions().remove(act.mExplosionSaveable)) {
                                        ((BrushStage) currentStage).removeActorSafely(act);
                                    }
                                }


                                ((BrushStage) currentStage).getEditor().selectActor((SceneActor) null);

                            }
                            break;
                        default:
                            break;
                    }
                }
                // When a key handler is set, its answer replaces the result of the branches above.
                stopListen = keyHandler != null ? keyHandler.keyDownEditor(keycode, (BrushStage) currentStage) : stopListen;

            }
        }


        return stopListen;
    }

    /**
     * Only records the pointer for cursor-anchored zoom; the event still goes to the base stage.
     */
    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        mouseScreen.set(screenX, screenY, 0);

        return super.mouseMoved(screenX, screenY);
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        // A mouse wheel notch is 1 or -1, as the whole steps the code below counts in.
        int amount = (int) amountY;
        // The base stage gets the wheel first, so scrolling over a window scrolls that window
        // instead of the scene.
        boolean stopListen = super.scrolled(amountX, amountY);

        if (!stopListen) {
            if (currentStage == null) return stopListen;
            switch (EditorState.getEditMode()) {
                case BRUSH:
                    // In BRUSH mode left Shift changes brush size by 4 per notch, left Control
                    // does nothing, and a plain scroll scales the brush by 0.1 per notch.
                    if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) {
                        ((BrushStage) currentStage).mCurrentBrush.setSize(((BrushStage) currentStage).mCurrentBrush.getSize() + (amount * 4));

                        stopListen = true;
                    } else {
                        if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {

                        } else {
                            ((BrushStage) currentStage).mCurrentBrush.scale(amount / 10f, amount / 10f);
                            stopListen = true;
                        }
                    }
                    break;
                case OBJECT:
                case PATHS:
                case JOINTS:
                    // Zoom changes by 1% per wheel event, 10% with left Shift; only the sign of
                    // amount counts. At zoom 1 with Shift and amount 1 the target is 1.1.
                    float mod = 0.01f;
                    if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) {
                        mod = 0.1f;
                    }
                    OrthographicCamera o = (OrthographicCamera) ((BrushStage) currentStage).getCamera();
                    if (amount < 0) {
                        mod = -mod;
                    }
                    float targetZoom = o.zoom * (1.0f + mod);
                    float mx = mouseScreen.x;
                    float my = mouseScreen.y;
                    // The world point under the cursor is found before and after zooming, and the
                    // camera is shifted by the difference so that point stays under the cursor.
                    Vector3 p = new Vector3(mx, my, 0);
                    OrthographicCamera cam = (OrthographicCamera) ((BrushStage) currentStage).getCamera();
                    cam.unproject(p);
                    // Zoom is kept between 0.05 and 40.
                    cam.zoom = MathUtils.clamp(targetZoom, 0.05f, 40);
                    cam.update();
                    Vector3 newPos = new Vector3(mx, my, 0);
                    cam.unproject(newPos);
                    cam.translate(p.x - newPos.x, p.y - newPos.y, 0.0f);
                    zoomSlider.setValue(cam.zoom);


                    break;
                case VERTICES:
                    // In VERTICES mode the wheel rotates the selected actor by amount/30 with left
                    // Shift, or scales it by amount/30, about 0.033 per notch.
                    if (selectedActor != null) {
                        if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) {
                            selectedActor.rotateActorCommon_editor(amount / 30f);
                            stopListen = true;
                        } else {
                            selectedActor.scaleActorCommon(amount / 30f);
                            stopListen = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        return stopListen;
    }

    /**
     * Handles presses the UI did not consume: selected components get it in VERTICES mode, the
     * right button stores the pan anchor, and OBJECT mode picks, keeps or clears the selection. A
     * press that hits no actor and no hovered actor arms box selection. The method returns false
     * whenever the UI did not take the press.
     */
    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean stopListen = super.touchDown(screenX, screenY, pointer, button);
        if (currentStage == null) return stopListen;
        ++EditorStats.getInstance().counters.touchDowns;
        // Stored in scene stage coordinates; touchDown, touchDragged and the component handlers
        // compare pointer positions in this space.
        touchDownStage = ((BrushStage) this.currentStage).screenToStageCoordinates(touchVector.set(screenX, screenY));
        if (!stopListen) {
            if (selectedActor != null) {
                for (DefinitionComponent a : selectedActor.mExplosionSaveable.getAllComponentsRegistered()) {
                    switch (EditorState.getEditMode()) {


                        case VERTICES:

                            a.touchDownEditor(screenX, screenY, touchDownStage, pointer, button);
                            break;
                        default:
                            break;


                    }
                }
            }
            // Box selection state is reset on every press so a new press never continues an old
            // box.
            multiSelectPending = false;
            boxSelecting = false;

            if (button == Input.Buttons.RIGHT) {
                rightClickScreen.set(screenX, screenY);
                // The press point in scene coordinates is the anchor for right-button panning in
                // touchDragged.
                rightClickStage = ((BrushStage) currentStage).screenToStageCoordinates(rightClickScreen);
            }
            switch (EditorState.getEditMode()) {
                case OBJECT:

                    Array<SceneActor> actors = PolygonUtils.findClickedActors(touchDownStage.x, touchDownStage.y, (BrushStage) currentStage);
                    // Iterates backwards so removeIndex does not skip the element that moves into
                    // the freed slot; virtual and prefab-spawned actors cannot be clicked.
                    for (int i = actors.size - 1; i >= 0; i--) {
                        SceneActor a = actors.get(i);
                        if (a.type == ActorType.VIRTUAL || a.mExplosionSaveable.loadedFromPrefab) {
                            actors.removeIndex(i);
                        }
                    }
                    if (button == Input.Buttons.RIGHT) {

                    } else if (button == Input.Buttons.LEFT) {
                        // The first remaining hit counts as the top actor. Clicking empty space
                        // deselects everything; clicking the already selected actor marks it as
                        // the drag target and adds it to the multi-selection; clicking another
                        // actor selects it alone.
                        SceneActor topActor = actors.size > 0 ? actors.get(0) : null;
                        if (topActor == null || selectedActor == topActor) {
                            if (actors.size == 0) {
                                selectActor((SceneActor) null);
                                hoveredActor = null;
                                selectedActors.clear();
                                System.out.println("null");
                            } else {
                                hoveredActor = topActor;
                                selectedActors.add(topActor);
                            }

                        } else {

                            selectActor(topActor);
                            selectedActors.clear();
                            selectedActors.add(topActor);
                        }
                        if (topActor == null && hoveredActor == null) {
                            multiSelectPending = true;
                            selectionStart = ((BrushStage) currentStage).screenToStageCoordinates(new Vector2(screenX, screenY));
                            System.out.println("init test for multiselection");
                        }

                    }
                    // The tree panel refreshes after any OBJECT-mode press so it shows the new
                    // selection.
                    StageTreePanel.refreshRequested = true;


                    break;
                default:
                    break;
            }
            stopListen = false;
        }
        return stopListen;
    }

    /**
     * Drags the UI did not consume are converted to scene coordinates and given to the selected
     * actor's components. A left drag in OBJECT mode moves the selected actor relative to the
     * hovered one or grows a box; in PATHS mode it moves the path handle; a right drag pans the
     * camera.
     */
    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        boolean stopListen = super.touchDragged(screenX, screenY, pointer);
        if (currentStage == null) return stopListen;


        if (!stopListen) {
            dragPoint.x = screenX;
            dragPoint.y = screenY;
            dragPoint = ((BrushStage) currentStage).screenToStageCoordinates(dragPoint);
            if (selectedActor != null) {
                for (DefinitionComponent a : selectedActor.mExplosionSaveable.getAllComponentsRegistered()) {
                    a.touchDraggedEditor(screenX, screenY, dragPoint);
                }
            }
            if (Gdx.input.isButtonPressed(Input.Buttons.LEFT) && (EditorState.getEditMode().equals(EDIT_MODE.OBJECT))) {
                if (selectedActor != null) {
                    if (hoveredActor != null) {

                        Vector2 pos = hoveredActor.localToStageCoordinates(new Vector2(0, 0));
                        float dragX = dragPoint.x - pos.x;
                        float dragY = dragPoint.y - pos.y;

                        // A move is applied only when the summed offset exceeds 1 unit, ignoring
                        // tiny jitter; the drag is reported as consumed whenever an actor is
                        // selected.
                        if (Math.abs(dragX + dragY) > 1) {
                            selectedActor.dragActorFromEditor(dragX, dragY, screenX, screenY, dragPoint);
                        }
                    }
                    return true;
                } else {
                    if (multiSelectPending) {
                        // The box starts only after moving more than 10 units from the press, so a
                        // plain click does not open an empty selection box.
                        if (dragPoint.dst(selectionStart) > 10) {
                            boxSelecting = true;
                            selectionEnd = dragPoint.cpy();
                        }
                    }

                }
            } else if (Gdx.input.isButtonPressed(Input.Buttons.LEFT) && (EditorState.getEditMode().equals(EDIT_MODE.PATHS))) {

                if (selectedPath != null && pathDragPoint != null) {
                    pathDragPoint.set(dragPoint);
                }
                if (multiSelectPending) {
                    if (dragPoint.dst(selectionStart) > 10) {
                        boxSelecting = true;
                        selectionEnd = dragPoint.cpy();
                    }
                }

            } else if (Gdx.input.isButtonPressed(Input.Buttons.RIGHT)) {
                Vector2 position = new Vector2(((OrthographicCamera) ((BrushStage) currentStage).getCamera()).position.x, ((OrthographicCamera) ((BrushStage) currentStage).getCamera()).position.y);

                // Panning keeps the press point under the cursor: new camera position = camera +
                // press point - current point. Pressing at x 100 with the camera at 0 and dragging
                // to x 80 moves the camera to 20.
                Vector2 press = new Vector2(((OrthographicCamera) ((BrushStage) currentStage).getCamera()).position.x, ((OrthographicCamera) ((BrushStage) currentStage).getCamera()).position.y);
                press.add(rightClickStage);
                press.sub(dragPoint);

                ((BrushStage) currentStage).getCamera().position.set(press.x, press.y, 0);
                ((BrushStage) currentStage).getCamera().update();
                lastSelectedPosition = Vector2.Zero;
            }
            stopListen = false;

        }
        return stopListen;
    }

    /**
     * Releases the press: components get touch-up, the hovered drag target and the path handle are
     * cleared, and a finished box becomes the new multi-selection. Drag state is reset at the end
     * whatever happened, and false is returned whenever the UI did not take the release.
     */
    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean stopListen = super.touchUp(screenX, screenY, pointer, button);
        if (currentStage == null) return stopListen;
        if (stopListen) return stopListen;
        if (!stopListen) {
            Vector2 s = ((BrushStage) currentStage).screenToStageCoordinates(new Vector2(screenX, screenY));
            if (selectedActor != null) {

                for (DefinitionComponent a : selectedActor.mExplosionSaveable.getAllComponentsRegistered()) {
                    a.touchUpEditor(screenX, screenY, touchVector, pointer, button);
                }
            }
            if (hoveredActor != null) {
                hoveredActor = null;
                multiSelectCount = 0;

            }
        }

        if (EditorState.getEditMode().equals(EDIT_MODE.PATHS)) {
            if (selectedPath != null) {
                pathDragPoint = null;
            }
        }


        if (boxSelecting) {
            selectedActors.clear();
            // The box is normalised to its lower-left corner and positive size: start (100, 50)
            // and end (40, 80) give x 40, y 50, width 60, height 30.
            float realW = Math.abs(selectionEnd.x - selectionStart.x);
            float realH = Math.abs(selectionEnd.y - selectionStart.y);
            Rectangle area = new Rectangle(-Float.MIN_VALUE, -Float.MIN_VALUE, 1, 1);

            float x = Math.min(selectionStart.x, selectionEnd.x);
            float y = Math.min(selectionStart.y, selectionEnd.y);
            area = new Rectangle(x, y, realW, realH);
            switch (EditorState.getEditMode()) {
                case OBJECT:
                    Array<SceneActor> acts = new Array<>();
                    for (SceneActor a : ((BrushStage) currentStage).getRoot().getAllDescendants()) {
                        Rectangle hullRectangle = new Rectangle();
                        // Each actor is tested as a 1 by 1 square at its position plus its
                        // parent's position, so only actors with a parent can be boxed, and
                        // prefab-owned and virtual actors are dropped again.
                        if (a.getParent() != null)
                            if (Intersector.intersectRectangles(new Rectangle(a.getX() + a.getParent().getX(), a.getY() + a.getParent().getY(), 1, 1), area, hullRectangle)) {
                                acts.add(a);
                                if (a.mExplosionSaveable != null && a.mExplosionSaveable.actorPrefabOwner != null || a.type == ActorType.VIRTUAL) {
                                    acts.removeValue(a, true);
                                }

                            }
                    }
                    // A single hit becomes the primary selection as well; several hits only fill
                    // the multi-selection, leaving the primary selection unchanged.
                    if (acts.size == 1) {
                        selectActor(acts.get(0));
                        if (selectedActor.type != ActorType.VIRTUAL) {
                            selectedActors.add(selectedActor);
                        }
                    } else if (acts.size > 0) {
                        selectedActors.addAll(acts);
                    } else {

                    }
                    System.out.println("selected :" + acts.size);
                    StageTreePanel.refreshRequested = true;

                    break;
                default:
                    break;
            }
        }
        boxSelecting = false;
        multiSelectPending = false;
        dragPoint.set(0, 0);
        stopListen = false;
        return stopListen;
    }
}
