/*
 * Inflates the scroll-view page and binds its field with ButterKnife when the view is made, then
 * releases that binding when the view is torn down.
 */
package com.ixrovo.ui.wemedia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixrovo.R;

/**
 * A page holding one scroll view, bound through TestFragment_ViewBinding.
 */
public class TestFragment extends Fragment {
    @BindView(R.id.nestedscrollview)
    NestedScrollView nestedScrollView;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears nestedScrollView once the view is gone, so the fragment keeps no reference to it.
        // This relies on onCreateView having run first, since that is where unbinder is set.
        unbinder.unbind();
    }
}
