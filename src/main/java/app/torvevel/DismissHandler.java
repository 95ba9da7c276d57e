/*
 * Runs when the age dialog closes: it reports which option was chosen, passes the stored value to
 * the caller's callback with true, and clears the provider's dialog reference.
 */
package app.torvevel;

import android.content.DialogInterface;

import com.common.common.statistic.StatisticHelper;

import java.util.HashMap;

class DismissHandler implements DialogInterface.OnDismissListener{

    private final ShowDialogTask task;

    public DismissHandler(ShowDialogTask task){
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (task.provider.ageDialog != null && task.provider.ageDialog.isShowing()) {
            task.provider.ageDialog.dismiss();
        }
        //发送统计事件:用户选择
        HashMap<String, Object> params = new HashMap<>();
        // The cache is still null in this flow, so getAgeVaule reads the answer just saved.
        if (task.provider.getAgeVaule()) {
            params.put("type", "age_above_click");
        } else {
            params.put("type", "age_below_click");
        }
        StatisticHelper.reportEventMap("age_dialog", params);

        task.callback.ageFinish(task.provider.getAgeVaule(), true);

        task.provider.ageDialog = null;
    }
}
