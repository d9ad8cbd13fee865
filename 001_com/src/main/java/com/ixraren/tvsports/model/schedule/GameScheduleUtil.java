/*
 * Keeps a process-wide cache of schedule rows, reached through getInstance. Day schedules are
 * stored by yyyyMMdd key in a date-ordered map, with a write time kept per day offset from today.
 * Competition schedules are stored by name, each with its own write time. A range read returns
 * data only while every requested day is fresh; any day never written or written at least 9.5
 * minutes ago makes it return an empty result. Day writes take the write lock and range reads take
 * the read lock. filterScheduleGames is a stateless helper that picks the games closest to now.
 */
package com.ixraren.tvsports.model.schedule;

import android.text.TextUtils;
import android.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 用于处理赛程数据的unit,单例
 */
public final class GameScheduleUtil {
    /**
     * The cache lifetime is REFRESH_TIME minus REFRESH_OFFSET_TIME: 600000 - 30000 = 570000 ms, so
     * data goes stale after 9.5 minutes. Both are mutable statics, so changing them affects every
     * later check.
     */
    public static int REFRESH_TIME = 10 * 60 * 1000;
    
    public static int REFRESH_OFFSET_TIME = 30 * 1000;
    
    private static final long DAY_TIME = 24 * 60 * 60 * 1000;
    
    /**
     * One read-write lock guards the day cache: puts take the write side and range reads take the
     * read side.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    
    private ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    
    private ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    
    // 时间排序
    private Comparator<String> timeComparator = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            // Orders yyyyMMdd date strings by date; distinct dates stay distinct TreeMap keys.
            return o1.compareTo(o2);
        }
    };
    
    // 比赛时间排序
    private Comparator<GameItem> gameItemComparator = new Comparator<GameItem>() {
        @Override
        public int compare(GameItem o1, GameItem o2) {
            // Sorts rows by ascending startTime.
            return (int) (o1.startTime - o2.startTime);
        }
    };
    
    /**
     * Keyed by yyyyMMdd strings and ordered by date.
     */
    private Map<String, List<GameItem>> gameItemData = new TreeMap<String, List<GameItem>>(timeComparator);
    
    // 缓存控制部分
    private HashMap<Integer, Long> gameItemUpdateTime = new HashMap<Integer, Long>(15);
    
    /**
     * Competition rows are keyed by the name given to putCompetitionData. Their write times are
     * also keyed by that name, unlike day write times, which are keyed by offset.
     */
    private Map<String, List<GameItem>> competitiongameItemData = new HashMap<String, List<GameItem>>();
    
    private HashMap<String, Long> competitionGameItemUpdateTime = new HashMap<String, Long>();

    /**
     * 清除已缓存的数据
     */
    public void clearData() {
        // Empties all four maps, so every later read counts as stale until new data is put.
        if(gameItemData!=null){
            gameItemData.clear();
            gameItemUpdateTime.clear();
            competitiongameItemData.clear();
            competitionGameItemUpdateTime.clear();
        }
    }

    private GameScheduleUtil() {
    }

    public static GameScheduleUtil getInstance() {
        // The holder class creates the instance when it is first loaded, which happens on the
        // first getInstance call.
        return GameScheduleUtilHolder.holder;
    }

    private static class GameScheduleUtilHolder {
        static GameScheduleUtil holder = new GameScheduleUtil();
    }

    /**
     * 插入赛事的数据
     */
    public void putCompetitionData(String competition, List<GameItem> gameItems) {
        writeLock.lock();

        competitiongameItemData.put(competition, gameItems);
        competitionGameItemUpdateTime.put(competition, System.currentTimeMillis());

        writeLock.unlock();
    }

    /**
     * 取出赛事的数据，缓存过期时返回null
     */
    public List<GameItem> getCompetitionData(String competition) {

        // Returns null for an empty name or when nothing has been cached. It also returns null
        // when this name was never stored, because its null time counts as stale, or when its
        // entry is older than the cache lifetime.
        if (TextUtils.isEmpty(competition) || competitionGameItemUpdateTime.isEmpty()) {
            return null;
        }

        return checkTimeUpdate(competitionGameItemUpdateTime.get(competition)) ? null : competitiongameItemData.get(competition);

    }

    public void putAllData(String date, List<GameItem> gameItems) {
        writeLock.lock();
        
        gameItemData.put(date, gameItems);
        
        // The write time is keyed by the day's offset from today, not by the date string. Offsets
        // are clamped to -7..6, so distant dates share a slot; for example, any date seven or more
        // days ahead stamps offset 6.
        int marker = getDayOfNow(date);
        
        gameItemUpdateTime.put(marker, System.currentTimeMillis());
        
        writeLock.unlock();
    }

