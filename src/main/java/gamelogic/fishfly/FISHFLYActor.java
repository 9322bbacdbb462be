/*
 * Moves a player marker along a chain of path actors by sampling a Catmull-Rom spline built from
 * each path's geometry vertices. onLoadCompleteSceneFile picks the first path ("PATH", then
 * "PATH0"), builds the spline, computes a length scale and reads speed, side offset and move
 * duration from the definition. Each act step advances the spline parameter current. When current
 * reaches 1, the actor stops, switches to the path named by the last sensor contact, or wraps on
 * the old spline. The target point is pushed sideways along the spline normal by offset, which the
 * arrow keys or touch flags set, and is applied through a per-frame move action.
 */
package gamelogic.fishfly;

import axl.actors.actions.ClippedMoveToAction;
import axl.actors.MarkerActor;
import axl.actors.generators.sensors.ContactSensor;
import axl.actors.SceneActor;
import axl.components.ComponentGeometry;
import axl.editor.terrain.TerrainCell;
import axl.editor.io.ExplosionSaveable;
import app.render.ClippedBatchStatus;
import app.core.ClippedApplication;
import game.stages.BrushStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

public class FISHFLYActor extends MarkerActor {

    /**
     * Control points of the current spline, taken from the path geometry's vertices.
     */
    private Vector2[] dataSet;
    /**
     * Built only on load or on a path switch; act and draw use it directly, so a path with
     * geometry must be loaded before either runs.
     */
    private transient CatmullRomSpline<Vector2> myCatmull;
    /**
     * Spline points are relative to this actor, so its position is added to every move target.
     */
    private SceneActor path;
    public transient FISHFLYPlayerDefinition requiredDefinition;

    /**
     * Replaced by actorSpeed from the definition when a path is found on load.
     */
    float speed=1f;

    /**
     * Spline parameter, wrapped back into [0,1) after each path; a contact sets it to exactly 1 so
     * the next step takes the end-of-path branch.
     */
    float current=0;
    Vector2 out=new Vector2();

    /**
     * offset is the sideways shift in path units, and after each act it is -offsetmax, 0 or
     * offsetmax.
     */
    transient float offsetmax=300,offset=0;

    /**
     * Duration of each move action added in act; replaced by actorReturn.
     */
    transient float returntime=0.3f;

    /**
     * Touch counterparts of the LEFT and RIGHT keys, read in act.
     */
    transient boolean touchingLeft=false;
    transient boolean touchingRight=false;

    /**
     * While true, act runs only the base update; a path-sensor contact clears it.
     */
    transient boolean pathStop=false;
    /**
     * When true, the step is divided by the spline's tangent length so world speed stays even;
     * when false, a fixed divisor of 500 is used.
     */
    boolean constantSpeed=true;

    transient String nowaSciezka="";
    transient String nowaSciezkaOld="";
    /**
     * wspSciezki scales every step and equals dlSciezki over dlSciezki1, the current path's
     * polyline length; for example, 2000 over a 4000-long path gives 0.5.
     */
    transient float wspSciezki=1f,dlSciezki=0,dlSciezki1=0;

    public FISHFLYActor(final float x, final float y, ExplosionSaveable explosionSaveable, BrushStage stage) {
        super(x, y, explosionSaveable,stage);


    }




