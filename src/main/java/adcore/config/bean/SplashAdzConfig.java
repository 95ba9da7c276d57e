/*
 * Splash-only fields on top of BaseAdzConfig, such as the skip button and the longest show time.
 */
package adcore.config.bean;

/**
 * A splash zone (zone type 2). hotsplash: 0 SPLASH, 1 SPLASH2, 9 any other key.
 */
public class SplashAdzConfig extends BaseAdzConfig {

    public int hotsplash;
    public int skipBtn;
    public double showMaxTime;
}
