/*
 * Connects the game to UCGameSdk through the BaseSdk interface, as one shared instance. initSDK
 * reads overrides from its argument string and UC ids from manifest meta-data, registers two UC
 * event receivers, then starts UC initialisation after a network check. The init-success event
 * sets _isInited, which gates login, logout, charge, setRoleData and back handling. A UC login
 * token is checked by loginVerify against a server before LoginNotification is sent. Charging
 * first has a server sign the order fields in getSign, then runs doCharge on the main thread, and
 * payReceiver reports the outcome as IAPNotification using the orderId and productName kept from
 * the last charge.
 */
package com.kx.androidsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.kx.util.APNUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only one instance exists: the constructor is private and getInstance hands out the eagerly built
 * _sdk.
 */
public class Sdk extends BaseSdk {
    private final static Sdk _sdk = new Sdk();
    /**
     * Set in onCreate from the launch intent's data string, or its "data" extra when that is
     * empty, and passed to UC initSdk as "pullup_info"; it can be null if neither is present.
     */
    private String pullupInfo = "";
    private String productName = "";
    /**
     * orderId and productName are overwritten by each charge and doCharge and read later by the
     * pay callbacks, so a second charge before the first callback replaces the values that
     * callback reports.
     */
    private String orderId  = "";

    private String _userId = "";
    /**
     * Stays null until loginVerify gets an "ok" reply; charge sends it as accountId, and
     * getAccountId turns null into "".
     */
    private String _sdk_UID = null;

    /**
     * Written only by the init success and failure handlers in receiver, never by initSDK itself.
     */
    private boolean _isInited = false;
    private String _f = "563221711001";
    private String _gameId="5632";


    /**
     * These three defaults apply unless initSDK finds the keys feiliu_callBackUrl,
     * feiliu_loginVerify or uc_genSignURL in its arguments.
     */
    private String callBackUrl = "https://203.0.113.10/sdk/pay/uc";
    private String _loginVerifyURL =  "https://203.0.113.10/sdk/login/uc";
    private String _genSignURL = "https://203.0.113.10/sdk/genSign/uc";


    /**
     * Created on the main looper in initSDK. getSign posts to it, and charge runs only after the
     * init-success event, which needs initSDK to have run, so it is set by the time getSign uses
     * it.
     */
    private  Handler m_handler = null;
    /**
     * Filled from the UCGAMEID and UCCPID meta-data in initSDK; they stay 0 when the entries are
     * absent.
     */
    private int ucgameId = 0;
    private int cpId = 0;

    /**
     * Volatile because the loginVerify worker thread writes it while getIsLogined reads it from
     * the caller's thread.
     */
    private volatile boolean isLogin = false;

    private UCGameSdk sdk = null;
    /**
     * Set by onCreate when the activity was only brought to front; the lifecycle callbacks then
     * return early.
     */
    private boolean mRepeatCreate = false;
    /**
     * Both flags are compared with "1" and can be replaced by the isFeiliuGame and needcpid keys
     * in initSDK.
     */
    private String _isFeiliuGame = "1";

    private String _isNeedCpid = "1";

    /**
     * Registers the names of the calls this adapter accepts, through addSupportedFunction from
     * BaseSdk.
     */
    private Sdk() {
        addSupportedFunction("initSDK");
        addSupportedFunction("login");
        addSupportedFunction("logout");
        addSupportedFunction("charge");
        addSupportedFunction("getIsLogined");
        addSupportedFunction("reportLogin");
        addSupportedFunction("getPlatform");
        addSupportedFunction("setRoleData");
        addSupportedFunction("setupNotification");
        addSupportedFunction("sendTrackEvent");
    }

    public static Sdk getInstance() {
        return _sdk;
    }

    @Override
    public void createInstance(Activity context, SdkNotificationListener listener) {
        super.createInstance(context, listener);
        if (_isFeiliuGame.equals("1")) {

        }
    }

