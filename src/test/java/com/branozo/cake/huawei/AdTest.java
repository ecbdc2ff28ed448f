/*
 * Drives the ad controller singleton that MainActivity set up, and, where that controller's state
 * would carry over between tests, a separately initialised controller. Results come either from
 * MainActivity's log lines or from a list that the separate controller's listener fills.
 */
package com.branozo.cake.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branozo.onesdk.ad.AdvertisementListener;
import com.branozo.onesdk.ad.MfpAdController;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AdTest extends SdkTestBase {
    @Test
    public void loadedAdShowsRewardsAndLoadsTheNext() {
        launch();
        MfpAdController ads = MfpAdController.getInstance();
        ads.loadAd(MainActivity.AD_PLACEMENT_ID_1);
        idle();
        // A successful load has an empty message, which leaves a trailing space after the platform
        // name.
        assertEquals("onLoadResult true huaweiad ", lastCallback());
        assertTrue(ads.isReady(MainActivity.AD_PLACEMENT_ID_1));
        ads.showAd(MainActivity.AD_PLACEMENT_ID_1);
        idle();
        List<String> calls = callbacks();
        // The reward line must be found and must not be the first line. The last line must be a
        // new load result, with the placement ready again, so showing an ad is expected to start
        // the next load.
        int reward = calls.indexOf("onShowResult true huaweiad ");
        assertTrue(reward > 0);
        assertEquals("onLoadResult true huaweiad ", calls.get(calls.size() - 1));
        assertTrue(ads.isReady(MainActivity.AD_PLACEMENT_ID_1));
    }

    @Test
    public void adNotLoadedIsReported() {
        launch();
        MfpAdController.getInstance().showAd(MainActivity.AD_PLACEMENT_ID_2);
        idle();
        assertTrue(callbacks().contains("onShowResult false huaweiad 广告未加载"));
    }

    /** The first init in the process, so the flag that an earlier init set is cleared. */
    @Test
    public void loadStartedInTheInitCallbackLoads() throws Exception {
        launch();
        // The field is read by reflection, so renaming it breaks this test with
        // NoSuchFieldException; null works as the target because the field is static.
        Field adInited = MfpAdController.class.getDeclaredField("_adInited");
        adInited.setAccessible(true);
        adInited.set(null, false);
        List<String> loads = new ArrayList<>();
        initOwnController(loads, MainActivity.AD_PLACEMENT_ID_2);
        // Exactly one load result shows that the load started inside onInitResult ran once.
        assertEquals(1, loads.size());
    }

    /** A controller of its own, as the failure count it keeps would stop the start's loads. */
    @Test
    public void noLoadStartsAfterThreeFailures() {
        launch();
        List<String> loads = new ArrayList<>();
        MfpAdController ads = initOwnController(loads, null);
        for (int i = 0; i < 4; i++) {
            // The empty id fails every time: four tries give three results, the third carrying the
            // failure message, and nothing is ready afterwards.
            ads.loadAd("");
            idle();
        }
        assertEquals(3, loads.size());
        assertEquals("false 加载广告失败", loads.get(2));
        assertFalse(ads.isReady(""));
    }

    /** Records each load result; a placement given to loadOnInit is loaded from the init callback. */
    private MfpAdController initOwnController(final List<String> loads, final String loadOnInit) {
        // Created with empty placement ids and a listener that does not log, so MainActivity's
        // lines are untouched; idle() lets the init result arrive before the method returns.
        final MfpAdController ads = new MfpAdController();
        ads.initAd(activity, "", "", new AdvertisementListener() {
            @Override
            public void onInitResult(boolean bSuccess, String adPlatform) {
                if (loadOnInit != null) {
                    ads.loadAd(loadOnInit);
                }
            }

            @Override
            public void onLoadResult(boolean bSuccess, String adPlatform, String msg) {
                loads.add(bSuccess + " " + msg);
            }

            @Override
            public void onShowResult(boolean bSuccess, String adPlatform, String msg) {
            }
        });
        idle();
        return ads;
    }
}
