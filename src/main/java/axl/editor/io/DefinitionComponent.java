/*
 * Base type for components attached to a scene actor. Loading goes through onLoadComponent, which
 * records the owner and runs dependencyCheck against the components the subclass lists in
 * checkRequirements. releaseHandles undoes this by dropping the owner and clearing errors. Errors
 * are collected lazily in a transient list and can be printed through getErrorsFormated.
 * setComponentIsDirty tells sibling components that require this class to react, then asks the
 * settings panel to rebuild. The remaining methods are empty or default hooks for subclasses.
 */
package axl.editor.io;

import app.editor.FormTable;
import app.editor.SettingsPanel;
import axl.editor.brushes._BrushItem;
import app.core.ProjectManager;
import axl.actors.ComponentActor;
import axl.actors.SceneActor;
import axl.actors.generators.sensors.ContactSensor;
import game.stages.BrushStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * Abstract base for the components attached to a scene actor.
 */
public abstract class DefinitionComponent extends _SharedDefinition implements CacheCollectable {

	 /**
	  * Set only by a successful onLoadComponent and reset by releaseHandles; transient, so it is
	  * never saved.
	  */
	 public transient boolean mLoaded=false;
	 
	 public transient boolean visible=true;
	 
	 public int cver=0;
	 /**
	  * Needed by dependencyCheck and setComponentIsDirty, which both fail on a null owner.
	  */
	 private transient SceneActor mComponentOwner;

	 public abstract void onCreateComponentUI(FormTable o,Skin skin,SceneActor editedActor);

	 /**
	  * Return list of requirements for this component
	  */
	 public abstract Array<Class<? extends DefinitionComponent>> checkRequirements();
	 
	/**
	 * Error messages, cleared by releaseHandles()
	 */
	private transient Array<String> mErrorsTransient;
	
	
	/**
	 * The list is created on first use. Each message is also printed to standard output; the stage
	 * argument is not read here.
	 */
	public void addError(BrushStage stage, String msg) {
		if(mErrorsTransient==null){
			mErrorsTransient = new Array<String>();
		}
		mErrorsTransient.add(msg);
		System.out.println(msg);
	}
	
	/**
	 * Returns null if no error was ever added, and an empty list after releaseHandles.
	 */
	public Array<String> getErrors(){
		return mErrorsTransient;
	}
	
	/**
	 * Example: class Foo with one error "bad" gives "Subject:\nFoo\n\nErrors:\n - bad\n". The
	 * Errors heading appears whenever the list exists, even when it is empty.
	 */
	public String getErrorsFormated(){
		String s ="";
		s+="Subject:\n";
		s+=getClass().getSimpleName();
		s+="\n\n";
		if(mErrorsTransient!=null){
			s+="Errors:\n";
			String ss="";
			for(String err:getErrors()){
				ss+=" - "+err+"\n";
			}
			s+=ss;
		}
		return s;
	}
	
	public SceneActor getOwner(){
		return mComponentOwner;
	}
	
	public void act(float delta,ComponentActor subject,BrushStage stage) {
	}
	
	public void onSelect(){
	}


	/**
	 * The owner is stored before dependencyCheck runs, which that check needs. A null owner
	 * records an error, returns false and leaves mLoaded unchanged.
	 */
	public boolean onLoadComponent(SceneActor owner, BrushStage stage,boolean atlas,ExplosionSaveable saveable,_BrushItem subject, Savefile relevantSavefile){
		boolean successLoad=false;
		if(owner!=null){
			this.mComponentOwner=owner;
			if(dependencyCheck(stage)){
				mLoaded=true;
				successLoad =true;
			}
		}else{
			addError(stage, "Owner is null");
		}
		return successLoad;
	}
	
	
	/*
	 * Checks that every required component is present on the owner;
	 * missing ones are recorded as errors.
	 */
	protected boolean dependencyCheck(BrushStage stage) {
		// Must run only after the owner is set. Each missing requirement is looked up through the
		// owner's mExplosionSaveable and recorded as an error. The method returns true whatever
		// the lookups find.
		if(mComponentOwner==null) throw new NullPointerException("kurwa");
		
		
		Array<Class<? extends DefinitionComponent>> processValue = checkRequirements();
		if(processValue!=null){
			int counter=0;
			for(Class<? extends DefinitionComponent> c:processValue){
				DefinitionComponent r = mComponentOwner.mExplosionSaveable.findComponent(c);
				if(r ==null){
					addError(stage, "Required component:" + c.getSimpleName() + " not found");
				}else{
					counter++;
				}

			}
		}
		
		return true;
	}
	
	
	
