/*
 * Parses the JSON ad configuration into per-zone config objects and returns them keyed by zone
 * code. Along the way it fills shared global state: app-level fields, the rotation map and the
 * child-config maps on the AdManager singleton, plus platform ids registered with AdapterManager.
 * jsonBeanToConfig builds one BaseAdzConfig subclass per zone, chosen by zone type. It then
 * expands each zone's virtual-id lists into ChildAdzConfig entries through getLocationId and
 * createChildConfig. Zones whose code contains "_A" or "_Z" are routed to this parser's own test
 * maps rather than the AdManager maps. loadConfig is the entry point that reads the stored config
 * text and hands it to the parser.
 */
package com.jh.configmanager;

import ads.helium.bidding.HeliumReportManager;
import adcore.config.bean.AdPlatConfig;
import adcore.config.bean.BannerAdzConfig;
import adcore.config.bean.BaseAdzConfig;
import adcore.config.bean.BidConfig;
import adcore.config.bean.ChildAdzConfig;
import adcore.config.bean.InterstitialAdzConfig;
import adcore.config.bean.SplashAdzConfig;
import adcore.config.bean.VideoAdzConfig;
import adcore.config.manager.AdManager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.jh.adapters.AdapterManager;
import com.jh.utils.DebugUtil;

import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.Adzs;
import gson.config.bean.local.BidIdsInfo;
import gson.config.bean.local.IdsInfo;
import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton; all parsing goes through the one instance, so the test child maps
 * below are shared between calls.
 */
public class AdConfigParser{

    /**
     * Zone type codes compared against Adzs.getZoneType() to pick which config subclass is built;
     * any other value falls through to a plain BaseAdzConfig.
     */
    public static int ADS_TYPE_INTERS = 1;
    public static int ADS_TYPE_SPLASH = 2;
    public static int ADS_TYPE_NATIVE = 3;
    public static int ADS_TYPE_BANNER = 0;
    public static int ADS_TYPE_VIDEO = 4;

    /**
     * Zone-code suffixes; a zone code containing TEST_A or TEST_Z marks a test zone whose configs
     * are kept apart from the normal ones.
     */
    private static final String CHANL_TESTA = "_testa";
    private static final String CHANL_TESTB = "_testb";
    private static final String TEST_A = "_A";
    private static final String TEST_Z = "_Z";
    /**
     * Child configs of test zones, keyed the same way as AdManager.admobChildConfigs; both maps
     * are cleared at the start of every successful parse on API 23 or higher.
     */
    Map<String, ChildAdzConfig> testAChildConfigs = new HashMap<String,ChildAdzConfig>();
    Map<String, ChildAdzConfig> testZChildConfigs = new HashMap<String,ChildAdzConfig>();

    private AdConfigParser() {

    }

    private static AdConfigParser instance;

	/**
	 * Double-checked lock: the unsynchronized null test skips locking once the instance exists,
	 * and the second test inside the lock stops two threads from each creating one.
	 */
	public static AdConfigParser getInstance() {
        if (instance==null) {
            synchronized (AdConfigParser.class) {
                if (instance==null) {
                    instance = new AdConfigParser();
                }
            }
        }
        return instance;
    }

    /**
     * Turns a VirIds entry into the location-id key used for child configs, or null or "" when
     * there is none (the callers skip such entries).
     */
    private String getLocationId(VirIds virIds) {
        String locationId = virIds.getVirId();
        // Null or empty virId yields null, so the caller drops this entry.
        if (TextUtils.isEmpty(locationId)) {
            return null;
        } else if (virIds.getPlatformId() == 807 ||
                virIds.getPlatformId()/100 == 807 ||
                virIds.getPlatformId() == 881 ||
                virIds.getPlatformId()/100 == 881 ||
                virIds.getPlatformId() == 144 ||
                virIds.getPlatformId()/100 == 144
        ) {
            // For these platforms the key is the first two comma fields: "a,b,c" gives "a,b",
            // while "a" with no comma gives null and is skipped.
            String[] splstrs = locationId.split(",");
            if (splstrs.length >= 2) {
                return splstrs[0]+","+splstrs[1];
            }

            return null;
        } else if(locationId.contains(",")){
            // String.split drops trailing empty fields, so "x," splits to ["x"] and "," splits to
            // an empty array, which yields "".
            String[] splstrs = locationId.split(",");
            if (splstrs == null || splstrs.length == 0) {
                return "";
            }

            // The first field is the fallback result for most cases below.
            String defaultStr = splstrs[0];
            if (splstrs.length < 2) {
                return defaultStr;
            }

            // A first field containing the text "applovin" is always kept as the key, whatever
            // follows.
            if (defaultStr.contains("applovin")) {
                return defaultStr;
            }

            // Otherwise the last field wins unless it is empty or exactly "1": "x,y" gives "y",
            // "x,1" gives "x", "x,y,z" gives "z".
            String last = splstrs[splstrs.length - 1];
            if (TextUtils.isEmpty(last)) {
                return defaultStr;
            } else if (TextUtils.equals(last , "1")){
                return defaultStr;
            } else {
                return last;
            }
        } else {
            return locationId;
        }
    }

