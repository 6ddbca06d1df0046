package com.brireren.sdk.callback;

public interface AdPalyCallback {
    /** The rewarded video was watched: the game gives the reward. */
    void onAdFinish();
}
