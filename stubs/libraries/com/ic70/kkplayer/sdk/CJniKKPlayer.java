// Stand-in for the KKPlayer SDK's native core (libKKPlayerCore, not served): only its global
// set-up, which the player needs before it opens a stream.
package com.ic70.kkplayer.sdk;

/**
 * The player core's global state. GIni sets it up once per process; CKKPlayerGlRender opens
 * nothing before that.
 */
public class CJniKKPlayer {
    private static volatile boolean sIni;

    public void GIni() {
        sIni = true;
    }

    static boolean isIni() {
        return sIni;
    }
}
