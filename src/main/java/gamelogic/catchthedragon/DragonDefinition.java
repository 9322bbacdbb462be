/*
 * Holds the tunable values of a dragon actor and builds the editor panel that changes them.
 * createUI first adds the rows from _SharedDefinition, then one SliderField for each float field,
 * two CollisionAliasSelectBox rows for the collider indices, and a chooser for a Spine skeleton
 * and its animation. Each widget reads its field through getValue and writes it back in
 * onSetValue, so the public fields are the only state the panel edits. The skeleton and animation
 * are kept as names and are matched to the loaded Spine data ignoring case.
 */
package gamelogic.catchthedragon;

import axl.actors.SceneActor;
import axl.actors.definition.MorphableActor;
import app.core.GameApplication;
import app.editor.CollisionAliasSelectBox;
import app.editor.SliderField;
import axl.editor.io._SharedDefinition;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonData;

public class DragonDefinition extends _SharedDefinition
{    
    /**
     * Edited by the "Min density" slider over 0 to 1; max uses the same range.
     */
    public float min = 0.1f;
    public float max = 1f;
    /**
     * Both angle limits are edited over -90 to 90; the defaults give a span 30 wide, from -15 to
     * 15.
     */
    public float lowerAngle = -15f;
    public float upperAngle = 15f;    
    /**
     * Edited by the "Height" slider over 0 to 2.
     */
    public float heightPhysic = 0.5f;

