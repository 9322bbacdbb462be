/*
 * Builds rows for picking a particle effect and, unless the linked definition renders all
 * emitters, one emitter of that effect. Effect names come from the particle cache keys, and
 * emitter names come from the cache entry for whatever getEffectName currently reports; each list
 * is led by a null entry. Changing the effect stores it through setEffectName, then refills the
 * emitter box and resets it to its first entry. The emitter box field is created, and touched by
 * the effect listener, only when renderAllEmmiters is false.
 */
package app.editor;

import axl.editor.io.DefinitionParticle;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import axl.effects2.ParticleCache;

public class ParticleEffectSelectBox {
    Label label;
    private SelectBox<String> emitterSelectBox;

    public ParticleEffectSelectBox( final Table table, Skin skin, final DefinitionParticle adLinkedToDef )
    {
        label = new Label("ParticleEffect", skin);

        Array<String> effectNames = new Array<>();
        effectNames.add("null");
        for(String path : ParticleCache.getEffects().keys())
            effectNames.add(new FileHandle(path).name());

        final SelectBox<String> selectBoxEmitter  = new SelectBox<>(skin);
        selectBoxEmitter.setItems(effectNames);
        // Preselection happens before the listener is added, so it triggers neither setEffectName
        // nor the emitter refresh.
        selectBoxEmitter.setSelected(getEffectName());
        selectBoxEmitter.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setEffectName(selectBoxEmitter.getSelected());

                if (!adLinkedToDef.renderAllEmmiters) {
                    // getEmitterNames reads the effect back through getEffectName, so the override
                    // of setEffectName must store it for the new effect's emitters to appear.
                    emitterSelectBox.setItems(getEmitterNames());
                    // Index 0 is the null entry, so switching effects resets the emitter choice.
                    emitterSelectBox.setSelectedIndex(0);
                }
            }
        });

        table.add(label).align(Align.left);
        table.add(new Label("", skin));
        table.add(selectBoxEmitter).fillX().align(Align.left);


        table.row().fillX();

        //liste emitters
        if (!adLinkedToDef.renderAllEmmiters) {

            emitterSelectBox = new SelectBox<>(skin);
            emitterSelectBox.setItems(getEmitterNames());

            table.add("Emmiter").align(Align.left);
            table.add(new Label("", skin));
            table.add(emitterSelectBox).fillX().align(Align.left);


            table.row().fillX();

            // Restores the stored emitter before the listener exists, so setEmitterName is not
            // called back.
            emitterSelectBox.setSelected(getEmitterName());

            emitterSelectBox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    setEmitterName(emitterSelectBox.getSelected());
                }
            });
        }
    }

    /**
     * Returns a fresh list led by null; for a missing or null effect that is the whole list,
     * otherwise each emitter of the effect is appended in lower case, looked up by the lower-cased
     * effect name.
     */
    final Array<String> getEmitterNames(  ) {
        Array<String> emitterNames = new Array<>();
        emitterNames.add("null");
        if (getEffectName() == null || getEffectName().equalsIgnoreCase("null")) return emitterNames;


        for(ParticleEmitter e : ParticleCache.getEmitters2(getEffectName().toLowerCase()))
        {
            emitterNames.add(e.getName().toLowerCase());
        }


        return emitterNames;
    }


    protected void setEmitterName(String emitterName) {
    }

    protected String getEffectName() {
        return null;
    }

    protected void setEffectName(String effectName) {
    }
    protected String getEmitterName() {
        return null;
    }

}
