/*
 * An action that fires its stored Event once when run, in one of three target modes. Mode 0 fires
 * at its own actor. Mode 1 fires at an actor found by UUID on the same stage, or at every actor
 * whose parent UUID matches when that actor has a prefab owner. Mode 2 fires at an actor found by
 * UUID on the stage whose save file name matches tsName. createUI builds a mode box, the target
 * rows for the mode current at build time, and an event-type box whose choice replaces the event
 * field.
 */
package axl.actors.actions;

import axl.actors.ActorStage;
import axl.actors.Event;
import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.ClippedApplication;
import app.core.GameApplication;
import app.core.SceneLoader;
import app.editor.SceneFileField;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.ScenarioStage;
import game.stages.StageEditor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

public class ClippedFireEventAction extends ClippedAction {

	/** 0 == me,
	 * 1 = specified actor
	 * 2 = specified actor on another stage*/
	public int mode = 0;
	
	
	/**
	 * UUID of the target actor for modes 1 and 2, set by the editor select boxes; comparisons
	 * against it ignore case.
	 */
	public String taUUID;

	/**
	 * Scene file name searched for in mode 2, matched case-insensitively against each stage's save
	 * file name.
	 */
	public String tsName;
	
	/**
	 * Event fired by act; null until given to the constructor or picked in the editor.
	 */
	private Event event;
	
	public ClippedFireEventAction () {
	}

	public ClippedFireEventAction (Event event) {
		super();
		this.event = event;
	}
	
	@Override
	public boolean act (float delta) {
		// Returning false leaves the action unfinished while no event is set, so it keeps waiting;
		// a missing actor instead ends it.
		if(event== null)return false;
		if(getActor()==null)return true;
		if(mode==0)getActor().fire(event);
		if(mode==1)
		{
		if(taUUID== null|| getActor()== null)
		{
			System.out.println(getClass().getSimpleName()+".ERROR."+event+" fire at:"+getActor()+", taUUID="+taUUID+" on stage:"+getActor().getStage());
			return true;
		}
		
		SceneActor sa = null;
		// The own actor is checked first, so a UUID naming itself needs no tree search.
		if(getActor().mExplosionSaveable!=null && taUUID.equalsIgnoreCase(getActor().mExplosionSaveable.actorUUID))
		{
			sa = getActor();
		}
		if(sa==null)
		{
			sa = getActor().getStage().getRoot().findActorByUUID(taUUID);
		}
		
		if(sa==null)
		{
			System.out.println(getClass().getSimpleName()+".ERROR."+event+" = cant find actor:"+taUUID+" on stage:"+getActor().getStage());
			return true;
		}
		
		
		// A target with a prefab owner stands for a prefab, so the event goes to every actor
		// collected by parent UUID equal to taUUID rather than to the target alone.
		if(sa.mExplosionSaveable!=null && sa.mExplosionSaveable.actorPrefabOwner!=null)
		{
			//fire at all derrived prefabs
			
			Array<SceneActor> all = new Array<>();
			getActor().getStage().getRoot().collectActorsByParentUUID(taUUID, all);
			for(SceneActor ok: all)
			{
				System.out.println("[pfab]"+getClass().getSimpleName()+"."+event+" fire at:"+ok+" on stage:"+ok.getStage());
				ok.fire(event);
			}
		}
		else
		{
			SceneActor c = getActor().getStage().getRoot().findActorByUUID(taUUID);
			c.fire(event);
		}
		
		}
		// Stages are scanned in manager order and the first name match wins. The event's stage and
		// target are set before firing, so handlers see the other stage. If no stage matches or
		// the UUID is absent there, nothing fires and the action still completes.
		if(mode==2)
		{
			//find scenestage we want:
		
			for(ScenarioStage ok: ClippedApplication.instance.stageManager.stages)
			{
				if(ok.getSaveFile().filename.equalsIgnoreCase(tsName))
				{
					//found it
					event.setStage((ActorStage) ok);
					
					SceneActor ta = event.getStage().getRoot().findActorByUUID(taUUID);
					if(ta!=null)
					{
						event.setTarget(ta);
						ta.fire(event);
					}
					
					break;
				}
			}
			
		}
		return true;
	}

	@Override
	public String getGroupName() {
		return "Events";
	}

