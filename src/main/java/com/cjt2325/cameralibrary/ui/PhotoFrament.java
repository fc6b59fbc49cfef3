/*
 * Shows MediaItem entries from LoaderCallBack in a three-column grid inside TakeAVideoActivity and
 * opens a video preview when an item is tapped. onCreate builds a video-type CameraConfig.
 * onViewCreated starts a loader with a LoaderCallBack using that config. The callback's initData
 * hands the loaded list to bindData, which sets up the grid, the divider and the MediaAdapter. The
 * back button closes the host activity.
 */
package com.cjt2325.cameralibrary.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cjt2325.cameralibrary.R;
import com.cjt2325.cameralibrary.adapter.MediaAdapter;
import com.cjt2325.cameralibrary.config.CameraConfig;
import com.alrevo.model.MediaItem;
import com.cjt2325.cameralibrary.ui.custom.DividerGridItemDecoration;
import com.cjt2325.cameralibrary.util.LoaderCallBack;

import java.util.List;

public class PhotoFrament extends Fragment {

  private RecyclerView recyclerView;
  private View rootView;
  private Context context;
  private CameraConfig config;
  private MediaAdapter adapter;
  private TakeAVideoActivity activity;
  private ImageView backButton;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    activity = (TakeAVideoActivity) getActivity();
    // Type 1 gives the builder's video title. The same config, with the album entry off and a
    // limit of nine, is passed to both the loader and the adapter.
    config = new CameraConfig.Builder(context, 1)
        .setMaxSelectCount(9).setEnableFlash(true).setEnableMute(false).setEnableFace(false)
        .setShowAlbum(false).build();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_photo, null);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recy_photo);
    backButton = (ImageView) rootView.findViewById(R.id.ivBack);
    setupBackButton();
    return rootView;
  }

  private void setupBackButton() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (activity != null) {
          activity.close();
        }
      }
    });
  }

  /**
   * Runs from the loader callback. It sets a 3-column grid with a matching 3-column divider and
   * replaces any adapter set earlier.
   */
  private void bindData(List<MediaItem> mediaItems) {
    recyclerView.setLayoutManager(
        new GridLayoutManager(recyclerView.getContext(), 3));
    recyclerView.addItemDecoration(
        new DividerGridItemDecoration(recyclerView.getContext(), 3));
    adapter = new MediaAdapter(getContext(), mediaItems, config);
    recyclerView.setAdapter(adapter);
    adapter.setItemClickEvent(new MediaAdapter.ItemClickEvent() {
      @Override
      public void onItemClick(int checkedCount, int outPosition, String path) {
        // Only the tapped path is used; checkedCount and outPosition are ignored.
        VideoPreViewActivity.start(getActivity(), path);
      }
    });
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Uses loader id 0 on the activity's LoaderManager. The data listener is attached to the same
    // callback object right after initLoader.
    LoaderCallBack callBack = new LoaderCallBack(context, config);
    getActivity().getSupportLoaderManager().initLoader(0, null, callBack);
    callBack.setLoadInitData(new LoaderCallBack.LoadInitData() {
      @Override
      public void initData(List<MediaItem> list) {
        bindData(list);
      }
    });
  }
}
