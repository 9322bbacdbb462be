/*
 * Supplies Spine's skeleton readers with attachments and gives region and mesh attachments their
 * texture regions from the asset registry. When GameApplication.initialized is set, these
 * attachments get an empty TextureRegion instead. Otherwise getTextureRegion is asked for the
 * attachment path with no material, and a null result aborts the load with a RuntimeException.
 * Bounding-box and path attachments need no texture and are built from the name alone.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.esotericsoftware.spine.attachments.PathAttachment;

final public class SpineAttachmentLoader implements AttachmentLoader {

	@Override
	public BoundingBoxAttachment newBoundingBoxAttachment(final Skin skin, final String name) {
		return new BoundingBoxAttachment(name);
	}

	@Override
	public MeshAttachment newMeshAttachment(final Skin skin, final String name, final String path) {
		MeshAttachment attachment = new MeshAttachment(name);
		// The path, not the name, is what the texture lookup below uses.
		attachment.setPath(path);
		if (GameApplication.initialized) {
			attachment.setRegion(new TextureRegion()); //empty texture region
		} else {
			// In an editor build a missing file yields the default region, so null arises in a
			// player build when no loaded atlas holds the region.
			AtlasRegion region = GameApplication.instance.assets.getTextureRegion(path, null);
			if (region == null)
				throw new RuntimeException("Region not found in atlas: " + attachment + " (region attachment: " + name + ")");
			attachment.setRegion(region);
		}
		return attachment;
	}

	@Override
	public RegionAttachment newRegionAttachment(final Skin skin, final String name, final String path) {
		RegionAttachment attachment = new RegionAttachment(name);
		attachment.setPath(path);
		if (GameApplication.initialized) {
			attachment.setRegion(new TextureRegion()); //empty texture region
		} else {
			// Same lookup as for meshes, with the same null handling.
			AtlasRegion region = GameApplication.instance.assets.getTextureRegion(path, null);
			if (region == null)
				throw new RuntimeException("Region not found in atlas: " + attachment + " (region attachment: " + name + ")");
			attachment.setRegion(region);
		}
		return attachment;
	}

	@Override
	public PathAttachment newPathAttachment(final Skin skin, final String name) {
		return new PathAttachment(name);
	}

	// Weighted meshes are mesh attachments since Spine 3.5, so the skeleton loaders no longer ask
	// for this one.
	public MeshAttachment newSkinnedMeshAttachment(final Skin skin, final String name, final String path) {
		// Same steps as newMeshAttachment; only the error text differs.
		MeshAttachment attachment = new MeshAttachment(name);
		attachment.setPath(path);
		if (GameApplication.initialized) {
			attachment.setRegion(new TextureRegion());  //empty texture region
		} else {
			AtlasRegion region = GameApplication.instance.assets.getTextureRegion(path, null);
			if (region == null)
				throw new RuntimeException("Region not found in atlas: " + attachment + " (skinned region attachment: " + name + ")");
			attachment.setRegion(region);
		}
		return attachment;
	}

}