    /**
     * Runs on a new thread because it makes a blocking HTTP call. It sends LoginNotification with
     * result "true", userId and token on success, and result "false" otherwise.
     */
    public void loginVerify(final String token) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                long timestamp = System.currentTimeMillis();
                HashMap<String, String> _params = new HashMap<>();
                _params.put("appid", String.valueOf(ucgameId));
                _params.put("f", _f);
                _params.put("token", token);
                _params.put("timestamp", timestamp + "");
                _params.put("gameid", _gameId);


                // The signature is computed over the five fields above before "sign" itself is
                // added, so it never covers its own value.
                String _sign = getMD5_ASC(_params);
                _params.put("sign", _sign);
                String _param = BaseSdk.paramBuilder(_params);

                try {
                System.out.println("_loginVerifyURL" + _loginVerifyURL);
                    System.out.println("gameid" + _gameId);
                    String jsonData = HttpUtil.getUrl(_loginVerifyURL + _param, 60, false, null);
                    // The reply is colon-separated: for "ok:a:123:tk:b:u9", userId is 123, token
                    // is tk and _sdk_UID is u9. A reply with fewer than six parts throws, and the
                    // catch turns that into a failed login.
                    String[] infos = jsonData.split(":");

                    if (infos[0].equals("ok")) {
                        _sdk_UID = infos[5];
                        Bundle bundle = new Bundle();
                        bundle.putString("result", "true");
                        bundle.putString("userId", infos[2]);
                        bundle.putString("token", infos[3]);
                        // isLogin is set just before the notification, so a listener that calls
                        // getIsLogined already gets "true".
                        isLogin = true;
                        sendMessage("LoginNotification", bundle);
                        // Returning here skips the failure notification built below.
                        return;
                    } else {
                        // Only an explicit non-"ok" reply clears isLogin; an exception leaves its
                        // earlier value unchanged.
                        isLogin = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on a non-"ok" reply or on any exception, including a null reply failing
                // at split.
                Bundle bundle = new Bundle();
                bundle.putString("result", "false");
                sendMessage("LoginNotification", bundle);
            }
        }).start();
    }

    @Override
    public void charge(String args) {
        if (!_isInited) {
            return;
        }

        Bundle bundle = CommonUtil.strings2Bundle(args);
        orderId = CommonUtil.getValueWithDefaultValue(bundle, "orderID", "0");
        productName = CommonUtil.getValueWithDefaultValue(bundle, "productName", "0");
        String productPrice = CommonUtil.getValueWithDefaultValue(bundle, "productPrice","0");
        String productId = CommonUtil.getValueWithDefaultValue(bundle, "productId", "0");
        String roleId = CommonUtil.getValueWithDefaultValue(bundle, "roleId", "0");
        String zoneId = CommonUtil.getValueWithDefaultValue(bundle, "zoneId", "0");
        String roleLevel = CommonUtil.getValueWithDefaultValue(bundle, "roleLevel", "0");

        Log.d("charge bundle", bundle.toString());
        String callbackInfo = roleId+ "#" + zoneId + "#" + productId + "#" + productPrice + "#" + ucgameId;

        Map<String,String> map = new HashMap<>();
        map.put("callbackInfo", callbackInfo);
        map.put("serverId", zoneId);
        map.put("roleId", roleId);
        map.put("grade", roleLevel);
        map.put("notifyUrl", callBackUrl);
        map.put("amount", productPrice);
        map.put("cpOrderId", orderId);
        map.put("accountId", _sdk_UID);

        // the payment is started in doCharge once the server has signed these params
        getSign(new JSONObject(map).toString(), args);

    }

    /**
     * Re-parses the original args instead of receiving the signed map, so these fields must be
     * built exactly as in charge for the server's signature to match. The one extra field,
     * signType "MD5", was not in the JSON sent for signing.
     */
    private void doCharge(String args, String sign) {
        Bundle bundle = CommonUtil.strings2Bundle(args);
        orderId = CommonUtil.getValueWithDefaultValue(bundle, "orderID", "0");
        productName = CommonUtil.getValueWithDefaultValue(bundle, "productName", "0");
        String productPrice = CommonUtil.getValueWithDefaultValue(bundle, "productPrice","0");
        String productId = CommonUtil.getValueWithDefaultValue(bundle, "productId", "0");
        String roleId = CommonUtil.getValueWithDefaultValue(bundle, "roleId", "0");
        String zoneId = CommonUtil.getValueWithDefaultValue(bundle, "zoneId", "0");
        String roleLevel = CommonUtil.getValueWithDefaultValue(bundle, "roleLevel", "0");

        Log.d("charge bundle", bundle.toString());
        String callbackInfo = roleId+ "#" + zoneId + "#" + productId + "#" + productPrice + "#" + ucgameId;


        Map<String,String> map = new HashMap<>();
        map.put("callbackInfo", callbackInfo);
        map.put("serverId", zoneId);
        map.put("roleId", roleId);
        map.put("grade", roleLevel);
        map.put("notifyUrl", callBackUrl);
        map.put("amount", productPrice);
        map.put("cpOrderId", orderId);
        map.put("accountId", _sdk_UID);
        map.put("signType", "MD5");


        // The string map is copied into a Map<String, Object> to load it into SDKParams, and the
        // server-made sign is added last.
        SDKParams sdkParams = new SDKParams();
        Map<String, Object> objMap = new HashMap<>();
        objMap.putAll(map);
        sdkParams.putAll(objMap);
        sdkParams.put("sign", sign);

        try {
            // The payment result arrives later through payReceiver. A thrown exception is only
            // logged, so the game gets no IAPNotification from this path.
            UCGameSdk.defaultSdk().pay(_context, sdkParams);
            if (_isFeiliuGame.equals("1")) {

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("charge", "charge failed - Exception: " + ex.toString() + "\n");
        }
    }

    /**
     * Sends jsonstr to _genSignURL on a worker thread and expects a JSON reply holding a "sign"
     * string. A missing key, bad JSON or a network error ends in the failure IAPNotification
     * below, and so does an empty sign.
     */
    private void getSign(final String jsonstr, final String args){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = HttpUtil.getUrl(_genSignURL, 60, true, jsonstr);
                    JSONObject obj = new JSONObject(json);
                    final String sign = obj.getString("sign");

                    Log.d("sdk.java genSign,sign", sign);
                    if (sign.isEmpty()) {
                        Log.d("genSign", "genSign empty");
                    } else {
                        // Posting to the main-looper handler makes doCharge and the UC pay call
                        // run on the main thread instead of this worker.
                        m_handler.post(new Runnable() {
                            @Override
                            public void run() {
                                doCharge(args, sign);
                            }
                        });
                        // Returning here skips the failure notification, which is meant only for a
                        // missing sign.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle extra = new Bundle();
                extra.putString("result", "false");
                // The product name is read again from args, because the productName field may
                // already belong to a newer charge.
                extra.putString("productName", CommonUtil.getValueWithDefaultValue(CommonUtil.strings2Bundle(args), "productName", "0"));
                sendMessage("IAPNotification", extra);
            }

        }).start();
    }

    /**
     * Logs only; a null order is ignored so callers can pass UC's callback argument directly.
     */
    private void dumpOrderInfo(OrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
        sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
        sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
        sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
        Log.i("dumpOrderInfo", "callback orderInfo = " + sb);
    }

    /**
     * Without a network connection, shows a dialog instead of initialising. One button opens the
     * system settings screen, the other ends the process with System.exit(0); init is not retried
     * from this dialog. Otherwise UC initialisation starts at once.
     */
    public void ucNetworkAndInitUCGameSDK() {
        if (!APNUtil.isNetworkAvailable(_context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(_context);
            builder.setMessage("网络未连接,请设置网络");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(
                            Settings.ACTION_SETTINGS);
                    // Request code 0 is used, and onActivityResult takes no action for it.
                    _context.startActivityForResult(intent, 0);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    System.exit(0);
                }
            });
            builder.show();

        } else {
            ucSdkInit();
        }
    }

    /**
     * The result of initSdk comes back as an event to receiver, not as a return value; only
     * AliLackActivityException is caught here.
     */
    private void ucSdkInit() {
        sdk = UCGameSdk.defaultSdk();

        ParamInfo info = new ParamInfo();
        info.setGameId(ucgameId);
        // cpId is passed only when needcpid is "1"; otherwise UC receives just the game id.
        if (_isNeedCpid.equals("1")) {
            info.setCpId(cpId);
        }

        // 启动界面及返回游戏时的游戏界面
        info.setOrientation(UCOrientation.LANDSCAPE);
        // 支付历史在用户中心
        info.setEnablePayHistory(true);
        // 支持用户切换
        info.setEnableUserChange(true);

        System.out.println("初始化ucsdk");

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", info);
        sdkParams.put("pullup_info", pullupInfo);
        try {
            sdk.initSdk(_context, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs its body only while _isInited is false. Receivers are registered before
     * ucNetworkAndInitUCGameSDK so that the init event is caught.
     */
    @Override
    public void initSDK(String args) {
        if (!_isInited) {
            Bundle bundle = CommonUtil.strings2Bundle(args);

            // Each key keeps the current value when absent from args, so a call without arguments
            // keeps the built-in defaults.
            callBackUrl = CommonUtil.getValueWithDefaultValue(bundle,  "feiliu_callBackUrl", callBackUrl);
            _loginVerifyURL = CommonUtil.getValueWithDefaultValue(bundle,  "feiliu_loginVerify", _loginVerifyURL);
            _genSignURL = CommonUtil.getValueWithDefaultValue(bundle,  "uc_genSignURL", _genSignURL);
            _f = CommonUtil.getValueWithDefaultValue(bundle, "Fvalue", _f);
            _gameId = CommonUtil.getValueWithDefaultValue(bundle, "gameId", _gameId);
            _isFeiliuGame = CommonUtil.getValueWithDefaultValue(bundle, "isFeiliuGame", _isFeiliuGame);
            _isNeedCpid = CommonUtil.getValueWithDefaultValue(bundle,  "needcpid", _isNeedCpid);

            try {
                ApplicationInfo applicationInfo = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = applicationInfo.metaData;
                // A missing metaData bundle is caught below as a NullPointerException; present
                // values are cast to Integer, so the manifest entries must be integer-typed.
                if (metaData.get("UCGAMEID") != null) {
                    ucgameId = (Integer) metaData.get("UCGAMEID");
                }
                if (metaData.get("UCCPID") != null) {
                    cpId = (Integer) metaData.get("UCCPID");
                }
            } catch (PackageManager.NameNotFoundException ex) {
                Log.e("initSDK", "Failed to load meta-data, NameNotFound: " + ex.getMessage());
            } catch (NullPointerException ex) {
                Log.e("initSDK", "Failed to load meta-data, NullPointer: " + ex.getMessage());
            }

            System.out.println("ucgameId   " + ucgameId);
            System.out.println("cpId   " + cpId);


            // Created before init starts, so getSign can post to it once charging is allowed.
            m_handler = new  Handler(Looper.getMainLooper());
            UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
            UCGameSdk.defaultSdk().registerSDKEventReceiver(payReceiver);

            ucNetworkAndInitUCGameSDK();

        }
    }

    /**
     * Does nothing before init. UC reports the result to receiver, and success goes on to
     * loginVerify.
     */
    @Override
    public void login(String args) {
        if (!_isInited) {
            return;
        }


        try {
            UCGameSdk.defaultSdk().login(_context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before init. The outcome arrives as a logout event, which sends
     * LogoutNotification and clears isLogin on success.
     */
    @Override
    public void logout(String args) {
        if (!_isInited) {
            return;
        }

        try {
            UCGameSdk.defaultSdk().logout(_context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * After init, the back key is consumed and UC handles the exit prompt; confirming leads to
     * onExit. Before init, BaseSdk decides.
     */
    @Override
    public boolean onBackPressed() {
        if (_isInited) {

            try{
                UCGameSdk.defaultSdk().exit(_context, null);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return true;
        } else {
            return super.onBackPressed();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRepeatCreate) {
            return;
        }

    }


    // UC SDK events, subscribed by their numeric event ids
    SDKEventReceiver receiver = new SDKEventReceiver() {

        // Reports success to the game and only then sets _isInited, which unlocks the gated calls.
        @Subscribe(event = 1)
        private void onInitSucc() {
            Bundle bundle = new Bundle();
            bundle.putString("result", "true");
            sendMessage("INITSDKNotification", bundle);
            _isInited = true;

            System.out.println("初始化成功");

        }

        // Reports failure and immediately starts the network check and init again, so repeated
        // failures keep retrying, or show the network dialog when offline.
        @Subscribe(event = 2)
        private void onInitFailed(String s) {
            Bundle bundle = new Bundle();
            bundle.putString("result", "false");
            sendMessage("INITSDKNotification", bundle);
            _isInited = false;
            ucNetworkAndInitUCGameSDK();

            System.out.println("初始化失败" + s);
        }

        // The UC token is not passed straight to the game; loginVerify checks it with the server
        // first.
        @Subscribe(event = 4)
        private void onLoginSucc(String token) {
            loginVerify(token);
            showToolBar();
        }

        // No LoginNotification is sent for a failed UC login.
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {

        }

        // Clears isLogin so getIsLogined returns "false" after a UC logout.
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Bundle bundle = new Bundle();
            bundle.putString("result", "true");
            sendMessage("LogoutNotification", bundle);
            isLogin = false;
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Bundle bundle = new Bundle();
            bundle.putString("result", "false");
            sendMessage("LogoutNotification", bundle);
        }

        // An account switch request is reported to the game as a successful logout, so the game
        // returns to its login flow; accountId is not used.
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String accountId) {
            Bundle bundle = new Bundle();
            bundle.putString("result", "true");
            sendMessage("LogoutNotification", bundle);
            isLogin = false;
        }


        // Finishes the activity, brings up the home screen, then kills this process, so nothing
        // after this call runs.
        @Subscribe(event = 15)
        private void onExit(String msg) {
            _context.finish();
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _context.startActivity(mHomeIntent);
            android.os.Process.killProcess(android.os.Process.myPid());


        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
        }
    };

    /**
     * Order outcomes from UC pay. A null OrderInfo sends no notification.
     */
    SDKEventReceiver payReceiver = new SDKEventReceiver() {

        // Reports success with the orderId and productName kept from the latest charge, not values
        // read from info.
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo info) {
            dumpOrderInfo(info);
            if (info != null) {
                Bundle extra = new Bundle();
                extra.putString("result", "true");
                extra.putString("orderId", orderId);
                extra.putString("productName", productName);

                sendMessage("IAPNotification", extra);
                if (_isFeiliuGame.equals("1")) {

                }
            }
        }


        // The user leaving the pay screen is reported as a failed purchase carrying only
        // productName.
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo info) {
            dumpOrderInfo(info);
            if (info != null) {
                Bundle extra = new Bundle();
                extra.putString("result", "false");
                extra.putString("productName", productName);

                sendMessage("IAPNotification", extra);
                if (_isFeiliuGame.equals("1")) {

                }
            }
        }

    };

    @Override
    public void onStart() {
        if (mRepeatCreate) {
            return;
        }

    }

    @Override
    public void onStop() {
        if (mRepeatCreate) {
            return;
        }
    }

    /**
     * Receivers are unregistered and dropped only when init had completed; a duplicate instance
     * returns before that.
     */
    @Override
    public void onDestroy() {
        if (mRepeatCreate) {
            return;
        }
        if (_isInited) {

            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            receiver = null;
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(payReceiver);
            payReceiver = null;
        }



    }

    @Override
    public void onPause() {
        if (_isInited) {
            if (_isFeiliuGame.equals("1")) {

            }
        }
        if (mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onRestart() {
        if (mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onResume() {
        if (_isInited) {
            if (_isFeiliuGame.equals("1")) {
            }
        }
        if (mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * pullupInfo is read before the duplicate check, so it is set even for an instance that is
     * then finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = _context.getIntent();

        pullupInfo = intent.getDataString();
        if (TextUtils.isEmpty(pullupInfo)) {
            pullupInfo = intent.getStringExtra("data");
        }

        // the activity was brought to front again: finish this duplicate instance
        if ((_context.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            mRepeatCreate = true;
            _context.finish();
            return;
        }
    }

    @Override
    public void onCreateInstance() {

    }

    @Override
    public void share(String args) {

    }

    /**
     * Before init this does nothing. roleLevel and roleCreateTime go through Long.parseLong, so
     * they must be decimal integers; the default "0" parses to 0, and other text throws
     * NumberFormatException, which is not caught here.
     */
    @Override
    public void setRoleData(String args) {
        if (!_isInited) {
            return;
        }

        Bundle bundle = CommonUtil.strings2Bundle(args);
        String roleId = CommonUtil.getValueWithDefaultValue(bundle, "roleId", "0");
        String roleName = CommonUtil.getValueWithDefaultValue(bundle, "roleName", "0");
        String roleLevel = CommonUtil.getValueWithDefaultValue(bundle, "roleLevel", "0");
        String zoneId = CommonUtil.getValueWithDefaultValue(bundle, "zoneId", "0");
        String zoneName = CommonUtil.getValueWithDefaultValue(bundle, "zoneName", "0");
        String roleCreateTime = CommonUtil.getValueWithDefaultValue(bundle, "roleCreateTime", "0");

        setAccountInfo(roleId,roleName,roleLevel,zoneId,zoneName);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleId);
        sdkParams.put("roleName", roleName);
        sdkParams.put("roleLevel", Long.parseLong(roleLevel));
        sdkParams.put("zoneId", zoneId);
        sdkParams.put("zoneName", zoneName);
        sdkParams.put("roleCTime", Long.parseLong(roleCreateTime));
        try {
            // sdk is the instance stored by ucSdkInit, which ran before the init event that
            // allowed this call.
            sdk.submitRoleData(_context, sdkParams);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    private void setAccountInfo(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        if (_isFeiliuGame.equals("1")) {

        }
    }

    /**
     * Needs both a UC instance and a successful server login check; returns the strings "true" or
     * "false".
     */
    @Override
    public String getIsLogined() {
        if(sdk != null && isLogin){
            return "true";
        }
        return "false";
    }

    @Override
    public void reportLogin(String args) {
        Bundle bundle = CommonUtil.strings2Bundle(args);
        // Stores the accountId argument, with the literal "accountId" when the key is missing.
        _userId = CommonUtil.getValueWithDefaultValue(bundle, "accountId","accountId");


        if (_isFeiliuGame.equals("1")) {

        }

    }

    @Override
    public void hideToolBar() {
    }

    @Override
    public void showToolBar() {
    }

    /**
     * Only logs the event name; "createRole" gets one extra log line.
     */
    @Override
    public void sendTrackEvent(String args) {
        Bundle bundle = CommonUtil.strings2Bundle(args);
        String name = CommonUtil.getValueWithDefaultValue(bundle, "eventName", "");
        Log.i("sgqyz", "sendTrackEvent" + name);
        if ("createRole".equals(name)) {
            Log.i("sgqyz", "createRole");
        }

    }

    @Override
    public String getPlatform() {
        return SDKPlatforms.GAMESDK.getValue();
    }

    @Override
    public String getChargePlatform() {
        return SDKPlatforms.GAMESDK.getValue();
    }

    @Override
    public void setupNotification(String args) {
        super.setupNotification(args);
    }

    /**
     * Returns the UID taken from the login check reply, or "" before a successful login.
     */
    @Override
    public String getAccountId() {
        return (_sdk_UID!= null)? _sdk_UID : "";
    }

    @Override
    public void accountSwitch(String data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
