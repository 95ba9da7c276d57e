package com.common.route.age;

import android.app.Activity;

import com.common.common.managers.ShowAgeCallBack;

/**
 * The age gate: whether the online config and the stored answer call for the dialog, the stored
 * answer, and the dialog itself.
 */
public interface AgeProvider {

    /** The online config's age_control value, or null. */
    String canShowAgeOnline();

    /** True while no answer is stored. */
    boolean canShowBySp();

    /** True for 13 or above. */
    boolean getAgeVaule();

    void showAge(Activity activity, String key, ShowAgeCallBack callBack);

    String getProviderVersion();
}
