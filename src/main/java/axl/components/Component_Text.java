/*
 * Draws a string through a distance-field shader, centred on the owning actor plus an offset, and
 * can draw a tinted, separately scaled shadow copy first. Loading fetches the fonts and sets the
 * dirty flag. Each act call watches the owner's scale and, while dirty, rescales the fonts,
 * measures the text with one shared GlyphLayout and hands the measured box to the owner as clipped
 * local bounds. Draw positions the text from those cached sizes, so it uses whatever act last
 * measured. Editor widgets write the fields directly and set the dirty flag so the next act
 * remeasures.
 */
package axl.components;

import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import app.core.GameApplication;
import app.editor.ColorPickerWidget;
import app.editor.DividerRow;
import app.editor.FontSelectBox;
import app.editor.FormTable;
import app.editor.RangeSliderPair;
import app.editor.SliderField;
import app.editor.StringSelectField;
import app.editor.CheckBoxRow;
import app.editor.EditorState;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionString;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects2.ShaderCache;
import app.render.ClippedBatchStatus;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Rect;

/**
 * Renders Bitmap text to screen, accepts shaders
 */
public class Component_Text extends DefinitionComponent {

    /**
     * Main font, fetched in onLoadComponent and cleared in releaseHandles; draw and measurement
     * both do nothing while it is null.
     */
    public transient BitmapFont cacheBase;
    /**
     * Shadow font, fetched at load only when shad_enable is already true; while it is null the
     * shadow pass and shadow measurement are skipped.
     */
    public transient BitmapFont cacheShadow;
    /**
     * Created lazily in act and reused to measure both the base and the shadow text.
     */
    transient GlyphLayout lay;
    public DefinitionString text;
    public float smoothing = .5f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public Color color_initial = new Color(1, 1, 1, 1);

    public String fontName = EditorState.defaultFont;
    /**
     * Last measured sizes at the current scale; they start at 1 so draw has finite values before
     * the first measurement.
     */
    private transient float cacheBoundsWidth = 1, cacheBoundsHeight = 1, cacheShadowBW = 1, cacheShadowBH = 1;
    boolean shad_enable = false;
    public float shad_smoothing = .5f;
    public float shad_scaleX = 1.0f;
    public float shad_scaleY = 1.0f;
    public Color shad_color_initial = new Color(1, 1, 1, 1);
    transient boolean privateDirty = false;
    /**
     * Owner scale seen by the previous act call; any difference forces a remeasure.
     */
    transient float scaleXParent = 1, scaleYParent = 1;
    /**
     * Offset from the owner's position, added both to the reported bounds and to the draw
     * position.
     */
    float ox = 0, oy = 0;

    /**
     * Index into NORMAL, MULTILINE, WRAPPED; any value above 1 draws wrapped at wrapWidth, and any
     * value above 0 makes setText collapse line breaks.
     */
    public int mode = 0;
    private float wrapWidth = 1000;

    @Override
    public void act(float delta, ComponentActor worldOwner, BrushStage scene) {
        super.act(delta, worldOwner, scene);

        if (scaleXParent != getOwner().getScaleX()) {
            scaleXParent = getOwner().getScaleX();
            privateDirty = true;
        }
        if (scaleYParent != getOwner().getScaleY()) {
            scaleYParent = getOwner().getScaleY();
            privateDirty = true;
        }

        // When cacheBase is still null the flag stays set, so measurement is retried on a later
        // act call.
        if (privateDirty && text != null) {
            if (cacheBase != null) {
                // Font scale is the component scale times the owner scale, e.g. scaleX 2 with
                // owner scale 0.5 gives 1.
                cacheBase.getData().setScale(scaleX * getOwner().getScaleX(), scaleY * getOwner().getScaleY());
                if (lay == null)
                    lay = new GlyphLayout(cacheBase, text.getCurrentValue());
                lay.setText(cacheBase, text.getCurrentValue());

                cacheBoundsWidth = lay.width;
                cacheBoundsHeight = lay.height;
                // The box is centred on the origin, then shifted: width 100, height 20, ox 5 gives
                // x from -45 and y from -10.
                getOwner().setBoundsClippedLocal(new Rect(-cacheBoundsWidth / 2 + ox, -cacheBoundsHeight / 2 + oy, cacheBoundsWidth, cacheBoundsHeight), true);

                if (shad_enable && cacheShadow != null) {
                    cacheShadow.getData().setScale(shad_scaleX * getOwner().getScaleX(), shad_scaleY * getOwner().getScaleY());
                    lay.setText(cacheShadow, text.getCurrentValue());
                    cacheShadowBW = lay.width;
                    cacheShadowBH = lay.height;
                    // The shadow box is passed to the owner after the base box, using the shadow's
                    // own scale.
                    getOwner().setBoundsClippedLocal(new Rect(-cacheShadowBW / 2 + ox, -cacheShadowBH / 2 + oy, cacheShadowBW, cacheShadowBH), true);
                }
                // Cleared only after a successful measurement.
                privateDirty = false;
            }
        }
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        return null;
    }

