/*
 * Creates region and mesh attachments for skeleton readers from a texture atlas. Each method looks
 * up the atlas region by the attachment path as given and, failing that, by its lowercase form. It
 * then wraps the region in a new attachment. If neither lookup finds a region, a RuntimeException
 * naming the path and the attachment stops the load.
 */
package axl.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import java.util.Locale;

public final class SpineAttachmentLoader extends AtlasAttachmentLoader {

	// The loader's own reference; the one in AtlasAttachmentLoader is private.
	private final TextureAtlas atlas;

	public SpineAttachmentLoader(TextureAtlas atlas_) {
		super(atlas_);
		atlas = atlas_;
	}

	@Override
	public final MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
		TextureAtlas.AtlasRegion region = this.atlas.findRegion(path);
	      if (region == null) {
	         // Fallback for case mismatches: a path Body/Arm finds a region stored as body/arm.
	         // Locale.US keeps the lowercasing independent of the device locale.
	         region = this.atlas.findRegion(path.toLowerCase(Locale.US));
	      }

	      if (region == null) {
	         // Fails the whole skeleton load rather than returning an attachment without a texture
	         // region.
	         throw new RuntimeException("Region not found in atlas: " + path + " (mesh attachment: " + name + ")");
	      } else {
	         MeshAttachment attachment = new MeshAttachment(name);
	         attachment.setRegion(region);
	         return attachment;
	      }
	}

	@Override
	public final RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
		TextureAtlas.AtlasRegion region = this.atlas.findRegion(path);
	      if (region == null) {
	         // Same exact-then-lowercase lookup as for meshes.
	         region = this.atlas.findRegion(path.toLowerCase(Locale.US));
	      }

	      if (region == null) {
	         throw new RuntimeException("Region not found in atlas: " + path + " (region attachment: " + name + ")");
	      } else {
	         RegionAttachment attachment = new RegionAttachment(name);
	         attachment.setRegion(region);
	         return attachment;
	      }
	}

	// Weighted meshes are mesh attachments since Spine 3.5, so the skeleton loaders no longer ask
	// for this one.
	public final MeshAttachment newSkinnedMeshAttachment(Skin skin, String name, String path) {
		TextureAtlas.AtlasRegion region = this.atlas.findRegion(path);
	      if (region == null) {
	         // Same lookup again; the lowercase retry runs only when the exact path has no region.
	         region = this.atlas.findRegion(path.toLowerCase(Locale.US));
	      }

	      if (region == null) {
	         throw new RuntimeException("Region not found in atlas: " + path + " (skinned mesh attachment: " + name + ")");
	      } else {
	         MeshAttachment attachment = new MeshAttachment(name);
	         attachment.setRegion(region);
	         return attachment;
	      }
	}
}
