/*
 * Decides whether the age dialog appears for a placement and reports the stored age answer.
 * showAge shows the dialog only when the online "age_control" value equals the caller's key and no
 * answer is stored yet; otherwise it calls back at once with the stored value.
 */
package app.torvevel;

import com.common.common.BaseActivityHelper;
import com.common.common.managers.ShowAgeCallBack;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.LogUtil;
import com.common.common.utils.BooleanParser;
import com.common.route.age.AgeProvider;

import app.agedialog.AgeDialog;
import app.provider.version.AgeVersionHelper;

import java.util.HashMap;

public class AgeProviderImpl implements AgeProvider {

    private String cachedOnlineConfig;
    private String cachedAge;



    private static String ageAboveKey = "IS_AGE_ABOVE_13";

    AgeDialog ageDialog;

    @Override
    public String canShowAgeOnline() {
        return BooleanParser.getString(BaseActivityHelper.getOnlineConfigParams("age_control"), null);
    }

    @Override
    public boolean canShowBySp() {
        // A null cache is read again on each call, so an answer saved by the dialog is picked up
        // next time; a non-null value is kept for this instance's life.
        if (cachedAge == null) {
            cachedAge = SharedPreferencesUtil.getInstance().getString(ageAboveKey, null);
        }
        return cachedAge == null;
    }

    @Override
    public boolean getAgeVaule() {
        if (cachedAge == null) {
            cachedAge = SharedPreferencesUtil.getInstance().getString(ageAboveKey, null);
        }
        // No stored answer counts as above; only a stored value other than "above" gives false.
        if (cachedAge == null || cachedAge.equals("above")) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public void showAge(android.app.Activity activity,String key, ShowAgeCallBack callBack) {
        // Only a non-null config is cached, so a missing config is fetched again on the next call.
        if (cachedOnlineConfig == null) {
            cachedOnlineConfig = this.canShowAgeOnline();
        }

        if (cachedOnlineConfig != null && cachedOnlineConfig.equals(key) && this.canShowBySp()) {
            //服务器开启年龄弹窗，首次弹出

            //发送统计事件:弹窗展示
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("type", "age_dialog_show");
            StatisticHelper.reportEventMap("age_dialog", params);
            LogUtil.log("年龄弹窗展示");

            //切换为主线程弹出dialog
            activity.runOnUiThread(new ShowDialogTask(AgeProviderImpl.this, activity, callBack));
        } else {
            //不弹年龄窗
            callBack.ageFinish(this.getAgeVaule(), false);
        }
    }

    @Override
    public String getProviderVersion() {
        return AgeVersionHelper.getVersion(this);
    }

   

}
