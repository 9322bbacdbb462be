/*
 * Keeps process-wide static maps from lowercase effect name to a loaded ParticleEffect, and to a
 * ParticleEffectPool built from that effect. effects is filled in one of two ways. loadEffects
 * resolves the existing keys through the asset registry before the application is initialised. In
 * a player build, registerPools instead reloads the list exported with the project. registerPools
 * then creates one pool per cached effect, and dispose releases every cached effect.
 */
package axl.effects2;

import app.core.AssetRegistry;
import app.core.GameApplication;
import app.core.ProjectManager;
import app.editor.ClippedFileType;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

/**
 * Handles caching and fetching particle emitters / effects.
 * */
public final class ParticleCache implements Disposable
{
    /**
     * Static and shared by all callers. Lookups lowercase the name first, so keys need to be
     * lowercase to be found.
     */
    public static transient ObjectMap<String,ParticleEffect> effects = new ObjectMap<String, ParticleEffect>();
    /**
     * Filled by registerPools using the same keys as effects.
     */
    public static transient ObjectMap<String,ParticleEffectPool> effectPools = new ObjectMap<String, ParticleEffectPool>();

    public static Array<ParticleEmitter> getEmitters2(final String effectName)
    {
        // Locale.US makes the lowercasing independent of the device's default locale.
        final String fixedName = effectName.toLowerCase(Locale.US);
        // A missing name returns a new empty Array rather than null, so the result can always be
        // iterated.
        return !effects.containsKey(fixedName) ? new Array<ParticleEmitter>() : effects.get(fixedName).getEmitters();
    }
    public static ObjectMap<String, ParticleEffect> getEffects() { return effects; };
    public static void loadEffects(AssetRegistry assets)
    {
        // Runs only while the application is not yet flagged as initialised.
        if (!GameApplication.initialized)
        {
            // Blocks until every queued asset has finished loading, so the get below can find each
            // effect.
            assets.finishLoading();
            for (String effectKey: effects.keys().toArray())
            {
                // Each key is lowercased, resolved as a child of the project's particles data
                // folder, and the asset is cast to ParticleEffect.
                final ParticleEffect effect = (ParticleEffect) assets.get(ProjectManager.getDataFile(ClippedFileType.particles).child(effectKey.toLowerCase()).path());

                // Puts into the map while iterating a copy of its keys. The raw key stays in the map, so both key
                // forms end up in effects.
                effects.put(new FileHandle(effectKey).name().toLowerCase(),effect);
            }
        }
    }
    public static void lowercaseEmitterNames()
    {
        for (ParticleEffect e: effects.values())
        {
            // A null effect or a null emitter list stops the whole pass with a
            // GdxRuntimeException.
            if (e==null || e.getEmitters()==null)
            {
                throw new GdxRuntimeException("emitter is " + e +  " ? particle effect is null");
            }
            for (ParticleEmitter emitter: e.getEmitters())
            {
                // Emitter names are lowercased in place on the shared effect objects.
                emitter.setName(emitter.getName().toLowerCase());
            }
        }
    }
    public static void registerPools()
    {
        // In a player build the cache is rebuilt from the project's exported particle list.
        // Otherwise the entries already present are pooled unchanged.
        if (GameApplication.instance.playerBuild)
        {
            // load particle effects exported with project
            effects.clear();
            for (String particleName: ProjectManager.currentProject.export_particles)
            {
                if (ProjectManager.isDevelopmentMode()) System.out.print("loadingParticle:" + particleName);
                // Each name resolves to name.par inside the particles data folder. For example,
                // spark becomes spark.par.
                FileHandle particle = ProjectManager.getDataFile(ClippedFileType.particles).child(particleName+".par");
                ParticleEffect effect=null;

                if (GameApplication.instance.assets.isLoaded(particle.path(),ParticleEffect.class))
                {
                    effect = GameApplication.instance.assets.get(particle.path(),ParticleEffect.class);
                    // Keyed by lowercase file name including the .par extension.
                    effects.put(particle.name().toLowerCase(Locale.US), effect);
                }else
                {
                    // A missing effect is left out of the cache, and the names of all loaded
                    // ParticleEffect assets are printed instead.
                    System.out.println("cannot find particle:" + particle.path());
                    for (String loadedAssetNames: GameApplication.instance.assets.getAssetNames())
                    {
                        if (GameApplication.instance.assets.get(loadedAssetNames).getClass()==ParticleEffect.class)
                        {
                            System.out.println(loadedAssetNames + "." + GameApplication.instance.assets.get(loadedAssetNames).getClass());
                        }
                    }

                }
                if (ProjectManager.isDevelopmentMode()) System.out.print("...particle effect is:" + effect + "\n");
            }
        }

        // register a pool for each cached effect
        for (ObjectMap.Entry<String,ParticleEffect> e : effects)
        {
            // Each pool starts with capacity 1 and keeps at most 5 free instances. A pool already
            // stored under the same key is replaced.
            effectPools.put(e.key,new ParticleEffectPool(e.value,1,5));
            if (ProjectManager.isDevelopmentMode()) System.out.println("registered:" + e.key + " => " + e.value);
        }
    }
    @Override
    public final void dispose()
    {
        for (ParticleEffect e: effects.values())
        {
            // Every cached effect is disposed before the static map reference is dropped.
            e.dispose();
        }
        effects = null;
    }
}
