package com.pridetra;

/**
 * The game screen, opened by the OBB screen once the game data is unpacked.
 */
public class AppMainUI extends CommonActivity {
}
