package axl.actors.actions;

/** Which components of the actor a component action applies to: all, or those picked by UUID. */
public enum TweenComponentExecuteActionType {
	ALL_COMPONENTS, SELECTED
}