    @Override
    public void act(float delta) {
        super.act(delta);
        if(! pathStop){

        if(!constantSpeed){
        // With speed 5, delta 0.016 and wspSciezki 1, the parameter grows by 0.00016 per frame.
        current+=speed*delta*wspSciezki/500f;
        }
        else
        {

            // The tangent length is the distance travelled per unit of parameter here, so dividing
            // by it makes each step about speed*delta*wspSciezki world units.
            myCatmull.derivativeAt(out,current);
        current+=speed*delta*wspSciezki/out.len();
        }

              if(current>=1){
                  // Compared with ==, which tests String identity: after a switch both fields hold
                  // the same object, so the next path end stops the actor unless a contact has
                  // assigned another name object.
                  if(nowaSciezkaOld==nowaSciezka){

                      pathStop=true;

                      return;
                  }


                  // If no actor has that name, current stays at or above 1 and nowaSciezkaOld is
                  // unchanged, so the lookup repeats every frame with no movement.
                  path = getStage().getRoot().findActorByName(nowaSciezka);
                  if(path==null)
                      return;
                  ComponentGeometry geo=  (ComponentGeometry)path.mExplosionSaveable.findComponent(ComponentGeometry.class);
                  if(geo!=null) {
                   dataSet = TerrainCell.floatsToVectors(geo.getVertices());
                   myCatmull = new CatmullRomSpline<Vector2>(dataSet, false);
                  dlSciezki1=0;
                      // Sums straight segments between consecutive vertex pairs of
                      // getVerticesSplineOrPure; 8 floats give i = 0, 2, 4 and so three segments.
                      for (int i = 0; i <= geo.getVerticesSplineOrPure().length-3; i+=2) {
                          float x = geo.getVerticesSplineOrPure()[i];
                          float y = geo.getVerticesSplineOrPure()[i + 1];
                          Vector2 pos2=new Vector2(x,y);

                          float x1 = geo.getVerticesSplineOrPure()[i + 2];
                          float y1 = geo.getVerticesSplineOrPure()[i + 3];

                          Vector2 pos3=new Vector2(x1,y1);


                          dlSciezki1+=pos3.dst(pos2);
                      }
                  // dlSciezki keeps the 2000 set on load, so a 1000-long new path gives wspSciezki
                  // 2.
                  wspSciezki=dlSciezki/dlSciezki1;
                  current = 0f;
              }else {

                // Without geometry the old spline is reused and the parameter wraps, so 1.02
                // becomes 0.02.
                current -= 1.0f;
            }

                  nowaSciezkaOld=nowaSciezka;
              }



                 // out holds the spline point relative to path at the updated parameter.
                 myCatmull.valueAt(out,current);

                Vector2  der=new Vector2();


            myCatmull.derivativeAt(der,current);
            // The tangent direction in degrees, applied as the actor's rotation below.
            float a=der.angle();

        Vector2 perpendicular=new Vector2();

        Vector2  perpendicularUnit=new Vector2();

            perpendicular=der.cpy();
        // Rotating the tangent by 90 degrees gives the left-hand normal; adding and then
        // subtracting the actor position leaves only that direction, which is then normalized.
        perpendicular.rotate(90);
        perpendicular.add(this.getX(),this.getY());

            perpendicularUnit.add(perpendicular.x - getX(),
                    perpendicular.y - getY());
            perpendicularUnit.nor();

        // A new action is added every frame with duration returntime, aimed at the moving spline
        // point. With offset 300 and a unit normal of (0,1), the target is 300 units above that
        // point.
        ClippedMoveToAction action=new ClippedMoveToAction(returntime,out.x+path.getX()+offset*perpendicularUnit.x, (out.y+path.getY()+offset*perpendicularUnit.y));

           action.updatePhysicsBody=true;

                addAction(action);



        setRotation(a);

            // Offset is chosen after the action is built, so input takes effect in the next frame;
            // LEFT is checked first and wins when both are held.
            if (Gdx.input.isKeyPressed(Input.Keys.LEFT) || touchingLeft) {
                offset = offsetmax;
            } else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT) || touchingRight) {
                offset = -offsetmax;
            } else {
                offset = 0;
            }

