/*
 * Holds the state of one ground-sensing ray cast downward from a Box2D body and draws it for
 * debugging. solve reads a filled raycast callback and stores the ground normal, its angle from
 * vertical and the contact point. It places the ray from the body position plus the configured
 * offsets straight down, then decides whether the body touches ground. render draws the stored
 * points, the ray, the normal and a text tooltip, so it shows whatever the last solve produced.
 */
package gamelogic.santa;

import app.core.GameApplication;
import app.editor.EDIT_MODE;
import app.editor.EditorState;
import game.stages.BrushStage;
import app.utils.HudRenderer;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class configuredRay{


    public transient Object touchesGroundObject;
    public transient Vector2 normal = new Vector2();
    /**
     * Offsets of the ray start from the body position in world units; solve converts them with
     * WORLD_TO_BOX.
     */
    transient public float rayCastXOffset;
    transient public float rayCastYOffset;
    public transient float angleToGround = 0;
    public  transient Vector2 startRayPointBox2D = new Vector2();
    public  transient Vector2 endRayPointBox2D = new Vector2();
    public  transient boolean touchesGround = false;
    /**
     * The ray ends this many world units below the body.
     */
    transient final int bottomSensorHeightWorld = 10000000;
    private transient Vector2 pointContactWithGround= new Vector2();
    private transient Vector2 pBodyPos = new Vector2();
    public  transient Vector2 posNor= new Vector2();


    public void render(float HudHeight, float xxx, float s3a, ShapeRenderer polygonRenderer, BrushStage stage, SANTARaycastCallback cb, Body playerBody, float yyy) {
        // Nothing is drawn in JOINTS edit mode or in a player build.
        if (EditorState.getEditMode() != EDIT_MODE.JOINTS && !GameApplication.instance.playerBuild) {
            Matrix4 hudCombined = stage.getCamera().combined;
            polygonRenderer.setProjectionMatrix(hudCombined);
            polygonRenderer.begin(ShapeRenderer.ShapeType.Filled);



                polygonRenderer.setColor(0.2f, 1, 0.2f, 1);
                polygonRenderer.circle(startRayPointBox2D.x * stage.BOX_TO_WORLD, startRayPointBox2D.y * stage.BOX_TO_WORLD, 2);
                polygonRenderer.circle(pointContactWithGround.x, pointContactWithGround.y, 4);
                // Marks the bottom sensor's zero level at the ray start's x and at height s3a -
                // yyy + rayCastYOffset.
                polygonRenderer.circle(new Vector2(startRayPointBox2D).scl(stage.BOX_TO_WORLD).x, s3a - yyy + rayCastYOffset, 2); // bottom sensor zero level

            polygonRenderer.end();

            polygonRenderer.begin(ShapeRenderer.ShapeType.Line);
            polygonRenderer.setColor(0.1f, 0.3f, 0.3f, 1);

                polygonRenderer.line(new Vector2(startRayPointBox2D).scl(stage.BOX_TO_WORLD), new Vector2(endRayPointBox2D).scl(stage.BOX_TO_WORLD));
                polygonRenderer.setColor(0,1,1,1);
                polygonRenderer.line(new Vector2(startRayPointBox2D).scl(stage.BOX_TO_WORLD), new Vector2 (new Vector2(startRayPointBox2D).scl(stage.BOX_TO_WORLD).x, s3a - yyy + rayCastYOffset)); // bottom sensor zero level
                polygonRenderer.setColor(0.8f, 0.8f, 0.1f, 0.5f);
                // The normal is drawn from the contact point to posNor, which solve places 250
                // units out.
                polygonRenderer.line(pointContactWithGround, posNor);

            polygonRenderer.end();
            // The tooltip appears only when the last raycast hit a fixture, and lists the normal,
            // the angle, the ground state, the fixture's category bits and its user data.
            if (!GameApplication.instance.playerBuild && cb.hitFixture !=null) {
                String str =
                        "Ground callback NORMAL:" + "\n" + normal + "\n" + "angle= " + (angleToGround) + " (" + (int) normal.angle() +
                                ")" + "\n" +
                                "onGround= " + touchesGround + "\n" +
                                "groundType= " + (int)cb.hitFixture.getFilterData().categoryBits + "\n" +
                                "groundActorBelow= " + cb.hitFixture.getUserData()
                                + "\n";
                HudRenderer.drawTooltip(str, posNor.x, posNor.y + HudHeight);
            }
        }
    }


    public void solve(SANTARaycastCallback cb, BrushStage stage,  Body playerBody, float rotationTolerance) {
        normal.set(cb.normal);
        // Vector2.angle is in degrees, so a straight-up normal (0,1) at 90 gives 0, and a normal
        // at 45 degrees gives 45.
        angleToGround = 90 - cb.normal.angle();
        pBodyPos.set(playerBody.getPosition());
        pointContactWithGround.set(cb.point).scl(stage.BOX_TO_WORLD).add(rayCastXOffset * stage.WORLD_TO_BOX, 0);
        // normal.scl(250) scales the stored normal in place, so after solve normal is 250 times
        // the callback normal; angleToGround was taken before that.
        posNor.set(pointContactWithGround).add(normal.scl(250));
        startRayPointBox2D.set(pBodyPos).add(rayCastXOffset * stage.WORLD_TO_BOX, rayCastYOffset * stage.WORLD_TO_BOX);
        // The end point lies bottomSensorHeightWorld world units below the body, at the same x
        // offset as the start.
        endRayPointBox2D.set(pBodyPos).add(rayCastXOffset * stage.WORLD_TO_BOX, -bottomSensorHeightWorld * stage.WORLD_TO_BOX);
        // Ground state is recomputed on every call, so a miss clears the previous contact.
        touchesGround = false;
        touchesGroundObject = null;

        // Ground counts as touched only when the hit lies within rotationTolerance world units of
        // the ray start; for example, a hit 0.5 Box2D units away with BOX_TO_WORLD at 100 is 50
        // world units away.
        if (cb.hitFixture != null && !touchesGround && Math.abs(startRayPointBox2D.dst(cb.point)) * stage.BOX_TO_WORLD < rotationTolerance) {
            touchesGround = true;
            touchesGroundObject = cb.hitFixture.getBody();
        }
    }


    public configuredRay() {

    }
}
