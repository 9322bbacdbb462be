package axl.actors;

import axl.editor.io.ExplosionSaveable;
import game.stages.BrushStage;

public class MarkerActor extends ComponentActor {
    public MarkerActor(final float x, final float y, ExplosionSaveable se,
                           BrushStage belongingStage
    ) {
        super(se, belongingStage);

        // A fixed 10x10 marker at x, y, with its origin at the bottom-left corner.
        this.setPosition(x, y);
        this.setSize(10, 10);
        this.setOrigin(0, 0);
    }

}
