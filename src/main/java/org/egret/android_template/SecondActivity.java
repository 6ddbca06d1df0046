/*
 * Hosts a portrait game screen that only opens after a channel login succeeds. onCreate registers
 * a plugin with YSSDK, starts XmSdk and holds a screen wake lock; when XmSdk init succeeds it asks
 * for login. A successful login builds a signed game URL, starts the EgretNativeAndroid runtime on
 * it and layers a background image and a progress panel over the game view. Messages the game's
 * JavaScript sends through "sendToNative" drive the progress bar, hide the overlays and send
 * report events. Lifecycle, back-key and permission callbacks are passed on to XmSdk and the other
 * SDKs.
 */
package org.egret.android_template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ds.wlshz.R;
import com.brireren.sdk.XmSdk;
import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.callback.ExtraActionCallback;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.callback.UserCallBack;
import com.ralrenex.sdk.IYSListener;
import com.ralrenex.sdk.YSConfig;
import com.ralrenex.sdk.YSSDK;
import com.ralrenex.sdk.bridge.EgretBridge;
import com.ralrenex.sdk.utils.DownloadUtil;
import com.brivaria.QiqiyouPlugin;

import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class SecondActivity extends Activity implements IYSListener {
    private final String TAG = "MainActivity";
    /**
     * Created and configured in InitSDK, which onCreate runs before init15sdk, so it is set before
     * onLoginSuccess calls setCuid on it.
     */
    private QiqiyouPlugin ttPlugin;


    private EgretNativeAndroid nativeAndroid;
    private View mainView;//游戏入口view
    private View preloadView;//预加载进度view
    private TextView txt;
    /**
     * Not reference counted, so repeated acquire or release calls do not stack: one release fully
     * drops however many acquires came before.
     */
    PowerManager.WakeLock m_wklk;

    private TextView tv_show;
    private ProgressBar bar;
    private ImageView image;

    /**
     * Base page; onLoginSuccess appends the app id, user id, timestamp, sign and channel as query
     * parameters.
     */
    private String _gameUrl = "https://cdn.game.example/jssg2/ch11/index_app_load_lechen.html";

    /**
     * Empty until a login succeeds, then holds the last logged-in user's id.
     */
    String userID = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        InitSDK();
        init15sdk();

        // Keeps the screen bright for as long as the activity is in the foreground; onPause
        // releases the lock and onResume takes it again.
        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        m_wklk = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LightTAG");
        m_wklk.setReferenceCounted(false);
        m_wklk.acquire();

    }

    /**
     * Runs only after login. It stops early, leaving no game view, if OpenGL ES 2.0 is missing or
     * the runtime cannot load the URL.
     */
    private void StartloadGame(String url) {
        if (null != nativeAndroid) {
            nativeAndroid.exitGame();
        }
        nativeAndroid = new EgretNativeAndroid(this);
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        // YSSDK is bound to the runtime through the bridge before initialize, so it is set up
        // before the game page loads.
        YSSDK.Companion.getInstance().init(this, new EgretBridge(nativeAndroid));


        if (!nativeAndroid.initialize(url)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // The JS interface is registered and the runtime view set as content before startGame,
        // because startGame adds its overlays on top of this root layout.
        setExternalInterfaces();
        setContentView(nativeAndroid.getRootFrameLayout());
        EgretProxyApi.registExternalInterface(nativeAndroid,this);
        startGame();


    }

    private void showMsg(String msg){
        Log.d(TAG, "Get message: " + msg);
    }

    /**
     * Login waits on init: only onSuccess calls signIn, so if init fails no login is attempted and
     * the game never loads.
     */
    private void init15sdk() {
        XmSdk.getInstance().onCreate(this);

        XmSdk.getInstance().init(this, new InitCallback() {
            @Override
            public void onSuccess() {
                showMsg("初始化成功");
                XmSdk.getInstance().getChannel();
                signIn();
            }

            @Override
            public void onError(String message) {
                showMsg("初始化失败：" + message);
            }
        });

        UserCallBack userCallBack = new UserCallBack() {

            @Override
            public void onLoginFailed(String message) {
                showMsg("登录失败：" + message);
            }

            @Override
            public void onLoginSuccess(User user) {
                String userId = user.getUser_id();
                String sign = user.getSign();
                String timestamp = user.getTimestamp();
                user.getSdk_flag();
                showMsg("signIn onSuccess " + user);
                userID = userId;
                ttPlugin.setCuid(user);

                // For example, user id 42, timestamp 1000 and sign abc give the base URL followed
                // by ?ysAppId=…&user_id=42&timestamp=1000&sign=abc&channel=lechen; the values are
                // appended without URL encoding.
                String url = _gameUrl + "?ysAppId=YOUR_YS_APP_ID";
                url = url + "&user_id=" + userId;
                url = url + "&timestamp=" + timestamp;
                url = url + "&sign=" + sign;
                url = url + "&channel=lechen";

                StartloadGame(url);
            }

            // Logging out at once opens the login again, so the user stays signed in or sits on
            // the login screen.
            @Override
            public void onLogout() {
                signIn();

            }
        };
        XmSdk.getInstance().setLoginCallBack(userCallBack);
    }

    private void signIn() {
        XmSdk.getInstance().login(this);
    }

    /**
     * XmSdk chooses the exit path: onGameExit asks the game to show its own confirmation,
     * onSdkExit closes the activity directly.
     */
    private void exitGame() {
        XmSdk.getInstance().exit(this, new ExitCallBack() {

            @Override
            public void onGameExit() {
                gameExitExample();
            }

            @Override
            public void onSdkExit() {
                gameExitMethod();
            }
        });
    }

    protected void gameExitExample() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("游戏退出");
        builder.setMessage("是否退出游戏?");
        // The positive button, labelled cancel, only closes the dialog; the negative one, labelled
        // confirm, finishes the activity.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gameExitMethod();
            }
        });
        builder.create().show();
    }

    private void gameExitMethod() {
        if (null != nativeAndroid) {
            nativeAndroid.exitGame();
        }
        this.finish();
    }

    /**
     * Back presses never close the screen at once; they always go through the XmSdk exit flow.
     */
    @Override
    public void onBackPressed() {

        exitGame();
    }



    /**
     * Set to true by startGame and read nowhere else in this class.
     */
    private Boolean isSwith = false;

    //游戏开始
    public void startGame() {
        // Each addContentView puts its view above the views already added, so the order here sets
        // the layers: background image, then the main layout, then the progress panel on top.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.FILL | Gravity.CENTER;
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.preloade_bg);
        addContentView(image, params);


        //对EGRET的UI控件添加
        WindowManager.LayoutParams paramsUI = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mainView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        addContentView(mainView, paramsUI);

        //加载加载进度
        WindowManager.LayoutParams paramsPreload = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        paramsPreload.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        preloadView = LayoutInflater.from(this).inflate(R.layout.activity_second, null);
        addContentView(preloadView, paramsPreload);

        // The lookup searches the whole window, so it must come after preloadView is added. bar
        // and tv_show stay null until startGame runs, which makes showLoadProgress depend on it.
        bar = findViewById(R.id.bar);
        tv_show = findViewById(R.id.tv_show);

        isSwith = true;

    }

    //显示加载进度
    private void showLoadProgress(int process) {
        // process is passed as sent by the game; for "progress_45" the bar moves to 45 and the
        // text reads 正在加载游戏45%.
        bar.setProgress(process);
        tv_show.setText("正在加载游戏" + process + "%");
    }

    //游戏开始且加载完毕，关闭入口以及相关大图
    public void gameStartEnd1() {
        image.setVisibility(View.GONE);
        preloadView.setVisibility(View.GONE);
    }

    //初始化sdk
    private void InitSDK() {
        // 单例对象，app生命周期内存活
        YSSDK ysSDK = YSSDK.Companion.getInstance();
        ttPlugin = new QiqiyouPlugin();
        // param1 Activity
        // param2 client的ClientKey
        // param3 游戏在美洲平台的gameid，没有可传空字符串
        // param4 游戏在非美洲平台的gameid
        ttPlugin.config(this, "YOUR_CLIENT_KEY", "", 0);
        // 注册第三方数据上报插件
        ysSDK.regDataPlugin(ttPlugin);
        // 注册第三方登录插件
        ysSDK.regLoginPlugin("third", ttPlugin);
        // 注册第三方支付插件
        ysSDK.regPayPlugin("third", ttPlugin);
    }

    @Override
    public void onLogin() {
        Log.d(TAG, "onLogin");
    }

    @Override
    public void onLogout() {
    }


    @Override
    protected void onPause() {
        XmSdk.getInstance().onPause(this);
        super.onPause();
        // nativeAndroid is null until a login succeeds and the game starts, so the runtime is
        // paused only if it exists.
        if (null != nativeAndroid) {
            nativeAndroid.pause();
        }
        m_wklk.release();
    }

    @Override
    protected void onResume() {
        XmSdk.getInstance().onResume(this);
        super.onResume();
        if (null != nativeAndroid) {
            nativeAndroid.resume();
        }
        // Takes the lock again after onPause let it go, so the screen stays on only while the
        // activity is in the foreground.
        m_wklk.acquire();

    }

    @Override
    protected void onDestroy() {
        XmSdk.getInstance().onDestroy(this);
        super.onDestroy();
        m_wklk.release();
    }

    @Override
    public void onPay() {

    }

    private void setExternalInterfaces() {
        // Each message from JS is handled first, then echoed back on "sendToJS" prefixed with
        // "Native get message: ".
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                _handleMessageFromJs(message);
                String str = "Native get message: " + message;
                Log.d(TAG, str);
                nativeAndroid.callExternalInterface("sendToJS", str);
            }
        });
    }


    /**
     * Sends the name as the "action" entry of an XmSdk extra action with code 99. The try block
     * catches any Throwable from that call and only prints the stack trace, so a failed report
     * never reaches the caller.
     */
    private void Report(String name)
    {
        Map<String, Object> extraDatas = new HashMap<>();
        extraDatas.put("action", name);
        try {
            XmSdk.getInstance().extraAction(this, 99, extraDatas, new ExtraActionCallback() {
                @Override
                public void onSuccess(int code, String message) {
                    showMsg("上报成功"+ message);
                }
                @Override
                public void onError(int code, String message) {
                    showMsg("上报失败"+ message);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void _handleMessageFromJs(String message) {
        // "start_load" is accepted and ignored. Any other message is treated as action_data.
        switch (message){
            case "start_load":
                break;

            case "start_game":
                gameStartEnd1();
                break;
            default:

                // messages look like "<action>_<data>"
                String[] msg = message.split("_");
                // split always returns an array, so this check only filters out messages with no
                // underscore. Only the first two parts are used: "report_level_up" reports
                // "level".
                if(msg != null && msg.length >= 2)
                {
                    String action = msg[0];
                    String data = msg[1];
                    if(action.equals("progress"))
                    {
                        // Data that is not a number makes parseInt throw NumberFormatException,
                        // which is not caught here.
                        int process = Integer.parseInt(data);
                        showLoadProgress(process);
                    }
                    else if(action.equals("report")){
                        Report(data);
                    }

                }

                break;
        }
    }


    /**
     * The lifecycle methods from here down forward each event to XmSdk before the framework call,
     * following the same pattern as onPause and onResume.
     */
    @Override
    protected void onStart() {
        XmSdk.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    public void onRestart() {
        XmSdk.getInstance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onStop() {
        XmSdk.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        XmSdk.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        XmSdk.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        XmSdk.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        XmSdk.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        XmSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResulte: " + requestCode);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 goes to YSConfig and code 2 to DownloadUtil. Every result, whatever its
        // code, is also passed to XmSdk.
        if (requestCode == 1) {
            YSConfig.Companion.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        } else if (requestCode == 2) {
            DownloadUtil.Companion.getInstance().onRequestPermissionsResult(this);
        }

        XmSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
