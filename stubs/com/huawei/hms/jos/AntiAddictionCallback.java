// Stand-in for the Huawei Mobile Services SDK: told when a player must leave the game.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
