/*
 * Chooses one login channel adapter at runtime and drives it entirely through reflection. init
 * stores the activity, then walks a fixed list of marker classes. The first marker present whose
 * adapter can be created, initialized and given the init and exit listeners has its adapter class
 * and instance kept in two fields. Every later call, such as login, register, notifyZone or
 * logout, returns quietly while no adapter is held; otherwise it looks up the matching declared
 * method and invokes it, in some cases installing a callback listener first. Failures are printed
 * and swallowed; only exit reports them, by calling the caller's exit listener directly.
 */
package com.jp.coresdk.core;

import android.app.Activity;
import android.util.Log;

import com.jp.commonsdk.base.listener.MyAccountCallBackListener;
import com.jp.commonsdk.base.listener.MyCallBackLitener;
import com.jp.commonsdk.base.listener.MyExitListener;
import com.jp.commonsdk.base.listener.MyInitSDKListener;
import com.jp.commonsdk.base.utils.CheckUtils;

import java.lang.reflect.Method;

/**
 * 描述：用于渠道
 */
public class LoginManager {


    private Activity activity;

    /**
     * Class and instance of the selected adapter. Both are written by initAdapterInstance and read
     * by every forwarding method, which treats a null in either as no channel selected.
     */
    private Class mAdapterCLZ;
    private Object mAdapterObject;
    private String TAG="LoginManager";

