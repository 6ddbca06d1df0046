package com.brireren.sdk.callback;

public interface ExitCallBack {
    /** The game shows its own exit confirmation. */
    void onGameExit();

    /** The SDK has confirmed the exit; the game closes. */
    void onSdkExit();
}
