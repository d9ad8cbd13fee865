package com.ixraren.ottplayer.protocols;

public final class R {
}
