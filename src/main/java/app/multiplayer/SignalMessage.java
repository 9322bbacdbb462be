/*
 * Carries one integer over the network; the server turns it into a stage event.
 */
package app.multiplayer;

public class SignalMessage {
    public int value = 0;

    public SignalMessage () {};
    public SignalMessage (int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "IntegerMessage(" + value + ")";
    }

}
