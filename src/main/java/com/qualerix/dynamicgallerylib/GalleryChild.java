package com.qualerix.dynamicgallerylib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.bus.RxBus;
import com.lanlevio.common.util.ScreenUtils;
import com.qualerix.dynamicgallerylib.bus.GalleryEvent;
import com.qualerix.dynamicgallerylib.chrisbanes.photoview.PhotoView;
import com.qualerix.dynamicgallerylib.frame.SusNestedScrollView;

import pl.droidsonroids.gif.GifImageView;

/**
 * One page of the gallery: the picture at url, a zoomable still or a GIF, as wide as the screen
 * and as tall as its width and height (when known) make it, centred on the screen. A tap on the
 * picture closes the gallery (GalleryEvent "finish").
 */
public class GalleryChild extends Fragment {
    PhotoView imageView;
    GifImageView gifView;
    SusNestedScrollView nested_scrollview;
    RelativeLayout parent;
    private Unbinder unbinder;

    public static GalleryChild newInstance(String url, int position, int width, int height, boolean fromUgc) {
        GalleryChild child = new GalleryChild();
        child.setArguments(arguments(url, position, width, height));
        return child;
    }

    static Bundle arguments(String url, int position, int width, int height) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putInt("position", position);
        arguments.putInt("width", width);
        arguments.putInt("height", height);
        return arguments;
    }

    /**
     * A long picture starts at the top of the page and scrolls, instead of being centred.
     */
    protected boolean isLong() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_child, container, false);
        unbinder = ButterKnife.bind(this, view);
        String url = getArguments().getString("url");
        int width = getArguments().getInt("width");
        int height = getArguments().getInt("height");
        // The same test GalleryParent makes when saving: an extension holding "gif" is a GIF.
        boolean gif = url.substring(Math.max(0, url.lastIndexOf("."))).contains("gif");
        ImageView target = gif ? gifView : imageView;
        (gif ? imageView : gifView).setVisibility(View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) target.getLayoutParams();
        if (width > 0 && height > 0) {
            params.height = (int) ((long) ScreenUtils.getScreenWidth(getContext()) * height / width);
        }
        params.gravity = isLong() ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        target.setScaleType(isLong() ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new GalleryEvent("finish"));
            }
        });
        if (gif) {
            MkitImageLoader.loadGifInView(getContext(), url, gifView);
        } else {
            MkitImageLoader.loadImageInView(url, imageView);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
