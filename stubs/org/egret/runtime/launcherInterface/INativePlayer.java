/*
 * Stand-in for the Egret runtime's launcher interface (the engine is not here): the callback
 * through which the game's JavaScript reaches native code.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
