/*
 * Runs a libGDX application that serves as both the level editor and the player build, and holds
 * process-wide static flags and geometry caches that loadGeometry fills from save-file cache data.
 * create() builds the viewport and, on desktop editor runs, the editor stage, then calls initGame
 * and, in player builds, loadProject, and finally shows stageManager as the screen. Each render()
 * call polls assets.update(); the first frame on which loading is done while created is true runs
 * finishLoading. finishLoading registers materials, skeletons and meshes, clears created and calls
 * initGame again. Until then a progress bar, and while paused a loader animation, are drawn
 * instead of the game. Every draw block switches batches through ClippedBatchStatus, so only one
 * batch is open at a time.
 */
package app.core;

import axl.components.RenderableDefinitionComponent;
import app.editor.ClippedFileType;
import app.editor.EditorState;
import axl.editor.io.DefinitionFileSourceTexture;
import axl.editor.io.DefinitionMaterial;
import axl.editor.io.DefinitionProject;
import axl.editor.io.ProjectBuildMode;
import axl.editor.io.SaveFileCacheDataMeshOutline;
import axl.editor.io.SavefileCacheData;
import axl.editor.io.pshInfo;
import axl.editor.terrain.TerrainLayer;
import axl.editor.terrain.TerrainPolygon;
import axl.effects2.ParticleCache;
import axl.effects2.SoundManager;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import app.render.MorphMesh;
import axl.spine.SpineAnimation;
import game.stages.BrushStage;
import game.stages.DebugStage;
import game.stages.ScenarioStage;
import game.stages.StageEditor;
import game.stages.StageManager;
import app.utils.ScreenshotUtil;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Application entry point. The static flags and caches are shared by the whole process, and
 * GameApplication.instance is cleared again in dispose.
 */
public final class ClippedApplication extends GameApplication {
    /**
     * Set to true by the constructor, so it reports whether an instance has ever been built.
     */
    public static boolean initialized2 = false;
    public static boolean editorEnabled = false;
    public static boolean editorLogEnabled = false;
    public static boolean debugEnabled = false;
    public static boolean debugBuild = false;
    public static boolean unlockAllEnabled = false;
    public static boolean shortcutsDisabled = false;
    public static boolean adsEnabled = true;
    public static boolean purchasesBlocked = false;
    public static boolean showCullingArea = false;
    public static boolean debugDraw = false;
    public static boolean materialColorEnabled = true;
    // Made in create(), once the graphics it wraps exist.
    private GLProfiler glProfiler;
    /**
     * Triangulated vertex data keyed by integer geometry key. It and the three maps after it are
     * static, so one set of caches serves every stage, and only loadGeometry adds to them.
     */
    public static transient HashMap<Integer , float[]> triangulatedGeometry = new HashMap<>();
    public static transient HashMap<Integer , SaveFileCacheDataMeshOutline> cachedMeshes = new HashMap<>();
    public static transient HashMap<Integer , float[]> originalGeometry = new HashMap<>();
    public static transient HashMap<String , float[]> uuidGeometry = new HashMap<>();
    /**
     * Returns null when no mesh was loaded under the key, because this is a plain HashMap lookup.
     */
    public static SaveFileCacheDataMeshOutline getCachedMesh(int key){
        return cachedMeshes.get(key);
    }
    /**
     * Merges the four maps of the cache data into the static caches without clearing them first,
     * so entries from earlier loads stay. For example, if triangulatedGeometry holds key 7 and the
     * cache data holds keys 7 and 9, key 7 is overwritten and key 9 is added.
     */
    public static void loadGeometry(SavefileCacheData cacheData){
        for ( int key: cacheData.geometryIntFloatsKeyToTriangulatedIntMap.keySet() )
            triangulatedGeometry.put( key , cacheData.geometryIntFloatsKeyToTriangulatedIntMap.get( key ) );
        for ( int key: cacheData.geometryIntFloatsKeyToCachedMesh.keySet() )
            cachedMeshes.put( key , cacheData.geometryIntFloatsKeyToCachedMesh.get( key ) );
        for ( int key: cacheData.geometryIntFloatsKeyToOriginalGemetry.keySet() )
            originalGeometry.put( key , cacheData.geometryIntFloatsKeyToOriginalGemetry.get( key ) );
        for ( String uuid: cacheData.uuidStringToFloat.keySet() )
            uuidGeometry.put( uuid , cacheData.uuidStringToFloat.get( uuid ) );
    }
    /**
     * Picks logging by state: once initialized, messages go out under the COMMANDLINE tag;
     * otherwise only a development-mode project logs them, under CLIP.2D. In every other case the
     * global log level is set to none and the message is dropped, which also silences other
     * logging.
     */
    public static void logMessage(String message){
        if ( initialized ) {
            Gdx.app.setLogLevel( Application.LOG_DEBUG );
            Gdx.app.log("COMMANDLINE" , message );
        }else if ( ProjectManager.currentProject != null && ProjectManager.currentProject.mProjectBuildMode == ProjectBuildMode.DEVELOPMENT ) {
            Gdx.app.setLogLevel( Application.LOG_DEBUG );
            Gdx.app.log("CLIP.2D" , message );
        }else {
            Gdx.app.setLogLevel( Application.LOG_NONE );
        }
    }