    /**
     * Every date in one call shares the same write time.
     */
    public void putAllData(Map<String, List<GameItem>> data) {
        writeLock.lock();
        
        gameItemData.putAll(data);
        
        long currentTime = System.currentTimeMillis();
        
        Set<String> keyset = data.keySet();
        
        int marker;
        
        for (String date : keyset) {
            marker = getDayOfNow(date);
            gameItemUpdateTime.put(marker, currentTime);
        }
        
        writeLock.unlock();
    }

    public List<GameItem> getAllDataList(String startDate, String endDate) {
        return getAllDataList(getDayOfNow(startDate), getDayOfNow(endDate));
    }

    /**
     * 取出所有的赛程信息，使用数字天数来
     * @param startDay <= 0
     * @param endDay
     * @return
     */
    public List<GameItem> getAllDataList(int startDay, int endDay) {
        try {
        	readLock.lock();
        	
        	List<GameItem> dataList = new ArrayList<GameItem>();
        	
        	// An empty cache gives an empty list.
        	if (gameItemData.isEmpty()) {
        		return dataList;
        	}
            // Any stale day in the range also gives an empty list, so an empty result does not
            // tell stale data apart from days without games. Otherwise the lists of days whose
            // offset lies in range are joined and sorted by start time.
            if (checkShouldUpdate(startDay, endDay)) {
                return dataList;
            }
        	for (Map.Entry<String, List<GameItem>> entry : gameItemData.entrySet()) {
        		int marker = getDayOfNow(entry.getKey());
        		if (marker <= endDay && marker >= startDay) {
                    List<GameItem> temp = entry.getValue();
                    dataList.addAll(temp);
        		}
        	}
        	Collections.sort(dataList, gameItemComparator);
        	return dataList;
        } finally {
        	readLock.unlock();
        }
    }

    public Map<String, List<GameItem>> getAllDataMap(String startDate, String endDate) {
        return getAllDataMap(getDayOfNow(startDate), getDayOfNow(endDate));
    }

    /**
     * 获取所有数据的map，时间格式为 yyyyMMdd格式
     * @param startDay 开始时间距当天的天数差
     * @param endDay 结束时间距当天的天数差，可为0
     * @return 返回TreeMap 并按天数从小到大排序
     */
    public Map<String, List<GameItem>> getAllDataMap(int startDay, int endDay) {
        try {
        	readLock.lock();
        	
        	// Uses the same staleness rule as getAllDataList. The result is ordered by date key
        	// and holds the cached list instances themselves.
        	Map<String, List<GameItem>> result = new TreeMap<String, List<GameItem>>(timeComparator);

        	if (checkShouldUpdate(startDay, endDay)) {
        		return result;
        	}
        	int marker;
        	for (String key : gameItemData.keySet()) {
        		marker = getDayOfNow(key);
        		if (marker <= endDay && marker >= startDay) {
        			result.put(key, gameItemData.get(key));
        		}
        	}
        	return result;
        } finally {
        	readLock.unlock();
        }
    }

    /**
     * 处理全部赛程的获取天数
     */
	public Map<String, List<GameItem>> getAllDataMapForAllSchedule(int startDay, int endDay) {
        try {
        	readLock.lock();
        	Map<String, List<GameItem>> result = new TreeMap<String, List<GameItem>>(timeComparator);
        	// Applies the same staleness check and day filter as getAllDataMap(int, int).
        	if (checkShouldUpdate(startDay, endDay)) {
        		return result;
        	}
        	int marker;
        	for (String key : gameItemData.keySet()) {
        		marker = getDayOfNow(key);
        		if (marker <= endDay && marker >= startDay) {
        			result.put(key, gameItemData.get(key));
        		}
        	}
        	return result;
        } finally {
        	readLock.unlock();
        }
	}

    /**
     * @param time yyyyMMdd
     * @return 距离今天的天数，可能为0，负数
     */
    public static int getDayOfNow(String time) {
        // An unparsable string gives -1 millis, which getDayOfNow(long) maps to 0, so such a key
        // counts as today.
        long times = getMilliseconds(time);
        return getDayOfNow(times);
    }

    /**
     * @param time yyyyMMdd
     * @return 毫秒数
     */
    private static long getMilliseconds(String time) {
        Date date = null;
        long result = -1;
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        try {
            date = simple.parse(time);
            result = date.getTime();
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
            }
        return result;
    }