    private static class StaticClassHold {
        public static LoginManager instance = new LoginManager();
    }

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return StaticClassHold.instance;
    }

    /**
     * Builds the adapter with its no-argument constructor, then calls init(Activity),
     * setInitListener and setExitListener in that order, each as a method declared on the adapter
     * class itself. The listeners are therefore handed over only after init has returned. Any
     * Throwable becomes false and is printed, whether from a missing class, a missing method or an
     * exception raised inside one of these calls.
     */
    private boolean initAdapterInstance(String pluginClassStr, Activity activity, MyInitSDKListener initListener,MyExitListener exitListener) {

        try {
            mAdapterCLZ = Class.forName(pluginClassStr);
            mAdapterObject = mAdapterCLZ.newInstance();

            Method initFunc = mAdapterCLZ.getDeclaredMethod("init", Activity.class);
            initFunc.invoke(mAdapterObject, activity);
            Method setInitListener = mAdapterCLZ.getDeclaredMethod("setInitListener", MyInitSDKListener.class);
            setInitListener.invoke(mAdapterObject, initListener);
            Method setExitListener = mAdapterCLZ.getDeclaredMethod("setExitListener", MyExitListener.class);
            setExitListener.invoke(mAdapterObject, exitListener);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 自己定义init方法，用初始化渠道sdk
     */
    public void init(String channel, Activity activity, MyInitSDKListener initListener,MyExitListener exitListener) {
        // Candidates are tried in the listed order and the first adapter that initializes wins. A
        // later marker is checked only when the earlier ones are absent or their adapters failed.
        // Some markers are the adapter class itself rather than a separate SDK class.
        this.activity = activity;
        //b站
        if (CheckUtils.checkClassExist("com.bsgamesdk.android.BSGameSdk")) {
            if (initAdapterInstance("com.jp.biliplugin.adapter.BiliLoginAdpter", activity, initListener,exitListener)) {
                return;
            }
        }
        //UC
        if (CheckUtils.checkClassExist("cn.uc.gamesdk.UCGameSdk")) {
            if (initAdapterInstance("com.jp.ucplugin.adapter.UCLoginAdpter", activity, initListener,exitListener)) {
                return;
            }
        }
        //应用宝
        if (CheckUtils.checkClassExist("com.tencent.ysdk.api.YSDKApi")) {
            if (initAdapterInstance("com.jp.yybplugin.YybLoginAdpter", activity, initListener,exitListener)) {
                return;
            }
        }
        //oppo
        if (CheckUtils.checkClassExist("com.jp.oppoplugin.OppoLoginAdpter")) {
            if (initAdapterInstance("com.jp.oppoplugin.OppoLoginAdpter", activity, initListener,exitListener)) {
                return;
            }
        }
        //vivo
        if (CheckUtils.checkClassExist("com.vivo.unionsdk.open.VivoUnionSDK")) {
            if (initAdapterInstance("com.jp.vivoplugin.ViVoLoginAdpter", activity, initListener,exitListener)) {
                return;
            }
        }
        //百度
        if (CheckUtils.checkClassExist("com.duoku.platform.single.DKPlatform")) {
            if (initAdapterInstance("com.jp.baiduplugin.BaiduLoginAdapter", activity, initListener,exitListener)) {
                return;
            }
        }
        //金立
        if (CheckUtils.checkClassExist("com.gionee.game.offlinesdk.floatwindow.AppInfo")) {
            if (initAdapterInstance("com.jp.jinliplugin.JinliLoginAdapter", activity, initListener,exitListener)) {
                return;
            }
        }
        //小米
        if (CheckUtils.checkClassExist("com.jp.miplugin.payandlogin.MiLoginAdapter")) {
            if (initAdapterInstance("com.jp.miplugin.payandlogin.MiLoginAdapter", activity, initListener,exitListener)) {
                return;
            }
        }

        //头条
        if (CheckUtils.checkClassExist("com.ss.union.game.sdk.SsGameApi")) {
            if (initAdapterInstance("com.jp.ttplugin.ToutiaoLoginAdapter", activity, initListener,exitListener)) {
                return;
            }
        }

        //美图
        if (CheckUtils.checkClassExist("com.meitu.library.gamecenter.MTOnlineGameSDK")) {
            if (initAdapterInstance("com.jp.meituplugin.adapter.MeituLoginAdapter", activity, initListener,exitListener)) {
                return;
            }
        }
        //华为
        if (CheckUtils.checkClassExist("com.jp.huweiplugln.HuaweiLoginAdapter")) {
            // Last candidate: its result is ignored because there is no later fallback, and init
            // returns nothing either way.
            initAdapterInstance("com.jp.huweiplugln.HuaweiLoginAdapter", activity, initListener,exitListener);
        }
    }

    public void register(MyCallBackLitener callBackListener) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            // The listener is installed before register() is invoked so the adapter already holds
            // it when it reports back. If setRegisterListener is not declared, the lookup throws
            // and register() is never reached.
            Method setRegisterListener = mAdapterCLZ.getDeclaredMethod("setRegisterListener", MyCallBackLitener.class);
            setRegisterListener.invoke(mAdapterObject, callBackListener);
            Method registerFunc = mAdapterCLZ.getDeclaredMethod("register");
            registerFunc.invoke(mAdapterObject);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void login(MyCallBackLitener callBackListener) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            // Same order as register: the login listener is set first, then the declared
            // no-argument login() runs; a failure in either step is only printed.
            Method setLoginListener = mAdapterCLZ.getDeclaredMethod("setLoginListener", MyCallBackLitener.class);
            setLoginListener.invoke(mAdapterObject, callBackListener);
            Method loginFunc = mAdapterCLZ.getDeclaredMethod("login");
            loginFunc.invoke(mAdapterObject);

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }


    public void notifyZone(String serverId, String serverName, String roleId, String rolename) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            // Arguments pass through unchanged in the order server id, server name, role id, role
            // name. The adapter must declare notifyZone with exactly four String parameters, or
            // the lookup fails and nothing is sent.
            Method notifyZone = mAdapterCLZ.getDeclaredMethod("notifyZone", String.class, String.class,String.class,String.class);
            notifyZone.invoke(mAdapterObject, serverId, serverName, roleId, rolename);

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }


    public void createRole( String roleid, String rolename) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            Method createRole = mAdapterCLZ.getDeclaredMethod("createRole", String.class, String.class);
            createRole.invoke(mAdapterObject,roleid, rolename);

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * Unlike login, this only installs the listener and invokes no account action. The two log
     * lines bracket the reflective call, so seeing only the first means the lookup or the call
     * threw.
     */
    public void setAccountListener(MyAccountCallBackListener listener) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            Log.i(TAG,"setMyAccountListener in loginManager start" );
            Method setMyAccountListener = mAdapterCLZ.getDeclaredMethod("setMyAccountListener", MyAccountCallBackListener.class);
            setMyAccountListener.invoke(mAdapterObject, listener);
            Log.i(TAG,"setMyAccountListener in loginManager end" );

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void getUserInfo(MyCallBackLitener listener) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            // Here the listener is the argument of getUserInfo itself rather than going through a
            // setter, so the adapter method must take a single MyCallBackLitener parameter.
            Method getUserInfoFunc = mAdapterCLZ.getDeclaredMethod("getUserInfo", MyCallBackLitener.class);
            getUserInfoFunc.invoke(mAdapterObject, listener);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as getUserInfo: the answer comes through the listener. When no adapter is held
     * or reflection fails, the listener is never called.
     */
    public void isLogin(MyCallBackLitener listener) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            Method isLoginFunc = mAdapterCLZ.getDeclaredMethod("isLogin", MyCallBackLitener.class);
            isLoginFunc.invoke(mAdapterObject, listener);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void logout(MyCallBackLitener listener) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            Method logoutFunc = mAdapterCLZ.getDeclaredMethod("logout", MyCallBackLitener.class);
            logoutFunc.invoke(mAdapterObject, listener);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void isRealNameAuth(MyCallBackLitener listener) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            Method isRealNameAuthFunc = mAdapterCLZ.getDeclaredMethod("isRealNameAuth", MyCallBackLitener.class);
            isRealNameAuthFunc.invoke(mAdapterObject, listener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener runs here directly when no adapter is held or reflection throws, so the caller
     * still gets its exit callback. Otherwise the listener is installed through setExitListener
     * before exit() runs, and calling it is left to the adapter.
     */
    public void exit( MyExitListener listener) {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                if(listener!=null){
                    listener.onExit();
                }
                return;
            }
            Method setExitListener = mAdapterCLZ.getDeclaredMethod("setExitListener", MyExitListener.class);
            setExitListener.invoke(mAdapterObject, listener);
            Method exitFunc = mAdapterCLZ.getDeclaredMethod("exit");
            exitFunc.invoke(mAdapterObject);

        } catch (Throwable e) {
            e.printStackTrace();
            if(listener!=null){
                listener.onExit();
            }
        }
    }


    public void destroy() {
        try {
            if (mAdapterCLZ == null || mAdapterObject == null) {
                return;
            }
            // Takes no listener and no arguments; a missing adapter or a missing destroy method
            // ends silently.
            Method destroyFunc = mAdapterCLZ.getDeclaredMethod("destroy");
            destroyFunc.invoke(mAdapterObject);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }




}