            offset = MathUtils.clamp(offset, -offsetmax, offsetmax);

    }}


    /**
     * Draws a debug overlay only when editorLogEnabled: the normal as a line plus two circles.
     * With offsetmax 300 and offset 0, the circles sit 300 units either side; at offset 300, the
     * first sits on the actor and the second 600 units away.
     */
    @Override
    public void draw(final float delta, final ShapeRenderer renderer) {
        super.draw(delta, renderer);
        Vector2 to=new Vector2();
        Vector2  der=new Vector2();
        myCatmull.derivativeAt(der,current);
        if (ClippedApplication.editorLogEnabled) {
            // endBatch returns the active batch type, and activateBatch restores it after the
            // shape pass.
            ClippedBatchStatus.BatchType batchType = ClippedBatchStatus.endBatch();
            renderer.begin(ShapeType.Line);
            renderer.setColor(Color.YELLOW);

         to.set(der);

        to.rotate(90);

        to.add(this.getX(),this.getY());
            renderer.line(new Vector2(this.getX(),this.getY()), to);

            //right translation

            Vector2 perpendicularUnit=new Vector2();
            perpendicularUnit.add(to.x - getX(),
                    to.y - getY());
            perpendicularUnit.nor();

            renderer.circle(getX()+(offsetmax-offset)*perpendicularUnit.x, getY()+(offsetmax-offset)*perpendicularUnit.y, 20f);



            //left translation
            renderer.circle(getX()-(offsetmax+offset)*perpendicularUnit.x, getY()-(offsetmax+offset)*perpendicularUnit.y, 20f);

            renderer.end();
            ClippedBatchStatus.activateBatch(batchType);}


    }

    @Override
    public void onBeginContactSensorable(ContactSensor contactSensor, Contact contact, BrushStage stage, Fixture colFixture) {
        super.onBeginContactSensorable(contactSensor, contact, stage, colFixture);

                // A MarkerActor sensor hit on a fixture with category bits 32 names the next path.
                // Setting current to 1 switches at the next step without finishing the current
                // path, and clearing pathStop lets a stopped actor move again.
                if (contactSensor instanceof MarkerActor) {
                MarkerActor a = (MarkerActor) contactSensor;

                if (colFixture.getFilterData().categoryBits == 32) {

                nowaSciezka = a.getName();

                current=1;
                    pathStop=false;
                    return;
           }

                }



    }





    @Override
    public void onLoadCompleteSceneFile(BrushStage theStage) {
        super.onLoadCompleteSceneFile(theStage);

        // "PATH" is tried before "PATH0"; with neither, no spline is built and the definition is
        // not read.
        path=theStage.getRoot().findActorByName("PATH");



        if(path==null) path=theStage.getRoot().findActorByName("PATH0");

        if(path!=null) {

            nowaSciezka="";


            // nowaSciezka is emptied and nowaSciezkaOld takes the path's tag; the end-of-path
            // check compares these until a contact sets a new name.
            nowaSciezkaOld= path.getTAG();

            pathStop=false;


            dlSciezki=0;
            dlSciezki1=0;
            wspSciezki=1;

            ComponentGeometry geo=  (ComponentGeometry)path.mExplosionSaveable.findComponent(ComponentGeometry.class);
            if(geo!=null) {

                dataSet = TerrainCell.floatsToVectors(geo.getVertices());


                myCatmull = new CatmullRomSpline<Vector2>(dataSet, false);

                // Every wspSciezki is taken against this fixed length, so a path exactly 2000
                // units long moves at scale 1.
                dlSciezki=2000;


                for (int i = 0; i <= geo.getVerticesSplineOrPure().length-3; i+=2) {


                    float x = geo.getVerticesSplineOrPure()[i];
                    float y = geo.getVerticesSplineOrPure()[i + 1];
                    Vector2 pos2=new Vector2(x,y);


                    float x1 = geo.getVerticesSplineOrPure()[i + 2];
                    float y1 = geo.getVerticesSplineOrPure()[i + 3];

                    Vector2 pos3=new Vector2(x1,y1);




                    dlSciezki1+=pos3.dst(pos2);


                }

                wspSciezki=dlSciezki/dlSciezki1;



            }

            // Read only when a path was found; otherwise speed 1, offsetmax 300 and returntime 0.3
            // remain.
            requiredDefinition = mExplosionSaveable.initializeProperty("PlayerDef", FISHFLYPlayerDefinition.class);
            speed=requiredDefinition.actorSpeed;
            offsetmax=requiredDefinition.actorOffset;
            returntime=requiredDefinition.actorReturn;

        }
        }
}
