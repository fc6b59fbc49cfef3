/*
 * Popup offering three avatar actions: pick one cropped image from the album, take a photo, or log
 * out. createView inflates the layout and looks up the views, and bindListeners wires their
 * clicks, so it must run after createView. The album and camera screens are launched from the host
 * Activity, with 2 and 3 passed respectively. The logout handler is supplied from outside through
 * setLogoutListener, before or after the views exist.
 */
package com.minedex.popup;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.common.base.BasePopWindow;
import com.lanlevio.common.config.ImageConfig;
import com.cjt2325.cameralibrary.ui.TakeAPictureActivity;
import com.landeza.gifchannel.userhomepage.UserAvatarSelActivity;
import com.minedex.R;
import com.alrevo.UgcImageLoader;

import java.util.ArrayList;

public class EditAvatarPopup extends BasePopWindow {
    private LinearLayout popupLayout;
    private RelativeLayout popupContainer;
    private TextView selectFromAlbumView;
    private TextView takePhotoView;
    private TextView logoutView;
    private View.OnClickListener logoutListener; // set before the views exist (BasePopWindow builds them on show)
    private Activity activity;

    public EditAvatarPopup(Context context) {
        super(context);
        // The cast throws ClassCastException for a non-Activity Context; the stored Activity is
        // what the album and camera launches receive.
        this.activity = (Activity) context;

    }

    @Override
    public View createView() {

        // Inflated with a null parent, so the inflater applies no layout params from the XML root;
        // contentView and inflater are inherited from BasePopWindow.
        contentView = inflater.inflate(R.layout.edit_avatar_pop, null);
        popupLayout = (LinearLayout) contentView.findViewById(R.id.ll_popupwindow);
        popupContainer = (RelativeLayout) contentView.findViewById(R.id.rl_popupwindow);
        selectFromAlbumView = (TextView) contentView.findViewById(R.id.select_from_album);
        takePhotoView = (TextView) contentView.findViewById(R.id.take_photo);
        logoutView = (TextView) contentView.findViewById(R.id.logout);
        return contentView;
    }

    @Override
    public void bindListeners() {
        // Applies a listener stored before the views existed; if none was set, the null is ignored
        // and the logout row has no click handler.
        setLogoutListener(logoutListener);
        selectFromAlbumView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A fresh empty list is passed as the path list on each tap.
                ArrayList<String> mPhotos = new ArrayList<>();
                // Single selection, no camera tile and cropping enabled; the 0 argument is passed
                // as given.
                ImageConfig config = new ImageConfig.Builder(context, UgcImageLoader.getInstance(), 0)
                        .multiSelect(false)
                        .showCamera(false)
                        .enableCrop(true)
                        .pathList(mPhotos).build();
                UserAvatarSelActivity.launch(activity, config, 2);
                // Dismissed right after launching, so the popup is already gone when the picker
                // screen appears.
                dismiss();

            }

        });

        takePhotoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TakeAPictureActivity.startWithCamera(activity, 3, true);
                dismiss();
            }

        });
        popupLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a Back key press while showing dismisses. Returning true consumes every key
                // event reaching this layout, including Back release and all other keys.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && isShowing()) {
                    dismiss();
                }
                return true;
            }

        });

        // Taps on the outer container close the popup through closePopup.
        popupContainer.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                closePopup();
            }
        });
    }

    /**
     * A null listener is ignored, leaving any earlier logout listener in place; one set before
     * the popup is first shown is applied when its views are built.
     */
    public void setLogoutListener(View.OnClickListener l) {
        if (l != null) {
            logoutListener = l;
            if (logoutView != null) logoutView.setOnClickListener(l);
        }
    }

}