    /**
     * Does nothing in player builds. Otherwise it starts the command in the handle's directory,
     * after turning forward slashes into backslashes, and echoes its standard output line by line.
     * The call blocks until the process closes that stream. ProcessBuilder treats the single
     * string as the program name with no arguments. An IOException is printed, not thrown.
     */
    public static void runProcess(String s , FileHandle fileHandle) {
        if ( GameApplication.instance.playerBuild)
            return;
        try {
            String path = fileHandle.path().replace("/","\\");

            System.out.println(path);
            Process p = new ProcessBuilder(s).directory(new FileHandle(path).file()).start();
            InputStream is = p.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);

            BufferedReader rdr = new BufferedReader(isr);
            String line = null;
            while ((line = rdr.readLine()) != null) {
                System.out.println(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as the single-string form, but the first array element is the program and the rest are
     * its separate arguments.
     */
    public static void runProcess(String[] s , FileHandle fileHandle) {
        if ( GameApplication.instance.playerBuild)
            return;

        try {
            String path = fileHandle.path().replace("/","\\");

            System.out.println(path);
            Process p = new ProcessBuilder(s).directory(new FileHandle(path).file()).start();
            InputStream is = p.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);

            BufferedReader rdr = new BufferedReader(isr);

            String line = null;

            while ((line = rdr.readLine()) != null) {
                System.out.println(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public ClippedApplication(){
        super();
        ClippedApplication.initialized2 = true;
    }
    /**
     * Returns null for an unknown uuid.
     */
    public static float[] getUuidGeometry(String uuidValue){
        return uuidGeometry.get(uuidValue);
    }
    String renderCallLabel = "RENDERCALL";

    /**
     * Built lazily in render() the first time a paused loading frame is drawn, and dropped in
     * dispose().
     */
    private SpineAnimation loaderAnimation;
    /**
     * True until the loader animation fires its first event; it sets the progress bar to half
     * alpha (true) or full alpha (false).
     */
    private boolean progressFaded = true;

    /**
     * Only created in finishLoading for player builds of development-mode projects; otherwise it
     * stays null, and every use checks for that.
     */
    private DebugStage debugStage;
    /**
     * Runs once, after the asset manager reports completion. Player builds register the built-in
     * material and the exported skeletons, and editor builds lowercase emitter names instead. Both
     * then register particle pools and build morph meshes. Finally a loaded project is told that
     * assets are ready, may autostart a scenario, and gets its input rebuilt by initGame.
     */
    private void finishLoading() {
        if ( playerBuild ){
            DefinitionMaterial builtInMat = new DefinitionMaterial();
            builtInMat.setMaterialTexture(new DefinitionFileSourceTexture(EditorState.defaultMaterial + ".png"));
            TextureAtlas.AtlasRegion testRegion = assets.getTextureRegion(EditorState.defaultMaterial, null);
            builtInMat.getTexture().setTextureInstance(testRegion.getTexture());
            builtInMat.setUUID(EditorState.defaultMaterial);
            // The same material goes in under the bare name and under the name with .png, so
            // lookups by either form find it.
            DefinitionProject.mMaterialInstances.put( EditorState.defaultMaterial , builtInMat);
            DefinitionProject.mMaterialInstances.put( EditorState.defaultMaterial + ".png" , builtInMat);

            //LOAD SPINE ASSET TYPES AND PUT THEM INTO CACHE
            for ( String skelFileName: ProjectManager.getCurrentProject().export_spines){
                // Reads each skeleton from the asset manager by its path in the spine data folder
                // and stores it under the file name without extension, for example "hero.json"
                // becomes "hero".
                FileHandle skelFileHandle = ProjectManager.getDataFile(ClippedFileType.spine).child(skelFileName);
                SkeletonData skeletonData = assets.get(skelFileHandle.path() , SkeletonData.class );
                resources.addSkeletonData(new FileHandle(skelFileName).nameWithoutExtension() , skeletonData );
            }
            for ( String fileName: ProjectManager.getCurrentProject().export_fonts ){

            }
        } else{
            ParticleCache.lowercaseEmitterNames();
        }
        ParticleCache.registerPools();

        // Each shape info is copied before use, so the mesh gets its own instance. Shapes whose
        // file name contains "sampler." are skipped.
        for ( pshInfo info1: GameApplication.instance.assets.shapeInfos ) {
            pshInfo info = GameApplication.instance.initializer.copy(info1);
            if (info.filename.contains("sampler."))
                continue;
            MorphMesh mesh = new MorphMesh(info );
            TextureAtlas.AtlasRegion regionTex = null;
            // Fixed fallback used as the atlas name when the project has no shape-to-atlas map.
            String textureFileName = "UNDEFINDEX KEY";
            if ( ProjectManager.currentProject.export_psh_texture_atlas != null ) {
                textureFileName = ProjectManager.currentProject.export_psh_texture_atlas.get(info.filename);
            }
            // A region is only looked up in player builds. Elsewhere regionTex stays null, so this
            // loop registers no meshes there.
            if ( GameApplication.instance.playerBuild ) {
                regionTex = AssetRegistry.findRegionInAtlases(info.filename, textureFileName);
            }
            // A shape with no region is skipped after asking the asset registry for diagnostics,
            // so it never enters textureByKey.
            if ( regionTex == null ) {
                GameApplication.instance.assets.getDiagnostics();
                continue;
            }

            // The mesh is stored under the shape file name, and its region is then assigned
            // through the same reference.
            assets.textureByKey.put(info.filename, mesh);
            mesh.setRegion(regionTex);
        }
        if (ProjectManager.isDevelopmentMode()) {
            createSkin();
        }
        //CREATE THE DEBUG STAGE
        if (playerBuild && ProjectManager.getCurrentProject().mProjectBuildMode == ProjectBuildMode.DEVELOPMENT  ) {
            debugStage = new DebugStage(new ScreenViewport());
        }
        // Clearing created stops render() from calling this method again and switches render()
        // from the loading screen to normal game drawing.
        created = false;
        if ( isProjectLoaded() ) {
            ProjectManager.getCurrentProject().getLogic().onFinishedLoadingAssets();
            if ( ProjectManager.getCurrentProject().mScenarios.list.size() > 0  && GameApplication.instance.playerBuild ) {
               // The autostart index must lie in [0, size). For example, with 3 scenarios an index
               // of 3 or -1 loads nothing.
               if ( ProjectManager.getCurrentProject().getAutostartScenarioIndex() >= 0 && ProjectManager.getCurrentProject().getAutostartScenarioIndex() < ProjectManager.getCurrentProject().mScenarios.list.size() ) {
                   StageManager.loadScenario(ProjectManager.getCurrentProject().mScenarios.list.get( ProjectManager.getCurrentProject().getAutostartScenarioIndex() ), true);
               }
            }
            // Called again because loading may have added stages, whose input processors must now
            // be registered.
            initGame();
        }
    }

    /**
     * Player builds queue the serialized project "app.bin"; editor builds queue the project file
     * named in the editor settings.
     */
    public final void loadProject() {
        Gdx.app.log("CLIP.2D" , "loadProject.purePlay = " + playerBuild );
        if ( playerBuild ) {
            taskQueue.loadKryoProject( "app.bin" );
        }else {
            // A project path of zero or one character counts as no project, and returning here
            // also skips screen2.initialize.
            if (EditorState.settings.projectPath.length() <= 1 ) {
                return;
            }
            FileHandle projectFileHandle = EditorState.resolveFile(EditorState.settings.projectPath).child(EditorState.settings.projectFileName);

            projectFileHandle = new FileHandle( projectFileHandle.path() );
            // Rebuilds the handle from its path, then strips the extension, so for example
            // "projects/demo.json" is passed on as "projects/demo".
            projectFileHandle = new FileHandle( projectFileHandle.pathWithoutExtension() );
            System.out.println( "loadProject.fileHandle is:" + projectFileHandle );
            try {
                taskQueue.loadProject( projectFileHandle );
            } catch ( Exception e ) {
                e.printStackTrace();
                StageEditor.instance.showError( "loadProject.FAILED:" + e.getMessage() );
            }
        }
        screen2.initialize( ProjectManager.getCurrentProject() );
    }

    /**
     * Rebuilds the input processor list from scratch on every call, so it can run both at startup
     * and after loading without leaving duplicates.
     */
    @Override
    public final void initGame() {
        if ( frameState == null )
            frameState = new FrameState();
        frameState.clear();
        if ( !playerBuild ) {
            // On desktop editor runs the editor stage comes first, then the shortcut handler, then
            // one processor per scenario stage in list order.
            if (warnIfNotLoaded) {
                frameState.addProcessor( StageEditor.instance );
                frameState.addProcessor( new ShortcutInputHandler() );
                for ( ScenarioStage stage: stageManager.stages  ){
                    frameState.addProcessor( stage );
                }
            } else {
                frameState.addProcessor( new ShortcutInputHandler() );
                for ( ScenarioStage stage: stageManager.stages  ){
                    frameState.addProcessor( stage );
                }
            }
        } else {
            for ( ScenarioStage stage: stageManager.stages  ){
                frameState.addProcessor( stage );
            }
            // Player builds reverse the stage order, so the last stage in the list comes first.
            frameState.getProcessors().reverse();
        }
        if ( ProjectManager.currentProject != null ) {
            // Both debug processors are inserted at index 0. The gesture detector is inserted
            // last, so it ends up ahead of the debug stage.
            if (ProjectManager.currentProject.mProjectBuildMode == ProjectBuildMode.DEVELOPMENT && debugStage != null) {
                frameState.getProcessors().insert(0, debugStage);

                // long press toggles the debug overlay
                GestureDetector.GestureListener dbgInputListener = new GestureDetector.GestureListener() {
                    @Override
                    public boolean touchDown(float x, float y, int pointer, int button) {
                        return false;
                    }

                    @Override
                    public boolean tap(float x, float y, int count, int button) {
                        return false;
                    }

                    @Override
                    public boolean longPress(float x, float y) {
                        System.out.println("Gesture detector->longpress");
                        DebugStage.overlayEnabled = !DebugStage.overlayEnabled;
                        return false;
                    }

                    @Override
                    public boolean fling(float velocityX, float velocityY, int button) {
                        return false;
                    }

                    @Override
                    public boolean pan(float x, float y, float deltaX, float deltaY) {
                        return false;
                    }

                    @Override
                    public boolean panStop(float x, float y, int pointer, int button) {
                        return false;
                    }

                    @Override
                    public boolean zoom(float initialDistance, float distance) {
                        return false;
                    }

                    @Override
                    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                        return false;
                    }

                    @Override
                    public void pinchStop() {
                    }
                };
                frameState.getProcessors().insert(0, new GestureDetector(dbgInputListener));


            }
        }
        Gdx.input.setInputProcessor(frameState);
        // Keeps the Android back key from closing the app, so the processors can handle it.
        Gdx.input.setCatchBackKey(true);

        // Logs the final processor order with indices, but only outside player builds.
        int index = 0;
        for ( InputProcessor ip: frameState.getProcessors() ) {
            if ( !ClippedApplication.instance.playerBuild )
                Gdx.app.log( "MULTIPLEXER" , "index " + index + ", " + ip.toString() + ", " + ip.getClass().getSimpleName() );
            index++;
        }
        // Iterates a snapshot copy so a stage may change the stage list while configuring input;
        // only brush stages configure input (a NullStage has none).
        for ( Object stage: new SnapshotArray<>( instance.stageManager.stages ) ){
            // Only brush stages add their own processors; every other stage type is left out.
            if ( stage instanceof BrushStage )
            ((BrushStage) stage).onConfigureInputMultiplexer( frameState );
        }
    }

    /**
     * super.create() must run first, and the profiler is built afterwards because it wraps
     * Gdx.graphics.
     */
    @Override
    public final void create() {
        super.create();
        glProfiler = new GLProfiler(Gdx.graphics);
        EditorState.initialize(this);
        GdxNativesLoader.load();
        if (!initialized) {
            //CREATE A SCREEN VIEWPORT

            viewport = new ScreenViewport();
            viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

            // On Android, on iOS and in player builds warnIfNotLoaded is turned off, so the editor
            // stage and editor background are only used in desktop editor runs.
            if ( Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS || playerBuild ) {
                warnIfNotLoaded = false;
            }
            if ( warnIfNotLoaded  && !playerBuild ) {
                new StageEditor(viewport);
                StageEditor.instance.getViewport().update( Gdx.graphics.getWidth() , Gdx.graphics.getHeight(), true);
            }
            if ( !playerBuild ) {
                Gdx.app.setLogLevel( Application.LOG_DEBUG );
            } else {
                ClippedApplication.editorLogEnabled = false;
                Gdx.app.setLogLevel( Application.LOG_NONE );
            }
            // initGame runs before loadProject, so this first input setup only covers the stages
            // that exist now; finishLoading calls it again later.
            initGame();

            if ( playerBuild ) {
                loadProject();
            }
            setScreen(stageManager);
        }
    }

    @Override
    public final void dispose() {
        // Editor settings are saved on every shutdown. GameApplication.instance is cleared last,
        // so code that reads it after dispose gets null.
        super.dispose();
        //save editor state
        EditorState.saveSettings();
        loaderAnimation = null;
        Gdx.app.log("Clipped", "Clipped.Dispose");
        //dispose editor stuff
        if (!playerBuild && StageEditor.instance != null) {
            StageEditor.instance.dispose();
        }
        GameApplication.instance = null;
    }

    @Override
    public final void pause() {
        super.pause();
    }

    @Override
    public final void render() {
        if ( started ) {
            ClippedBatchStatus.endBatch();
            return;
        }
        // Frame time is capped at 0.25 s, so after a 2 s stall the game advances by 0.25 s, not 2
        // s.
        float delta = Gdx.graphics.getDeltaTime();
        if (delta > 0.25f) delta = 0.25f;
        // Render-call counters are reset at the start of each frame, so the debug text shows
        // counts for a single frame.
        spriteBatch.totalRenderCalls = 0;
        quadRenderer.totalRenderCalls = 0;
        polygonBatch.totalRenderCalls = 0;
        quadRenderer.renderCalls = 0;                   //set to zero before rendering starts
        quadRenderer.textureSwitchCalls = 0;

        RenderableDefinitionComponent.renderCalls = 0;

        if ( Gdx.input.isKeyJustPressed( Input.Keys.F10 ) ) {
            ScreenshotUtil.saveScreenshotToNextFile();      //SCREENSHOT MAKER
        }

        if ( Gdx.input.isKeyJustPressed( Input.Keys.F12 ) ) {
            // F12 switches the GL profiler on or off, and the counters it collects are reset at
            // the end of every frame.
            if (glProfiler.isEnabled())
                glProfiler.disable();
            else
                glProfiler.enable();
            Gdx.app.debug("OPENGL", "GL Profiler is enabled = " + glProfiler.isEnabled());
        }

        accumulator += delta;
        // About every half second the FPS label is rebuilt, outside player builds, and the
        // accumulator starts over.
        if (accumulator > .5f) {
            if ( !playerBuild ) {
                label = Gdx.graphics.getFramesPerSecond() + "\n";

                for ( ScenarioStage stage : stageManager.stages ) {
                }
            }
            accumulator = 0;
        }

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(0, 0, 0, 1);

        // Advances asset loading by one step and returns true once everything has loaded.
        boolean loaded = assets.update();
        if (created && loaded) {
            finishLoading();
        }
        ClippedBatchStatus.endBatch();
        // While created is false on desktop editor runs, the editor background is drawn at screen
        // size, tinted to 60% grey, with the editor camera.
        if ( !created && warnIfNotLoaded ) {
            // The status helpers (getSpriteBatch opens one batch, getPolygonSpriteBatch another,
            // endBatch ends the active one) are treated
            // as mutually exclusive, so every draw block is bracketed by them; drawing without
            // first switching can leave another batch open.
            SpriteBatch b = ClippedBatchStatus.getSpriteBatch();
            if ( editorBackground == null )
                throw new NullPointerException();
            if ( defaultRegion == null  ) {
                defaultRegion = new TextureRegion(editorBackground);
                defaultRegion.setRegionHeight( Gdx.graphics.getHeight() );
                defaultRegion.setRegionWidth( Gdx.graphics.getWidth() );
            }
            b.setProjectionMatrix( StageEditor.instance.getCamera().combined );

            b.setColor( .6f , .6f , .6f , 1 );
            b.draw( defaultRegion , 0 ,  0 );
            ClippedBatchStatus.endBatch();
        }
        // Normal frame: sounds, the current screen, and the resource animations drawn with the
        // polygon batch.
        if ( !created && loaded ) {
            SoundManager.update();
            super.render();
            resources.update(delta);
            resources.draw( ClippedBatchStatus.getPolygonSpriteBatch() , skeletonRenderer );
        } else {
            if ( paused ) {
                // The loader plays "a0" once. Its first event switches to "a1" and "a2" looping on
                // tracks 0 and 1 and makes the progress bar fully opaque.
                if ( loaderAnimation == null ) {
                    loaderAnimation = new SpineAnimation(skeletonData, "loader");
                    loaderAnimation.animationState.addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void start(AnimationState.TrackEntry entry) {

                        }

                        @Override
                        public void end(AnimationState.TrackEntry entry) {

                        }

                        @Override
                        public void complete(AnimationState.TrackEntry entry) {

                        }

                        @Override
                        public void event(AnimationState.TrackEntry entry, Event event) {
                            progressFaded = false;
                            loaderAnimation.animationState.setAnimation(0, "a1", true);
                            loaderAnimation.animationState.setAnimation(1, "a2", true);
                        }
                    });

                    if (loaderAnimation != null) {
                        loaderAnimation.animationState.clearTracks();
                        loaderAnimation.animationState.setAnimation(0, "a0", false);
                    }
                }

                if ( loaderAnimation != null ) {
                    loaderAnimation.update(delta);
                    loaderAnimation.setPosition(0, 65);
                    ClippedBatchStatus.getPolygonSpriteBatch();
                    polygonBatch.setProjectionMatrix( ( (OrthographicCamera) viewport.getCamera()).combined);
                    loaderAnimation.draw( polygonBatch, GameApplication.instance.skeletonRenderer);
                    polygonBatch.flush();
                    ClippedBatchStatus.endBatch();
                }
            }
            // The camera is centered on the origin, so the bar starts at x = -200 and is 400 *
            // progress wide; for example, progress 0.25 gives a bar 100 units wide.
            float progress = assets.getProgress();

            ( (OrthographicCamera) viewport.getCamera()).position.set( 0 , 0 ,0 );
            ( (OrthographicCamera) viewport.getCamera()).update();

            shapeRenderer.setProjectionMatrix( ( (OrthographicCamera) viewport.getCamera()).combined);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

            if ( progressFaded )
                shapeRenderer.setColor(1,1,1,0.5f);
            else
                shapeRenderer.setColor(1,1,1,1);

            shapeRenderer.rect(-200, -100, 400 * progress , 6 );
            shapeRenderer.end();

        }
        if ( warnIfNotLoaded  &&  StageEditor.instance != null  ) {
            // The editor stage advances by at most 1/30 s, so a delta of 0.1 becomes about 0.033.
            StageEditor.instance.act( Math.min( delta , 1/30f ) );
            if ( EditorState.debugOverlay ) {
                StageEditor stage = StageEditor.instance;

                ShapeRenderer sr = this.shapeRenderer;
                SpriteBatch b = this.spriteBatch;
                BitmapFont font = smallFont;
                ClippedBatch sb = quadRenderer;
                OrthographicCamera oldCamera = ( (OrthographicCamera) StageEditor.instance.getViewport().getCamera() );

                // Any open batch is closed first, because the shape renderer draws on its own.
                ClippedBatchStatus.endBatch();

                sr.setProjectionMatrix( stage.getViewport().getCamera().combined );
                sr.begin(ShapeRenderer.ShapeType.Filled);

                sr.setColor(0,0,0,0.6f);
                // A 400 by 400 dark panel at x = 380 whose top lies 100 units below the stage top.
                // The text is drawn at x = 400, 130 below the top, so it starts inside the panel.
                sr.rect(  380 , stage.getHeight() - 400 - 100, 400, 400);
                sr.end();

                b.setProjectionMatrix( stage.getViewport().getCamera().combined );
                ClippedBatchStatus.getSpriteBatch();
                b.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                b.enableBlending();
                font.setColor(1,1,1, 0.5f);
                String text = "(R)eset\n" +
                        "(H)Delete\n" +
                        "(SHIFT+SCROLL)Rotate\n" +
                        "(SCROLL)Zoom , SHIFT+D Duplicate\n" +
                        "(SHIFT+SCROLL)Rotate\n" +
                        "(CTRL+SCROLL)StretchXDelete\n" +
                        "(SHIFT+E)Editor\n" +
                        "(D)Debug [(F1) Box2D:" + EditorState.debugDrawPhysics + " , (F2) Tile Bounds:" + EditorState.debugDrawTiles + "] (F3) Poly Vert:" + EditorState.debugDrawTerrainPolygons + "]\n" +
                        "(?)Vertices [+] Add    [-] Reduce    [*] Smooth \n" +
                        "Layer setting : Cols(" + TerrainLayer.tilesY + ") Rows(" + TerrainLayer.tilesX + ")\n" +
                        "(batch)mSpriteBatch render calls: total = " + b.totalRenderCalls + " (since last, " + b.renderCalls + ")\n" +
                        "(batch)mPolygonBatchOld render calls: total = " + sb.totalRenderCalls + " (since last, " + sb.renderCalls + ")\n" +
                        "(batch)mPolygonBatch render calls: total = " + GameApplication.instance.polygonBatch.totalRenderCalls + " (since last, " + GameApplication.instance.polygonBatch.renderCalls + ")\n" +
                        "DestructiblePolygon createdCount: = " + TerrainPolygon.createdCount + ",disposedCount:" + TerrainPolygon.disposedCount + "\n" +
                        "PolygonRegionOld createdCount: = " + MorphMesh.instanceCount + ",disposedCount:" + MorphMesh.disposeCount + "\n" +
                        "Psh loaded :" + GameApplication.instance.assets.shapeInfos.size + "\n";
                // Camera zoom and pool statistics are only added when a scene stage exists.
                if ( stage.getSceneStage() != null  ) {
                    text += "\nSTAGE\n" +
                            "camera zoom:" + ((OrthographicCamera) stage.getSceneStage().getCamera()).zoom + "\n";
                    text += "DestructiblePolygonPool: peak=" + stage.getSceneStage().mPoolDestructiblePolygon.peak + " free=" + stage.getSceneStage().mPoolDestructiblePolygon.getFree() + ", obtained=" + stage.getSceneStage().mPoolDestructiblePolygon.getActive().size + "\n";
                }
                font.draw(b, text, 400, stage.getHeight() - 130 );
                // The projection matrices are set back to the editor camera, so the stage draw
                // that follows uses the expected camera.
                b.setProjectionMatrix( oldCamera.combined );
                sr.setProjectionMatrix( oldCamera.combined  );

            }
            StageEditor.instance.draw();

        }
        //be on top
        if ( ProjectManager.currentProject != null ) {
            // Player builds of development projects draw a status strip when the overlay is on.
            if ( GameApplication.instance.playerBuild &&  DebugStage.overlayEnabled ) {
                if ( ProjectManager.currentProject.mProjectBuildMode == ProjectBuildMode.DEVELOPMENT ) {
                    ClippedBatchStatus.endBatch();
                    //fix camera position
                    ( (OrthographicCamera) viewport.getCamera()).position.set( 0 , 0 ,0 );
                    ( (OrthographicCamera) viewport.getCamera()).update();
                    int sw = (int) viewport.getCamera().viewportWidth;
                    int sh = (int) viewport.getCamera().viewportHeight;
                    shapeRenderer.setProjectionMatrix( ( (OrthographicCamera) viewport.getCamera()).combined);
                    shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                    shapeRenderer.setColor(0,0,0,0.5f);
                    // A strip 120 units high along the bottom edge. For an 800 by 600 viewport it
                    // is rect(-400, -300, 800, 120), and the text starts at (-380, -240), inside
                    // the strip.
                    shapeRenderer.rect(-sw / 2 , -sh / 2, sw, 120 );
                    shapeRenderer.end();

                    ClippedBatchStatus.getSpriteBatch();

                    spriteBatch.setProjectionMatrix( ( (OrthographicCamera) viewport.getCamera()).combined);

                    String stateText = "";
                    // One line per stage: its save file name, a colon, and the stage summary.
                    for ( ScenarioStage stage: GameApplication.instance.stageManager.stages ) {
                        stateText += stage.getSaveFile().filename + ":" + stage.getSummary() + "\n";
                    }

                    //debug render
                    defaultFont.getData().setScale(1.0f);
                    defaultFont.draw( spriteBatch , stateText , -sw / 2 + 20 , 60 - sh / 2 );
                    ClippedBatchStatus.endBatch();
                }
            }
        }
        //debug menu
        if ( debugStage != null ) {
            // The debug menu is drawn before it acts, so input handled this frame shows up in the
            // next frame.
            if ( DebugStage.overlayEnabled ) {
                ClippedBatchStatus.endBatch();
                debugStage.draw();
                debugStage.act( delta );
            }
        }
        if ( glProfiler.isEnabled() )
            glProfiler.reset();
    }

    @Override
    public final void resize(int width, int height) {
        // Each viewport is updated with its camera centered on the new size.
        super.resize(width,height);
        viewport.update(width, height, true);
        if ( debugStage != null )
            debugStage.getViewport().update(width, height, true);

        if ( StageEditor.instance != null ) {
            StageEditor.instance.getViewport().update( width , height, true);
            // The background region is resized to the new screen size, so it keeps covering the
            // whole screen.
            if ( defaultRegion != null ) {
                defaultRegion.setRegionWidth( width );
                defaultRegion.setRegionHeight( height );
            }
        }
    }

    @Override
    public final void resume() {
        super.resume();
    }
}
