package axl.editor.io;

import axl.components.GeneratorComponent;

/**
 * Stores generator components with their class, like InterfaceAdapter.
 */
public class GeneratorComponentAdapter extends InterfaceAdapter<GeneratorComponent> {
}
