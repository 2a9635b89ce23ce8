/*
 * Receives WeChat payment callbacks through IWXAPIEventHandler. onCreate logs the command type and
 * passes the launching intent to the shared IWXAPI, which calls back onReq or onResp. On a
 * successful payment with a signed-in user, it shows a loading dialog, fetches premium info and
 * posts it with CODE_104 before finishing. With no session user, it closes and opens WeChat
 * instead. Any other response type or error code simply finishes the activity.
 */
package com.example.countdown.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.countdown.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.briverex.ticker.api.Api;
import com.briverex.ticker.api.UserApi;
import com.briverex.ticker.api.result.Premium;
import com.briverex.ticker.api.result.ResultError;
import com.briverex.ticker.api.result.User;
import com.briverex.ticker.service.WechatAppLauncher;
import com.briverex.ticker.service.core.result.ResultCode;
import com.briverex.ticker.service.core.session.UserSession;
import com.briverex.ticker.ui.dialog.StateSafeDialogFragment;
import com.briverex.ticker.util.AnalyticsEvents;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private static final String TAG = "WX ENTRY";
    private final String stateKey = "_wxapi_sendauth_resp_state";
    private final String tokenKey = "_wxapi_sendauth_resp_token";
    private final String commandTypeKey = "_wxapi_command_type";
    private final String transactionKey = "_wxapi_baseresp_transaction";
    private int commandType = -1;
    private StateSafeDialogFragment loadingDialog = new StateSafeDialogFragment();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.i("WX onCreate");
        super.onCreate(savedInstanceState);

        // 获取CommandType
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // commandType is read here only so it can be logged.
        commandType = bundle.getInt(commandTypeKey, -1);
        Logger.i("WX Command Type:%d", commandType);

        // handleIntent parses the WeChat extras and calls onReq or onResp on this activity as the
        // handler.
        WeChatApi.getApi(this).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent() calls return it rather than the original
        // one.
        setIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.i("WX onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "WX onResp");
        Log.d(TAG, "onResp,errCode=");

        User user;

        // Only payment responses are handled; every other response type just closes the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:

                    user = UserSession.Companion.getUser();
                    if (user != null) {
                        // The dialog is shown before the asynchronous request, and both callbacks
                        // dismiss it before finishing.
                        loadingDialog.show(getSupportFragmentManager(), "LOADING");
                        UserApi.getInstance().getPremiumInfo(this, new Api.ResultCallback<Premium>() {
                            @Override
                            public void onSuccess(@Nullable Premium result) {
                                // The result may be null and is posted as it is with CODE_104.
                                EventBus.getDefault().post(
                                        new ResultCode(ResultCode.Companion.getCODE_104(), result));
                                loadingDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onFailure(ResultError error) {
                                loadingDialog.dismiss();
                                Toast.makeText(WXPayEntryActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });


                        // The thanks toast and the paid tracking run at once, before the premium
                        // request completes.
                        Toast.makeText(this, R.string.thanks_for_your_support, Toast.LENGTH_SHORT).show();

                        AnalyticsEvents.INSTANCE.trackPaid(this, user);

                    } else {
                        // finish() only schedules closing, so this activity can still launch
                        // WeChat afterwards.
                        finish();
                        WechatAppLauncher launcher = new WechatAppLauncher();
                        launcher.openWechat(this);

                        Toast.makeText(this, R.string.thanks_for_your_support_2, Toast.LENGTH_LONG).show();

                        // The payment is tracked with a null user when no session exists.
                        AnalyticsEvents.INSTANCE.trackPaid(this, null);
                    }

                    break;


                // There is no break here, so after the cancel toast control falls through to
                // default and finishes.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, R.string.cancel_pay, Toast.LENGTH_SHORT).show();

                default:
                    finish();

            }


        } else {
            finish();
        }
    }
}
