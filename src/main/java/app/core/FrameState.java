package app.core;

import com.badlogic.gdx.InputMultiplexer;

/**
 * The application's input multiplexer: initGame fills it with the editor, the shortcut handler and
 * the stages, and each BrushStage adds its own processors in onConfigureInputMultiplexer.
 */
public class FrameState extends InputMultiplexer {
}
