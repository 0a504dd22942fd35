/*
 * Builds the app's dialogs from layouts and wires their buttons to click listeners. Each show
 * method creates an AlertDialog or a BottomSheetDialog and shows it. Only then does it set the
 * window's content and look up views in it, because an AlertDialog installs its own layout when it
 * is first shown. Dialogs that callers close or read later are kept in static fields, and each
 * show replaces its field. So the dismiss methods and the getters getAuthCode and getInputPwd act
 * on the dialog shown last, and its show method must have run first. The other dialogs are local
 * and close from their own buttons.
 */
package com.dz.everyone.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.listener.NoDoubleClickListener;

public class DialogHelper {
    /**
     * Loading dialog shown last; a new showLoadingDialog replaces it, and dismissLoadingDialog
     * reaches only this one.
     */
    private static AlertDialog dialogLoading;
    /**
     * Set by showTwoDeviceDialog; dismissTwoDeviceDialog uses it without a null check, so the show
     * must come first.
     */
    private static AlertDialog mDialogTwoDevice;

    /**
     * Logout bottom sheet, closed by its cancel text or by dismissLogoutDialog, which also needs
     * the show to have run.
     */
    private static BottomSheetDialog bottomSheetDialog;

    /**
     * Password dialog; getInputPwd reads its text field and dismissInputPwdDialog closes it.
     */
    private static AlertDialog mDialogInputPwd;
    /**
     * Payment dialog; getAuthCode reads its code field and dismissFuYouDialog closes it.
     */
    private static AlertDialog mDialogFuYouPay;
    private static AlertDialog mDialogTitleConfirm;
    private static AlertDialog mDialogActivateRedPacket;

    private static AlertDialog mDialogNotReceiveMsg;

