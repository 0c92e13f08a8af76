/*
 * Answers a page's location request asynchronously. execute starts a locate and returns null at
 * once. The result reaches the page only when a listener callback calls finishHandler. A found
 * coordinate is sent back as latitude, longitude, accuracy and the name of the coordinate type.
 */
package com.ctrip.ct.map.location;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.leoma.MessageHandler;
import com.ctrip.ct.leoma.ResponseStatusCode;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.util.CorpLocateClient;

import java.io.UnsupportedEncodingException;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;

/**
 * Leoma "DeviceApp.geo_location": locates the device (asking for permission) and answers
 * {latitude, longitude, accuracy, coordinateType}; Deny when location is off or refused, Fail
 * otherwise.
 */
public class GeoLocationHandler extends MessageHandler {

    @Override
    public Object execute() throws UnsupportedEncodingException {
        super.execute();
        Activity activity = CorpActivityNavigator.getInstance().currentActivity();
        // The current activity is passed only when it is a FragmentActivity; otherwise the locate
        // starts with null.
        CorpLocateClient.startLocate(activity instanceof FragmentActivity ? (FragmentActivity) activity : null,
                new CTLocationListener() {
                    @Override
                    public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                        // A success callback that brings no coordinate is still answered, as Fail,
                        // so the page always gets a reply.
                        if (coordinate == null) {
                            finishHandler(ResponseStatusCode.Fail, null);
                            return;
                        }
                        JSONObject data = new JSONObject();
                        data.put("latitude", coordinate.latitude);
                        data.put("longitude", coordinate.longitude);
                        data.put("accuracy", coordinate.accuracy);
                        // The enum name, such as GCJ02 or BD09, tells the page which datum the
                        // numbers use. A missing type is sent as null.
                        data.put("coordinateType", coordinate.coordinateType == null ? null : coordinate.coordinateType.name());
                        finishHandler(ResponseStatusCode.Success, data);
                    }

                    @Override
                    public void onLocationFail(CTLocation.CTLocationFailType failedType) {
                        // Only CTLocationFailTypeNotEnabled is treated separately here; every
                        // other failure type answers Fail.
                        finishHandler(failedType == CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled
                                ? ResponseStatusCode.Deny : ResponseStatusCode.Fail, null);
                    }
                }, true);
        return null;
    }
}
