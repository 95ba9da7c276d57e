/*
 * Keeps a show history of announcements and applies their frequency rules. The history is one JSON
 * object stored under the shared-preferences key "announcement_cache", mapping each id as a string
 * to a bean with id, type and show time. Every check re-reads and parses that JSON.
 * saveAnnouncementInfo reads the map, adds or replaces one entry and writes the whole map back.
 * canShowAnnouncement reads type 1 as unlimited, 2 as once ever and 3 as once per day.
 */
package com.common.common.announcement.cache;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AnnouncementCache {
    private static volatile AnnouncementCache instance = null;
    /**
     * Prefixed to every log line so that cache messages stand apart under the shared log tag.
     */
    private static String cacheTag = "AnnouncementCacheUtil";

    private AnnouncementCache() {
    }

    private void log(String content) {
        LogUtil.log("COM-AnnouncementManager", cacheTag + "-" + content);

    }

    public static AnnouncementCache getInstance() {
        if (instance == null) {
            synchronized (AnnouncementCache.class) {
                if (instance == null) {
                    instance = new AnnouncementCache();
                }
            }
        }
        return instance;
    }


    /**
     * Any stored record for the id counts, whatever its type; for example, id 42 is looked up as
     * key "42".
     */
    private boolean alreadyShown(int id) {
        log("alreadyShow---id:" + id);
        Map<String, AnnouncementCacheBean> alreadyBeanMap = getCacheMap();
        boolean alreadyExist = alreadyBeanMap.containsKey(id + "");
        log("alreadyShow---result:" + alreadyExist);
        return alreadyExist;
    }

    private String getCache() {
        log("getCache");
        String cache = SharedPreferencesUtil.getInstance().getString("announcement_cache", "");
        log("getCache---cache" + cache);
        return cache;
    }

    private void saveCache(String cache) {
        log("saveCache---cache:" + cache);
        SharedPreferencesUtil.getInstance().setString("announcement_cache", cache);
    }

    /**
     * An empty or missing preference yields a new empty HashMap; otherwise Gson rebuilds the map
     * from the stored JSON.
     */
    private Map<String, AnnouncementCacheBean> getCacheMap() {
        log("getCacheMap");
        Map<String, AnnouncementCacheBean> cacheMap = new HashMap<>();
        String cache = getCache();
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, AnnouncementCacheBean>>() {
            }.getType();
            cacheMap = gson.fromJson(cache, type);
        }
        log("getCacheMap---result:" + cacheMap);

        return cacheMap;
    }

    /**
     * With no record the time passed is 0, which DateUtils.isToday treats as not today, so the
     * announcement may show. For example, a record shown at 23:00 yesterday local time gives
     * false, so the announcement shows again today.
     */
    private boolean todayAlreadyShown(int id) {
        log("todayAlreadyShow---id:" + id);
        Map<String, AnnouncementCacheBean> alreadyBeanMap = getCacheMap();
        AnnouncementCacheBean cacheBean = alreadyBeanMap.get(id + "");
        boolean today = DateUtils.isToday(cacheBean != null ? cacheBean.getShowTime() : 0);
        log("todayAlreadyShow---result:" + today);

        return today;
    }

    /**
     * A missing response, data or info DTO gives false. Any frequency type other than 1, 2 or 3
     * also gives false, since canShow stays false.
     */
    public boolean canShowAnnouncement(AnnouncementGetInfoResponse response) {
        log("canShowAnnouncement---response:" + response);

        boolean canShow = false;
        if (response == null ||
                response.getData() == null ||
                response.getData().getAnnouncementInfoDTO() == null
        ) {
            canShow = false;
        } else {
            int type = response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType();
            int id = response.getData().getAnnouncementInfoDTO().getId();
            switch (type) {
                case 3: {
                    //每日一次
                    canShow = !todayAlreadyShown(id);
                    break;
                }

                case 2: {
                    //仅一次
                    canShow = !alreadyShown(id);
                    break;
                }

                case 1: {
                    //无限制
                    canShow = true;
                    break;
                }
            }
        }
        log("canShowAnnouncement---result:" + canShow);
        return canShow;
    }

    /**
     * Needs a response with non-null data and info DTO. A later save for the same id overwrites
     * the earlier record and its show time.
     */
    public void saveAnnouncementInfo(AnnouncementGetInfoResponse response) {
        log("saveAnnouncementInfo---response:" + response);

        AnnouncementCacheBean cacheBean = new AnnouncementCacheBean();
        int id = response.getData().getAnnouncementInfoDTO().getId();
        cacheBean.setId(id);
        cacheBean.setType(response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType());
        // Wall-clock milliseconds, which todayAlreadyShown later compares through
        // DateUtils.isToday.
        cacheBean.setShowTime(System.currentTimeMillis());

        Map<String, AnnouncementCacheBean> alreadyBeanMap = getCacheMap();
        alreadyBeanMap.put(id + "", cacheBean);
        Gson gson = new Gson();
        String json = gson.toJson(alreadyBeanMap);
        saveCache(json);

    }
}
