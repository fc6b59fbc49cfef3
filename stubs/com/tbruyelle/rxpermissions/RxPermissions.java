// Stand-in for com.tbruyelle.rxpermissions.RxPermissions (RxPermissions for RxJava 1), which no
// registry here serves. Written from the app's calls: new RxPermissions(activity) and
// requestEach(String...), which asks through the activity's own runtime permission request and
// emits one Permission per name.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {
    static final String FRAGMENT_TAG = "rxpermissions.stand_in";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Permission for each name, then completes. Names already granted (and every name
     * below API 23, where install-time grants apply) are answered at once; the rest are asked in
     * one system request through a headless fragment of the activity, and answered when the user
     * replies.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Permission>() {
            @Override
            public void call(final Subscriber<? super Permission> subscriber) {
                final List<String> toAsk = new ArrayList<>();
                for (String name : permissions) {
                    if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                        subscriber.onNext(new Permission(name, true, false));
                    } else {
                        toAsk.add(name);
                    }
                }
                if (toAsk.isEmpty()) {
                    subscriber.onCompleted();
                    return;
                }
                requestFragment().ask(toAsk.toArray(new String[0]), new Answer() {
                    @Override
                    public void onAnswer(String[] names, int[] results) {
                        for (int i = 0; i < names.length; i++) {
                            boolean granted = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                            subscriber.onNext(new Permission(names[i], granted,
                                    !granted && activity.shouldShowRequestPermissionRationale(names[i])));
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    interface Answer {
        void onAnswer(String[] names, int[] results);
    }

    /** A view-less fragment that owns the system request and receives its result. */
    public static class RequestFragment extends Fragment {
        private final List<Answer> pending = new ArrayList<>();

        void ask(String[] names, Answer answer) {
            pending.add(answer);
            requestPermissions(names, pending.size());
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode < 1 || requestCode > pending.size() || pending.get(requestCode - 1) == null) {
                return;
            }
            Answer answer = pending.get(requestCode - 1);
            pending.set(requestCode - 1, null);
            answer.onAnswer(names, results);
        }
    }
}
