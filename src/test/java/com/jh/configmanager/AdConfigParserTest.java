/*
 * Feeds one JSON config through the AdConfigParser singleton and checks both the zone map it
 * returns and the state it leaves behind in the AdManager singleton, the child-config maps and
 * shared preferences. Zones are keyed by zkey and built as the type the key names. Platforms are
 * sorted by priority and split by their ensure value, and virtual ids become child configs keyed
 * by a derived string. Empty, malformed or appId-less input returns null and leaves the previous
 * config in place.
 */
package com.jh.configmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
import android.os.Bundle;

import com.common.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigParserTest {

    /** Four zone types, a test zone, platforms of every ensure value and priority, bid entries. */
    static final String JSON = ("{appId:'app1',adsUpMoreDtl:1,cfgVer:'7',storeUrl:'su',category:'game',"
            + "adzTag:[{rotaId:5},{rotaId:0}],adzs:["
            + "{zoneType:0,zkey:'BANNER2',adzId:'b1',jhType:1,spaceTime:3,banRefreshTime:30,bidAdvanceTime:-2,"
            + " virIds:[{platformId:80712,virId:'a,b,c'},{platformId:1,virId:' x y '}],"
            + " idsInfo:[{platformId:101,idVals:'p2',priority:2,percent:0.5},{platformId:102,idVals:'p1',priority:1},"
            + "  {platformId:103,priority:1,ensure:1},{platformId:104,priority:1,ensure:2,virIds:[{platformId:647,virId:'k'}]}],"
            + " bidIdsInfos:[{platformId:128,idVals:'h',floorPrice:'0.5',virIds:[{platformId:9,virId:'m,n'}]},"
            + "  {platformId:7,idVals:'v',virIds:[{platformId:9,virId:'q,1'}]}]},"
            + "{zoneType:1,zkey:'INTERSTITAL4',adzId:'i1',interOtherItst:2,userValueGroup:{timeLimit:60}},"
            + "{zoneType:2,zkey:'SPLASH',splaClickSkip:1},"
            + "{zoneType:4,zkey:'VIDEO9'},"
            + "{zoneType:3,zkey:'NATIVE'},"
            + "{zoneType:1,zkey:'INTERSTITAL_A',virIds:[{platformId:9,virId:'t'}],"
            + " bidIdsInfos:[{platformId:5,virIds:[{platformId:9,virId:'z'}]}]}]}").replace('\'', '"');

    @Test
    public void jsonBeanToConfigGivesZonesByKeyAndFillsAdManager() {
        Map<String, BaseAdzConfig> zones = AdConfigParser.getInstance().jsonBeanToConfig(JSON);

        // Six zones are listed, but INTERSTITAL_A is held out as a test zone, which leaves five.
        assertEquals(5, zones.size());
        BannerAdzConfig banner = (BannerAdzConfig) zones.get("BANNER2");
        assertEquals("b1", banner.adzId);
        // Ensure-0 platforms come back in ascending priority: 102 (priority 1) before 101
        // (priority 2). Platforms 103 and 104 also have priority 1, but their ensure values of 1
        // and 2 keep them out of this list.
        assertEquals(Arrays.asList(102, 101), platIds(banner.adPlatDistribConfigs));
        // Only the ensure-1 platform goes to the out list; the ensure-2 platform 104 appears in
        // neither list.
        assertEquals(Arrays.asList(103), platIds(banner.outAdPlatDistribConfigs));
        // Bid entries keep their JSON order, 128 then 7, and floorPrice stays the string "0.5".
        assertEquals(2, banner.bidPlatVirIds.size());
        BidConfig bid = banner.bidPlatVirIds.get(0);
        assertEquals(128, bid.platformId);
        assertEquals("h", bid.adIdVals);
        assertEquals("0.5", bid.floorPrice);
        assertTrue(zones.get("INTERSTITAL4") instanceof InterstitialAdzConfig);
        assertTrue(zones.get("SPLASH") instanceof SplashAdzConfig);
        assertTrue(zones.get("VIDEO9") instanceof VideoAdzConfig);

        AdManager manager = AdManager.getInstance();
        assertEquals("app1", manager.appId);
        assertEquals("7", manager.cfgVer);
        // The parse also persists the app id under KEY_DBT_JH_APPID.
        assertEquals("app1", SharedPreferencesUtil.getInstance().getString("KEY_DBT_JH_APPID", null));
    }

    @Test
    public void emptyBadOrAppIdLessTextGivesNullAndKeepsTheLastConfig() {
        AdConfigParser parser = AdConfigParser.getInstance();
        parser.jsonBeanToConfig(JSON);
        assertNull(parser.jsonBeanToConfig(""));
        assertNull(parser.jsonBeanToConfig(null));
        // Truncated JSON and, on the next line, a config with no appId both give null, just as
        // empty or null text does.
        assertNull(parser.jsonBeanToConfig("{appId:"));
        assertNull(parser.jsonBeanToConfig("{\"cfgVer\":\"8\",\"adzs\":[]}"));
        // None of the four failed parses touched AdManager: cfgVer and the single-entry adzMap
        // from the first parse are still there.
        assertEquals("7", AdManager.getInstance().cfgVer);
        assertEquals(1, AdManager.getInstance().adzMap.size());
    }

    @Test
    public void loadConfigParsesTheStoredConfigFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdConfigParser parser = AdConfigParser.getInstance();
        // Until the config file exists in the app's files directory, loadConfig returns null.
        assertNull(parser.loadConfig(context));

        // Once the same JSON is written under CONFIG_FILE_NAME, loadConfig reads and parses it
        // with the same result as jsonBeanToConfig.
        try (FileOutputStream out = new FileOutputStream(
                new File(context.getFilesDir(), DAUConfigFileManger.CONFIG_FILE_NAME))) {
            out.write(JSON.getBytes(StandardCharsets.UTF_8));
        }
        Map<String, BaseAdzConfig> zones = parser.loadConfig(context);
        assertEquals(Arrays.asList(102, 101), platIds(zones.get("BANNER2").adPlatDistribConfigs));
    }

    @Test
    public void zoneKeysPickTheSubtypeAndTestZonesAreKeptOut() {
        Map<String, BaseAdzConfig> zones = AdConfigParser.getInstance().jsonBeanToConfig(JSON);

        BannerAdzConfig banner = (BannerAdzConfig) zones.get("BANNER2");
        assertEquals(1, banner.bannerType);
        assertEquals(3, banner.spaceTime, 0);
        // The -2 in the JSON comes back as 0, so a negative bidAdvanceTime is not kept.
        assertEquals(0, banner.bidAdvanceTime, 0);
        InterstitialAdzConfig inter = (InterstitialAdzConfig) zones.get("INTERSTITAL4");
        assertEquals(2, inter.playinters);
        assertEquals(2, inter.interOtherItst);
        // timeLimit is read from the nested userValueGroup object.
        assertEquals(60, inter.timeLimit);
        // An interstitial with no ecpm levels gets an empty list, while the banner's field stays
        // null.
        assertEquals(new ArrayList<String>(), inter.ecpmLevels);
        assertNull(banner.ecpmLevels);
        // hotsplash stays 0 because the JSON omits it, while splaClickSkip 1 sets skipBtn to 1.
        assertEquals(0, ((SplashAdzConfig) zones.get("SPLASH")).hotsplash);
        assertEquals(1, ((SplashAdzConfig) zones.get("SPLASH")).skipBtn);
        // The JSON gives VIDEO9 no other field, so videotype 9 comes from the digit in its key.
        assertEquals(9, ((VideoAdzConfig) zones.get("VIDEO9")).videotype);
        // NATIVE is built as BaseAdzConfig itself, not as a subclass.
        assertSame(BaseAdzConfig.class, zones.get("NATIVE").getClass());
        assertFalse(zones.containsKey("INTERSTITAL_A"));
    }

    @Test
    public void childConfigsAreKeyedByTheirVirtualIds() {
        AdConfigParser parser = AdConfigParser.getInstance();
        parser.jsonBeanToConfig(JSON);
        Map<String, ChildAdzConfig> children = AdManager.getInstance().admobChildConfigs;

        // 807 family: first two parts; union type 1 gives parent platform 108.
        assertEquals(108, children.get("a,b").pPlatId);
        // Spaces leave the key only.
        assertEquals(" x y ", children.get("xy").virId);
        // 647 family: zone type appended; an ensure-2 platform still registers its ids.
        assertEquals(104, children.get("k0").pPlatId);
        // Bid entries: last part, or the first before a trailing "1"; test zones' too.
        assertEquals(128, children.get("n").pPlatId);
        assertEquals(7, children.get("q").pPlatId);
        // Platform 5's bid entry sits in the test zone, yet "z" still lands in the main child map.
        assertEquals(5, children.get("z").pPlatId);
        // A test zone's own ids go to its test map.
        assertFalse(children.containsKey("t"));
        // adzType 1 matches the test zone's zoneType of 1.
        assertEquals(1, parser.testAChildConfigs.get("t").adzType);
    }

    @Test
    public void adzMapHoldsTagsWithARotaIdAndIsRebuiltEachParse() {
        AdConfigParser parser = AdConfigParser.getInstance();
        parser.jsonBeanToConfig(JSON);
        // Only the tag with a nonzero rotaId is kept, keyed by that id; the tag with rotaId 0 is
        // dropped.
        assertEquals(5, AdManager.getInstance().adzMap.get(5).getRotaId());
        assertEquals(1, AdManager.getInstance().adzMap.size());

        // A config with an appId but no adzTag still parses, and it empties the tag map instead of
        // keeping the old entries.
        parser.jsonBeanToConfig("{\"appId\":\"app2\"}");
        assertTrue(AdManager.getInstance().adzMap.isEmpty());
        assertEquals("app2", AdManager.getInstance().appId);
    }

    @Test
    public void theTestPlatSettingKeepsOnlyTheNamedPlatforms() {
        Bundle metaData = new Bundle();
        // test_plat holds comma-separated platform ids, with spaces allowed; when it is set, only
        // the named platforms survive parsing.
        metaData.putString("test_plat", "101, 103");
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = metaData;

        BaseAdzConfig banner = AdConfigParser.getInstance().jsonBeanToConfig(JSON).get("BANNER2");
        // 102 is filtered out and 101 remains, 103 stays in the out list, and 104's child "k0" is
        // never registered because 104 is not named.
        assertEquals(Arrays.asList(101), platIds(banner.adPlatDistribConfigs));
        assertEquals(Arrays.asList(103), platIds(banner.outAdPlatDistribConfigs));
        assertFalse(AdManager.getInstance().admobChildConfigs.containsKey("k0"));
    }

    /**
     * Reduces the configs to their platId values in list order, so the assertions also check
     * ordering.
     */
    private static List<Integer> platIds(List<AdPlatConfig> configs) {
        List<Integer> ids = new ArrayList<Integer>();
        for (AdPlatConfig config : configs) {
            ids.add(config.platId);
        }
        return ids;
    }
}
