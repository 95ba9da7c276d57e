/*
 * Interstitial-only fields. bidTime0ut is a separate field from the inherited bidTimeOut that
 * BaseRotaLoader reads.
 */
package adcore.config.bean;

/**
 * An interstitial zone (zone type 1). playinters: 0 INTERSTITAL, 1 INTERSTITAL2/3,
 * 2 INTERSTITAL4, 3 INTERSTITAL5, 9 any other key.
 */
public class InterstitialAdzConfig extends BaseAdzConfig {

    public int playinters;
    public int interOtherItst;
    public int countDown;
    public double reqInterTime;
    public double bidTime0ut;
}
