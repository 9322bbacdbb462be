/*
 * Binary skeleton reader; the atlas constructor wires in SpineAttachmentLoader so region lookups
 * get its lowercase fallback, while the other constructor accepts any attachment loader.
 */
package axl.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.attachments.AttachmentLoader;

public final class SpineBinaryReader extends SkeletonBinary {
	public SpineBinaryReader(TextureAtlas atlas_) {
		super(new SpineAttachmentLoader(atlas_));
	}

	public SpineBinaryReader(AttachmentLoader attachmentLoader) {
		super(attachmentLoader);
	}
}
