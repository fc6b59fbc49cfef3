/*
 * A fragment base that emits integer lifecycle codes on fragmentSubject and tracks whether the
 * user can currently see it. The codes are 901 for view created, 902 for resume, 903 for visible,
 * 904 for invisible, 905 for pause and 906 for view destroyed.
 */
package com.lanlevio.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {

    protected boolean userVisible = true, firstLoad = true;
    private String title;
    public final rx.subjects.PublishSubject<Integer> fragmentSubject = rx.subjects.PublishSubject.create();

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        fragmentSubject.onNext(901);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the superclass after it is set, so userVisible and the 903 or
        // 904 code follow the value the framework now holds.
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        fragmentSubject.onNext(903);
        // firstLoad turns false on the first visible call and stays false, so subclasses can tell
        // the first showing from later ones.
        if (firstLoad) {
            firstLoad = false;
        }
    }

    protected void onInvisible() {
        fragmentSubject.onNext(904);
    }

    @Override
    public void onResume() {
        fragmentSubject.onNext(902);
        super.onResume();
    }

    @Override
    public void onPause() {
        fragmentSubject.onNext(905);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        fragmentSubject.onNext(906);
        super.onDestroyView();
    }
}
