/*
 * Wraps the WeChat open SDK. A lazily registered static IWXAPI sends login and payment requests,
 * and an instance method asks the backend to create a pay order. Callers get the order from
 * createPayOrder and pass its result to pay, which builds a PayReq from its fields. login, pay and
 * isWeChatInstalled read the static api field directly, so getApi or register must have run
 * earlier in the process.
 */
package com.example.countdown.wxapi;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.briverex.ticker.api.Api;
import com.briverex.ticker.api.result.WxPayAppOrderResult;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class WeChatApi extends Api {

    /**
     * Created on the first obtainInstance() call and reused afterwards.
     */
    private static WeChatApi instance = null;

    /**
     * Shared by the whole class; set only by register, which replaces any previous instance.
     */
    private static IWXAPI api = null;

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * BASE_URL is inherited from Api.
     */
    public static final String PAY_ORDER_URL = BASE_URL + "/wechat/pay/premium/unified";

    public static IWXAPI getApi(Context context) {

        if (api == null) {
            register(context);
        }

        return api;
    }


    public static WeChatApi obtainInstance() {

        if (instance == null) {
            instance = new WeChatApi();
        }


        return instance;
    }

    public static boolean isWeChatInstalled(Context context) {

        // The SDK check runs first; if it fails, installed packages are scanned for WeChat's
        // package name, ignoring case.
        if (api.isWXAppInstalled()) {
            return true;
        }

        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if ("com.tencent.mm".equalsIgnoreCase(pn)) {
                    return true;
                }
            }
        }
        return false;

    }


    public static void login() {
        SendAuth.Req req = new SendAuth.Req();
        // The state value comes back in the auth response, where WXEntryActivity reads it from the
        // extras and logs it.
        req.scope = "snsapi_userinfo";
        req.state = "ticker_login";
        api.sendReq(req);
    }

    public static void pay(WxPayAppOrderResult orderResult) {
        PayReq payReq = new PayReq();
        payReq.appId = orderResult.getAppId();
        payReq.partnerId = orderResult.getPartnerId();
        payReq.prepayId = orderResult.getPrepayId();
        payReq.packageValue = orderResult.getPackageValue();
        payReq.nonceStr = orderResult.getNonceStr();
        payReq.timeStamp = orderResult.getTimeStamp();
        // All seven fields are copied unchanged from the backend order, and no signing is done
        // locally.
        payReq.sign = orderResult.getSign();

        api.sendReq(payReq);
    }

    public static void register(Context context) {
        // Passing true as the third argument makes the SDK check app signatures; registerApp then
        // registers APP_ID with WeChat.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public void createPayOrder(Context context, int price, long productId, ResultCallback<WxPayAppOrderResult> callback) {
        // Starts from Api's base form builder and adds the two values as strings. For example,
        // price 1200 and productId 3 post amount=1200 and planId=3.
        FormBody.Builder builder = getBodyBuilder()
                .add("amount", String.valueOf(price))
                .add("planId", String.valueOf(productId));

        FormBody form = builder.build();

        Request request = new Request.Builder()
                .url(PAY_ORDER_URL)
                .post(form)
                .build();

        // Api's enqueue sends the request and delivers a parsed WxPayAppOrderResult or an error to
        // the callback.
        enqueue(context, request, WxPayAppOrderResult.class, callback);

    }
}
