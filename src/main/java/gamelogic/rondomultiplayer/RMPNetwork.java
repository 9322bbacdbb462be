/*
 * Network message types; CutAt carries the integer stage position of one terrain cut.
 */
package gamelogic.rondomultiplayer;

import app.multiplayer.NetworkProtocol;

public  class RMPNetwork extends NetworkProtocol {

    public static class CutAt {
        public int x, y;
    }

}
