package com.solvivo.admob.mkitmoblib;

import android.content.Context;

import com.valvato.ApiService;
import com.valvato.utils.CheckUtils;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports what the ad views did with an ad to the ad service: shown, clicked, the extra action
 * taken, disliked, and the landing page reached. Each report carries the device id, the source
 * ("0" from the app's own ad views) and the ads as built by AdJsonBuilder; a report that fails is
 * dropped.
 */
public class AdManager {

    public void sendShowLog(Context context, String from, JSONArray ads) {
        send(ApiService.getADService(context).Logshow(CheckUtils.getDID(context), from, ads));
    }

    public void sendClickLog(Context context, String from, JSONArray ads) {
        send(ApiService.getADService(context).Logclick(CheckUtils.getDID(context), from, ads));
    }

    public void sendClickOp(Context context, String from, JSONArray ads) {
        send(ApiService.getADService(context).Logop(CheckUtils.getDID(context), from, ads));
    }

    public void sendDislikeLog(Context context, String from, JSONArray ads) {
        send(ApiService.getADService(context).Logdislike(CheckUtils.getDID(context), from, ads));
    }

    public void sendArriveLog(Context context, String from, JSONArray ads) {
        send(ApiService.getADService(context).Logarrive(CheckUtils.getDID(context), from, ads));
    }

    private static void send(Call<String> call) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
