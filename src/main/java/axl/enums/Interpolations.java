/*
 * Maps each constant to the matching static Interpolation of libGDX, so an action can keep the
 * constant's name and get the curve back when it runs. The constructor stores the library's
 * reference and parse returns it; no new Interpolation is built, so every constant shares the
 * library's own object.
 */
package axl.enums;

import com.badlogic.gdx.math.Interpolation;

/**
 * The interpolations of com.badlogic.gdx.math.Interpolation, by name, so actions can store them.
 */
public enum Interpolations {
    linear(Interpolation.linear),
    smooth(Interpolation.smooth),
    smooth2(Interpolation.smooth2),
    smoother(Interpolation.smoother),
    fade(Interpolation.fade),
    pow2(Interpolation.pow2),
    pow2In(Interpolation.pow2In),
    slowFast(Interpolation.slowFast),
    pow2Out(Interpolation.pow2Out),
    fastSlow(Interpolation.fastSlow),
    pow2InInverse(Interpolation.pow2InInverse),
    pow2OutInverse(Interpolation.pow2OutInverse),
    pow3(Interpolation.pow3),
    pow3In(Interpolation.pow3In),
    pow3Out(Interpolation.pow3Out),
    pow3InInverse(Interpolation.pow3InInverse),
    pow3OutInverse(Interpolation.pow3OutInverse),
    pow4(Interpolation.pow4),
    pow4In(Interpolation.pow4In),
    pow4Out(Interpolation.pow4Out),
    pow5(Interpolation.pow5),
    pow5In(Interpolation.pow5In),
    pow5Out(Interpolation.pow5Out),
    sine(Interpolation.sine),
    sineIn(Interpolation.sineIn),
    sineOut(Interpolation.sineOut),
    exp10(Interpolation.exp10),
    exp10In(Interpolation.exp10In),
    exp10Out(Interpolation.exp10Out),
    exp5(Interpolation.exp5),
    exp5In(Interpolation.exp5In),
    exp5Out(Interpolation.exp5Out),
    circle(Interpolation.circle),
    circleIn(Interpolation.circleIn),
    circleOut(Interpolation.circleOut),
    elastic(Interpolation.elastic),
    elasticIn(Interpolation.elasticIn),
    elasticOut(Interpolation.elasticOut),
    swing(Interpolation.swing),
    swingIn(Interpolation.swingIn),
    swingOut(Interpolation.swingOut),
    bounce(Interpolation.bounce),
    bounceIn(Interpolation.bounceIn),
    bounceOut(Interpolation.bounceOut);

    /**
     * Fixed for each constant when the enum class loads, and holds the library object itself.
     */
    private final Interpolation interpolation;

    Interpolations(Interpolation interpolation) {
        this.interpolation = interpolation;
    }

    /**
     * Static and takes the constant, so parse(Interpolations.bounceOut) returns
     * Interpolation.bounceOut; a null argument throws NullPointerException on the field read.
     */
    public static Interpolation parse(Interpolations in) {
        return in.interpolation;
    }
}
