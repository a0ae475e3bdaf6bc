/*
 * Acts as a startup initializer with no dependencies. When create is called, it queues itself as a
 * task on InitProcess. Later, init installs the permission-explanation texts and an empty crash
 * callback, and delayInit starts MobclickHelper. When init and delayInit run is decided by
 * InitProcess, which App.startInit starts.
 */
package com.cyvavia.laichen.ui;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.syrifen.liblibrary.crash.LibCrashCallback;
import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.helper.NoPermissionHelper;
import com.syrifen.liblibrary.init.IInitProcess;
import com.syrifen.liblibrary.init.InitProcess;
import com.syrifen.liblibrary.init.startup.Initializer;
import com.lib.pay.um.MobclickHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 防止混淆混掉AppInit
 */
@Keep
public class AppInit implements IInitProcess, Initializer<IInitProcess> {

    /**
     * 依赖的项目
     */
    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // An empty list means this initializer waits for no other initializer.
        List<Class<? extends Initializer<?>>> list = new ArrayList<>();
        return list;
    }

    /**
     * 启动初始化
     *
     * @param context
     * @param process
     */
    @Override
    public void init(Context context, InitProcess process) {
        Log.d("IInitProcess", "AppInit init");
        //权限申请的说明文案
        NoPermissionHelper.setCallback(new NoPermissionHelper.PermissionDialogCallback() {

            @Override
            public String getDialogText(String permission) {
                // A label that matches none of the branches below returns this empty string, not
                // null.
                String dialogText = "";
                // Matching uses the exact Chinese permission label, so these keys must equal the
                // labels NoPermissionHelper passes in; TextUtils.equals also accepts a null
                // permission without throwing.
                if (TextUtils.equals(permission, "存储权限")) {
                    dialogText = "在使用九宫格切图、拍照识别文字、图片识别文字的功能时，需要使用到存储权限，获取手机中的图片进行切图，添加水印和识别文字，在功能使用完成后需要保存制作的图片；拒绝该权限将无法正常使用九宫格切图、拍照识别文字、图片识别文字的功能。";
                } else if (TextUtils.equals(permission, "相机权限")) {
                    dialogText = "在使用拍照识别文字的功能时，我们需要使用相机权限，用于拍摄照片识别文字；拒绝该权限将无法正常使用拍照识别文字的功能。";
                } else if (TextUtils.equals(permission, "通讯录权限")) {
                    dialogText = "在使用群发短信的功能时，我们需要使用通讯录权限，用于获取需要发送的人；拒绝该权限将无法正常使用群发短信的的功能。";
                } else if (TextUtils.equals(permission, "短信发送权限")) {
                    dialogText = "在使用群发短信的功能时，我们需要使用短信发送权限，用于群发短信；拒绝该权限将无法正常使用群发短信的的功能。";
                } else if (TextUtils.equals(permission, "读取手机状态和身份权限")) {
                    // For the phone-state permission, the text says that refusing still lets
                    // messages be sent but prevents choosing a card on multi-SIM phones.
                    dialogText = "在使用群发短信的功能时，我们需要使用读取手机状态和身份权限，用于获取手机sim卡数量；拒绝该权限不影响发送短信的功能，但是在多sim卡情况下将无法选择正确的卡进行发送。";
                }
                return dialogText;
            }
        });
        // The callback body is empty, so this code does nothing with the reported exception.
        LibCrashHelper.init(new LibCrashCallback() {
            @Override
            public void onCrash(Exception e) {
                //崩溃回调不做处理
            }
        });
    }

    @NonNull
    @Override
    public IInitProcess create(@NonNull Context context) {
        Log.d("IInitProcess", "AppInit create");
        //加入初始化任务
        InitProcess.getInstance().addProcess(this);
        return this;
    }

    /**
     * 延迟初始化
     *
     * @param context
     * @param process
     */
    @Override
    public void delayInit(Context context, InitProcess process) {
        Log.d("IInitProcess", "AppInit delayInit");
        MobclickHelper.preInit(context);
        // preInit runs before init, and both run only in the delayed phase, not in init.
        MobclickHelper.init(context);
    }
}