    @Override
    public void draw(float delta, ShapeRenderer shapeRenderer, Camera camera) {
        if (cacheBase != null) {

            SpriteBatch batch = ClippedBatchStatus.getSpriteBatch();

            // The shadow is drawn before the base text so the base ends up on top.
            if (shad_enable && cacheShadow != null) {
                batch.setShader(ShaderCache.distanceFieldShader);
                // Smoothing is clamped to 0..1 and halved into a band around 0.5: a value of 0.5
                // gives lower 0.25 and upper 0.75.
                float smoothing = MathUtils.clamp(shad_smoothing, 0.0f, 1.0f) * .5f;
                ShaderCache.distanceFieldShader.setUniformf("u_lower", 0.5f - smoothing);
                ShaderCache.distanceFieldShader.setUniformf("u_upper", 0.5f + smoothing);
                cacheShadow.setColor(shad_color_initial);
                // Scale is reapplied every frame, so the drawn size follows the current fields
                // even before act remeasures.
                cacheShadow.getData().setScale(shad_scaleX * getOwner().getScaleX(), shad_scaleY * getOwner().getScaleY());
                // BitmapFont draws downward from y, so subtracting half the width and adding half
                // the height centres the block on the owner.
                final float ox = this.ox + getOwner().getX() - cacheShadowBW / 2;
                final float oy = this.oy + getOwner().getY() + cacheShadowBH / 2;

                // Modes above 1 wrap at wrapWidth with left alignment.
                if (mode == 0)
                    cacheShadow.draw(batch, text.getCurrentValue(), ox, oy);
                else if (mode == 1)
                    cacheShadow.draw(batch, text.getCurrentValue(), ox, oy);
                else
                    cacheShadow.draw(batch, text.getCurrentValue(), ox, oy, wrapWidth, Align.left, true);

                batch.setShader(null);

            }
            // The base pass sets its own shader and band from this.smoothing, independent of the
            // shadow pass.
            batch.setShader(ShaderCache.distanceFieldShader);
            float smoothing = MathUtils.clamp(this.smoothing, 0.0f, 1.0f) * .5f;
            ShaderCache.distanceFieldShader.setUniformf("u_lower", 0.5f - smoothing);
            ShaderCache.distanceFieldShader.setUniformf("u_upper", 0.5f + smoothing);
            cacheBase.setColor(color_initial);
            cacheBase.getData().setScale(scaleX * getOwner().getScaleX(), scaleY * getOwner().getScaleY());

            // Here ox and oy are the fields again, since the shadow pass's local copies are out of
            // scope.
            if (mode == 0)
                cacheBase.draw(batch, text.getCurrentValue(), ox + getOwner().getX() - cacheBoundsWidth / 2, oy + getOwner().getY() + cacheBoundsHeight / 2);
            else if (mode == 1)
                cacheBase.draw(batch, text.getCurrentValue(), ox + getOwner().getX() - cacheBoundsWidth / 2, oy + getOwner().getY() + cacheBoundsHeight / 2);
            else
                cacheBase.draw(batch, text.getCurrentValue(), ox + getOwner().getX() - cacheBoundsWidth / 2, oy + getOwner().getY() + cacheBoundsHeight / 2, wrapWidth, Align.left, true);


            batch.setShader(null);

        }
    }


    @Override
    public void onCreateComponentUI(FormTable form, Skin skin, final SceneActor a) {
        // List positions must line up with the mode values 0, 1 and 2.
        Array temp = new Array();
        temp.add("NORMAL");
        temp.add("MULTILINE");
        temp.add("WRAPPED");


        new StringSelectField(form, skin, "Render mode", temp) {

            @Override
            public String getValue() {
                // mode must lie in 0..2 for this lookup.
                return (String) temp.get(mode);
            }

            @Override
            public void onSetValue(String value) {
                super.onSetValue(value);
                mode = temp.indexOf(value, false);
            }
        };


        new FontSelectBox(form, skin) {

            @Override
            public String getValue() {
                return fontName;
            }

            @Override
            public void setValue(String sel) {
                super.setValue(sel);
                fontName = sel;
                privateDirty = true;
            }
        };
        new SliderField(form, skin, "Scale X", -1, 5, .1f) {

            @Override
            public float getValue() {
                return scaleX;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                // Exactly 0 is not stored and the previous scale is kept; negative values down to
                // -1 pass through.
                if (value != 0) {
                    scaleX = value;
                }
                privateDirty = true;
            }
        };
        new SliderField(form, skin, "Scale Y", -1, 5, .1f) {

            @Override
            public float getValue() {
                return scaleY;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                if (value != 0) {
                    scaleY = value;
                }
                privateDirty = true;
            }
        };
        // text is non-null here because onLoadComponent creates it when none was loaded.
        text.onCreateUI(form, skin, false);
        new SliderField(form, skin, "Smoothing", 0, 1, .01f) {

            @Override
            public float getValue() {
                return smoothing;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                smoothing = value;
                privateDirty = true;
            }
        };

        new ColorPickerWidget(12, 12, form, skin, "Color") {
            public Color getValue() {
                return color_initial;
            }

            public void onSetValue(Color t) {
                // Copies into the existing Color instance rather than replacing it.
                color_initial.set(t);
                privateDirty = true;
            }
        };

        new DividerRow("Shadow", form, skin);

        new CheckBoxRow(form, skin, "use shadow") {

            public boolean getValue() {
                return shad_enable;
            }

            // Only the flag changes here; the shadow font is fetched in onLoadComponent, and only
            // when the flag is already on.
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                shad_enable = value;
            }
        };

