/*
 * Abstract listener holding FocusEvent, an event that records whether focus was gained, whether it
 * came from keyboard or scroll, and the actor on the other side.
 */
package axl.actors;

public abstract class FocusListener implements EventListener {

    public static class FocusEvent extends Event {
        private boolean focused;
        private Type type;
        private SceneActor relatedActor;

        public FocusEvent() {
        }

        public final void setType(Type type) {
            this.type = type;
        }

        public final void setRelatedActor(SceneActor relatedActor) {
            this.relatedActor = relatedActor;
        }

        public enum Type {
            keyboard, scroll
        }

        public final void setFocused(boolean focused) {
            this.focused = focused;
        }

        /**
         * Only the related actor is cleared; focused and type keep their old values, so whoever
         * reuses a pooled event must set them again.
         */
        @Override
        public void reset() {
            super.reset();
            relatedActor = null;
        }

        @Override
        public String toString() {
            return super.toString() + " type=" + type + " | focused=" + focused + " | relatedActor=" + relatedActor + " | target=" + getTarget();
        }
    }
}
