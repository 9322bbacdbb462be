/*
 * Draws heads-up overlays with libGDX: a rotated marker arrow with text readouts beside a
 * character for wind or for a direction vector, a white line, plain text, and a text tooltip on a
 * translucent box. The methods share the global GameApplication instance's sprite batch, shape
 * renderer and small font. drawWind and drawDirection call ClippedBatchStatus.getSpriteBatch
 * before drawing and put back the batch colour they found. drawTooltip brackets its filled shape
 * pass between ClippedBatchStatus.endBatch and getSpriteBatch, then calls endBatch again at the
 * end.
 */
package app.utils;

import axl.actors.SceneActor;
import app.core.GameApplication;
import axl.editor.io.DefinitionWind;
import app.render.ClippedBatchStatus;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

public final class HudRenderer
{

    /**
     * Only w is checked for null; stage, its editor and mainCharacter must be present.
     */
    public static void drawWind(BrushStage stage, DefinitionWind w, SceneActor mainCharacter)
    {
        if(w == null){return;}
        // The copy matters because SpriteBatch.getColor returns the batch's own colour object,
        // which setColor below overwrites in place.
        Color currentColor = GameApplication.instance.spriteBatch.getColor().cpy();
        ClippedBatchStatus.getSpriteBatch();

        Texture tex = stage.getEditor().markerTexture;
        float angle = w.getGeneratorDirAngle();
        GameApplication.instance.spriteBatch.setColor(1, 1, 1, 1);
        // A 100x100 quad whose lower-left corner sits 50 left of and 50 below the character, with
        // its origin at the quad's centre, so it rotates about the character's position. The x
        // scale of 0.5 makes the drawn arrow 50 wide and 100 tall, and the rotation is in degrees.
        GameApplication.instance.spriteBatch.draw(tex,
                mainCharacter.getX() - 50,
                mainCharacter.getY() - 50,
                //origin
                50,
                50,
                //size
                100,
                100,
                //scale
                .5f,
                1f,
                //rotation
                angle,//rot
                //src location
                0,
                0,
                //src size
                tex.getWidth(),
                tex.getHeight(),
                //flipx y
                false,
                false);
        // The int cast truncates, so an angle of 37.9 shows as "37 degrees"; labels sit 80 to the
        // right and 125 or 145 above the character.
        GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, (int)angle +" degrees", mainCharacter.getX() + 80, mainCharacter.getY() + 125);
        // A strength percentage of 0.456 becomes 45.6 and is truncated to 45, printed directly
        // after the word.
        GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, "strength" + (int)(100* w.getStrengthPercentage()) +" %", mainCharacter.getX() + 80, mainCharacter.getY() + 145);

        GameApplication.instance.spriteBatch.setColor(currentColor);
    }

    public static void drawText(SpriteBatch sb, String txt, float x, float y)
    {
        GameApplication.instance.smallFont.draw(sb, txt, x, y);
    }

   /**
    * Uses the same arrow geometry as drawWind, tinted yellow, with only the angle label.
    */
   public static void drawDirection(Vector2 direction, BrushStage stage, SceneActor mainCharacter)
   {
       //// arrow
       if(direction.isZero()){return;}
       Color currentColor = GameApplication.instance.spriteBatch.getColor().cpy();
       ClippedBatchStatus.getSpriteBatch();

       Texture tex = stage.getEditor().markerTexture;
       float angle = PolygonUtils.angleOf(direction);
       // The yellow tint replaces whatever colour the batch had until it is restored below.
       GameApplication.instance.spriteBatch.setColor(1, 1, 0, 1);
       GameApplication.instance.spriteBatch.draw(tex,
               mainCharacter.getX() - 50,
               mainCharacter.getY() - 50,
               //origin
               50,
               50,
               //size
               100,
               100,
               //scale
               .5f,
               1f,
               //rotation
               angle,//rot
               //src location
               0,
               0,
               //src size
               tex.getWidth(),
               tex.getHeight(),
               //flipx y
               false,
               false);
       GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, (int)angle +" degrees", mainCharacter.getX() + 80, mainCharacter.getY() + 125);

       GameApplication.instance.spriteBatch.setColor(currentColor);
   }

    public static void drawLine(Vector2 m1, Vector2 m2, ShapeRenderer shapeRenderer)
    {
        // Opens and closes its own line pass, so the renderer must not already be begun; libGDX
        // throws if begin is called twice.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(1,1,1,1);
        shapeRenderer.line(m1, m2);
        shapeRenderer.end();
    }

    public static void drawTooltip(String txt, float x, float y)
    {
        // The sprite batch is closed here before the shape renderer begins, and reopened only
        // after the shape pass ends.
        ClippedBatchStatus.endBatch();

        // Measuring with the same font that draws the text lets the box fit it.
        GlyphLayout glyphLayout = new GlyphLayout(GameApplication.instance.smallFont, txt);
        float fontWidth = glyphLayout.width;
        float fontHeight = glyphLayout.height;
        // Padding of 15 plus the text height; text 10 high gives a 25-high box.
        float backgroundBoxHeight = 15f + fontHeight;

        GameApplication.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // Setting alpha on a copy leaves the shared Color.BLACK constant unchanged, giving black
        // at 40 percent opacity.
        GameApplication.instance.shapeRenderer.setColor(Color.BLACK.cpy().set(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, .4f));
        // The box starts 5 left of x and is 30 wider than the text; its top is at y+5 and it
        // extends downward, so text 10 high at y=100 gets a box spanning 75 to 105.
        GameApplication.instance.shapeRenderer.rect((x) - 5, y + 5 - backgroundBoxHeight, 0, 0, fontWidth + 30, backgroundBoxHeight, 1, 1, 0);

        GameApplication.instance.shapeRenderer.end();
        ClippedBatchStatus.getSpriteBatch();
        // The text goes on top of the box, which was drawn in the earlier shape pass.
        GameApplication.instance.smallFont.draw(GameApplication.instance.spriteBatch, txt, x, y);
        ClippedBatchStatus.endBatch();
    }


}