	public void onPostLoadAllComponents(ExplosionSaveable module, BrushStage stage) {
		
	}
	
	public void onPostLoadActor(BrushStage stage, boolean atlas, ExplosionSaveable glut, _BrushItem subject,Savefile parent) {
	}

	/**
	 * Drops the owner reference and clears error messages
	 */
	public void releaseHandles() {
		// The list is cleared rather than set to null, so getErrors returns an empty list
		// afterwards.
		mComponentOwner = null;
		if(mErrorsTransient!=null)
			mErrorsTransient.clear();
		mLoaded = false;
	}
	

	@Override
	public int onCollectCache(Savefile activePackage,SavefileCacheData cacheData) {
		return 0;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName()+"."+super.toString();
	}

	public void onRotateActor(float angle){
		
	}
	
	/**
	 * Scale actor
	 * @param degrees
	 */
	public void scaleActor(float degrees){
		
	}
	
	public void dragActorFromEditor(float dx,float dy,ExplosionSaveable subjectPackage){
		
	}

	public void onDependencyChanged() {
	}
	
	public void setComponentIsDirty() {
		 // Needs a loaded owner. The contains check with false compares using equals, which for
		 // classes means an exact match; a component that requires a superclass of this class is
		 // not notified.
		 for(DefinitionComponent cc: mComponentOwner.mExplosionSaveable.mComponents){
			 if(this!=cc){
			 if(cc.checkRequirements()!=null && cc.checkRequirements().contains(getClass(),false)){
				 	if(ProjectManager.isDevelopmentMode())
				 	System.out.println("[OK]ok "+this.getClass()+", message to:"+cc.getClass());
					cc.onDependencyChanged();
				}else{
					if(ProjectManager.isDevelopmentMode())
					System.out.println("[FAIL]cannot handle "+ cc.getClass()+" because:requirements="+cc.checkRequirements()+",not contains:"+this.getClass());
				}				 
			 }
		 }
		 // Notifies this component after its dependents, then flags the settings panel to rebuild.
		 onDependencyChanged();
		 SettingsPanel.needsRebuild=true;
	}
	
	public void drawComponentDebug(BrushStage stage,ShapeRenderer renderer,Color parentColor,float scale){
		
	}
	
	public void draw(float x, float y, float width, float height, float scaleX, float scaleY, float rotation,
			ShapeRenderer renderer, Camera camera){
		
	}
	
	public void draw(float tpf,ShapeRenderer renderer,Camera camera){
		
	}

	/**
	 * Can be overriden for phys. simulation stuff
	 */
	public void notifyBeginContactBox2D(ContactSensor sensor, Contact contact,
			BrushStage stage, Fixture contactFixture) {
	}
	
	public void notifyEndContactBox2D(ContactSensor sensor, Contact contact,
			BrushStage stage, Fixture contactFixture) {
	}

	public void touchDownEditor(int screenX, int screenY, Vector2 stagePosition, int pointer, int button) {
	
	}
	
	public boolean keyDownEditor(int keycode,BrushStage stage){
		return false;
	}

	public void touchUpEditor(int screenX, int screenY, Vector2 stagePosition, int pointer, int button) {
		
	}

	public void touchDraggedEditor(int screenX, int screenY, Vector2 stagePosition) {
		
	}
	
}
