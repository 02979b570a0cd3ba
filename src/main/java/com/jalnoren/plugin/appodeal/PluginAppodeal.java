/*
 * Connects the Appodeal SDK to the app's plugin system as a banner and native ad provider.
 * onCreate applies SDK settings, decodes the app key from config and passes it to initAppodeal.
 * initAppodeal registers the interstitial and banner callbacks and then calls Appodeal.initialize,
 * so the callbacks are in place before the SDK starts. The interstitial callbacks record a
 * statistics event and log, while the banner callbacks only log. addBanner, removeBanner and
 * showNative hand their show and hide calls to the UI thread and use the activities held by the
 * shared App instance.
 */
package com.jalnoren.plugin.appodeal;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.interfaces.plugin.BannerAdProvider;
import com.jalnoren.interfaces.plugin.NativeAdProvider;
import com.jalnoren.stats.StatisticsManager;
import com.jalnoren.util.ConfigStringDecoder;
import com.jalnoren.util.Logger;
import com.jalnoren.util.UiThreadRunner;

/**
 * Appodeal 广告插件：横幅、插屏等广告
 */
public class PluginAppodeal extends BasePlugin implements BannerAdProvider, NativeAdProvider {
    @Override
    public void onCreate() {
        // Two networks are excluded and the location and native caching settings are applied
        // before initAppodeal, so they are already set when the SDK is initialized.
        Appodeal.disableNetwork( App.getInstance(), "cheetah" );
        Appodeal.disableNetwork( App.getInstance(), "vungle" );
        Appodeal.disableLocationPermissionCheck();
        Appodeal.setAutoCacheNativeIcons(true);
        Appodeal.setAutoCacheNativeMedia(false);
        // The app key is kept encoded in config and is decoded before it reaches the SDK.
        String appKey = ConfigStringDecoder.decode( App.getInstance().config.getString( "A9" ) );
        initAppodeal( appKey );
    }

    private void initAppodeal( String appKey ) {
        // Each interstitial lifecycle event is recorded under its own fixed statistics ID and is
        // also logged by name.
        Appodeal.setInterstitialCallbacks( new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded( boolean p1 ) {
                StatisticsManager.getInstance().recordEvent( "A73E01C5C34C52A64E4E8A4ABF252A71" );
                log( "onInterstitialLoaded" );
            }

            @Override
            public void onInterstitialFailedToLoad() {
                StatisticsManager.getInstance().recordEvent( "4A07774D419891A40B8A89D57336AFD4" );
                log( "onInterstitialFailedToLoad" );
            }

            @Override
            public void onInterstitialShown() {
                StatisticsManager.getInstance().recordEvent( "21A8BA4808C5149456A7255DF02AF718" );
                log( "onInterstitialShown" );
            }

            @Override
            public void onInterstitialClicked() {
                StatisticsManager.getInstance().recordEvent( "0C7A0289AF0D2B826524E8E43EE992F7" );
                log( "onInterstitialClicked" );
            }

            @Override
            public void onInterstitialClosed() {
                StatisticsManager.getInstance().recordEvent( "79083D230C80D85AC9B7D8850F46C33C" );
                log( "onInterstitialClosed" );
            }

            // Local helper on the anonymous callback class that forwards to Logger.log.
            void log( String msg ) {
                Logger.log( msg );
            }
        } );

        // Banner events are only logged, and no statistics are recorded for them. onBannerLoaded
        // ignores its height and precache arguments.
        Appodeal.setBannerCallbacks( new BannerCallbacks() {
            @Override
            public void onBannerLoaded( int height, boolean precache ) {
                Logger.log( "onBannerLoaded" );
            }

            @Override
            public void onBannerFailedToLoad() {
                Logger.log( "onBannerFailedToLoad" );
            }

            @Override
            public void onBannerShown() {
                Logger.log( "onBannerShown" );
            }

            @Override
            public void onBannerClicked() {
                Logger.log( "onBannerClicked" );
            }
        } );

        Appodeal.setSmartBanners( false );
        // Initialization uses the main activity, while banners are shown and hidden on
        // bannerActivity.
        Appodeal.initialize( App.getInstance().activity, appKey, 7 );
    }

    @Override
    public boolean addBanner( int gravity ) {
        // The result of the readiness check only goes into the log. The banner show is queued
        // either way, and the method always returns true.
        Logger.log( "PluginAppodeal addAd 333 " + Appodeal.isLoaded( 4 ) );
        UiThreadRunner.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Appodeal.show( App.getInstance().bannerActivity, 16 );
            }
        } );
        return true;
    }

    @Override
    public void removeBanner() {
        // The hide is queued on the UI thread in the same way as the show in addBanner.
        UiThreadRunner.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Appodeal.hide( App.getInstance().bannerActivity, 4 );
            }
        } );
    }

    @Override
    public boolean showNative() {
        Logger.log( "PluginAppodeal showNative " );
        return showNativeIfLoaded();
    }

    /**
     * Returns true only when the SDK reports a ready ad at the moment of the call. The show itself
     * runs later through UiThreadRunner.post, so true means a show was queued. When nothing is
     * loaded, nothing is posted and false is returned.
     */
    private boolean showNativeIfLoaded() {
        boolean isLoaded = false;
        if( Appodeal.isLoaded( 3 ) ) {
            UiThreadRunner.post( new Runnable() {
                @Override
                public void run() {
                    Appodeal.show( App.getInstance().activity, 3 );
                }
            } );
            isLoaded = true;
        }
        return isLoaded;
    }
}
