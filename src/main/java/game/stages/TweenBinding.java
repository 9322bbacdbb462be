/*
 * Pairs a tween definition with the actor it drives; the actor is fixed, the tween replaceable.
 */
package game.stages;

import axl.actors.ComponentActor;
import axl.editor.io.DefinitionTween;

public final class TweenBinding {

    public TweenBinding(DefinitionTween tween, ComponentActor actor) {
        this.tween = tween;
        this.actor = actor;
    }
    public DefinitionTween tween;
    public final ComponentActor actor;
}
