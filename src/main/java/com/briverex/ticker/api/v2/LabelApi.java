package com.briverex.ticker.api.v2;

import android.content.Context;

import com.briverex.ticker.api.Api;
import com.briverex.ticker.api.result.WebLabel;

import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

/** Labels with their moments. GET URL answers a bare array of WebLabel, not the envelope. */
public class LabelApi extends Api {

    /** Set by ApiV2.init. */
    public static String URL;

    private static final LabelApi instance = new LabelApi();

    public static LabelApi getInstance() {
        return instance;
    }

    /** Upserts the labels by name, each with its moments. */
    public static Request getUpdateLabelsRequest(List<WebLabel> labels) {
        return new Request.Builder().url(URL).post(RequestBody.create(gson.toJson(labels), JSON)).build();
    }

    public void deleteLabel(Context context, String name, ResultCallback<WebLabel> callback) {
        Request request = new Request.Builder().url(URL + "/delete")
                .post(getBodyBuilder().add("name", name).build()).build();
        enqueue(context, request, WebLabel.class, callback);
    }
}
