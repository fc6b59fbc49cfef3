/*
 * Builds a popup that offers invite-code copying, WhatsApp and Facebook sharing, and a link to a
 * web page. The constructor sets the dimmed background and animation and reads the stored uid.
 * createView inflates the layout, finds the views and fills in the invite code.
 * bindListeners wires each control and uses the views found in createView, so it depends on
 * that method running first. Each share action sends an event carrying shareSource, then delegates
 * to ShareHelper or opens InteractionWebActivity, and dismisses the popup.
 */
package com.minedex.ui.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.common.base.BasePopWindow;
import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.Constant;
import com.valvato.utils.SharedPrefUtil;
import com.minedex.AppState;
import com.minedex.R;
import com.minedex.ui.InteractionWebActivity;

public class InviteSharePopup extends BasePopWindow  {

    ImageView whatsappButton, facebookButton;
    TextView shareView, titleView, rulesView;
    private RelativeLayout popupLayout;
    private TextView inviteCodeView;
    private String inviteCode;
    Activity activity;
    /**
     * Passed through unchanged, as text, as the value of every event this popup sends.
     */
    private int shareSource;
    private String uid;

    public InviteSharePopup(Context context, Activity activity, int shareSource) {
        super(context);
        this.activity = activity;
        setBackgroundAlpha(0.5f);
        setAnimationStyle(R.style.showPopupAnimation);
        // uid falls back to "-1" when none is stored, and that value ends up in the web link.
        uid = SharedPrefUtil.getString(activity, "uid", "-1");
        this.shareSource = shareSource;
    }

    @Override
    public View createView() {
        contentView = inflater.inflate(R.layout.dialog_share_invite_code, null);
        popupLayout = contentView.findViewById(R.id.pop_more_cl);
        facebookButton = contentView.findViewById(R.id.iv_share_fb);
        whatsappButton = contentView.findViewById(R.id.iv_share_whatsapp);
        titleView = contentView.findViewById(R.id.tv_title);
        rulesView = contentView.findViewById(R.id.tv_msg_rules);
        shareView = contentView.findViewById(R.id.tv_msg_share);
        inviteCodeView = contentView.findViewById(R.id.tv_invite_code);
        shareView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // An empty invite code hides the code view, so its copy listener can't be tapped.
        inviteCode = SharedPrefUtil.getString(context, "Mi_inviteCode", "");
        if (TextUtils.isEmpty(inviteCode)) {
            inviteCodeView.setVisibility(View.GONE);
        }

        // The underlined share link appears only when AppState.retryCount equals 1; otherwise it
        // keeps the visibility set in the layout.
        if (AppState.retryCount == 1) {
            shareView.setVisibility(View.VISIBLE);
        }

        inviteCodeView.setText(inviteCode);

        return contentView;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        // Tapping the surrounding layout closes the popup.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopup();
            }
        });

        inviteCodeView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                // Copies the invite code to the clipboard, shows a centered toast, then dismisses
                // the popup.
                ClipboardManager c = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(inviteCode);
                ToastUtil.showCenteredToast(activity, activity.getString(R.string.copy_success));
                dismiss();

            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventSender.sendEvent(context, "p_s_w", shareSource + "");
                ShareHelper.shareViaWhatsapp(context);
                dismiss();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventSender.sendEvent(context, "p_s_f", shareSource + "");
                // Facebook gets the Activity because ShareDialog is built on it, while WhatsApp
                // only needs a Context to start an intent.
                ShareHelper.shareViaFacebook(activity);
                dismiss();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventSender.sendEvent(context, "p_s_g", shareSource + "");
                // The link is the base URL followed by share/whatsappInvite, app name, version,
                // channel and uid, separated by slashes. Unlike ShareHelper's links, it carries no
                // invite code.
                String url = Constant.SHARE_INVITECODE_URL + "share/whatsappInvite" + "/" + Constant.APP_NAME + "/" + Constant.APP_VER + "/" + Constant.PUB_CHANEL + "/" + uid;
                Intent intent = new Intent(activity, InteractionWebActivity.class);
                intent.putExtra("url_key", url);
                activity.startActivity(intent);
                dismiss();
            }
        });
    }

}
