/*
 * Renders a small Bullet physics scene in 3D beneath the brush stage's own drawing. init creates
 * the camera, lights, ground and a grid of boxes, and registers their bodies with a PhysicsStage
 * together with the instances' transforms. Each draw steps that physics world, then renders a
 * shadow-map depth pass and a lit colour pass before calling the super draw. applyFromSaveFile
 * repositions the camera, so it needs init to have run.
 */
package game.stages;

import app.core.FrameState;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import app.render.ClippedBatch;
import app.render.ClippedBatchStatus;
import app.render.RenderBundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.linearmath.LinearMath;
import com.badlogic.gdx.utils.Array;

public class PhysicsDemoStage extends BrushStage {
	
	/**
	 * Public, but its value during init decides whether shadowBatch and a DirectionalShadowLight
	 * exist. draw and dispose cast light to DirectionalShadowLight whenever it is true, so it must
	 * not be switched on after init built a plain light.
	 */
	public boolean shadowsEnabled;
	private ModelBatch modelBatch;
	private Model boxModel;
	private Array<ModelInstance> instances;
	private PerspectiveCamera camera;
	private Environment environment;
	private CameraInputController cameraController;
	private DirectionalLight light;
	private ModelBatch shadowBatch;
	/**
	 * Holds the registered body kinds and one rigid body per added transform; draw steps it and
	 * dispose frees it.
	 */
	private PhysicsStage physics;

	public PhysicsDemoStage(Savefile savefile, DefinitionScenarioStageOptions options) {
		super(savefile, options);
	}

    @Override
    public void act(float delta, SpriteBatch batch, ClippedBatch clippedBatch, ShapeRenderer shapeRenderer, BitmapFont font, RenderBundle profilingInfoStage) {
        super.act(delta, batch, clippedBatch, shapeRenderer, font, profilingInfoStage);
    }

    /**
     * Overrides the camera set up by init: far drops from 300 to 100 and the eye moves from z 30
     * to z 33. It is then re-aimed at the origin and updated so the new values take effect.
     */
    @Override
	public void applyFromSaveFile(Savefile savefile) {
		super.applyFromSaveFile(savefile);
		camera.near = 1f;
		camera.far = 100f;
		camera.position.set(10f, 10f, 33f);
		camera.normalizeUp();
		camera.lookAt(0,0,0);
		camera.update();
	}
	
	@Override
	public void dispose() {
		// The brush stage is released first, then the physics world, batches and model. The ground
		// model is not a field, so it is not disposed here.
		super.dispose();
		physics.dispose();
		modelBatch.dispose();
		boxModel.dispose();
        shadowBatch.dispose();
        shadowBatch = null;

        if (shadowsEnabled) {
            ((DirectionalShadowLight)light).dispose();
        }

        light = null;
	}


	@Override
	public void draw(SpriteBatch batch, PolygonSpriteBatch polygonBatch) {
		// The camera and its controller are updated before physics and rendering, so this frame's
		// input is reflected in both passes.
		camera.update();

		final float deltaTime;
		deltaTime = Gdx.graphics.getDeltaTime();
		
		
		
		cameraController.update();
		ClippedBatchStatus.endBatch();
		
		// Restores the light's grey colour and sets its direction every frame, which undoes the
		// colour change made before the colour pass of the previous frame.
		light.set(0.4f, 0.4f, 0.4f, -0.5f, -1f, 0.7f);

		// Step the physics world, timed by the performance counter when one is attached
		if (physics.performanceCounter != null) {
			physics.performanceCounter.tick();
			physics.performanceCounter.start();
		}
		// Only a dynamics world is stepped. It uses the frame's delta time, capped by maxSubSteps
		// at the fixed timeStep.
		if (physics.world instanceof btDynamicsWorld) {
			((btDynamicsWorld) physics.world).stepSimulation(Gdx.graphics.getDeltaTime(), physics.maxSubSteps, physics.timeStep);
		}
		if (physics.performanceCounter != null) {
			physics.performanceCounter.stop();
		}

		// Viewport and clear cover the whole window, not this stage's viewport.
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		camera.update();

		// Render the scene, first to the depth buffer to create the shadow map, afterwards normally to the color buffer
		if (shadowsEnabled) {
			((DirectionalShadowLight)light).begin(Vector3.Zero, camera.direction);
			shadowBatch.begin(((DirectionalShadowLight)light).getCamera());
			shadowBatch.render(instances);
			shadowBatch.end();
			((DirectionalShadowLight)light).end();
		}
		// The colour change applies only to the lit pass that follows, because the shadow map has
		// already been rendered.
		light.setColor(0f, 0.2f, 0.2f, 1.0f);
		modelBatch.begin(camera);
		modelBatch.render(instances, environment);
		modelBatch.end();
		// The 2D brush content is drawn last, on top of the 3D scene.
		super.draw(batch, polygonBatch);
	}
	