    /**
     * The tail limits share the -90 to 90 slider range; their defaults span -5 to 5.
     */
    public float lowerAngleTail = -5f;
    public float upperAngleTail = 5f;
    /**
     * Both indices are chosen from collision aliases in the panel, and both start at 0.
     */
    public int colliderTailIndex = 0;
    public int colliderArmIndex = 0;
    /**
     * These three are edited by sliders whose lower bound is 0.1; their upper bounds are 5, 50 and
     * 20.
     */
    public float czasZiania = 1f;
    public float poczatekZiania = 10f;
    public float czestoscZiania = 5f; 

    
    /**
     * Stored as names, not Spine objects; the defaulting step in createUI fills them when the
     * skeleton name is still null.
     */
    public String animationName;
    public String skeletonName;
    
        
    @Override
    public void createUI(final Table table, final Skin skin, final SceneActor actor, final MorphableActor attachedActor)
    {
        super.createUI(table, skin, actor, attachedActor);
        
        // min
        table.row();
        // Each slider gets its own table, and that table is added across three columns of the
        // panel.
        Table t0 = new Table(skin);
        // The SliderField is not stored; its overrides bind it to min by reading the current value
        // and writing each change back after the base onSetValue runs.
        new SliderField(t0, skin, "Min density", 0, 1, 0.01f, true)
        {
            @Override public float getValue()
            {
                return DragonDefinition.this.min;
            }

            @Override public void onSetValue(float m_value)
            {
                super.onSetValue(m_value);
                DragonDefinition.this.min = m_value;
            }
        };
        table.add(t0).colspan(3);
        table.row();
        
        // max
        table.row();
        Table t1 = new Table(skin);
        // min and max are edited independently, so nothing in the panel keeps min at or below max.
        new SliderField(t1, skin, "Max density", 0, 1, 0.01f, true)
        {
            @Override public float getValue()
            {
                return DragonDefinition.this.max;
            }

            @Override public void onSetValue(float m_value)
            {
                super.onSetValue(m_value);
                DragonDefinition.this.max = m_value;
            }
        };
        table.add(t1).colspan(3);
        table.row();
        
        // lowerAngle
        table.row();
        Table t2 = new Table(skin);
        new SliderField(t2, skin, "Lower angle", -90, 90, 0.1f, true)
        {
            @Override public float getValue()
            {
                return DragonDefinition.this.lowerAngle;
            }

            @Override public void onSetValue(float m_value)
            {
                super.onSetValue(m_value);
                DragonDefinition.this.lowerAngle = m_value;
            }
        };
        table.add(t2).colspan(3);
        table.row();
        
        // upperAngle
        table.row();
        Table t3 = new Table(skin);
        new SliderField(t3, skin, "Upper angle", -90, 90, 0.1f, true)
        {
            @Override public float getValue()
            {
                return DragonDefinition.this.upperAngle;
            }

            @Override public void onSetValue(float m_value)
            {
                super.onSetValue(m_value);
                DragonDefinition.this.upperAngle = m_value;
            }
        };
        table.add(t3).colspan(3);
        table.row();
        
        // height
        table.row();
        Table t4 = new Table(skin);
        new SliderField(t4, skin, "Height", 0, 2, 0.01f, true)
        {
            @Override public float getValue()
            {
                return DragonDefinition.this.heightPhysic;
            }

            @Override public void onSetValue(float m_value)
            {
                super.onSetValue(m_value);
                DragonDefinition.this.heightPhysic = m_value;
            }
        };      
        table.add(t4).colspan(3);
        table.row();
        
        // lowerAngleTail
        table.row();
        Table t5 = new Table(skin);
        new SliderField(t5, skin, "Lower angle tail", -90, 90, 0.1f, true)
        {
            @Override public float getValue()
            {
                return DragonDefinition.this.lowerAngleTail;
            }

            @Override public void onSetValue(float m_value)
            {
                super.onSetValue(m_value);
                DragonDefinition.this.lowerAngleTail = m_value;
            }
        };      
        table.add(t5).colspan(3);
        table.row();
        
        // upperAngleTail
        table.row();
        Table t6 = new Table(skin);
        new SliderField(t6, skin, "Upper angle tail", -90, 90, 0.1f, true)
        {
            @Override public float getValue()
            {
                return DragonDefinition.this.upperAngleTail;
            }

            @Override public void onSetValue(float m_value)
            {
                super.onSetValue(m_value);
                DragonDefinition.this.upperAngleTail = m_value;
            }
        };      
        table.add(t6).colspan(3);
        table.row();
        
        // czasZiania
        table.row();
        Table t7 = new Table(skin);
        new SliderField(t7, skin, "Czas ziania ogniem", 0.1f, 5, 1f, true)
        {
            @Override public float getValue()
            {
                return DragonDefinition.this.czasZiania;
            }

            @Override public void onSetValue(float m_value)
            {
                super.onSetValue(m_value);
                DragonDefinition.this.czasZiania = m_value;
            }
        };      
        table.add(t7).colspan(3);
        table.row();
        
        // poczatekZiania
        Table t8 = new Table(skin);
        new SliderField(t8, skin, "Poczatek ziania", 0.1f, 50, 10f, true)
        {
            @Override public float getValue()
            {
                return DragonDefinition.this.poczatekZiania;
            }

            @Override public void onSetValue(float m_value)
            {
                super.onSetValue(m_value);
                DragonDefinition.this.poczatekZiania = m_value;
            }
        };      
        table.add(t8).colspan(3);
        table.row();
        
        // czestoscZiania
        Table t9 = new Table(skin);
        new SliderField(t9, skin, "Czestosc ziania", 0.1f, 20, 5f, true)
        {
            @Override public float getValue()
            {
                return DragonDefinition.this.czestoscZiania;
            }

            @Override public void onSetValue(float m_value)
            {
                super.onSetValue(m_value);
                DragonDefinition.this.czestoscZiania = m_value;
            }
        };      
        table.add(t9).colspan(3);
        table.row();
                
        
        // collider tail
        new CollisionAliasSelectBox(table, skin, "Collider tail idx")
        {
            // The alias selector is given the outer table directly, so unlike the sliders no
            // wrapper table is added here.
            @Override public int getValue()
            {
                return DragonDefinition.this.colliderTailIndex;
            }

            @Override public void onSetValue(int m_value)
            {
                super.onSetValue(m_value);
                DragonDefinition.this.colliderTailIndex = m_value;
            }
        }; 
        
        // collider arm
        new CollisionAliasSelectBox(table, skin, "Collider arm idx")
        {
            @Override public int getValue()
            {
                return DragonDefinition.this.colliderArmIndex;
            }

            @Override public void onSetValue(int m_value)
            {
                super.onSetValue(m_value);
                DragonDefinition.this.colliderArmIndex = m_value;
            }
        };              

        // PAIR
        Table pair = new Table(skin);
        // Lists every skeleton data that the application resources hold when the panel is built.
        final SelectBox<SkeletonData> skeletons = new SelectBox<SkeletonData>(skin);
        skeletons.setItems(GameApplication.instance.resources.getSkeletonDatas());
        pair.add(new Label("Spine skeleton", skin)).left();
        pair.add(new Label("           ", skin)).left();
        pair.add(skeletons).fillX().left();

        // Selects the skeleton whose name matches skeletonName, ignoring case; if several match,
        // the last one wins, and if none match, the box keeps its default selection.
        for (SkeletonData s : skeletons.getItems())
            if (s.getName().equalsIgnoreCase(skeletonName))
                skeletons.setSelected(s);

        // The animation list is filled from the skeleton selected now, which is either the matched
        // one or the default.
        SkeletonData d = skeletons.getSelected();

        final SelectBox<Animation> anims = new SelectBox<Animation>(skin);
        anims.setItems(d.getAnimations());

        // Same matching for the stored animation name, searched only within the selected skeleton.
        for (Animation a : d.getAnimations())
            if (a.getName().equalsIgnoreCase(animationName))
                anims.setSelected(a);

        // Changing the skeleton swaps in its animations and stores its name; this listener does
        // not set animationName.
        skeletons.addListener(new ChangeListener()
        {
            @Override public void changed(ChangeEvent e, Actor a)
            {
                anims.setItems(skeletons.getSelected().getAnimations());
                DragonDefinition.this.skeletonName = skeletons.getSelected().getName();
            }
        });

        // Stores the name of the chosen animation whenever the animation box changes.
        anims.addListener(new ChangeListener()
        {
            @Override public void changed(ChangeEvent e, Actor a)
            {
                DragonDefinition.this.animationName = anims.getSelected().getName();
            }
        });

        // Defaults apply only on first use: with skeletonName null and skeletons [A, B],
        // skeletonName becomes A's name, and if animationName is also null it takes the first
        // animation in the box. A stored skeleton with a null animation name keeps the animation
        // null.
        if (this.skeletonName == null && skeletons.getItems().size > 0)
        {
            this.skeletonName = skeletons.getItems().get(0).getName();

            if (this.animationName == null && anims.getItems().size > 0)
                this.animationName = anims.getItems().get(0).getName();
        }        

        // pair is added before its second row is built; the later rows still appear because the
        // table holds the same pair object.
        table.add(pair).colspan(3);
        table.row();
        
        pair.row();
        pair.add(new Label("Base animation", skin)).left();
        pair.add(new Label("", skin));
        pair.add(anims).fillX().expandX().left();
        pair.row();
    }
}
