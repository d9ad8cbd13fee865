/*
 * Definitions are ints, with FT_UNKNOWN at -1. getHigherFt and getLowerFt step to a neighbouring
 * definition that the implementation picks, and getError and setError let callers record a failure
 * on the answer.
 */
package com.ixraren.epg.play.model;

import java.util.List;

/**
 * What the player needs from a play answer: video type, times, title, the definitions (ft) it
 * offers and their urls, or the error.
 */
public interface BoxPlay {
	int FT_UNKNOWN = -1;
	int FT_LOW = 0;
	int FT_BASELINE = 5;

	String getVt();

	boolean isPPVod();

	boolean isZalneRa2();

	long getStrTime();

	int getEndTime();

	String getTitle();

	String getVideoUrl(int ft);

	boolean checkFtExist(int ft);

	int getHigherFt(int ft);

	int getLowerFt(int ft);

	boolean checkIfCanPlay(int ft);

	String getError();

	void setError(String error);

	List<Integer> getFtList();
}