        new SliderField(form, skin, "shad_scaleX", -1, 5, .1f) {

            @Override
            public float getValue() {
                return shad_scaleX;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                if (value != 0) {
                    shad_scaleX = value;
                }
                privateDirty = true;
            }
        };
        new SliderField(form, skin, "shad_scaleY", -1, 5, .1f) {

            @Override
            public float getValue() {
                return shad_scaleY;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                if (value != 0) {
                    shad_scaleY = value;
                }
                privateDirty = true;
            }
        };
        new SliderField(form, skin, "shad_smoothing", 0, 1, .01f) {

            @Override
            public float getValue() {
                return shad_smoothing;
            }

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                shad_smoothing = value;
                privateDirty = true;
            }
        };
        new ColorPickerWidget(12, 12, form, skin, "Color shadow") {
            public Color getValue() {
                return shad_color_initial;
            }

            public void onSetValue(Color t) {
                shad_color_initial.set(t);
                privateDirty = true;
            }
        };

        // draw reads the offset every frame, while the clipped bounds pick it up at the next
        // remeasure.
        new RangeSliderPair(form, skin, "Offset position", "x", "y", -100, 100, .01f) {

            @Override
            public float getFirstValue() {
                return ox;
            }

            @Override
            public void setFirstValue(float value) {
                super.setFirstValue(value);
                ox = value;
            }

            @Override
            public float getSecondValue() {
                return oy;
            }

            @Override
            public void setSecondValue(float value) {
                super.setSecondValue(value);
                oy = value;
            }
        };
    }


    @Override
    public boolean onLoadComponent(SceneActor owner, BrushStage stage,
                                   boolean partOfMultiSelection, ExplosionSaveable mSaveable,
                                   _BrushItem ourObject, Savefile sf) {

        // Runs the base loading before any text or font work.
        super.onLoadComponent(owner, stage, partOfMultiSelection, mSaveable, ourObject, sf);

        // When nothing was loaded, a DefinitionString constructed with "Text" is used.
        if (text == null) {
            text = new DefinitionString("Text");
        }
        // Forces the first act call to measure and report bounds.
        privateDirty = true;

        // Turns literal backslash-n pairs into real newlines, so a stored a\nb becomes two lines.
        String s = text.getCurrentValue().replace("\\n", "\n");
        text.setCurrentValue(s);

        if (shad_enable)
            cacheShadow = GameApplication.instance.assets.loadFont(fontName);
        // The base font is always fetched, even when the shadow is off.
        cacheBase = GameApplication.instance.assets.loadFont(fontName);
        return true;
    }


    @Override
    public void onPostLoadAllComponents(ExplosionSaveable mSaveable, BrushStage stage) {
        super.onPostLoadAllComponents(mSaveable, stage);
    }

    @Override
    public void releaseHandles() {
        super.releaseHandles();
        // Dropping the fonts makes draw skip everything until the next load.
        cacheBase = null;
        cacheShadow = null;
        lay = null;
    }


    /**
     * Comparison ignores case, so a value differing only in letter case is not stored. Passing
     * privDirty false stores the text without remeasuring bounds. In modes above 0, "a\r\n\r\nb"
     * becomes "a\nb".
     */
    public void setText(String value, boolean privDirty) {
        if (!text.getCurrentValue().equalsIgnoreCase(value)) {
            if (privDirty) {
                privateDirty = true;
            }

            // multi-line modes store line breaks as single newline characters
            if (mode > 0)
                text.setCurrentValue(value.replaceAll("(\\r|\\n|\\r\\n)+", "\n"));
            else
                text.setCurrentValue(value);
        }
    }


}
