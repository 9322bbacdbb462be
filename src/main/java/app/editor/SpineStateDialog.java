/*
 * Modal editor for a Spine animation state, built against a given skeleton. The top shows a
 * summary of the skeleton, then two rows whose getters and setters read and write the state object
 * directly, so edits take effect at once with no confirm step. Below them, buildTrackList draws
 * track 0 as a horizontally scrolling strip with one panel for each track config in state.tl,
 * followed by an animation picker and an ADD button. Adding a track appends a config and rebuilds
 * the strip in the same cell, while removing one deletes the config and its panel in place.
 */
package app.editor;

import app.core.ClippedApplication;
import axl.editor.io.DefinitionSpineState;
import axl.editor.io.DefinitionSpineTrackConfig;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;

public final class SpineStateDialog extends Dialog {

    public SpineStateDialog(
            final Skin skin,

            SkeletonData skeletonData,
            final DefinitionSpineState state
            )
    {
        super("Project DialogTimeLiner", skin.get("dialog", Window.WindowStyle.class));

        // Only Escape is bound; result then hides the dialog when it receives false.
        key(Input.Keys.ESCAPE, false);
        this.setModal(true);

        add();
        row();

        defaults().left();
        // Shows the skeleton data's string form, with its animation and bone counts, spanning
        // three columns.
        add(new Label("Skeleton: [YELLOW]"+skeletonData + "  [WHITE]("+skeletonData.getAnimations().size + " animations, "+skeletonData.getBones().size+" bones)",skin)).colspan(3).left();
        row();

        Table settings = new Table(skin);

        // This divider gets the dialog itself, while the setting rows below go into the separate
        // settings table.
        new DividerRow("State run settings", this,skin);
        settings.row().left();
        // Each anonymous row reads its value through getValue and writes changes straight into the
        // state through onSetValue.
        new CheckBoxRow(settings,skin,"Clear all tracks") {
            @Override
            public boolean getValue() {return state.clearTracks; }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                state.clearTracks = value;
            }
        };

        // Default mix slider from 0 to 2 in steps of 0.1.
        new SliderField(settings,skin,"DefaultMix",0,2,.1f) {
            @Override
            public float getValue(){return state.defaultMix;}

            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                state.defaultMix = value;
            }
        };

        add(settings);
        row();
        new DividerRow("Tracks", this,skin);
        // A placeholder widget reserves an 800 by 32 minimum cell, and buildTrackList replaces its
        // actor. The track index shown here is always 0.
        buildTrackList(add(new Widget()).minWidth(800).minHeight(32), 0, state.tl, skeletonData, skin);

        row();

        pack();
    }

    /**
     * Fills the given cell with a scroll pane that holds one panel for each config in
     * currentTrackList, then the add controls. It calls itself again after an add, with the same
     * cell and list, so the whole strip is redrawn.
     */
    private void buildTrackList(final Cell cell,
                                final int trackIndex,
                                final ArrayList<DefinitionSpineTrackConfig> currentTrackList,
                                final SkeletonData skeletonData,

                                Skin skin) {
        // Drops the previous scroll pane, so that a rebuild replaces the strip instead of stacking
        // a second one beside it.
        cell.clearActor();
        Table inner = new Table(skin);

        inner.setBackground("default-rect");
        inner.add("TrackIndex # [YELLOW]" + trackIndex).left().pad(5);

        for (final DefinitionSpineTrackConfig trackConfig:
             currentTrackList) {
            final Table trackTable = new Table(inner.getSkin());
            trackTable.setBackground("default-rect");
            trackTable.defaults().pad(3);

            TextButton remover = new TextButton("X", inner.getSkin());
            remover.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {

                    // The config is removed from the list by object, and only its panel is taken
                    // out of the table; nothing is rebuilt.
                    currentTrackList.remove(trackConfig);
                    trackTable.remove();
                }
            });
            // Two empty labels push the X button into the third column, lined up with the value
            // column of the rows below.
            trackTable.add(new Label("", inner.getSkin()));
            trackTable.add(new Label("", inner.getSkin()));
            trackTable.add(remover).right();

            trackTable.row();

            trackTable.add(new Label("Name", inner.getSkin())).colspan(2).left();
            trackTable.add(""+trackConfig.getAnimation()).left();
            trackTable.row().left();
            // Timescale slider from -3 to 3 in whole steps, bound to this track's config.
            new SliderField(trackTable, inner.getSkin(), "Timescale", -3, 3, 1) {
                @Override
                public float getValue() {
                    return trackConfig.getTimeScale();
                }

                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    trackConfig.setTimeScale(value);
                }
            };
            // Delay uses the same range and step as timescale.
            new SliderField(trackTable, inner.getSkin(), "Delay", -3, 3, 1) {
                @Override
                public float getValue() {
                    return trackConfig.getDelay();
                }

                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    trackConfig.setDelay(value);
                }
            };
            new CheckBoxRow(trackTable, inner.getSkin(), "Loop") {
                @Override
                public boolean getValue() {
                    return trackConfig.getLoop();
                }

                @Override
                public void onSetValue(boolean value) {
                    super.onSetValue(value);
                    trackConfig.setLoop(value);
                }
            };

            inner.add(trackTable).minWidth(100).pad(5);
            inner.add("|").pad(5);

        }

        TextButton addButton = new TextButton("ADD", inner.getSkin());
        final SelectBox animationBox = new SelectBox<>(inner.getSkin());
        // The picker's items come from ClippedApplication.instance.initializer.copy applied to the
        // skeleton's animation array.
        Array<Animation> animations = ClippedApplication.instance.initializer.copy(skeletonData.getAnimations());
        animationBox.setItems(animations);
        inner.add(animationBox);
        inner.add(addButton).minSize(32);
        inner.padBottom(20);


        addButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                DefinitionSpineTrackConfig trackConfig = new DefinitionSpineTrackConfig();
                // The config stores the animation's string form as its name, which is the same
                // text shown in the panel's Name row.
                trackConfig.setAnimation(((Animation)animationBox.getSelected()).toString());
                currentTrackList.add(trackConfig);
                buildTrackList(cell, trackIndex, currentTrackList, skeletonData, skin);
            }
        });

        // The scroll bars are kept visible, so a strip wider than the 1000-pixel cell can be
        // scrolled.
        ScrollPane p = new ScrollPane(inner, skin);
        p.setFadeScrollBars(false);
        cell.setActor(p);
        cell.fillX();
        cell.left();
        cell.maxWidth(1000);
        // Lays out the owning table again, so that the dialog grows or shrinks to fit the rebuilt
        // strip.
        cell.getTable().invalidate();
        cell.getTable().pack();
    }

    /**
     * Hides only on a false result, which is what Escape sends.
     */
    @Override
    protected void result(Object object) {
        super.result(object);
        if (object instanceof Boolean) {
            boolean returned = (boolean) object;
            if (!returned)
                hide();
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public Dialog show(Stage stage) {
        return super.show(stage);
    }

}