    /**
     * Returns null for empty input, unparsable JSON or a config without an appId; otherwise
     * returns the non-test zones keyed by zone code. Global AdManager fields are set before any
     * zone is read, so a later early return still leaves them updated.
     */
    public Map<String, BaseAdzConfig> jsonBeanToConfig(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }

        //解析json
        Gson gson = new Gson();
        AdzConfig adzConfig = null;
        try {
            // Any Gson failure is logged with the raw input and treated the same as a missing
            // config.
            adzConfig = gson.fromJson(result, AdzConfig.class);
        } catch (Exception e) {
            adzConfig = null;
            DebugUtil.LogDForConfig("Exception e : " + result);
        }

        if (adzConfig == null || TextUtils.isEmpty(adzConfig.getAppId())) {
            return null;
        }

        //加载配置id
        AdManager.getInstance().appId= adzConfig.getAppId();
        DebugUtil.LogDForConfig("jsonBeanToConfig adzConfig.getAppId() : " + adzConfig.getAppId());

        //加载是否上传
        AdManager.getInstance().adsUpMoreDtl = adzConfig.getAdsUpMoreDtl();
        //加载配置版本
        DebugUtil.LogDForConfig("jsonBeanToConfig adzConfig.getCfgVer() : " + adzConfig.getCfgVer());
        // These writes replace fields on the shared AdManager singleton, so callers reading them
        // see the newly parsed config from here on.
        AdManager.getInstance().cfgVer = adzConfig.getCfgVer();

        AdManager.getInstance().storeUrl = adzConfig.getStoreUrl();

        AdManager.getInstance().category = adzConfig.getCategory();

        AdManager.getInstance().adzTag = adzConfig.getAdzTag();

        // Rebuilds the rotation lookup from scratch; tags with rotaId 0 are left out, and when two
        // tags share a rotaId the later one in the list replaces the earlier.
        AdManager.getInstance().adzMap.clear();
        if (adzConfig.getAdzTag() != null && adzConfig.getAdzTag().size() > 0) {
            for (int i = 0; i < adzConfig.getAdzTag().size(); i ++) {
                int rotaId = adzConfig.getAdzTag().get(i).getRotaId();
                if (rotaId != 0) {
                    AdManager.getInstance().adzMap.put(rotaId , adzConfig.getAdzTag().get(i));
                }

            }
        }

        // The appId is persisted even on devices that stop at the API-level check just below.
        SharedPreferencesUtil.getInstance().setString("KEY_DBT_JH_APPID" , AdManager.getInstance().appId);

        // Below API 23 an empty map comes back and the clears below never run, so the child-config
        // maps keep whatever an earlier parse put there.
        if (Build.VERSION.SDK_INT < 23) {
            return new HashMap<String, BaseAdzConfig>();
        }

        //清空原来配置
        AdManager.getInstance().admobChildConfigs.clear();
        // Clearing all three child maps before the loop means entries from a previous config never
        // survive a new parse.
        testAChildConfigs.clear();
        testZChildConfigs.clear();

        // Non-test zones go into admobConfigs, which is returned; test zones go into
        // admobTestConfigs.
        Map<String,  BaseAdzConfig> admobConfigs = new HashMap<String, BaseAdzConfig>();
        Map<String,  BaseAdzConfig> admobTestConfigs = new HashMap<String, BaseAdzConfig>();

        if (adzConfig.getAdzs()==null) {
            return admobConfigs;
        }

