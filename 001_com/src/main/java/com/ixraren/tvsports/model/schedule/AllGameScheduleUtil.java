/*
 * Process-wide cache of GameItem lists keyed by "yyyyMMdd" date strings and by competition id,
 * each key with its own write timestamp. Reads return an empty result, or null for competitions,
 * when a requested entry is missing or at least 570000 ms old, which signals the caller to fetch
 * again. Date keys are turned into day offsets from today, clamped to -7..6 by getDayOfNow, and
 * the day timestamps are stored under those offsets. filterScheduleGames separately picks up to
 * three games nearest the current time.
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
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AllGameScheduleUtil {
    /**
     * The effective freshness window is REFRESH_TIME - REFRESH_OFFSET_TIME = 600000 - 30000 =
     * 570000 ms. Both values are mutable statics.
     */
    public static int REFRESH_TIME = 10 * 60 * 1000;            //缓存有效时间为10分钟
    public static int REFRESH_OFFSET_TIME = 30 * 1000;            //提前30秒刷新缓存
    private static final long DAY_TIME = 1000 * 60 * 60 * 24;
    /**
     * The write lock guards every put, and the list and map reads take the read lock.
     * getCompetitionData and clearData take no lock.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    /**
     * Compares keys as integers, so 8-digit yyyyMMdd keys sort chronologically. A key that is not
     * numeric throws NumberFormatException when it is inserted.
     */
    private Comparator<String> timeComparator = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            return Integer.valueOf(lhs) - Integer.valueOf(rhs);
        }
    };
    /**
     * Ascending by matchTimeCompare, with the millisecond difference cast to int.
     */
    private Comparator<GameItem> gameItemComparator = new Comparator<GameItem>() {
        @Override
        public int compare(GameItem lhs, GameItem rhs) {
            return (int) (lhs.matchTimeCompare - rhs.matchTimeCompare);
        }
    };
    private Map<String, List<GameItem>> gameItemData = new TreeMap<>(timeComparator);
    /**
     * Keyed by day offset, not by date string, so two dates clamped to the same offset share one
     * timestamp. For example, 10 and 12 days ahead both become 6.
     */
    private HashMap<Integer/** 天 **/, Long/** 最近更新时间 **/> gameItemUpdateTime = new HashMap<>(15);
    private Map<String, List<GameItem>> competitiongameItemData = new HashMap<>();
    private HashMap<String/** 全部赛程中key **/, Long/** 最近更新时间 **/> competitionGameItemUpdateTime = new HashMap<>();

    private AllGameScheduleUtil() {
    }

    /**
     * Clears all four maps only when gameItemData is non-null, which it is from construction
     * onward.
     */
    public void clearData() {
        if (gameItemData != null) {
            gameItemData.clear();
            gameItemUpdateTime.clear();
            competitiongameItemData.clear();
            competitionGameItemUpdateTime.clear();
        }
    }

    public static AllGameScheduleUtil getInstance() {
        return GameScheduleUtilHolder.holder;
    }


    public void putCompetitionData(String competition_id, List<GameItem> items) {
        writeLock.lock();
        competitiongameItemData.put(competition_id, items);
        competitionGameItemUpdateTime.put(competition_id, System.currentTimeMillis());
        writeLock.unlock();
    }

    public List<GameItem> getCompetitionData(String competition_id) {
        // Returns null when the id is empty, nothing is cached, the id was never stored, or its
        // entry is stale.
        if (TextUtils.isEmpty(competition_id) || competitionGameItemUpdateTime.isEmpty()) {
            return null;
        }
        Long lastUpdateTime = competitionGameItemUpdateTime.get(competition_id);
        if (checkTimeUpdate(lastUpdateTime)) {
            return null;
        }
        return competitiongameItemData.get(competition_id);
    }

    public void putAllData(String date, List<GameItem> items) {
        writeLock.lock();
        gameItemData.put(date, items);
        // The timestamp goes under the date's day offset, the same key checkShouldUpdate reads.
        int day = getDayOfNow(date);
        gameItemUpdateTime.put(day, System.currentTimeMillis());
        writeLock.unlock();
    }

    public void putAllData(Map<String, List<GameItem>> mapByDate) {
        writeLock.lock();
        for (Map.Entry<String, List<GameItem>> entry : mapByDate.entrySet()) {
            gameItemData.put(entry.getKey(), entry.getValue());
        }
        long currentTimeMillis = System.currentTimeMillis();
        for (String key : mapByDate.keySet()) {
            // Stores the timestamp under the key's day offset, matching checkShouldUpdate lookups.
            int k = getDayOfNow(key);
            gameItemUpdateTime.put(k, currentTimeMillis);
        }
        writeLock.unlock();
    }

    public List<GameItem> getAllDataList(String from, String to) {
        int startDay = getDayOfNow(from);
        int endDay = getDayOfNow(to);
        return getAllDataList(startDay, endDay);
    }

    /**
     * The range is inclusive on both ends and all-or-nothing. An empty cache, or any stale or
     * missing day from 'from' to 'to', returns an empty list, and otherwise every matching day's
     * items are merged and sorted.
     */
    public List<GameItem> getAllDataList(int from, int to) {
        try {
            readLock.lock();
            List<GameItem> items = new ArrayList<>();
            if (gameItemData.isEmpty()) {
                return items;
            }
            boolean shouldUpdate = checkShouldUpdate(from, to);
            if (shouldUpdate) {
                return items;
            }
            for (Map.Entry<String, List<GameItem>> entry : gameItemData.entrySet()) {
                String dateStr = entry.getKey();
                // Keys older than 7 days clamp to -7, so they are included whenever 'from' is -7.
                int day = getDayOfNow(dateStr);
                if (day > to) {
                    continue;
                }
                if (day < from) {
                    continue;
                }

                List<GameItem> itemList = entry.getValue();
                items.addAll(itemList);
            }
            Collections.sort(items, gameItemComparator);
            return items;
        } finally {
            readLock.unlock();
        }
    }

    public Map<String, List<GameItem>> getAllDataMap(String from, String to) {
        int startDay = getDayOfNow(from);
        int endDay = getDayOfNow(to);
        return getAllDataMap(startDay, endDay);
    }

    /**
     * Like getAllDataList, this converts each key to a day offset before filtering by range.
     */
    public Map<String, List<GameItem>> getAllDataMap(int from, int to) {
        try {
            readLock.lock();
            Map<String, List<GameItem>> map = new TreeMap<>(timeComparator);

            // An empty cache also ends here, because no timestamps exist and the check reports
            // stale whenever from <= to.
            if (checkShouldUpdate(from, to)) {
                return map;
            }

            for (String keyStr : gameItemData.keySet()) {
                int key = getDayOfNow(keyStr);
                if (key > to) {
                    continue;
                }
                if (key < from) {
                    continue;
                }
                map.put(keyStr, gameItemData.get(keyStr));
            }
            return map;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * The same filtering as getAllDataMap, which now also converts each key to a day offset.
     */
    public Map<String, List<GameItem>> getAllDataMapForAllSchedule(int from, int to) {
        return getAllDataMap(from, to);
    }

    /**
     * For example, tomorrow's key gives 1 and today's gives 0.
     */
    public static int getDayOfNow(String dateStr) {
        long mil = getMilliseconds(dateStr);
        return getDayOfNow(mil);
    }

    /**
     * A string that fails to parse returns -1.
     */
    private static long getMilliseconds(String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        long timemil = -1;
        try {
            Date date = sdf.parse(timeStr);
            timemil = date.getTime();
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return timemil;
    }


    /**
     * Non-positive millis, including -1 from a failed parse, give 0, meaning today. "now" is
     * midnight of the current day, obtained by formatting and re-parsing
     * DateUtils2.getCurrentMillis().
     */
    public static int getDayOfNow(long timemil) {
        int dayCount = 0;
        if (timemil > 0) {
            long now = 0;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = sdf.format(new Date(DateUtils2.getCurrentMillis()));
                Date date = sdf.parse(dateStr);
                now = date.getTime();
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // Integer division truncates toward zero. For example, 36 hours after midnight gives
            // 1, and 20 days ahead gives 20, which is then clamped to 6.
            dayCount = (int) ((timemil - now) / DAY_TIME);

            // 天数限制在 -7 到 6 之间
            if (dayCount < 0) {
                if (dayCount < -7)
                    dayCount = -7;
            }
            if (dayCount > 0) {
                if (dayCount > 6)
                    dayCount = 6;
            }
        }
        return dayCount;
    }

    /**
     * Returns true at the first stale or missing day. When from > to the loop does not run and the
     * result is false.
     */
    private boolean checkShouldUpdate(int form, int to) {
        for (int i = form; i <= to; i++) {
            Long updateTime = gameItemUpdateTime.get(i);
            boolean updateTimeError = checkTimeUpdate(updateTime);
            if (updateTimeError) {
                return true;
            }
        }
        return false;
    }

    /**
     * A write 540000 ms old is fresh, while one 570000 ms or more old is stale.
     */
    private boolean checkTimeUpdate(Long updateTime) {
        if (updateTime == null) { //子元素为空 需要更新
            return true;
        }
        long now = System.currentTimeMillis();
        if (now - updateTime >= REFRESH_TIME - REFRESH_OFFSET_TIME) { //距离上一次的更新 超过了缓存有效时间
            return true;
        } else { // 数据在有效期续存内
            return false;
        }
    }

    /**
     * Returns null for null or empty input, and otherwise a Pair of two values. first counts the
     * games starting within the next 24 hours or with live status 12. second holds up to three
     * games with the smallest absolute distance from now, reordered by start time. For example,
     * starts at now-1h, +2h, +5h and +30h select the first three, and first counts 2 (+2h and
     * +5h), plus one if the -1h game has status 12.
     */
    public static Pair<Integer, List<GameItem>> filterScheduleGames(List<GameItem> originGames) {
        Pair<Integer, List<GameItem>> result = null;

        if (originGames != null) {
            final long now = DateUtils2.getCurrentMillis();
            final long endShowTime = now + DAY_TIME;
            int realSize = 0;

            if (originGames != null && !originGames.isEmpty()) {
                List<Pair<Long, Integer>> timeDifferences = new ArrayList<>();
                List<GameItem> sortedGames = new ArrayList<>();

                int itemCount = originGames.size();
                int maxCount = itemCount >= 3 ? 3 : itemCount;

                // options 要展示的第一天游戏item的个数
                for (int i = 0; i < itemCount; i++) {
                    GameItem gameItem = originGames.get(i);
                    long startTime = gameItem.startTime;
                    long distance = Math.abs(startTime - now);
                    Pair<Long, Integer> diff = new Pair<>(distance, i);
                    timeDifferences.add(diff);

                    int levaType = LiveStatusUtil.getLiveStatus(gameItem.startTime, gameItem.endTime);

                    if ((startTime >= now && startTime <= endShowTime) || levaType == 12) {
                        realSize++;
                    }
                }

                // Sorts by ascending distance. Collections.sort is stable, so games at equal
                // distance keep their input order.
                Collections.sort(timeDifferences, new Comparator<Pair<Long, Integer>>() {
                    @Override
                    public int compare(Pair<Long, Integer> lhs, Pair<Long, Integer> rhs) {
                        int result = 0;

                        try {
                            long calculate = lhs.first - rhs.first;
                            result = (int) calculate;
                        } catch (Exception e) {
                            result = 0;
                        }

                        return result;
                    }
                });

                // maxCount never exceeds the list size, so every index here is valid.
                for (int i = 0; i < maxCount; i++) {
                    Pair<Long, Integer> distance = timeDifferences.get(i);
                    Integer position = distance.second;
                    if (position != null) {
                        GameItem gameItem = originGames.get(position);
                        sortedGames.add(gameItem);
                    }
                }

                Collections.sort(sortedGames, new Comparator<GameItem>() {
                    @Override
                    public int compare(GameItem lhs, GameItem rhs) {
                        return (int) (lhs.startTime - rhs.startTime);
                    }
                });
                List<GameItem> games = sortedGames;
                result = new Pair<>(realSize, games);
            }
        }

        return result;
    }
    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialization makes that creation happen once.
     */
    private static class GameScheduleUtilHolder {
        static AllGameScheduleUtil holder = new AllGameScheduleUtil();
    }
}
