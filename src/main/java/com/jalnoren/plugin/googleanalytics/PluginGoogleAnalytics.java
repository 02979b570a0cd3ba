/*
 * Sends screen views and events to Google Analytics through one tracker that is built lazily from
 * a decoded config ID. onCreate does no setup, so the tracker is created on the first screen or
 * event call and reused after that.
 */
package com.jalnoren.plugin.googleanalytics;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.interfaces.plugin.AnalyticsTracker;
import com.jalnoren.util.ConfigStringDecoder;
import com.jalnoren.util.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Google Analytics统计工具
 */
public class PluginGoogleAnalytics extends BasePlugin implements AnalyticsTracker {
    private Tracker tracker;

    @Override
    public void onCreate() {
    }

    private Tracker getTracker() {
        if( tracker == null ) {
            // The tracking ID is read encoded from config and is decoded only once, when the
            // tracker is first created.
            tracker = GoogleAnalytics.getInstance( App.getInstance() ).newTracker( ConfigStringDecoder.decode( App.getInstance().config.getString( "A8" ) ) );
        }
        return tracker;
    }

    @Override
    public void setScreenName( String screenName ) {
        // Null or empty screen names are ignored.
        if( !TextUtils.isEmpty( screenName ) ) {
            Logger.log( "setScreenName:" + screenName );
            getTracker().setScreenName( screenName );
            getTracker().send( new HitBuilders.ScreenViewBuilder().build() );
        }
    }

    @Override
    public void sendEvent( String category, String action ) {
        sendEvent( category, action, null );
    }

    @Override
    public void sendEvent( String category, String action, String lable ) {
        // A null or empty action is replaced with "11111" so the event is still sent. The
        // two-argument overload passes a null lable.
        if( TextUtils.isEmpty( action ) ) {
            action = "11111";
        }
        getTracker().send( new HitBuilders.EventBuilder().setCategory( category ).setAction( action ).setLabel( lable ).build() );
    }
}