        // Each zone is handled fully in one pass: build its config, expand its virtual ids into
        // child configs, collect platform and bid configs, then register platform ids.
        for (Iterator<Adzs> iterator = adzConfig.getAdzs().iterator(); iterator.hasNext(); ) {
            Adzs adzs = iterator.next();

            int zoneType = adzs.getZoneType();
            String zoneKey = adzs.getZkey();

            BaseAdzConfig zoneConfig;
            if (ADS_TYPE_BANNER==zoneType) { //banner
                BannerAdzConfig bannerAdzConfig = new BannerAdzConfig();
                zoneConfig = bannerAdzConfig;

                // Each named variant is matched together with its "_A" and "_Z" test forms, so a
                // test zone gets the same subtype as its normal one; e.g. "BANNER2_A" gives
                // bannerType 1.
                if (TextUtils.equals(zoneKey, "BANNER3") || TextUtils.equals(zoneKey, "BANNER3"+TEST_A)
                        || TextUtils.equals(zoneKey, "BANNER3"+TEST_Z)) {
                    bannerAdzConfig.spaceTime = adzs.getSpaceTime();
                    bannerAdzConfig.interOtherItst = adzs.getInterOtherItst();
                    bannerAdzConfig.bannerType = 2;
                } else if (TextUtils.equals(zoneKey, "BANNER2") || TextUtils.equals(zoneKey, "BANNER2"+TEST_A)
                        || TextUtils.equals(zoneKey, "BANNER2"+TEST_Z)) {
                    bannerAdzConfig.spaceTime = adzs.getSpaceTime();
                    bannerAdzConfig.interOtherItst = adzs.getInterOtherItst();
                    bannerAdzConfig.bannerType = 1;
                } else if (TextUtils.equals(zoneKey, "BANNER")
                        || TextUtils.equals(zoneKey, "BANNER"+TEST_A)
                        || TextUtils.equals(zoneKey, "BANNER"+TEST_Z)) {
                    bannerAdzConfig.bannerType = 0;
                } else {
                    // Any banner code outside the listed names gets type 9; the same fallback
                    // value 9 is used for interstitial, splash and video codes.
                    bannerAdzConfig.bannerType = 9;
                }

                bannerAdzConfig.closeBtn = adzs.getCloseBtn();
                bannerAdzConfig.banRefreshTime = adzs.getBanRefreshTime();
                bannerAdzConfig.banCloseTime = adzs.getBanCloseTime();
                bannerAdzConfig.bidTime0ut = adzs.getBidTime0ut();
                // A negative bid advance time is clamped to 0.0, e.g. -1.5 becomes 0.0.
                bannerAdzConfig.bidAdvanceTime = Math.max(adzs.getBidAdvanceTime() , 0.0);
            } else if (ADS_TYPE_INTERS==zoneType) { //插屏
                InterstitialAdzConfig interstitialAdzConfig = new InterstitialAdzConfig();
                zoneConfig = interstitialAdzConfig;

                // The checks run from highest playinters down; "INTERSTITAL2" and "INTERSTITAL3"
                // (with their test forms) both map to 1.
                if (TextUtils.equals(zoneKey, "INTERSTITAL5") || TextUtils.equals(zoneKey, "INTERSTITAL5"+TEST_A)
                        || TextUtils.equals(zoneKey, "INTERSTITAL5"+TEST_Z)) {
                    interstitialAdzConfig.playinters = 3;
                    interstitialAdzConfig.interOtherItst = adzs.getInterOtherItst();
                } else if (TextUtils.equals(zoneKey, "INTERSTITAL4") || TextUtils.equals(zoneKey, "INTERSTITAL4"+TEST_A)
                        || TextUtils.equals(zoneKey, "INTERSTITAL4"+TEST_Z)) {
                    interstitialAdzConfig.playinters = 2;
                    interstitialAdzConfig.interOtherItst = adzs.getInterOtherItst();
                } else if (TextUtils.equals(zoneKey, "INTERSTITAL2") || TextUtils.equals(zoneKey, "INTERSTITAL2"+TEST_A)
                        || TextUtils.equals(zoneKey, "INTERSTITAL2"+TEST_Z)
                        || TextUtils.equals(zoneKey, "INTERSTITAL3") || TextUtils.equals(zoneKey, "INTERSTITAL3"+TEST_A)
                        || TextUtils.equals(zoneKey, "INTERSTITAL3"+TEST_Z)) {
                    interstitialAdzConfig.playinters = 1;
                } else if (TextUtils.equals(zoneKey, "INTERSTITAL")
                        || TextUtils.equals(zoneKey, "INTERSTITAL" + TEST_A)
                        || TextUtils.equals(zoneKey, "INTERSTITAL" + TEST_Z)) {
                    interstitialAdzConfig.playinters = 0;
                } else {
                    interstitialAdzConfig.playinters = 9;
                }

                interstitialAdzConfig.countDown = adzs.getCountDown();
                interstitialAdzConfig.reqInterTime = adzs.getReqInterTime();
                interstitialAdzConfig.bidTime0ut = adzs.getBidTime0ut();
            } else if (ADS_TYPE_SPLASH==zoneType) { //开屏
                SplashAdzConfig splashAdzConfig = new SplashAdzConfig();
                zoneConfig = splashAdzConfig;
                // Splash skip-button and max-show-time settings are copied before the subtype is
                // chosen; they apply whatever hotsplash value results.
                splashAdzConfig.skipBtn = adzs.getSplaClickSkip();
                splashAdzConfig.showMaxTime = adzs.getSplaMaxShowTm();

                if (TextUtils.equals(zoneKey, "SPLASH2") || TextUtils.equals(zoneKey, "SPLASH2" + TEST_A)
                        || TextUtils.equals(zoneKey, "SPLASH2" + TEST_Z)) {
                    splashAdzConfig.hotsplash = 1;
                } else if (TextUtils.equals(zoneKey, "SPLASH")
                        || TextUtils.equals(zoneKey, "SPLASH" + TEST_A)
                        || TextUtils.equals(zoneKey, "SPLASH" + TEST_Z)) {
                    splashAdzConfig.hotsplash = 0;
                } else {
                    splashAdzConfig.hotsplash = 9;
                }
            } else if (ADS_TYPE_NATIVE==zoneType) {
                // Native zones carry no subtype fields, so a plain BaseAdzConfig is enough.
                zoneConfig = new BaseAdzConfig();
            } else if (ADS_TYPE_VIDEO==zoneType) { //视频
                VideoAdzConfig videoAdzConfig = new VideoAdzConfig();
                zoneConfig = videoAdzConfig;
                videoAdzConfig.closeBtn = adzs.getCloseBtn();
                videoAdzConfig.reqInterTime = adzs.getReqInterTime();

                // Video subtype numbers run one below the digit in the code: "VIDEO4" gives 3,
                // "VIDEO2" gives 1, and plain "VIDEO" gives 0.
                if (TextUtils.equals(zoneKey, "VIDEO4") || TextUtils.equals(zoneKey, "VIDEO4" + TEST_A)
                        || TextUtils.equals(zoneKey, "VIDEO4" + TEST_Z)) {
                    videoAdzConfig.videotype = 3;
                } else if (TextUtils.equals(zoneKey, "VIDEO3") || TextUtils.equals(zoneKey, "VIDEO3" + TEST_A)
                        || TextUtils.equals(zoneKey, "VIDEO3" + TEST_Z)) {
                    videoAdzConfig.videotype = 2;
                } else if (TextUtils.equals(zoneKey, "VIDEO2") || TextUtils.equals(zoneKey, "VIDEO2" + TEST_A)
                        || TextUtils.equals(zoneKey, "VIDEO2" + TEST_Z)) {
                    videoAdzConfig.videotype = 1;
                } else if (TextUtils.equals(zoneKey, "VIDEO")
                        || TextUtils.equals(zoneKey, "VIDEO" + TEST_A)
                        || TextUtils.equals(zoneKey, "VIDEO" + TEST_Z)) {
                    videoAdzConfig.videotype = 0;
                } else {
                    videoAdzConfig.videotype = 9;
                }

                videoAdzConfig.bidTime0ut = adzs.getBidTime0ut();
            } else {
                zoneConfig = new BaseAdzConfig();
            }

            // Fields shared by every zone type are set after the subtype is built, so they apply
            // to every branch above.
            zoneConfig.adzType = adzs.getZoneType();//广告类型 插屏、banner
            zoneConfig.adzCode=adzs.getZkey();
            zoneConfig.adzId=adzs.getAdzId();
            zoneConfig.adzUnionType=adzs.getJhType();//jh平台类型
            zoneConfig.adzUnionIdVals=adzs.getJhId();
            zoneConfig.adzRefreshVer=adzs.getAdzVer();
			zoneConfig.adSize = adzs.getZoneSize();

            zoneConfig.acceptType=adzs.getAcceptType();
            zoneConfig.skipOutTime=adzs.getRotaTimeout();
            zoneConfig.reqOutTime=adzs.getReqTimeout();
            zoneConfig.spaceTime=adzs.getSpaceTime();
            zoneConfig.delayTime=adzs.getDelayTime();
            zoneConfig.dayDelayTime=adzs.getDayDelayTime();
            zoneConfig.admobPlatVirIds=adzs.getVirIds();
            zoneConfig.priority = adzs.getPriority();
            zoneConfig.timesLimit = adzs.getTimesLimit();

            zoneConfig.setId = adzs.getSetId();
            zoneConfig.flowGroupId = adzs.getFlowGroupId();
            zoneConfig.rotaId = adzs.getRotaId();
            zoneConfig.adzReserved = adzs.getAdzReserved();
            zoneConfig.setReserved = adzs.getSetReserved();
            zoneConfig.flowGroupReserved = adzs.getFlowGroupReserved();
            zoneConfig.rotaReserved = adzs.getRotaReserved();

            // User-value group limits are copied only when the group is present; a null ecpm level
            // list becomes an empty list so readers don't have to test for null.
            if (adzs.getUserValueGroup() != null) {
                zoneConfig.timeLimit = adzs.getUserValueGroup().getTimeLimit();
                zoneConfig.timesShow = adzs.getUserValueGroup().getTimesLimit();
                zoneConfig.resetPeriod  = adzs.getUserValueGroup().getResetPeriod();
                List<String> ecpmLevels = adzs.getUserValueGroup().getEcpmLevels();
                if (ecpmLevels == null) {
                    ecpmLevels = new ArrayList<>();
                }
                zoneConfig.ecpmLevels = ecpmLevels;
            }

            // First expansion: the zone's own virtual ids become child configs whose parent
            // platform id comes from the zone's union type.
            List<VirIds> admobVirIdsList = zoneConfig.admobPlatVirIds;
            if (null!=admobVirIdsList) {
                ChildAdzConfig admobChildConfig;
                int unionType=zoneConfig.adzUnionType;
                int jhPlatId=0;
                // Union types 1, 3 and 6 map to parent platform ids 108, 760 and 744; any other
                // union type leaves pPlatId at 0.
                if(unionType==1){
                    jhPlatId=108;
                }else if(unionType==3){
                    jhPlatId=760;
                }else if(unionType==6){
                    jhPlatId=744;
                }

                for (Iterator<VirIds> iterator1 = admobVirIdsList.iterator(); iterator1.hasNext();) {
                    VirIds admobVirIds = iterator1.next();
                    String platId = getLocationId(admobVirIds);
                    // Entries whose location id is null or empty are skipped, so they never reach
                    // any child map.
                    if (TextUtils.isEmpty(platId)) {
                        continue;
                    }

                    //去掉中间的空格
                    if (platId!=null){
                        // Spaces are stripped so "a, b" and "a,b" give the same key.
                        platId = platId.replaceAll(" ", "");
                    }

                    admobChildConfig = new ChildAdzConfig();
                    admobChildConfig.virId = admobVirIds.getVirId() != null ? admobVirIds.getVirId() : "";
                    admobChildConfig.adzId = zoneConfig.adzId;
                    admobChildConfig.adzType = zoneConfig.adzType;
                    admobChildConfig.adzUnionType = zoneConfig.adzUnionType;
                    // Unlike createChildConfig, this path also copies the zone's timesLimit onto
                    // the child.
                    admobChildConfig.timesLimit = zoneConfig.timesLimit;
                    admobChildConfig.platformId = admobVirIds.getPlatformId();
                    admobChildConfig.pPlatId = jhPlatId;

                    admobChildConfig.adzPlat = admobVirIds.getAdzPlat();
                    admobChildConfig.setId = zoneConfig.setId;
                    admobChildConfig.flowGroupId = zoneConfig.flowGroupId;
                    admobChildConfig.rotaId = zoneConfig.rotaId;
                    admobChildConfig.adzReserved = zoneConfig.adzReserved;
                    admobChildConfig.setReserved = zoneConfig.setReserved;
                    admobChildConfig.flowGroupReserved = zoneConfig.flowGroupReserved;
                    admobChildConfig.rotaReserved = zoneConfig.rotaReserved;

                    // Only interstitial zones carry playinters through to their children.
                    if (zoneConfig instanceof InterstitialAdzConfig) {
                        admobChildConfig.playinters = ((InterstitialAdzConfig)zoneConfig).playinters;
                    }

                    // For these platform ids (or ids that divide by 100 to one of them) the zone
                    // type is appended to the key, e.g. "abc" in a type-1 zone becomes "abc1", so
                    // one location id used in several zone types gets separate entries.
                    if (admobVirIds.getPlatformId() == 647
                            || admobVirIds.getPlatformId() / 100 == 647
                            || admobVirIds.getPlatformId() == 709
                            || admobVirIds.getPlatformId() / 100 == 709
                            || admobVirIds.getPlatformId() == 657
                            || admobVirIds.getPlatformId() / 100 == 657
                            || admobVirIds.getPlatformId() == 658
                            || admobVirIds.getPlatformId() / 100 == 658
                            || admobVirIds.getPlatformId() == 659
                            || admobVirIds.getPlatformId() / 100 == 659
                            || admobVirIds.getPlatformId() == 814
                            || admobVirIds.getPlatformId() / 100 == 814) {
                        platId = platId + zoneConfig.adzType;
                    }

                    // The test check uses contains rather than a suffix match; keys are shared per
                    // map, so a later child with the same key replaces an earlier one.
                    if (adzs.getZkey().contains(TEST_A)) {
                        testAChildConfigs.put(platId , admobChildConfig);
                    } else if (adzs.getZkey().contains(TEST_Z)) {
                        testZChildConfigs.put(platId , admobChildConfig);
                    } else {
                        AdManager.getInstance().admobChildConfigs.put(platId , admobChildConfig);
                    }
                }

            }

            // adPlatDistribConfigs holds platforms with ensure 0 and outAdPlatDistribConfigs those
            // with ensure 1; any other ensure value lands in neither list.
            List<AdPlatConfig> adPlatDistribConfigs = new ArrayList<AdPlatConfig>();
            List<AdPlatConfig> outAdPlatDistribConfigs = new ArrayList<AdPlatConfig>();

            // Scanning priorities 1 through 198 in order sorts the platform list by ascending
            // priority, keeping input order among equal priorities; entries with priority outside
            // that range are never added.
            if (adzs.getIdsInfo()!=null) {
                //分平台
                for(int i = 1 ; i < 199 ; i++){
                    for (Iterator<IdsInfo> iterator2 = adzs.getIdsInfo().iterator(); iterator2.hasNext();){
                        IdsInfo idsInfo = iterator2.next();
                        if(idsInfo.getPriority() == i){
                            // Platforms for which DebugUtil.selectTestPlat returns false are left
                            // out entirely, including their child configs.
                            boolean isSelect=DebugUtil.selectTestPlat(idsInfo.getPlatformId());
                            if(!isSelect){
                                continue;
                            }
                            //匹配对应的合作平台
                            AdPlatConfig adPlatConfig = new AdPlatConfig();
                            adPlatConfig.platId = idsInfo.getPlatformId();
                            adPlatConfig.adzPlat = idsInfo.getAdzPlat();
                            adPlatConfig.adIdVals = idsInfo.getIdVals();
                            adPlatConfig.priority = idsInfo.getPriority();
                            adPlatConfig.percent = idsInfo.getPercent();//分发概率
                            adPlatConfig.groupId = idsInfo.getGroupId();//groupId
                            adPlatConfig.reqInter = idsInfo.getReqInter();//重试间隔时间
                            adPlatConfig.banShowTime = idsInfo.getBanShowTime();//banner显示时间
                            adPlatConfig.vSplaShowTm = idsInfo.getvSplaShowTm();//开屏视频播放时长
                            adPlatConfig.timesLimit = idsInfo.getTimesLimit();
                            adPlatConfig.clickAreaLegal = idsInfo.getClickAreaLegal();//点击区域是否有效
                            adPlatConfig.doublePop = idsInfo.getDoublePop();//双弹
                            adPlatConfig.clsbtnPosition = idsInfo.getClsBtnPosition();//关闭按钮位置
                            adPlatConfig.clsbtnSize = idsInfo.getClsBtnSize();//关闭按钮大小
                            adPlatConfig.ensure = idsInfo.getEnsure();
                            adPlatConfig.maxReqFailTimes = idsInfo.getMaxReqFailTimes();//最大请求失败次数
                            adPlatConfig.retryTimes = idsInfo.getRetryTimes();//重试次数
                            adPlatConfig.admobPlatVirIds = idsInfo.getVirIds();//virids
                            adPlatConfig.price = idsInfo.getPrice();//本平台价格
                            adPlatConfig.rate = idsInfo.getRate();//汇率
                            adPlatConfig.currency = idsInfo.getCurrency();
                            // The config object is added before its timeouts are set; the list
                            // holds the same reference, so the two lines after the add still show
                            // up in the list entry.
                            if(adPlatConfig.ensure == 0){
                                adPlatDistribConfigs.add(adPlatConfig);
                            }else if(adPlatConfig.ensure == 1){
                                outAdPlatDistribConfigs.add(adPlatConfig);
                            }

                            adPlatConfig.rotaTimeout = idsInfo.getRotaTimeout();
                            adPlatConfig.showOutTime = idsInfo.getShowTimeOut();

                            // Second expansion: each platform's own virtual ids become child
                            // configs whose parent is that platform's id, using the same key,
                            // suffix and test-routing rules as the zone-level pass.
                            List<VirIds> admobPlatVirIds = adPlatConfig.admobPlatVirIds;
                            if (null != admobPlatVirIds) {
                                ChildAdzConfig admobChildConfig;
                                for (Iterator<VirIds> iterator1 = admobPlatVirIds
                                        .iterator(); iterator1.hasNext(); ) {
                                    VirIds admobVirIds = iterator1.next();

                                    String platId = getLocationId(admobVirIds);
                                    if (TextUtils.isEmpty(platId)) {
                                        continue;
                                    }

                                    //去掉中间的空格
                                    if (platId!=null){
                                        platId = platId.replaceAll(" ", "");
                                    }

                                    // The child's pPlatId here is the platform's id rather than
                                    // the union-type mapping used for zone-level children.
                                    admobChildConfig = createChildConfig(admobVirIds, zoneConfig, adPlatConfig.platId);

                                    if (admobVirIds.getPlatformId() == 647
                                            || admobVirIds.getPlatformId() / 100 == 647
                                            || admobVirIds.getPlatformId() == 709
                                            || admobVirIds.getPlatformId() / 100 == 709
                                            || admobVirIds.getPlatformId() == 657
                                            || admobVirIds.getPlatformId() / 100 == 657
                                            || admobVirIds.getPlatformId() == 658
                                            || admobVirIds.getPlatformId() / 100 == 658
                                            || admobVirIds.getPlatformId() == 659
                                            || admobVirIds.getPlatformId() / 100 == 659
                                            || admobVirIds.getPlatformId() == 814
                                            || admobVirIds.getPlatformId() / 100 == 814) {
                                        platId = platId + zoneConfig.adzType;
                                    }

                                    // Same routing as the zone-level pass, so a platform child may
                                    // replace a zone-level child that has the same key.
                                    if (adzs.getZkey().contains(TEST_A)) {
                                        testAChildConfigs.put(platId, admobChildConfig);
                                    } else if (adzs.getZkey().contains(TEST_Z)) {
                                        testZChildConfigs.put(platId, admobChildConfig);
                                    } else {
                                        AdManager.getInstance().admobChildConfigs.put(platId, admobChildConfig);
                                    }
                                }
                            }
                        }

                    }
                }
            }
            // bidTimeOut is copied from the same getter as the subtype-specific bidTime0ut fields
            // set earlier.
            zoneConfig.adPlatDistribConfigs = adPlatDistribConfigs;
            zoneConfig.bidTimeOut = adzs.getBidTime0ut();


            // Third expansion: each bid entry becomes a BidConfig, and its virtual ids become
            // child configs parented to the bid platform.
            List<BidConfig> bidPlatVirIds = new ArrayList<>();

            // When the zone has no bid list, bidPlatVirIds stays an empty list rather than null.
            if (adzs.getBidIdsInfos() !=null) {
                for (BidIdsInfo bidIdsInfos : adzs.getBidIdsInfos()) {
                    BidConfig bidConfig = new BidConfig();
                    bidConfig.platformId = bidIdsInfos.getPlatformId();
                    bidConfig.adzPlat=bidIdsInfos.getAdzPlat();
                    bidConfig.adIdVals=bidIdsInfos.getIdVals();
                    bidConfig.adzType=zoneConfig.adzType;
                    bidConfig.rate=bidIdsInfos.getRate();
                    bidConfig.floorPrice=bidIdsInfos.getFloorPrice();
                    bidConfig.platVirIds = bidIdsInfos.getVirIds();

                    List<VirIds> virIds = bidConfig.platVirIds;//virid
                    if (null != virIds) {
                        ChildAdzConfig admobChildConfig;
                        for (Iterator<VirIds> iterator1 = virIds
                                .iterator(); iterator1.hasNext(); ) {
                            VirIds admobVirIds = iterator1.next();
                            String platId = getLocationId(admobVirIds);
                            if (TextUtils.isEmpty(platId)) {
                                continue;
                            }

                            //去掉中间的空格
                            if (platId!=null){
                                platId = platId.replaceAll(" ", "");
                            }

                            admobChildConfig = createChildConfig(admobVirIds, zoneConfig, bidConfig.platformId);

                            // Bid children always go into the AdManager map, even for test zones,
                            // and may replace same-key children from the earlier passes.
                            AdManager.getInstance().admobChildConfigs.put(platId , admobChildConfig);

                            // Only bid platform 128 reports its child location ids to
                            // HeliumReportManager, together with the child platform id and zone
                            // type.
                            if (bidConfig.platformId == 128) {
                                HeliumReportManager.getInstance().putPlatformValue(admobVirIds.getPlatformId(), platId , zoneConfig.adzType);
                            }

                        }
                    }

                    bidPlatVirIds.add(bidConfig);
                }


            }

            zoneConfig.bidPlatVirIds = bidPlatVirIds;

            zoneConfig.outAdPlatDistribConfigs = outAdPlatDistribConfigs;

            // A zone code seen twice in the same map keeps only the later zone.
            if (adzs.getZkey().contains(TEST_A) || adzs.getZkey().contains(TEST_Z)) {
                admobTestConfigs.put(adzs.getZkey(), zoneConfig);
            } else {
                admobConfigs.put(adzs.getZkey(), zoneConfig);
            }
            // Registers the ad id values of every distributed, ensure and bid platform with
            // AdapterManager, in that order, for test and non-test zones alike.
            for (AdPlatConfig adPlatConfig:zoneConfig.adPlatDistribConfigs) {
                AdapterManager.getInstance().setConfigPlatIdApp(adPlatConfig.platId, adPlatConfig.adIdVals);
            }
            for (AdPlatConfig adPlatConfig:zoneConfig.outAdPlatDistribConfigs) {
                AdapterManager.getInstance().setConfigPlatIdApp(adPlatConfig.platId, adPlatConfig.adIdVals);
            }
            for (BidConfig bidConfig:zoneConfig.bidPlatVirIds) {
                AdapterManager.getInstance().setConfigPlatIdApp(bidConfig.platformId, bidConfig.adIdVals);
            }
        }