    /**
     * 根据传入的毫秒数，与今天比较获取相差的天数信息
     * 
     * @param times
     * @return 相差天数，限制在-7到6之间；times <= 0 时返回0
     */
    public static int getDayOfNow(long times) {
        long nowTime = 0l;
        int result = 0;
        if (times > 0) {
            // Today's midnight is found by formatting the current time as yyyy-MM-dd and parsing
            // it back, which drops the time of day.
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = new Date(DateUtils2.getCurrentMillis());
                String format = simple.format(date);
                date = simple.parse(format);
                nowTime = date.getTime();
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The difference is divided by one day, truncated toward zero, then clamped to -7..6.
            // Example: a date two days ahead gives 2*86400000 / 86400000 = 2, ten days ahead gives
            // 10 clamped to 6, and nine days back gives -9 clamped to -7.
            long value = (times - nowTime) / DAY_TIME;
            value = value < 0 && value < -7 ? -7 : value;
            result = (int) value;
            result = result > 0 && result > 6 ? 6 : result;
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * 根据起始日期，判断是否需要重新刷新
     * @param startDay
     * @param endDay
     * @return 其中任意一天需要更新或无数据时返回true
     */
	private boolean checkShouldUpdate(int startDay, int endDay) {
		boolean result = false;
		// Checks every offset from startDay to endDay, and one missing or stale write time is
		// enough to return true. A range with startDay greater than endDay returns false.
		while (startDay <= endDay) {
			Long lastUpdateTime = gameItemUpdateTime.get(startDay);
			if (checkTimeUpdate(lastUpdateTime)) {
        		result = true;
        		break;
			}
			startDay ++;
		}
        return result;
	}

    private boolean checkTimeUpdate(Long lastUpdateTime) {
        // A null time means the slot was never written and counts as stale. Otherwise the entry is
        // stale once 570000 ms have passed.
        return lastUpdateTime==null || System.currentTimeMillis() - lastUpdateTime >= REFRESH_TIME - REFRESH_OFFSET_TIME;
        
    }

    /**
     * 首页赛程推荐列表筛选正在直播或未来比赛的场次
     * @return 第一个元素为直播+未来24小时内场次数量; 第二个元素为最多3场最接近当前时间的赛程数据列表
     */
    public static Pair<Integer,List<GameItem>> filterScheduleGames(List<GameItem> dataList) {
		// Returns null for a null or empty list.
		if (dataList != null) {
			long currentTime = DateUtils2.getCurrentMillis();
			long dueTime = currentTime + DAY_TIME;
			int totalCount = 0;
			
			if (dataList != null && !dataList.isEmpty()) {
				long diff;
				//mapping对应计算时间距离当前的差值和索引，并且便于排序
				List<Pair<Long, Integer>> sortPairs = new ArrayList<Pair<Long, Integer>>();
				List<GameItem> retList = new ArrayList<GameItem>();
				
				int sizeT = dataList.size();
				GameItem gameItem;
				long time;
				for (int i = 0; i < sizeT; i++) {
					gameItem = dataList.get(i);
					time = gameItem.startTime;
					diff = Math.abs(time - currentTime);
					// Each pair holds a game's absolute distance from now, in the past or the
					// future, together with its index.
					sortPairs.add(new Pair<Long, Integer>(diff, i));
					int status = LiveStatusUtil.getLiveStatus(gameItem.startTime, gameItem.endTime);
					// totalCount counts games that start within the next 24 hours, plus any whose
					// LiveStatusUtil status is 12.
					if ((time >= currentTime && time <= dueTime) 
							|| status == 12) {
						totalCount ++;
					}
				}
				Collections.sort(sortPairs,  new Comparator<Pair<Long, Integer>>(){
					@Override
					public int compare(Pair<Long, Integer> lhs, Pair<Long, Integer> rhs) {
						int ret = 0;
						try {
							// Compares the time gaps as longs.
							ret = lhs.first.compareTo(rhs.first);
						} catch (Exception e) {
						}
						return ret;
					}});
				
				// Takes the up to three indexes nearest to now, then re-sorts those games by start
				// time. Example: with now = 1000 and starts [400, 1300, 5000, 900], the gaps are
				// [600, 300, 4000, 100]. The nearest three are indexes 3, 1 and 0, and the result
				// is ordered 400, 900, 1300.
				int SIZE = sizeT >= 3 ? 3:sizeT;
				Integer retIntegerId;
				for (int i = 0; i < SIZE; i ++) {
					retIntegerId = sortPairs.get(i).second;
					if (retIntegerId != null) {
						retList.add(dataList.get(retIntegerId));
					}
				}
				Collections.sort(retList, new Comparator<GameItem>() {

					@Override
					public int compare(GameItem lhs, GameItem rhs) {
						return (int) (lhs.startTime - rhs.startTime);
					}
					
				});
				return new Pair<Integer, List<GameItem>>(totalCount, retList);
			}
			
		}

    	return null;
    }
	

}
