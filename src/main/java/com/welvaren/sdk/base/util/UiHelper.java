/*
 * Small dialog and toast helpers. Toasts go through one shared Toast that is reused while calls
 * come from the same application context, so a new message updates its text instead of creating
 * another. Dialogs are built either with a device-default light theme found by reflection or with
 * the plain builder.
 */
package com.welvaren.sdk.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.reflect.Constructor;

public class UiHelper {
    /**
     * The shared toast and the application context it was made with; a call with a different
     * application context discards it.
     */
    private static Toast  toast=null;
    private static Context toastContext=null;
    private static int toastFlag=16777217;

    /**
     * 11+ 使用带主题的 dialog
     */
    public static AlertDialog.Builder createDialogBuilder (Context context) {
        AlertDialog.Builder builder = null;
        try{

            // Searches AlertDialog's declared nested classes for one whose name ends in "Builder"
            // and calls its (Context, int) constructor with THEME_DEVICE_DEFAULT_LIGHT. The first
            // match is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Class<?>[] clazzes = AlertDialog.class.getDeclaredClasses();
                for (Class<?> clazz : clazzes) {
                    if (clazz.getName().endsWith("Builder")) {
                        Class<? extends AlertDialog.Builder> builderClass = clazz.asSubclass(AlertDialog.Builder.class);
                        Constructor<? extends AlertDialog.Builder> constructor = builderClass.getConstructor(Context.class, int.class);
                        builder = constructor.newInstance(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        break;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        // Any reflection failure, or an API level below 11, falls back to the unthemed builder.
        if (builder == null) {
            builder = new AlertDialog.Builder(context);
        }

        return builder;
    }


    /**
     * 显示 一般文本消息的 toast
     * 如果上一次的toast context与此次相同,那么直接更改toast的text提示
     */
    public static void showToast (Context context,String message){
        showToastWithDuration(context, message,
                Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String message, int duration) {
        // The comparison is by reference to the application context. A change drops the old toast
        // so it is rebuilt on the new context.
        if (toastContext != context.getApplicationContext()) {
            toastContext = context.getApplicationContext();
            toast = null;
        }
        if (toast == null) {
            toast = Toast
                    .makeText(toastContext, message, duration);
            // Gravity is set only when the toast is created; later calls change just the duration
            // and the text.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setDuration(duration);
        toast.setText(message);
        // Must run on a thread with a Looper, normally the main thread; showToastOnUiThread
        // arranges that for Activities.
        toast.show();
    }



    /**
     * show a dialog message to user, should run on ui thread.
     */
    public static void showMessageDialog (Context context, String title,
                                          String message) {
        // Uses the plain builder, not createDialogBuilder, and leaves out the title when it is
        // empty. The single button only dismisses.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        if (StringUtils.isNotEmpty(title))
            dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick (DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Carries the context and message into runOnUiThread so that showToast runs on the main
     * thread.
     */
    private static class ToastRunnable implements Runnable {

        final Context context;
        final String message;

        ToastRunnable(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void run () {

            UiHelper.showToast(context, message);
        }

    }

    public static void showToastOnUiThread (Context context,
                                            String message) {
        // A null message, or a context that is not an Activity, shows nothing.
        if(message==null)
            return ;

        if(context instanceof Activity){
            Activity activity=(Activity)context;
            activity.runOnUiThread(new ToastRunnable(context, message));
        }

    }


}
