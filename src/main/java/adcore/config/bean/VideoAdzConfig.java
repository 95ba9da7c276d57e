/*
 * Video-only fields. bidTime0ut is a separate field from the inherited bidTimeOut that
 * BaseRotaLoader reads.
 */
package adcore.config.bean;

/**
 * A video zone (zone type 4). videotype: 0 VIDEO, 1 VIDEO2, 2 VIDEO3, 3 VIDEO4, 9 any other key.
 */
public class VideoAdzConfig extends BaseAdzConfig {

    public int videotype;
    public int closeBtn;
    public double reqInterTime;
    public double bidTime0ut;
}