	@Override
	protected void init() {
		super.init();
		// Bullet.init has to run before any Bullet object is made, including PhysicsStage and the
		// bodies below.
		Bullet.init();
		Gdx.app.log("Bullet", "Version = " + LinearMath.btGetVersion());

		shadowsEnabled = true;
		// 67 degree field of view, with the window as the initial viewport size.
		camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.position.set(10f, 10f, 30f);
		camera.lookAt(0, 0, 0);
		camera.near = 1f;
		camera.far = 300f;
		camera.update();

		modelBatch = new ModelBatch();
        if (shadowsEnabled) {
            shadowBatch = new ModelBatch(new DepthShaderProvider());
        }

		instances = new Array<>();

		environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.3f, 0.3f, 0.3f, 1f));

		ModelBuilder modelBuilder = new ModelBuilder();
		// Flat 40 by 40 ground at y = 0 with corners at plus and minus 20 and an upward normal.
		Model groundModel = modelBuilder.createRect(20f, 0f, -20f, -20f, 0f, -20f, -20f, 0f, 20f, 20f, 0f,
			20f, 0, 1, 0, new Material(ColorAttribute.createDiffuse(Color.WHITE),
				ColorAttribute.createSpecular(Color.WHITE), FloatAttribute.createShininess(16f)), Usage.Position | Usage.Normal);

        if (shadowsEnabled) {
            // 1024 by 1024 shadow map covering a 110 by 120 area, from depth 1 to 300.
            light = new DirectionalShadowLight(1024, 1024, 110f, 120f, 1f, 300f);
            environment.shadowMap = (DirectionalShadowLight)light;
        } else {
            light = new DirectionalLight();
        }

		environment.add(light);
		// The ground is added first, so instances.first() below is its transform; adding anything
		// earlier would attach the ground body to the wrong instance.
		instances.add(new ModelInstance(groundModel));

		physics = new PhysicsStage();

		boxModel = modelBuilder.createBox(1f, 1f, 1f, new Material(ColorAttribute.createDiffuse(Color.WHITE),
			ColorAttribute.createSpecular(Color.WHITE),  FloatAttribute.createShininess(16f)), Usage.Position | Usage.Normal);

		// The box body is registered once with mass 1, and each of the nine instances of the grid
		// gets a rigid body of it. The ground gets mass 0.
		PhysicsBody boxBody = new PhysicsBody(boxModel, 1f);
		physics.register("box", boxBody);
		// x and z each take -2, 0 and 2, giving boxes at (-2, 1, -2) through (2, 1, 2). All nine
		// share boxBody and get their own transform.
		for (float x = -2f; x <= 2f; x += 2f) {
			for (float z = -2f; z <= 2f; z += 2f) {
				ModelInstance modelInstance = new ModelInstance(boxModel);
				modelInstance.transform.setToTranslation(x, 1f, z);
				instances.add(modelInstance);
				physics.add(boxBody, modelInstance.transform);
			}
		}

		PhysicsBody groundBody = new PhysicsBody(groundModel, 0f);
		physics.register("ground", groundBody);
		physics.add(groundBody, instances.first().transform);

		// The controller orbits this camera; it only receives input once added in
		// onConfigureInputMultiplexer.
		cameraController = new CameraInputController(camera);
	}
	@Override
	public void onConfigureInputMultiplexer(final FrameState context) {
        super.onConfigureInputMultiplexer(context);
		context.addProcessor(cameraController);
	}
}
