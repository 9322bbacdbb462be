/*
 * Counts integer signal events per signal number and adds the mapped action list to the listening
 * actor once a signal has arrived the configured number of times. handle does the counting and
 * firing, using the mapping and mappingCount tables that onCreateUI lets the editor fill. The
 * running counts live in localCounter, which both methods recreate when it is null.
 */
package axl.actors;

import axl.actors.definition.MorphableActor;
import app.editor.ActionEditorDialog;
import app.editor.CheckBoxRow;
import app.editor.LabeledButton;
import axl.editor.io.DefinitionActionsList;
import axl.editor.io._SharedDefinition;
import game.stages.StageEditor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.HashMap;
import java.util.Map;

public class EventSignalIntActionLauncherListener extends _SharedDefinition implements EventListener {
    /**
     * Signal number to the action list added when that signal reaches its count.
     */
    public HashMap<Integer, DefinitionActionsList> mapping = new HashMap<>();
    /**
     * Signal number to how many arrivals are needed before its action list is added; onCreateUI
     * defaults missing entries to 1.
     */
    public HashMap<Integer, Integer> mappingCount = new HashMap<>();
    transient HashMap<Integer, Integer> localCounter = new HashMap<>();

    /**
     * When true, a signal's action list is added only on the exact arrival that reaches its count;
     * when false it is added each time the count is reached, and counting then restarts.
     */
    boolean oncePerSignal = false;

    public EventSignalIntActionLauncherListener() {
        super();
    }

    @Override
    public void createUI(Table table, Skin skin, SceneActor sceneActor, MorphableActor actorHost) {
        super.createUI(table, skin, sceneActor, actorHost);
    }

    @Override
    public boolean handle(Event ee) {
        boolean handled = false;
        // Any EventSignalInt is reported as handled, whether or not its number is mapped; other
        // events return false.
        if (ee instanceof EventSignalInt) {
            EventSignalInt e = (EventSignalInt) ee;
            System.out.println("ClippedEventTypeListener:" + ee + " | SIGNAL:" + e.signalValue);
            if (mapping.containsKey(e.signalValue)) {
                if (localCounter == null) {
                    localCounter = new HashMap<>();
                }
                if (!localCounter.containsKey(e.signalValue)) {
                    localCounter.put(e.signalValue, 0);
                }
                // The counter is bumped before comparing, so with a count of 3 the third arrival
                // is the first that can fire.
                localCounter.put(e.signalValue, localCounter.get(e.signalValue) + 1);

                int local = localCounter.get(e.signalValue);
                // In this mode the counter is never reset, so after firing on arrival 3 it keeps
                // climbing and never equals 3 again.
                if (oncePerSignal) {
                    if (local == mappingCount.get(e.signalValue)) {
                        mapping.get(e.signalValue).addToActor(ee.getListenerActor());
                        return true;
                    }
                } else if (local >= mappingCount.get(e.signalValue)) {
                    mapping.get(e.signalValue).addToActor(ee.getListenerActor());
                    localCounter.put(e.signalValue, 0);
                    return true;
                }

                if (local == mappingCount.get(e.signalValue)) {
                    mapping.get(e.signalValue).addToActor(ee.getListenerActor());
                    localCounter.put(e.signalValue, 0);
                    return true;
                }
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onCreateUI(Table table, Skin skin, boolean actorHostHasEditMode) {
        super.onCreateUI(table, skin, actorHostHasEditMode);
        table.defaults().fill();
        table.add("[GRAY]How many times it must be notified to launch actionlist ").colspan(3);
        table.row();

        // The label shows the number of entries at the time the row is built.
        TextButton btn = new TextButton("+ SIGNAL REC [" + mapping.values().size() + "]", skin) {
        };
        btn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The new key is the current entry count, e.g. with keys 0 and 1 present the new
                // entry gets key 2.
                mapping.put(mapping.values().size(), new DefinitionActionsList());
            }
        });
        int index = 0;
        for (final Map.Entry<Integer, DefinitionActionsList> entry : mapping.entrySet()) {
            table.add("[GREEN]SIG" + entry.getKey() + "[WHITE] countdown x").padRight(10);
            // The count and counter are read and written under the loop position index rather than
            // the entry's key, defaulting the count to 1 and the counter to 0.
            if (mappingCount.containsKey(index) == false) {
                mappingCount.put(index, 1);
            }
            if (localCounter == null) {
                localCounter = new HashMap<>();
            }
            if (localCounter.containsKey(index) == false) {
                localCounter.put(index, 0);
            }
            TextField t = new TextField("" + mappingCount.get(index), skin);
            final int key = index;
            t.setTextFieldListener(new TextField.TextFieldListener() {
                @Override
                public void keyTyped(final TextField textField, final char c) {
                    // the field may be cleared completely while editing
                    if (!t.getText().isEmpty()) {
                        // The filter below admits only digits, but a long run of digits can still
                        // overflow int; that parse failure is ignored and the previous count kept.
                        try { mappingCount.put(key, Integer.parseInt(t.getText())); } catch (NumberFormatException e) { }
                    }
                }
            });
            t.setTextFieldFilter(new TextField.TextFieldFilter() {
                @Override
                public boolean acceptChar(final TextField textField, final char c) {
                    return Character.isDigit(c);
                }
            });
            table.add(t).width(25).left();
            new LabeledButton(table, skin, "ActionList [YELLOW](" + entry.getValue().getActions().size() + ")[WHITE]", "settings", new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The dialog edits the entry's action list in place, for whichever actor is
                    // selected in the editor.
                    new ActionEditorDialog("ActionList",
                            entry.getValue(), StageEditor.getSelectedActor(),
                            skin)
                            .show(StageEditor.instance);
                }
            });
            index++;
        }
        table.row();
        // Switches between firing once and repeating for all signal numbers at once.
        new CheckBoxRow(table, skin, "Once per sig num") {
            @Override
            public boolean getValue() {
                return oncePerSignal;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                oncePerSignal = value;
            }
        };

        table.add(btn).colspan(3).minWidth(240);

        table.row();
    }

}
