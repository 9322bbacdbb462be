/*
 * Draws a Box2D World as debug lines through a ShapeRenderer owned by each instance. render first
 * makes a Line pass that outlines every fixture of each body (inactive ones included by default)
 * in a color picked from body state, optionally adds velocity lines and axis-aligned boxes, then
 * draws joints; it ends that pass and begins a Point pass for contact points. World-space vertices
 * are computed in static scratch vectors shared by all instances, so two instances must not render
 * at the same time. Boolean flags, set in the instance initializer and by the enable and disable
 * methods, choose which parts are drawn.
 */
package app.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.physics.box2d.joints.PulleyJoint;
import com.badlogic.gdx.utils.Array;

public final class RenderBundle {

    /**
     * Scratch points for outlines and boxes; its 1000 entries cap how many vertices one polygon or
     * chain fixture can have here.
     */
    private static final Vector2[] tmpVertices;
    private static final Vector2 tmpMin;
    private static final Vector2 tmpMax;
    private static final Array<Body> tmpBodies;
    private static final Array<Joint> tmpJoints;
    public final Color colorInactive;
    public final Color colorStatic;
    public final Color colorKinematic;
    public final Color colorSleeping;
    public final Color colorAwake;
    public final Color colorJoint;
    public final Color colorAabb;
    public final Color colorVelocity;
    /**
     * Static, so shared by all instances like the final scratch values above.
     */
    private static Vector2 tmpCenter;
    private static Vector2 tmpTransformed;
    private final Vector2 firstPoint;
    private final Vector2 tmpPoint;
    private final Vector2 lastPoint;
    protected ShapeRenderer shapes;
    private boolean drawBodies;
    private boolean drawJoints;
    private boolean drawAabbs;
    private boolean drawInactiveBodies;
    private boolean drawVelocities;
    private boolean drawContacts;

    static {
        tmpVertices = new Vector2[1000];
        tmpMin = new Vector2();
        tmpMax = new Vector2();
        tmpBodies = new Array<Body>();
        tmpJoints = new Array<Joint>();
        tmpCenter = new Vector2();
        tmpTransformed = new Vector2();
    }

    {
        colorInactive = new Color(0.5f, 0.5f, 0.3f, 1);
        colorStatic = new Color(0.5f, 0.9f, 0.5f, 1);
        colorKinematic = new Color(0.5f, 0.5f, 0.9f, 1);
        colorSleeping = new Color(0.6f, 0.6f, 0.6f, 1);
        colorAwake = new Color(0.9f, 0.7f, 0.7f, 1);
        colorJoint = new Color(0.5f, 0.8f, 0.8f, 1);
        colorAabb = new Color(1.0f, 0f, 1.0f, 1);
        colorVelocity = new Color(1.0f, 0f, 0f, 1);
        firstPoint = new Vector2();
        tmpPoint = new Vector2();
        lastPoint = new Vector2();
        shapes = new ShapeRenderer();
        drawBodies = true;
        drawJoints = true;
        drawAabbs = false;
        drawInactiveBodies = true;
        drawVelocities = false;
        drawContacts = true;
    }

    public RenderBundle() {

        // Every construction replaces all 1000 shared vectors, so each instance writes into the
        // same array.
        for (int i = 0; i < RenderBundle.tmpVertices.length; ++i)
            RenderBundle.tmpVertices[i] = new Vector2();
    }

    /**
     * Order matters: an inactive body of any type gets colorInactive, but a sleeping static or
     * kinematic body keeps its type color because sleep is tested last.
     */
    private Color getBodyColor(Body _body) {
        if (!_body.isActive()) {
            return this.colorInactive;
        }
        if (_body.getType() == BodyDef.BodyType.StaticBody) {
            return this.colorStatic;
        }
        if (_body.getType() == BodyDef.BodyType.KinematicBody) {
            return this.colorKinematic;
        }
        if (!_body.isAwake()) {
            return this.colorSleeping;
        }
        return this.colorAwake;
    }

