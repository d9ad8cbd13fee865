/*
 * Decides, on each playback tick, whether an ad progress event should be reported now: start,
 * first quartile, midpoint, third quartile or completion. Each check sets its own flag the first
 * time it succeeds. One instance therefore reports each event at most once, and nothing resets the
 * flags.
 */
package com.ixraren.ottplayer.ad;

/**
 *追踪广告播放的进度，以及检测四分位。
 */
public class AdProgressTracker {

	private boolean startReported = false;
	private boolean midpointReported = false;
	private boolean completeReported = false;
	private boolean firstQuartileReported = false;
	private boolean thirdQuartileReported = false;
	
	/**
	 * 
	 * @param total_duration
	 * @param remain_time 剩余时间
	 * @return
	 */
	public boolean checkFirstQuartile(int total_duration, int remain_time){
		if (firstQuartileReported) {
			return false;
		}
		// Elapsed time is total minus remaining, and it must equal the rounded quarter exactly;
		// total 30 gives round(7.5)=8, so only a call with remain_time 22 fires.
		int expection = Math.round(total_duration * 0.25f);
		if (expection == (total_duration - remain_time)) {
			firstQuartileReported = true;
			return true;
		}
		return false;
	}
	
	/**
	 * Same exact-match rule at three quarters: total 30 gives round(22.5)=23, so it fires only
	 * when remain_time is 7.
	 */
	public boolean checkThirdQuartile(int total_duration, int remain_time) {
		if (thirdQuartileReported) {
			return false;
		}
		int expection = Math.round(total_duration * 0.75f);
		if (expection == (total_duration - remain_time)) {
			thirdQuartileReported = true;
			return true;
		}
		return false;
	}
	
    /**
     * 检测是否播放到中点
     * @param total_duration
     * @param position
     * @return
     */
    public boolean checkMidpoint(int total_duration, int position){
        // Unlike the quartile checks, this takes the played position directly; total 15 rounds 7.5
        // up to 8.
        if (midpointReported) {
            return false;
        }
        float mid = total_duration * 0.5f;
        int expection = Math.round(mid);
        if (expection == position) {
            midpointReported = true;
        }
        return midpointReported;
    }
    
    /**
     * Fires once two or fewer units remain, so total 30 fires at position 28, and also at any
     * position past the end.
     */
    public boolean checkComplete(int total_duration, int position) {
        if (completeReported) {
            return false;
        }
        // 提前两秒回调
        if (total_duration - position <= 2) {
            completeReported = true;
            return true;
        }
        return false;
    }
    
    public boolean checkStart(int position) {
        if (startReported) {
            return false;
        }
        // 因为有可能存在精度问题，这里的位置，可能使用很小的范围
        if (position <= 1) {
            startReported = true;
            return true;
        }
        return false;
    }

}
