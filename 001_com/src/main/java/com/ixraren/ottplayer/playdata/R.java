package com.ixraren.ottplayer.playdata;

public final class R {
}
