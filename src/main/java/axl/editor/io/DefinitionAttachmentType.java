/*
 * Enumerates attachment kinds: images, polygons, frame animations, meshes, Spine and particles.
 */
package axl.editor.io;

public enum DefinitionAttachmentType {
IMAGE,
POLYGON,
POLYGON_RUBE,
POLYGON_REPEATABLE,
ANIMATION_FRAMES,
MESH,
MESH_SOFTBODY,
SPINE_SUBSYSTEM,
MESH_PATHLAYER,
PARTICLE

}
