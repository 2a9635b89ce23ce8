/*
 * Handles the result WeChat sends back after an authorization or payment request. Cancel, denial
 * and other error codes show a toast. A successful login response takes the token from the
 * launching intent's extras and sends it, with collected device info, to the backend login. On
 * success it posts the signed-in user and then the premium info on the EventBus. A successful
 * response tagged as payment goes to the superclass instead, and the login path closes the
 * activity from inside its callbacks.
 */
package com.example.countdown.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.example.countdown.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.briverex.ticker.api.Api;
import com.briverex.ticker.api.UserApi;
import com.briverex.ticker.api.result.DeviceInfo;
import com.briverex.ticker.api.result.Premium;
import com.briverex.ticker.api.result.ResultError;
import com.briverex.ticker.api.result.User;
import com.briverex.ticker.service.core.result.ResultCode;
import com.briverex.ticker.ui.dialog.StateSafeDialogFragment;
import com.briverex.ticker.util.DeviceInfoProvider;

import java.util.List;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity {

    private static final String TAG = "WX ENTRY";

    /**
     * Values for the _wxapi_command_type extra; only TYPE_PAY is compared in this class.
     */
    public static final int TYPE_AUTH = 1;
    public static final int TYPE_PAY = 2;


    private final String stateKey = "_wxapi_sendauth_resp_state";
    private final String tokenKey = "_wxapi_sendauth_resp_token";
    private final String commandTypeKey = "_wxapi_command_type";

    /**
     * Stays -1 until an ERR_OK response reads the extra; -1 is also the default when the key is
     * absent.
     */
    private int commandType = -1;

    private final StateSafeDialogFragment loadingDialog = new StateSafeDialogFragment();

    @Override
    public void onResp(BaseResp resp) {

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, R.string.cancel_login, Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, R.string.denied_auth, Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 获取CommandType
                Intent intent = getIntent();
                // A missing command type yields -1, which is not TYPE_PAY, so the response takes
                // the login path.
                commandType = intent.getExtras().getInt(commandTypeKey, -1);

                // Payment results skip the login flow and go to WXCallbackActivity's own handling.
                if (commandType == TYPE_PAY) {
                    super.onResp(resp);
                    return;
                }

                Logger.i(intent.getExtras().keySet().toString());
                // The state is only logged; the token is what the backend login receives.
                String state = intent.getExtras().getString(stateKey);
                String token = intent.getExtras().getString(tokenKey);

                Logger.d("WeChat OAuth:state-%s", state);


                DeviceInfo deviceInfo = DeviceInfoProvider.INSTANCE.collectDeviceInfo(this);


                // Login is asynchronous, so closing the activity is left to these callbacks, not
                // to onResp.
                UserApi.getInstance().wechatLogin(this, token, deviceInfo, new Api.ResultsCallback<User>() {
                    @Override
                    public void onFailure(ResultError error) {
                        Toast.makeText(getApplication(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onSuccess(List<User> user) {

                        // An empty result posts nothing and closes the activity.
                        if (user.size() == 0) {
                            finish();
                            return;
                        }

                        // Only the first user in the list is used, both for analytics and for the
                        // posted event.
                        User u = user.get(0);

                        MobclickAgent.onEvent(getApplication(), "USER_SIGN_IN");
                        MobclickAgent.onProfileSignIn("WeChat", String.valueOf(u.getId()));

                        // CODE_101 delivers the User to EventBus subscribers before premium info
                        // is requested, so they see the sign-in first.
                        EventBus.getDefault().post(new ResultCode(ResultCode.Companion.getCODE_101(), u));
                        // 获取Premium信息
                        UserApi.getInstance().getPremiumInfo(WXEntryActivity.this, new Api.ResultCallback<Premium>() {
                            @Override
                            public void onSuccess(Premium result) {

                                // A null Premium posts nothing, but the activity still finishes.
                                if (result != null) {
                                    // The billing service is set on the result before it is posted
                                    // with CODE_103.
                                    result.setBillService("wechat");
                                    EventBus.getDefault().post(
                                            new ResultCode(ResultCode.Companion.getCODE_103(), result));
                                }

                                finish();
                            }

                            @Override
                            public void onFailure(ResultError error) {
                                Toast.makeText(WXEntryActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });

                    }
                });

                // Returning here means the closing debug log runs only for the cancel, denied and
                // default branches.
                return;
            default:
                Toast.makeText(this, resp.errStr, Toast.LENGTH_SHORT).show();
                break;
        }

        Logger.d("WechatLogin:openId-%s,type-%s,errStr-%s,code-%s", resp.openId, resp.getType(), resp.errStr, resp.errCode);
    }
}
