/*
 * Static network helpers. Two connectivity checks ask the NetConnectManager singleton and do not
 * read their Context argument. A TCP probe tells whether a URL's host accepts a connection. A
 * single shared "no network" PromptDialog lives in a static field, built under double-checked
 * locking and cleared by its own dismiss and cancel listeners so the next call builds a new one.
 * dialogContext weakly records the Context the dialog was built with, so a dialog tied to a
 * finished Activity is dropped instead of shown.
 */
package com.example.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.example.baselibrary.R;
import com.example.baselibrary.dialag.PromptDialog;
import com.quatanix.basic.manager.NetConnectManager;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class NetworkUtils {
    /**
     * Volatile so the unlocked null check in showNoNetworkDialog sees a dialog published by
     * another thread; null means none is built or the last one was dismissed or cancelled.
     */
    private static volatile PromptDialog dialog;

    private static WeakReference<Context> dialogContext;

    /**
     * True when no Context was recorded, it has been collected, or it is an Activity that is
     * finishing or destroyed; a live non-Activity Context counts as usable.
     */
    private static boolean isDialogContextGone() {
        Context old = dialogContext == null ? null : dialogContext.get();
        if (old == null) {
            return true;
        }
        if (old instanceof Activity) {
            Activity activity = (Activity) old;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        return NetConnectManager.getInstance().getWifiModel();
    }

    /**
     * Reuses the shared dialog if one exists, so repeated calls show the same instance instead of
     * stacking dialogs. The Context of the first call is held by the click listener until the
     * dialog is dismissed or its activity is gone.
     */
    public static void showNoNetworkDialog(final Context context) {
        // A dialog built on a finished Activity cannot be shown, so it is dropped here and rebuilt
        // below with the caller's context.
        if (dialog != null && isDialogContextGone()) {
            dialog = null;
        }
        if (dialog == null) {
            synchronized (PromptDialog.class) {
                if (dialog == null) {
                    PromptDialog promptDialog = new PromptDialog(context);
                    promptDialog.setTitleText(context.getString(R.string.base_warm_hint));
                    promptDialog.setContentText(context.getString(R.string.base_no_network_hint));
                    promptDialog.setPositiveText(context.getString(R.string.base_go));
                    promptDialog.setNegativeText(context.getString(R.string.gkd_cancel));
                    promptDialog.setClickListener(new PromptDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(PromptDialog dialog, boolean isPositive) {
                            if (isPositive) {
                                KeyboardUtils.openNetworkSettings(context);
                            }
                        }
                    });
                    dialog = promptDialog;
                    dialogContext = new WeakReference<>(context);

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Clearing the field lets the next call build a fresh dialog instead
                            // of reshowing a dismissed one.
                            dialog = null;
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            //在对话框被取消时触发
                            dialog = null;
                        }
                    });
                }
            }
        }
        dialog.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetConnectManager.getInstance().getNetworkConnected();
    }



    /**
     * Blocks for the DNS lookup plus up to 2000 ms of connect time, so it belongs off the main
     * thread, where Android rejects network calls. Success only means the host accepted a TCP
     * connection; no request is sent. Any exception, such as a failed lookup or a timeout, yields
     * false, and the finally block closes the socket on every path.
     */
    public static boolean isUrlReachable(String url) {
        Socket socket = null;
        try {
            if (TextUtils.isEmpty(url)){
                return false;
            }
            socket = new Socket();
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            int port = uri.getPort();
            String scheme = uri.getScheme();

            // With no explicit port the scheme picks one: an https URL connects to 443 and an http
            // URL to 80.
            if (port == -1) {
                if (scheme.equals("http")) {
                    port = 80;
                } else if ((scheme.equals("https"))) {
                    port = 443;
                }
            }

            InetAddress inetAddress = InetAddress.getByName(host);
            SocketAddress socketAddress = new InetSocketAddress(inetAddress, port);
            socket.connect(socketAddress, 2000);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
