package com.jh.configmanager;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The ad config the app has stored: the JSON file {@value #CONFIG_FILE_NAME} in the app's private
 * files directory ({@code Context.getFilesDir()}), written there by the app.
 */
public class DAUConfigFileManger {

    public static final String CONFIG_FILE_NAME = "dau_ad_config.json";

    private static DAUConfigFileManger instance;

    private DAUConfigFileManger() {

    }

    public static DAUConfigFileManger getInstance() {
        if (instance == null) {
            synchronized (DAUConfigFileManger.class) {
                if (instance == null) {
                    instance = new DAUConfigFileManger();
                }
            }
        }
        return instance;
    }

    /**
     * The stored config text, or null when there is none or it cannot be read.
     */
    public String getConfigContent(Context context) {
        File file = new File(context.getFilesDir(), CONFIG_FILE_NAME);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
