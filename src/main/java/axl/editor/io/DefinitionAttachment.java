package axl.editor.io;

/**
 * Low-level attachment to hold material texture info and some properties.
 */
public class DefinitionAttachment extends _SharedDefinition {
/**
 * Shared across all instances and not saved, so IDs restart at 0 each run and only the material
 * constructor uses it.
 */
private static int STATIC_COUNTER = 0;

/**
 * DefinitionRender Image Settings
 */
public DefinitionRender mDefinitionRenderOptionsAttachment = null;

/**
 * DefinitionPsh physics shape settings - aka Hitbox.
 */
public DefinitionPsh mDefinitionPsh = null;

/**
 * Storage for animation frames, if this attachment is of proper {@link DefinitionAttachmentType} such as... {@link DefinitionAttachmentType#ANIMATION_FRAMES}
 */
public DefinitionAnimation mDefinitionAnimation = null;

/**
 * Spine animation settings
 */
public DefinitionSpineAnimation mDefinitionAnimationSpine = null;

/**
 * outline settings of the attachment
 */
public DefinitionOutline mDefinitionOutline = null;

/**
 * path layer settings, for {@link DefinitionAttachmentType#MESH_PATHLAYER}
 */
public DefinitionLayeredPath mDefinitionLayeredPath = null;


/**
 * when the type is {@link DefinitionAttachmentType#PARTICLE}, this is the particle effect data,
 */
public DefinitionParticle mDefinitionParticle = null;

/**
 * attachment id
 */
public int ID;

public DefinitionAttachmentType mType;

public DefinitionAttachment() {
}

/**
 * Assigns the next sequential ID, e.g. third call gets 2, and builds render options for the
 * material.
 */
public DefinitionAttachment(String materialUUID, DefinitionPsh def, DefinitionAttachmentType type) {
	ID = STATIC_COUNTER;
	STATIC_COUNTER++;
	mDefinitionPsh = def;
	mDefinitionRenderOptionsAttachment = new DefinitionRender();
	mDefinitionRenderOptionsAttachment.setMaterialUUID(materialUUID);
	// Loads the material texture up front; the returned value is not used.
	mDefinitionRenderOptionsAttachment.getMaterial().getTexture();
	this.mType = type;
}

/**
 * Grows outline values by a fraction of themselves: size 2 with scale 0.5 becomes 3. A scale of 0
 * leaves them unchanged.
 */
public void onScaleActor(float scale) {
	if (mDefinitionOutline != null) {
		mDefinitionOutline.outline_size += mDefinitionOutline.outline_size * scale;
		mDefinitionOutline.outline_inset += mDefinitionOutline.outline_inset * scale;
	}
}

}
