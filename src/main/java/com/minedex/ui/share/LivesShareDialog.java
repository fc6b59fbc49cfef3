package com.minedex.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.ToastUtil;
import com.minedex.R;
import com.minedex.invite.InviteCodeHelper;
import com.minedex.widget.FillCodeDialog;
import com.valvato.utils.SharedPrefUtil;

/**
 * The lobby's "get extra lives" dialog. A friend who joins with the player's invite code earns the
 * player a life, and a player who has not used anyone's code yet may enter one for a life. It shows
 * the player's code (a tap copies it), shares it through WhatsApp or Facebook, and while
 * "Mi_isInvite" is 0 offers the code entry, whose code goes to InviteCodeHelper. Share events carry
 * shareSource, as InviteSharePopup's do.
 */
public class LivesShareDialog extends Dialog {

    private final Activity activity;
    private final int shareSource;

    public LivesShareDialog(Context context, Activity activity, int shareSource) {
        super(context);
        this.activity = activity;
        this.shareSource = shareSource;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lives_share);
        setCanceledOnTouchOutside(true);

        final String inviteCode = SharedPrefUtil.getString(context, "Mi_inviteCode", "");
        TextView codeView = findViewById(R.id.tv_invite_code);
        codeView.setText(inviteCode);
        codeView.setVisibility(TextUtils.isEmpty(inviteCode) ? View.GONE : View.VISIBLE);
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager c = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(inviteCode);
                ToastUtil.showCenteredToast(getContext(), getContext().getString(R.string.copy_success));
            }
        });
        findViewById(R.id.iv_share_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSender.sendEvent(getContext(), "p_s_w", LivesShareDialog.this.shareSource + "");
                ShareHelper.shareViaWhatsapp(getContext());
                dismiss();
            }
        });
        findViewById(R.id.iv_share_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSender.sendEvent(getContext(), "p_s_f", LivesShareDialog.this.shareSource + "");
                ShareHelper.shareViaFacebook(LivesShareDialog.this.activity);
                dismiss();
            }
        });
        View fillCode = findViewById(R.id.tv_fill_code);
        fillCode.setVisibility(SharedPrefUtil.getInt(context, "Mi_isInvite", 0) == 0 ? View.VISIBLE : View.GONE);
        fillCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FillCodeDialog fill = new FillCodeDialog();
                fill.setCommentClickListener(new FillCodeDialog.OnCommentClickListener() {
                    @Override
                    public void onClick(String code) {
                        InviteCodeHelper.submitInviteCode(LivesShareDialog.this.activity, code);
                        fill.dismiss();
                    }
                });
                fill.show(((FragmentActivity) LivesShareDialog.this.activity).getSupportFragmentManager(), "fill_code");
                dismiss();
            }
        });
    }
}
