/*
 * Holds an ordered list of ClippedAction templates and turns it into a runnable action tree on an
 * actor. addToActor picks the listener actor from targetActorType and optionally clears that
 * actor's actions. asSequenceOrParallel then copies each template, recurses into nested
 * ClippedActionListAction lists and rebuilds interpolations from their strings. It wraps the
 * result by run_mode as a sequence, a parallel group, or a forever-repeating version of either.
 * findDefinition walks the same nesting by UUID, and the UI methods build editor widgets that
 * write straight into run_mode, targetActorType, cleanTargetActions and the action list.
 */
package axl.editor.io;

import axl.actors.ActorStage;
import axl.actors.SceneActor;
import axl.actors.actions.ActionSequence;
import axl.actors.actions.ClippedAction;
import axl.actors.actions.ClippedActionListAction;
import axl.actors.actions.ParallelAction2;
import axl.actors.actions.RepeatAction;
import axl.actors.actions.TimedAction;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ActionEditorDialog;
import app.editor.CheckBoxRow;
import app.editor.DividerRow;
import app.editor.EnumSelectBox2;
import app.editor.LabeledButton;
import app.editor.NoOpAction;
import axl.enums.ACTION_MODE;
import axl.enums.ATT;
import axl.enums.Interpolations;
import game.stages.StageEditor;
import game.stages.StageManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.gdx.extension.ui.panel.Panel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class DefinitionActionsList extends _SharedDefinition {

/**
 * Selects which wrapper asSequenceOrParallel builds; the default plays the actions one after
 * another.
 */
public ACTION_MODE run_mode = ACTION_MODE.sequence;


@Deprecated private transient ArrayList<ClippedAction> data = new ArrayList<ClippedAction>();
/**
 * local actions. not in a group
 */
ArrayList<ClippedAction> actions = new ArrayList<ClippedAction>();

/** if true, this ActionList will clear the target actors actions and then add */
public boolean cleanTargetActions = false;

/**
 * Decides which actor receives the built actions in addToActor; it is changed only through the
 * settings panel's "Target actor" box.
 */
private ATT targetActorType = ATT.local;


public DefinitionActionsList() {
}

/**
 * Builds a new tree on every call from copies of the stored templates, so the stored actions are
 * never run themselves. A nested list is rebuilt with its own run_mode instead of being copied.
 * For example, parallel mode over [Move, nested sequence list of [A, B]] gives
 * ParallelAction2{copy(Move), ActionSequence{copy(A), copy(B)}}. The default branch covers every
 * mode other than parallel, sequence and repeatsequence, and builds a forever-repeating parallel
 * group.
 */
private ClippedAction asSequenceOrParallel(SceneActor listenerActor) {
	// switch mode (ActionMode)
	switch (run_mode) {
	case parallel: {
		ParallelAction2 act = new ParallelAction2();
		// loop and add child actions	
		for (ClippedAction p : actions) {
			ClippedAction a;
			if (p instanceof ClippedActionListAction) {
				ClippedActionListAction listAction = (ClippedActionListAction) p;
				a = listAction.localList.asSequenceOrParallel(listenerActor);
			}else {
				a = GameApplication.instance.initializer.copy(p);
			}
			
			// now if TimedAction we build the IE from string
			if (a instanceof TimedAction) {
				TimedAction ta = (TimedAction) a;
				// The interpolation is kept as the string field in, and the live interpolation
				// object is rebuilt from it on each build.
				ta.setInterpolation(Interpolations.parse(ta.in));
			}
			// Each child is bound to the listener actor, so actions run against the actor chosen
			// in addToActor.
			a.setActor(listenerActor);
			act.addChildAction(a);
			act.setActor(listenerActor);
		}

		return act;
	}
	case sequence: {
		ActionSequence seq = new ActionSequence();
		// loop and add child actions	
		for (ClippedAction p : actions) {
			ClippedAction a;
			if (p instanceof ClippedActionListAction) {
				ClippedActionListAction listAction = (ClippedActionListAction) p;
				a = listAction.localList.asSequenceOrParallel(listenerActor);
			}else {
				a = GameApplication.instance.initializer.copy(p);
			}
			
			// now if TimedAction we build the IE from string
			if (a instanceof TimedAction) {
				TimedAction ta = (TimedAction) a;
				ta.setInterpolation(Interpolations.parse(ta.in));
			}
			a.setActor(listenerActor);
			seq.addChildAction(a);

		}
		return seq;
	}
	case repeatsequence: {
		RepeatAction rep = new RepeatAction();
		// setForever makes the wrapped sequence restart endlessly after its last child finishes.
		rep.setForever();
		ActionSequence seq = new ActionSequence();
		// loop and add child actions	
		for (ClippedAction p : actions) {
			ClippedAction a;
			if (p instanceof ClippedActionListAction) {
				ClippedActionListAction listAction = (ClippedActionListAction) p;
				a = listAction.localList.asSequenceOrParallel(listenerActor);
			}else {
				a = GameApplication.instance.initializer.copy(p);
			}
			
			// now if TimedAction we build the IE from string
			if (a instanceof TimedAction) {
				TimedAction ta = (TimedAction) a;
				ta.setInterpolation(Interpolations.parse(ta.in));
			}
			a.setActor(listenerActor);
			seq.addChildAction(a);
		}

		rep.setAction(seq);
		return rep;
	}

	default: {
		RepeatAction rep = new RepeatAction();
		rep.setForever();
		ParallelAction2 par = new ParallelAction2();
		// loop and add child actions
		for (ClippedAction p : actions) {
			ClippedAction a;
			if (p instanceof ClippedActionListAction) {
				ClippedActionListAction listAction = (ClippedActionListAction) p;
				a = listAction.localList.asSequenceOrParallel(listenerActor);
			} else {
				a = GameApplication.instance.initializer.copy(p);
			}

			// now if TimedAction we build the IE from string
			if (a instanceof TimedAction) {
				TimedAction ta = (TimedAction) a;
				ta.setInterpolation(Interpolations.parse(ta.in));
			}
			a.setActor(listenerActor);
			par.addChildAction(a);
		}

		rep.setAction(par);
		return rep;
	}
	}
}

/**
 * Appends at the end; in the sequence modes the list order is the run order.
 */
public void add(ClippedAction a) {
	actions.add(a);
}

/**
 * For local mode, and for any unlisted type, the given actor is the target. For stage mode the
 * target is the root of that actor's stage, and for virtual_stage it is the loader stage's root
 * whatever actor is passed.
 */
public void addToActor(SceneActor actor) {

	SceneActor listenerActor;
	switch (targetActorType) {
	case local:
		listenerActor = actor;
		break;
	case stage:
		listenerActor = actor.getStage().getRoot();
		break;
	case virtual_stage:
		listenerActor = StageManager.loaderStage.getRoot();
		break;
	default:
		listenerActor = actor;
		break;
	}
	if (listenerActor == null) {
		throw new GdxRuntimeException("listener Actor is null");
	}
	// The clear runs before the empty check, so an empty list with this flag set still wipes the
	// target's current actions.
	if (cleanTargetActions) {
		listenerActor.clearActions();
	}

	// add to actor
	if (actions.size() > 0) {
		ClippedAction out = asSequenceOrParallel(listenerActor);
		listenerActor.addAction(out);
	}

}

/**
 * Treats the stage root as the actor, so targetActorType still applies on top of it.
 */
public void addToStage(ActorStage stage) {
	SceneActor sc = stage.getRoot();
	addToActor(sc);
}

/**
 * Appends this list to out for each action whose UUID matches find's, ignoring case. The search
 * recurses into nested lists, so matching inner lists are reported as well, and a null find leaves
 * out unchanged.
 */
public synchronized void findDefinition(_SharedDefinition find, Array<DefinitionActionsList> out) {
	if (find != null) {
		for (ClippedAction p : actions) {

			if (p.getUUID().equalsIgnoreCase(find.getUUID())) {
				out.add(this);
			}

			if (p instanceof ClippedActionListAction) {
				ClippedActionListAction listAction = (ClippedActionListAction) p;
				listAction.localList.findDefinition(find, out);
			}
		}
	}
}

/**
 * Recreates the list when the field is null, so callers always get a list that they can add to.
 */
public ArrayList<ClippedAction> getActions() {
	if (actions == null) {
		actions = new ArrayList<ClippedAction>();
	}
	return actions;
}

@Override
public void onCreateUI(Table table, final Skin skin, boolean addBottomPadsSeparator) {
	super.onCreateUI(table, skin, addBottomPadsSeparator);
	// The label shows the action count at the moment the UI is built. The button opens the action
	// editor on this list, with the editor's currently selected actor.
	LabeledButton lb = new LabeledButton(table, skin, "ActionList " + "[YELLOW](" + this.actions.size() + ")[WHITE]", "settings", new ChangeListener() {
		@Override
		public void changed(ChangeEvent event, Actor actor) {
			// open the action editor
			StageEditor inst = StageEditor.instance;
			SceneActor selectedActor = StageEditor.getSelectedActor();
			new ActionEditorDialog("ActionList", DefinitionActionsList.this, selectedActor, skin).show(StageEditor.instance);
		}
	}) {

	};

}

/**
 * This overload does not call the base UI, and the caller supplies the row label.
 */
public void onCreateUI(String labelName, Table table, final Skin skin, boolean addBottomPadsSeparator) {
	LabeledButton lb = new LabeledButton(table, skin, labelName, "Actions " + "(" + this.actions.size() + ")", new ChangeListener() {
		@Override
		public void changed(ChangeEvent event, Actor actor) {
			// open the action editor
			StageEditor inst = StageEditor.instance;
			SceneActor selectedActor = StageEditor.getSelectedActor();
			new ActionEditorDialog("ActionList", DefinitionActionsList.this, selectedActor, skin).show(StageEditor.instance);
		}
	});

}

/**
 * Builds the settings panel: rows for run mode, target actor and clear flag, each bound to this
 * object's fields. Below it are two ways to add actions: a select box that adds on change, and a
 * group/action split pane with an Add button.
 */
public void printSettingsUI(final Table table, final Skin skin) {
	
	Panel panel = new Panel(skin);
	

	// header
	new DividerRow("ActionList Settings",panel,skin);
	new EnumSelectBox2(panel, skin, ACTION_MODE.class, "Run mode") {
		@Override
		public void onSetValue(Object value) {
			ACTION_MODE var = (ACTION_MODE) value;
			super.onSetValue(var);
			run_mode = var;
		}

		@Override
		public Object getValue() {
			return run_mode;
		}
	};
	new EnumSelectBox2(panel, skin, ATT.class, "Target actor") {
		@Override
		public void onSetValue(Object value) {
			ATT var = (ATT) value;
			super.onSetValue(var);
			targetActorType = var;
		}

		@Override
		public Object getValue() {
			return targetActorType;
		}
	};
	new CheckBoxRow(panel, skin, "Clear target actions") {
		@Override
		public boolean getValue() {
			return cleanTargetActions;
		}

		@Override
		public void onSetValue(boolean val) {
			super.onSetValue(val);
			cleanTargetActions = val;
		}
	};
	table.add(panel);
	table.row();

	// available action classes
	final SelectBox<Object> selectBox = new SelectBox<Object>(skin);
	Array<Object> items = new Array<Object>();
	items.addAll(GameApplication.instance.actionClasses);
	items.addAll(ProjectManager.currentProject.getLogic().getRegisteredActions_custom());
	// NoOpAction goes last, as the item the box resets to after each add.
	items.add(NoOpAction.class);
	selectBox.setItems(items);
	selectBox.addListener(new ChangeListener() {
		@Override
		public void changed(ChangeEvent event, Actor actor) {
			// NoOp test
			if (selectBox.getSelected() == NoOpAction.class) {
				System.out.println("skipping, selected:" + NoOpAction.class);
			} else {
				// add this action to the list (at bottom)
				Class selectedClass = (Class) selectBox.getSelected();
				try {
					// Needs a public no-argument constructor; any reflection failure is only
					// printed and leaves the list unchanged.
					ClippedAction act = (ClippedAction) selectedClass.getConstructor().newInstance();
					DefinitionActionsList.this.actions.add(act);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				// Resetting to the last item, NoOpAction, fires another change that the NoOp
				// branch ignores. It also lets the same class be picked again later.
				selectBox.setSelectedIndex(selectBox.getItems().size - 1);
			}

		}
	});
	table.row();
	
	Array<Object> itemz = new Array();
	itemz.addAll(GameApplication.instance.actionClasses);
	itemz.addAll(ProjectManager.currentProject.getLogic().getRegisteredActions_custom());
	final ObjectMap groups = new ObjectMap<String,Array>();
	// Creates one throwaway instance of each class to read its group name. Each group's array
	// starts with NoOpAction as a placeholder at index 0. For example, A and B in group "move" and
	// C in group "fx" give move:[NoOp, A, B] and fx:[NoOp, C].
	for (Object p : itemz) {
		Class c = (Class) p;
		ClippedAction action = (ClippedAction) ClippedApplication.instance.initializer.newInstance(c);
	
		if (!groups.containsKey(action.getGroupName())) {
			groups.put(action.getGroupName(), new Array<Object>());
			// a stop item for no-op
			Array g = (Array<Object>) groups.get(action.getGroupName());
			g.add(NoOpAction.class);
		}
		Array g = (Array<Object>) groups.get(action.getGroupName());
		g.add(p);

	}
	final List actionList = new List(skin);
	final EventListener clEvent = new ChangeListener() {
		@Override
		public void changed(ChangeEvent event, Actor actor) {
			System.out.println(actionList.getSelected() + " as selected");
		}
	};
	final List groupList = new List(skin);
	Array keys = new Array();
	keys.addAll(groups.keys().toArray());
	// Group names are listed in sorted order.
	keys.sort();
	groupList.setItems(keys);
	groupList.addListener(new ChangeListener() {
		@Override
		public void changed(ChangeEvent event, Actor actor) {
			// The logging listener is detached while the items are replaced, so refilling the list
			// does not trigger it.
			actionList.removeListener(clEvent);
			actionList.setItems((Array<Object>)groups.get(groupList.getSelected()));
			actionList.addListener(clEvent);
		}
	});
	final ScrollPane scroll1 = new ScrollPane(actionList, skin);
	final ScrollPane scroll2 = new ScrollPane(groupList, skin);
	final SplitPane split = new SplitPane(scroll2, scroll1, false, skin);

	// The group list on the left takes 30% of the pane's width.
	split.setSplitAmount(0.3f);

	
	table.add(split).height(250);
	table.row();
	
	TextButton tb = new TextButton("[BLACK]+ADD", skin);
	tb.addListener(new ChangeListener() {
		@Override
		public void changed(ChangeEvent event, Actor actor) {
			// array is padded with 1 empty item; nothing selected gives -1
			if(actionList.getSelectedIndex()>0){
				// add this action to the list (at bottom)
				Class selectedClass = (Class) actionList.getSelected();
				try {
					ClippedAction act = (ClippedAction) selectedClass.getConstructor().newInstance();
					DefinitionActionsList.this.actions.add(act);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}	
			
		}
	});
	tb.setColor(0.4f,1,0.4f,1);
	table.add(tb);
}

/**
 * Same effect as add: the action is appended to the end of the list.
 */
public void registerActionData(ClippedAction a) {
	actions.add(a);
}
}