        // Only non-test zones are returned; test zone configs stay in the local admobTestConfigs
        // map.
        return admobConfigs;
    }


    /**
     * Builds a child config that inherits the zone's ids and grouping fields, takes its platform
     * id and location fields from virIds, and takes pPlatId from the caller; interstitial zones
     * also pass on playinters.
     */
    private ChildAdzConfig createChildConfig(VirIds virIds, BaseAdzConfig zoneConfig, int pPlatId) {
        ChildAdzConfig admobChildConfig;
        admobChildConfig = new ChildAdzConfig();
        // A null virId is stored as "" so readers of the child never see null here.
        admobChildConfig.virId = virIds.getVirId() != null ? virIds.getVirId() : "";
        admobChildConfig.adzId = zoneConfig.adzId;
        admobChildConfig.adzType = zoneConfig.adzType;
        admobChildConfig.adzUnionType = zoneConfig.adzUnionType;
        admobChildConfig.platformId = virIds.getPlatformId();
        admobChildConfig.pPlatId = pPlatId;

        admobChildConfig.setId = zoneConfig.setId;
        admobChildConfig.flowGroupId = zoneConfig.flowGroupId;
        admobChildConfig.rotaId = zoneConfig.rotaId;
        admobChildConfig.adzPlat = virIds.getAdzPlat();
        admobChildConfig.adzReserved = zoneConfig.adzReserved;
        admobChildConfig.setReserved = zoneConfig.setReserved;
        admobChildConfig.flowGroupReserved = zoneConfig.flowGroupReserved;
        admobChildConfig.rotaReserved = zoneConfig.rotaReserved;

        if (zoneConfig instanceof InterstitialAdzConfig) {
            admobChildConfig.playinters = ((InterstitialAdzConfig)zoneConfig).playinters;
        }

        return admobChildConfig;
    }



    /**
     * Reads the stored config text through DAUConfigFileManger and parses it, so the null,
     * empty-map and global-state outcomes are those of jsonBeanToConfig.
     */
    public Map<String, BaseAdzConfig> loadConfig(Context pContext){
        String jsonContent = DAUConfigFileManger.getInstance().getConfigContent(pContext);
        return jsonBeanToConfig(jsonContent);
    }


}
