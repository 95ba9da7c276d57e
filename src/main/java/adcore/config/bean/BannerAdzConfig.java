/*
 * Banner-only fields on top of BaseAdzConfig. bidTime0ut is a separate field from the inherited
 * bidTimeOut that BaseRotaLoader reads.
 */
package adcore.config.bean;

/**
 * A banner zone (zone type 0). bannerType: 0 BANNER, 1 BANNER2, 2 BANNER3, 9 any other key.
 */
public class BannerAdzConfig extends BaseAdzConfig {

    public int bannerType;
    public int interOtherItst;
    public int closeBtn;
    public double banRefreshTime;
    public double banCloseTime;
    public double bidTime0ut;
    public double bidAdvanceTime;
}
