/*
 * Singleton AnnouncementManager that requests announcement info when the first game scene finishes
 * loading. It shows the returned announcement only if AnnouncementCache's frequency rules allow
 * it, and it only logs failures.
 */
package com.common.common.announcement;

import android.content.Context;

import androidx.annotation.Keep;

import com.common.common.announcement.cache.AnnouncementCache;
import com.common.common.announcement.display.AnnouncementPresenter;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.announcement.net.AnnouncementRequester;
import com.common.common.announcement.net.NetCallback;
import com.common.common.managers.AnnouncementManager;
import com.common.common.utils.LogUtil;

@Keep
public class AnnouncementUtil implements AnnouncementManager {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AnnouncementUtil instance = null;

    private void getInfo(Context context) {
        log("getInfo");
        // The result arrives through the NetCallback, and the show decision is made only inside
        // onSuccess.
        AnnouncementRequester.requestInfo(context, new NetCallback<AnnouncementGetInfoResponse>() {
            @Override
            public void onSuccess(AnnouncementGetInfoResponse response) {
                AnnouncementUtil.this.log("onSuccess---response:" + response.toString());
                // The cache decides from the stored show history for this announcement's id and
                // frequency type.
                if (AnnouncementCache.getInstance().canShowAnnouncement(response)) {
                    AnnouncementPresenter.getInstance().show(response);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                // There is no retry or fallback here: a failed request just logs the code and
                // message.
                AnnouncementUtil.this.log("onFailed---code:" + code + ",errorMsg:" + errorMsg);
            }
        });
    }

    public static AnnouncementUtil getInstance() {
        if (instance == null) {
            synchronized (AnnouncementUtil.class) {
                if (instance == null) {
                    instance = new AnnouncementUtil();
                }
            }
        }
        return instance;
    }

    private AnnouncementUtil() {
    }

    private void log(String content) {
        LogUtil.log("COM-AnnouncementManager", content);
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        log("initInGameFirstSceneLoadEnd");
        getInfo(context);
    }
}