    /**
     * Shows a dialog that ignores outside touches and closes only from its confirm text.
     */
    public static void showBankAuthDialog(Context context) {
        final AlertDialog dialogBankAuth = new AlertDialog.Builder(context).create();
        dialogBankAuth.setCanceledOnTouchOutside(false);
        dialogBankAuth.show();
        // The window content is set after show, replacing the layout the AlertDialog put in place
        // while showing; every AlertDialog method here uses this order.
        Window window = dialogBankAuth.getWindow();
        window.setContentView(R.layout.dialog_bank_auth);
        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_dialog_bank_auth_confirm);
        tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogBankAuth.dismiss();
            }
        });
    }

    /**
     * Shows the page at url in a WebView with JavaScript on; an outside touch or the close image
     * closes it, and since the dialog is local nothing else can.
     */
    public static void showInviteRuleDialog(Context context, String url) {
        final AlertDialog mDialogInviteRule = new AlertDialog.Builder(context, R.style.InviteRuleDialogStyle).create();
        mDialogInviteRule.setCanceledOnTouchOutside(true);
        mDialogInviteRule.show();
        Window window = mDialogInviteRule.getWindow();
        window.setContentView(R.layout.dialog_invite_rule);
        WebView ivRule = (WebView) window.findViewById(R.id.tv_dialog_invite_rule_rule);
        ImageView ivClose = (ImageView) window.findViewById(R.id.iv_dialog_invite_rule_close);
        ivRule.getSettings().setJavaScriptEnabled(true);
        ivRule.loadUrl(url);
        ivClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mDialogInviteRule.dismiss();
            }
        });
    }

    /**
     * Shows a layout-only dialog with no buttons, so closing it is left to dismissLoadingDialog.
     */
    public static void showLoadingDialog(Context context) {
        dialogLoading = new AlertDialog.Builder(context, R.style.LoadingDialogStyle).create();
        dialogLoading.setCanceledOnTouchOutside(false);
        dialogLoading.show();
        Window window = dialogLoading.getWindow();
        window.setContentView(R.layout.dialog_loading);
    }

    public static void dismissLoadingDialog() {
        // The checks make this do nothing before any show or when the dialog is already closed.
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }

    /**
     * The confirm text gets the caller's listener as is, so closing the dialog is the caller's
     * job, as ProductFragment does with dismissTwoDeviceDialog.
     */
    public static void showTwoDeviceDialog(Context context, NoDoubleClickListener noDoubleClickListener) {
        mDialogTwoDevice = new AlertDialog.Builder(context).create();
        mDialogTwoDevice.setCanceledOnTouchOutside(false);
        mDialogTwoDevice.show();
        Window window = mDialogTwoDevice.getWindow();
        window.setContentView(R.layout.dialog_two_device);
        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_dialog_two_device_confirm);
        tvConfirm.setOnClickListener(noDoubleClickListener);
    }

    public static void dismissTwoDeviceDialog() {
        mDialogTwoDevice.dismiss();
    }

    /**
     * Shows the given title with a confirm button that closes the dialog; an outside touch closes
     * it too.
     */
    public static void showTitleConfirmDialog(Context context, String title) {
        mDialogTitleConfirm = new AlertDialog.Builder(context).create();
        mDialogTitleConfirm.setCanceledOnTouchOutside(true);
        mDialogTitleConfirm.show();
        Window window = mDialogTitleConfirm.getWindow();
        window.setContentView(R.layout.dialog_title_confirm);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_title_confirm_title);
        tvTitle.setText(title);
        Button btnConfirm = (Button) window.findViewById(R.id.btn_dialog_title_confirm_confirm);
        btnConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mDialogTitleConfirm.dismiss();
            }
        });
    }

    public static void showLogoutDialog(Context context, NoDoubleClickListener confirmClickListener) {
        // A new bottom sheet replaces the field, so the cancel handler and dismissLogoutDialog act
        // on the sheet shown last.
        bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.dialog_logout);
        bottomSheetDialog.show();
        TextView tvConfirm = (TextView) bottomSheetDialog.findViewById(R.id.tv_dialog_logout_confirm);
        TextView tvCancel = (TextView) bottomSheetDialog.findViewById(R.id.tv_dialog_logout_cancel);
        // Confirm runs only the caller's listener; cancel closes the sheet here.
        tvConfirm.setOnClickListener(confirmClickListener);
        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    public static void dismissLogoutDialog() {
        bottomSheetDialog.dismiss();
    }

    /**
     * 消息未接收dialog
     */
    public static void showNotReceiceDialog(Context context) {
        // Closed by its confirm text or by an outside touch.
        mDialogNotReceiveMsg = new AlertDialog.Builder(context).create();
        mDialogNotReceiveMsg.setCanceledOnTouchOutside(true);
        mDialogNotReceiveMsg.show();
        Window window = mDialogNotReceiveMsg.getWindow();
        window.setContentView(R.layout.dialog_not_receive_msg);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_not_receive_msg_confirm);
        tvTitle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mDialogNotReceiveMsg.dismiss();
            }
        });
    }

    /**
     * 福佑支付弹窗
     */
    public static void showFuYouPayDialog(Context context, String title,
                                          NoDoubleClickListener confirmListener,
                                          NoDoubleClickListener cancelListener) {
        // Inflated with the given context; this view becomes the content first and is then
        // replaced by the layout set below.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fu_you_pay, null);

        mDialogFuYouPay = new AlertDialog.Builder(context).create();
        mDialogFuYouPay.setCanceledOnTouchOutside(false);
        // The cast needs context to be an Activity; any other Context throws ClassCastException
        // here.
        mDialogFuYouPay.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_fu_you_pay, null));
        mDialogFuYouPay.show();
        mDialogFuYouPay.getWindow().setContentView(view);
        Window window = mDialogFuYouPay.getWindow();
        // The last content set is the layout id, so the title, code field and buttons are looked
        // up in that view tree.
        window.setContentView(R.layout.dialog_fu_you_pay);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_fu_you_pay_title);
        EditText text = (EditText) window.findViewById(R.id.et_fu_you_pay_auth_code);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_fu_you_pay_cancel);
        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_dialog_fu_you_pay_confirm);
        tvTitle.setText(title);
        // Both buttons run caller listeners, so the caller reads the code with getAuthCode and
        // closes the dialog with dismissFuYouDialog.
        tvCancel.setOnClickListener(cancelListener);
        tvConfirm.setOnClickListener(confirmListener);
    }

    public static void dismissFuYouDialog() {
        if (mDialogFuYouPay != null) {
            mDialogFuYouPay.dismiss();
        }
    }

    /**
     * 获取验证码
     */
    public static String getAuthCode() {
        // Reads the code field of the payment dialog shown last; showFuYouPayDialog must have run,
        // since the field is used without a null check.
        EditText editText = (EditText) mDialogFuYouPay.getWindow().findViewById(R.id.et_fu_you_pay_auth_code);
        return editText.getText().toString();
    }


    /**
     * 输入交易密码
     */
    public static void showInputPwdDialog(Context context,
                                          NoDoubleClickListener confirmListener,
                                          NoDoubleClickListener cancelListener,
                                          NoDoubleClickListener forgetListener) {
        // As in the payment dialog, context must be an Activity and the content ends as the layout
        // set last.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_pwd, null);

        mDialogInputPwd = new AlertDialog.Builder(context).create();
        mDialogInputPwd.setCanceledOnTouchOutside(false);
        mDialogInputPwd.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_input_pwd, null));
        mDialogInputPwd.show();
        mDialogInputPwd.getWindow().setContentView(view);
        Window window = mDialogInputPwd.getWindow();
        window.setContentView(R.layout.dialog_input_pwd);
        EditText editText = (EditText) window.findViewById(R.id.et_dialog_input_pwd_pwd);
        // The text class with the password variation masks the typed characters.
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        TextView tvForget = (TextView) window.findViewById(R.id.tv_dialog_input_pwd_forget);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_input_pwd_cancel);
        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_dialog_input_pwd_confirm);
        // Confirm, cancel and forget each run the caller's listener; none of them closes the
        // dialog here.
        tvConfirm.setOnClickListener(confirmListener);
        tvCancel.setOnClickListener(cancelListener);
        tvForget.setOnClickListener(forgetListener);
    }

    public static void dismissInputPwdDialog() {
        if (mDialogInputPwd != null) {
            mDialogInputPwd.dismiss();
        }
    }

    public static String getInputPwd() {
        // Reads the password field of the dialog shown last, so showInputPwdDialog must have run
        // first.
        EditText editText = (EditText) mDialogInputPwd.getWindow().findViewById(R.id.et_dialog_input_pwd_pwd);
        return editText.getText().toString();
    }

    public static void showActivateRedPacket(Context context, String top, String bottom) {
        mDialogActivateRedPacket = new AlertDialog.Builder(context, R.style.RedPacketDialogStyle).create();
        // The listener is set before show, so it runs when the dialog first appears.
        mDialogActivateRedPacket.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AnimatorSet set = new AnimatorSet();
                // Both animators, translationY from -300 to 0 and alpha from 0 to 1, play together
                // on the dialog object over 3000 ms.
                set.playTogether(
                        ObjectAnimator.ofFloat(mDialogActivateRedPacket, "translationY", -300, 0),
                        ObjectAnimator.ofFloat(mDialogActivateRedPacket, "alpha", 0, 1));
                set.setDuration(3000).start();
            }
        });
        mDialogActivateRedPacket.setCanceledOnTouchOutside(false);
        mDialogActivateRedPacket.show();
        Window window = mDialogActivateRedPacket.getWindow();
        window.setContentView(R.layout.dialog_activate_red_packet);
        FrameLayout layout = (FrameLayout) window.findViewById(R.id.fl_dialog_activate_red_packet);
        TextView tvInfoTop = (TextView) window.findViewById(R.id.tv_dialog_activate_red_packet_info_top);
        TextView tvInfoBottom = (TextView) window.findViewById(R.id.tv_dialog_activate_red_packet_info_bottom);
        TextView tvKnow = (TextView) window.findViewById(R.id.tv_dialog_activate_red_packet_know);
        // The top and bottom strings fill the two info lines, and the know text closes the dialog.
        tvInfoTop.setText(top);
        tvInfoBottom.setText(bottom);
        tvKnow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mDialogActivateRedPacket.dismiss();
            }
        });
    }
}
