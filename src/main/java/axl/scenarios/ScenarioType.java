/*
 * Enumerates scenario kinds: menus, world and level selection, gameplay with pause, failure and
 * success variants, a shop, tests, trailers, tutorials, a paused loader and a cutscene.
 */
package axl.scenarios;

public enum ScenarioType {
    DEFAULT,
    GLOBAL_PAUSE,
    MAINMENU,
    SELECT_WORLD,
    SELECT_LEVEL,

    GAMEPLAY0,
    GAMEPLAY0_PAUSE,
    GAMEPLAY0_FAILURE,
    GAMEPLAY0_SUCCESS,

    SHOP_MAIN,

    TEST0,
    TEST1,
    TEST2,
    TEST3,

    TRAILER0,
    TRAILER1,
    TRAILER2,

    TUTORIAL1,
    TUTORIAL2,
    TUTORIAL3,

    PAUSED_LOADER,
    CUTSCENE0;
}
