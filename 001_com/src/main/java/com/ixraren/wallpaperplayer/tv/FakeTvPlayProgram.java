package com.ixraren.wallpaperplayer.tv;

/**
 * A TvPlayProgram whose three update methods all return false and whose getChannelId returns -1;
 * TvInputPackage shares one instance as its header rows.
 */
class FakeTvPlayProgram extends TvPlayProgram {
    @Override
    boolean updateInfo() {
        return false;
    }

    @Override
    boolean updateEpg() {
        return false;
    }

    @Override
    boolean update() {
        return false;
    }

    @Override
    int getChannelId() {
        return -1;
    }
}
