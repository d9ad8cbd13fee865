package com.ixraren.player.core;

parcelable PlayStatus;
parcelable PlayStatus.DataStatus;
