// Stand-in for the Xiaomi game-center exit callback (the name is spelled as the code calls it).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