    private void drawLine(final Vector2 _p1, final Vector2 _p2, final Color _color) {
        this.shapes.setColor(_color);
        this.shapes.line(_p1.x, _p1.y, _p2.x, _p2.y);
    }

    /**
     * Needs _vertexCount of at least 1, since vertex 0 seeds both end points; with _loop set, 4
     * box corners give 3 lines plus the closing one.
     */
    private void drawPolyline(final Vector2[] _vertices, int _vertexCount, final Color _color, boolean _loop) {
        this.shapes.setColor(_color.r, _color.g, _color.b, _color.a);
        this.lastPoint.set(_vertices[0]);
        this.firstPoint.set(_vertices[0]);
        for (int i = 1; i < _vertexCount; ++i) {
            final Vector2 v = _vertices[i];
            this.shapes.line(this.lastPoint.x, this.lastPoint.y, v.x, v.y);
            this.lastPoint.set(v);
        }
        if (_loop) {
            this.shapes.line(this.firstPoint.x, this.firstPoint.y, this.lastPoint.x, this.lastPoint.y);
        }
    }

    public final void enableJoints() {
        drawJoints = true;
    }

    public final void render(final World _world, final Matrix4 _projMatrix) {

        this.shapes.setProjectionMatrix(_projMatrix);
        // Bodies, boxes and joints share this one Line batch; contacts need the Point type, so
        // this batch is ended before that pass begins.
        this.shapes.begin(ShapeRenderer.ShapeType.Line);
        if (this.drawBodies || this.drawAabbs) {
            // getBodies refills the shared array with the world's current bodies on each call.
            _world.getBodies(RenderBundle.tmpBodies);
            for (Body body : RenderBundle.tmpBodies) {
                if (body.isActive() || this.drawInactiveBodies) {
                    Transform xf = body.getTransform();
                    for (Fixture fixture : body.getFixtureList()) {
                        if (this.drawBodies) {
                            Color color = this.getBodyColor(body);
                            if (fixture.getType() == Shape.Type.Circle) {
                                CircleShape shape = (CircleShape) fixture.getShape();
                                RenderBundle.tmpCenter.set(shape.getPosition());
                                xf.mul(RenderBundle.tmpCenter);
                                Vector2 center = RenderBundle.tmpCenter;
                                float radius = shape.getRadius();
                                // Transform entries 2 and 3 are the cosine and sine of the body
                                // angle, a unit vector used below for a radius line that shows
                                // rotation.
                                Vector2 axis = RenderBundle.tmpTransformed.set(xf.vals[2], xf.vals[3]);
                                float angle = 0.0f;
                                // Twenty steps of this increment (pi/10) make a full turn: points
                                // sit at 0 through 19pi/10, and the line after the loop joins the
                                // last back to the first.
                                float inc = 0.31415927f;
                                this.shapes.setColor(color.r, color.g, color.b, color.a);
                                for (int i = 0; i < 20; ++i) {
                                    this.tmpPoint.set((float) Math.cos(angle) * radius + center.x, (float) Math.sin(angle) * radius + center.y);
                                    if (i == 0) {
                                        this.lastPoint.set(this.tmpPoint);
                                        this.firstPoint.set(this.tmpPoint);
                                    } else {
                                        this.shapes.line(this.lastPoint.x, this.lastPoint.y, this.tmpPoint.x, this.tmpPoint.y);
                                        this.lastPoint.set(this.tmpPoint);
                                    }
                                    angle += inc;
                                }
                                this.shapes.line(this.firstPoint.x, this.firstPoint.y, this.lastPoint.x, this.lastPoint.y);
                                this.shapes.line(center.x, center.y, 0.0f, center.x + axis.x * radius, center.y + axis.y * radius, 0.0f);
                            } else if (fixture.getType() == Shape.Type.Edge) {
                                EdgeShape shape = (EdgeShape) fixture.getShape();
                                shape.getVertex1(RenderBundle.tmpVertices[0]);
                                shape.getVertex2(RenderBundle.tmpVertices[1]);
                                xf.mul(RenderBundle.tmpVertices[0]);
                                xf.mul(RenderBundle.tmpVertices[1]);
                                // With loop set on two points, the closing line retraces the same
                                // segment.
                                this.drawPolyline(RenderBundle.tmpVertices, 2, color, true);
                            } else if (fixture.getType() == Shape.Type.Polygon) {
                                PolygonShape chain = (PolygonShape) fixture.getShape();
                                int vertexCount = chain.getVertexCount();
                                for (int j = 0; j < vertexCount; ++j) {
                                    chain.getVertex(j, RenderBundle.tmpVertices[j]);
                                    xf.mul(RenderBundle.tmpVertices[j]);
                                }
                                this.drawPolyline(RenderBundle.tmpVertices, vertexCount, color, true);
                            } else if (fixture.getType() == Shape.Type.Chain) {
                                ChainShape chain = (ChainShape) fixture.getShape();
                                int vertexCount = chain.getVertexCount();
                                for (int j = 0; j < vertexCount; ++j) {
                                    chain.getVertex(j, RenderBundle.tmpVertices[j]);
                                    xf.mul(RenderBundle.tmpVertices[j]);
                                }
                                // Chains stay open, with no line between their end vertices.
                                this.drawPolyline(RenderBundle.tmpVertices, vertexCount, color, false);
                            }
                            // This sits inside the fixture loop, so a body with several fixtures
                            // draws its velocity once per fixture. The line runs from the body
                            // position to position plus linear velocity: a body at (2,1) moving at
                            // (3,0) ends at (5,1).
                            if (this.drawVelocities) {
                                Vector2 center2 = body.getPosition();
                                this.drawLine(center2, body.getLinearVelocity().add(center2), this.colorVelocity);
                            }
                        }
                        if (this.drawAabbs) {
                            if (fixture.getType() == Shape.Type.Circle) {
                                CircleShape shape = (CircleShape) fixture.getShape();
                                float radius = shape.getRadius();
                                RenderBundle.tmpVertices[0].set(shape.getPosition());
                                // The local centre is rotated and offset into world space, then
                                // the box spans plus or minus radius around it; radius 1 centred
                                // at (3,4) gives corners (2,3), (4,3), (4,5), (2,5).
                                RenderBundle.tmpVertices[0].rotate(xf.getRotation()).add(xf.getPosition());
                                RenderBundle.tmpMin.set(RenderBundle.tmpVertices[0].x - radius, RenderBundle.tmpVertices[0].y - radius);
                                RenderBundle.tmpMax.set(RenderBundle.tmpVertices[0].x + radius, RenderBundle.tmpVertices[0].y + radius);
                                RenderBundle.tmpVertices[0].set(RenderBundle.tmpMin.x, RenderBundle.tmpMin.y);
                                RenderBundle.tmpVertices[1].set(RenderBundle.tmpMax.x, RenderBundle.tmpMin.y);
                                RenderBundle.tmpVertices[2].set(RenderBundle.tmpMax.x, RenderBundle.tmpMax.y);
                                RenderBundle.tmpVertices[3].set(RenderBundle.tmpMin.x, RenderBundle.tmpMax.y);
                                this.drawPolyline(RenderBundle.tmpVertices, 4, this.colorAabb, true);
                            } else if (fixture.getType() == Shape.Type.Polygon) {
                                PolygonShape chain = (PolygonShape) fixture.getShape();
                                int vertexCount = chain.getVertexCount();
                                chain.getVertex(0, RenderBundle.tmpVertices[0]);
                                // xf.mul transforms the first vertex in place and returns it, so
                                // it seeds both min and max before the loop widens them; edge and
                                // chain fixtures get no box.
                                RenderBundle.tmpMin.set(xf.mul(RenderBundle.tmpVertices[0]));
                                RenderBundle.tmpMax.set(RenderBundle.tmpMin);
                                for (int k = 1; k < vertexCount; ++k) {
                                    chain.getVertex(k, RenderBundle.tmpVertices[k]);
                                    xf.mul(RenderBundle.tmpVertices[k]);
                                    RenderBundle.tmpMin.x = Math.min(RenderBundle.tmpMin.x, RenderBundle.tmpVertices[k].x);
                                    RenderBundle.tmpMin.y = Math.min(RenderBundle.tmpMin.y, RenderBundle.tmpVertices[k].y);
                                    RenderBundle.tmpMax.x = Math.max(RenderBundle.tmpMax.x, RenderBundle.tmpVertices[k].x);
                                    RenderBundle.tmpMax.y = Math.max(RenderBundle.tmpMax.y, RenderBundle.tmpVertices[k].y);
                                }
                                RenderBundle.tmpVertices[0].set(RenderBundle.tmpMin.x, RenderBundle.tmpMin.y);
                                RenderBundle.tmpVertices[1].set(RenderBundle.tmpMax.x, RenderBundle.tmpMin.y);
                                RenderBundle.tmpVertices[2].set(RenderBundle.tmpMax.x, RenderBundle.tmpMax.y);
                                RenderBundle.tmpVertices[3].set(RenderBundle.tmpMin.x, RenderBundle.tmpMax.y);
                                this.drawPolyline(RenderBundle.tmpVertices, 4, this.colorAabb, true);
                            }
                        }
                    }
                }
            }
        }
        if (this.drawJoints) {
            _world.getJoints(RenderBundle.tmpJoints);
            for (Joint joint : RenderBundle.tmpJoints) {
                Body bodyA = joint.getBodyA();
                Body bodyB = joint.getBodyB();
                // Joints lacking either body are skipped.
                if (bodyA != null && bodyB != null) {
                    Transform xf2 = bodyA.getTransform();
                    Transform xf3 = bodyB.getTransform();
                    Vector2 x1 = xf2.getPosition();
                    Vector2 x2 = xf3.getPosition();
                    Vector2 p1 = joint.getAnchorA();
                    Vector2 p2 = joint.getAnchorB();
                    // Distance and mouse joints draw one line between anchors and pulleys draw
                    // both ropes plus the line between ground anchors. Any other type links body
                    // A's origin to anchor A, anchor A to anchor B, and anchor B to body B's
                    // origin.
                    if (joint.getType() == JointDef.JointType.DistanceJoint) {
                        this.drawLine(p1, p2, this.colorJoint);
                    } else if (joint.getType() == JointDef.JointType.PulleyJoint) {
                        PulleyJoint pulley = (PulleyJoint) joint;
                        Vector2 s1 = pulley.getGroundAnchorA();
                        Vector2 s2 = pulley.getGroundAnchorB();
                        this.drawLine(s1, p1, this.colorJoint);
                        this.drawLine(s2, p2, this.colorJoint);
                        this.drawLine(s1, s2, this.colorJoint);
                    } else if (joint.getType() == JointDef.JointType.MouseJoint) {
                        this.drawLine(joint.getAnchorA(), joint.getAnchorB(), this.colorJoint);
                    } else {
                        this.drawLine(x1, p1, this.colorJoint);
                        this.drawLine(p1, p2, this.colorJoint);
                        this.drawLine(x2, p2, this.colorJoint);
                    }
                }
            }
        }
        this.shapes.end();

        if (drawContacts) {
            this.shapes.begin(ShapeRenderer.ShapeType.Point);

            for (Contact contact : _world.getContactList()) {
                WorldManifold manifold = contact.getWorldManifold();
                int numContacts = manifold.getNumberOfContactPoints();
                // Contacts with no manifold points are skipped; otherwise only the first point is
                // drawn, in the color of fixture A's body.
                if (numContacts != 0) {
                    Vector2 point = manifold.getPoints()[0];
                    this.shapes.setColor(this.getBodyColor(contact.getFixtureA().getBody()));
                    this.shapes.point(point.x, point.y, 0.0f);
                }
            }
            this.shapes.end();
        }
    }

    public final void disableAabbs() {
        this.drawAabbs = false;
    }

    public final void enableVelocities() {
        this.drawVelocities = true;
    }

    public final void enableContacts() {
        this.drawContacts = true;
    }
}
