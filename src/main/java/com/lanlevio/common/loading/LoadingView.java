/*
 * Inflates the web_loading layout into itself and keeps references to its container and image.
 * Clicks are accepted but do nothing.
 */
package com.lanlevio.common.loading;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanlevio.common.R;

public class LoadingView extends FrameLayout implements View.OnClickListener {

	private Context context;
	private FrameLayout loadingContainer;
	private ImageView loadingImage;

	public LoadingView(@NonNull Context context) {
		super(context);
		this.context = context;
		// Passing this view as the root attaches the inflated layout as a child of this
		// FrameLayout.
		LayoutInflater.from(this.context).inflate(R.layout.web_loading, this);
		loadingContainer = (FrameLayout) findViewById(R.id.web_loading_view);
		loadingImage = (ImageView) findViewById(R.id.loading_image);
	}

	/**
	 * This constructor inflates nothing, so loadingContainer and loadingImage stay null.
	 */
	public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View view) {

	}
}