	@Override
	public void createUI(Table content, final Skin skin, final SceneActor sceneActor, final MorphableActor morphableActor) {
		super.createUI(content, skin, sceneActor, morphableActor);
	
		Array<String> itemList = new Array<>();
		
		itemList.add("Me");
		itemList.add("Specified Actor");
		itemList.add("Specified actor on another stage");
		
		final SelectBox<String> sb = new SelectBox<>(skin);
		sb.setItems(itemList);
		// The clamp keeps a stored mode outside 0..2 from selecting an entry that doesn't exist.
		sb.setSelectedIndex(MathUtils.clamp(mode, 0, itemList.size-1));
		content.row();
		content.add("Target mode").colspan(2);
		content.add(sb);
		content.row();
		
		sb.addListener(new ChangeListener() {

			@Override
			public void changed (ChangeEvent event, Actor actor) {
				// Only the field changes here; which target rows appear is decided from mode
				// further down, when createUI runs.
				mode = sb.getSelectedIndex();
			}
		});
		

		final SelectBox<String> targetSelect = new SelectBox<>(skin);
		
		final Array<String> itemList1 = new Array<>();
		final Array<String> uuids = new Array<>();
	
		final Array<SceneActor> all;
		// Candidates come from the edited actor's stage, or from the editor's scene stage when no
		// actor is given; only actors with save data are listed.
		if(sceneActor!=null) //try loading from this stage!
		{
			all = sceneActor.getStage().getRoot().getAllDescendants();
		}
		else
		{
			all = StageEditor.instance.getSceneStage().getRoot().getAllDescendants();
		}
		
		
		for(SceneActor ok: all)
		{
			if(ok.mExplosionSaveable!=null)
			{
			itemList1.add("stage."+"[YELLOW]"+ok.getName()+"."+"[WHITE]"+ok.mExplosionSaveable.getUUID());
			uuids.add(ok.mExplosionSaveable.getUUID());
			}
		}
		targetSelect.setItems(itemList1);
	
		// indexOf with false compares by equals; a stored UUID not on this stage leaves the
		// default selection.
		int targetIndex = uuids.indexOf(taUUID, false);
		if(targetIndex>=0)
		{
			if(taUUID!=null)targetSelect.setSelectedIndex(targetIndex);
		}
		targetSelect.addListener(new ChangeListener() {

			@Override
			public void changed (ChangeEvent event, Actor actor) {
				// Indexes the UUID list, so entries must stay aligned one to one with
				// itemList1.
				taUUID = uuids.get(targetSelect.getSelectedIndex());
			}
		});
		
		
		if(mode==1)
		{
			content.add("Custom target").colspan(2);
			content.add(targetSelect);
			content.row();
		}
		
		if(mode==2)
		{
			//requires another stage id
			
			content.add("Other stage").colspan(2);
			Table tabT = new Table(skin);
			new SceneFileField(tabT, skin, "Target stage") {
				
				@Override
				public String getValue () {
					
					return tsName;
				}
				
				@Override
				public void setValue (String value) {
					super.setValue(value);
					tsName = value;
				}
			};
			
			tabT.row();
			if(tsName!=null)
			{
				// The target scene's save file is loaded to list its actors without opening that
				// stage. changeIndex stays 0 when nothing matches taUUID, so the first entry is
				// preselected.
				Savefile load = SceneLoader.loadScene(tsName, false);
				
				
				Array<String> itemList2 = new Array<>();
				int changeIndex = 0;
				int ix = 0;
				for(ExplosionSaveable ok: load.mExplosions)
				{
					itemList2.add("[GREEN]"+ok.name+" [GRAY]Tag="+ok.actorTAG + " UUID= [GRAY]["+ok.getUUID()+"]");
					if(ok.getUUID().equalsIgnoreCase(taUUID))
					{
						changeIndex = ix;
					}
					ix++;
				}
				
				final SelectBox<String> selectBox = new SelectBox<>(skin);
				selectBox.setItems(itemList2);
				if(itemList2.size>0)
				{
					selectBox.setSelectedIndex(changeIndex);
				}
				tabT.add(selectBox).width(250f).colspan(3);
				selectBox.addListener(new ChangeListener() {

					@Override
					public void changed (ChangeEvent event, Actor actor) {
						// The index maps straight into mExplosions because itemList2 was built
						// from it in the same order.
						taUUID = load.mExplosions.get(selectBox.getSelectedIndex()).getUUID();
					}
				});
					
				
			}
			
			content.add(tabT).colspan(2);
			content.row();
			
		}
		
		

		// Entry 0 is a placeholder whose toString reads "null"; choosing it clears event. The
		// other entries are fresh instances of each registered event class.
		Array<Event> itemList2 = new Array<>();
		
		itemList2.add(new Event(){

			@Override
			public String toString () {
				return "null";
			}
			
		});
		for (Class c : GameApplication.instance.eventClasses) {
			System.out.println("Instancing empty event:"+event);
			itemList2.add((Event) ClippedApplication.instance.initializer.newInstance(c));
		}
		
		final SelectBox<Event> sb1 = new SelectBox<>(skin);
		sb1.setItems(itemList2);
		content.add().colspan(2);
		content.add(sb1);
		content.row();
		
		// Preselection matches by simple class name, since the stored event is never one of these
		// fresh instances; with no event, ix stays 0, the placeholder.
		int i = 0, ix=0;
		for(Event ok: itemList2)
		{
			if(event!=null && ok.getClass().getSimpleName().equals(event.getClass().getSimpleName()))
			{
				ix = i;
			}
			++i;
		}
		 sb1.setSelectedIndex(ix);
		 
		sb1.addListener(new ChangeListener() {

			@Override
			public void changed (ChangeEvent event, Actor actor) {
				if(sb1.getSelected().equals(itemList2.get(0)))
				{
					ClippedFireEventAction.this.event = null;
				}
				else
				{
					ClippedFireEventAction.this.event = sb1.getSelected();
				}
			}
		});
		// Only the event held when the UI is built gets its own settings rows.
		if(event!=null)
		event.createUI(content, skin, sceneActor, morphableActor);
	}

	@Override
	public SceneActor getActor () {
		return super.getActor();
	}

}
