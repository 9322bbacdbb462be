package gamelogic.rondomultiplayer;

import axl.net.Network;

public  class RMPNetwork extends Network {

    /**
     * Message holding an integer stage position for a terrain cut.
     */
    public static class CutAt {
        public int x, y;
    }

}
