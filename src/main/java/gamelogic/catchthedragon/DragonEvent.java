/*
 * Event subclass with no members; it inherits all of Event's state and behaviour.
 */
package gamelogic.catchthedragon;

import axl.actors.Event;

public class DragonEvent extends Event
{
}
