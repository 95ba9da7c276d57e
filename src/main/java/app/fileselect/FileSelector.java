/*
 * Lets the game pick a file. Once the read-storage permission is granted, it opens the system
 * content picker, turns the chosen Uri into a file path, and passes that path to UserGameHelper
 * only if it ends with one of the requested suffixes. A cancelled pick, an unresolved path or a
 * suffix that doesn't match produces no callback.
 */
package app.fileselect;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.managers.ManagerClient;
import com.common.common.managers.PermissionRequestManager;
import com.common.common.permission.PermissionCallback;
import com.common.common.utils.FileUtils;
import com.common.common.utils.LogUtil;
import com.common.game.UserGameHelper;
import com.common.game.actresult.ActResultManager;

public class FileSelector {

    /**
     * suffixList is a comma-separated list, e.g. "mp4,mov" gives {"mp4","mov"}. An empty list or
     * no main activity means nothing is opened.
     */
    public static void openFileSelector(String suffixList){
        Context mainAct =UserAppHelper.getInstance().getMainAct();
        if(TextUtils.isEmpty(suffixList)||mainAct==null){
            return;
        }

        // Entries are not trimmed, so "mp4, mov" yields " mov" with a leading space.
        String[] suffixes = suffixList.split(",");
        ManagerClient.getManager(PermissionRequestManager.class).requestPermission(new PermissionCallback() {
            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }
            @Override
            public void onGranted(String[] permission) {
                Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The picker accepts any type; filtering happens afterwards, by suffix.
                intent.setType("*/*");
                ActResultManager activityResultManager = new ActResultManager(mainAct);
                // The result handler uses the mainAct captured before the permission request, not
                // a fresh lookup.
                activityResultManager.startForResult(intent, result -> {
                    if(result!=null){
                        Uri selectedUri = result.getData();
                        if(selectedUri!=null){
                            String filepath =  FileUtils.getPathFromUri(mainAct, selectedUri);
                            LogUtil.d("FileSelector", filepath);
                            if(!TextUtils.isEmpty(filepath)){
                                boolean pathOk = false;
                                for (String suffix : suffixes) {
                                    // endsWith is case-sensitive and needs no dot, so "mp4"
                                    // accepts "clip.mp4" but not "clip.MP4".
                                    if(filepath.endsWith(suffix)){
                                        pathOk = true;
                                        break;
                                    }
                                }
                                if(pathOk){
                                    UserGameHelper.serverFileSelectorCallBack(filepath);
                                }else{
                                    LogUtil.d("FileSelector", "文件格式不正确");
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public String[] getPermissionTips() {
                return null;
            }
        });
    }



}
