/*
 * Declares an enum with no constants, usable only as a type.
 */
package gamelogic.ouch;

enum attackStatus {

	;
}
