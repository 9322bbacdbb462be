package app.editor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor without own behaviour.
 */
public final class PlaceholderActor extends Actor{

}
