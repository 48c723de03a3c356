package com.example.baselibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import g.d.a.e.b;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Publishes each lifecycle callback to a subject so that subscriptions can be tied to this
 * fragment's lifecycle.
 */
public abstract class RxFragment extends Fragment {

    /**
     * A behavior subject gives a late subscriber the most recent event first.
     */
    private final BehaviorSubject<b> lifecycleSubject = BehaviorSubject.create();

    public final <T> g.d.a.b<T> bindToLifecycle() {
        // Passes the subject along with DESTROY as the target event.
        return g.d.a.d.a(lifecycleSubject, b.DESTROY);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(b.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(b.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(b.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(b.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(b.RESUME);
    }

    @Override
    public void onPause() {
        // Teardown events are emitted before super runs, while setup events are emitted after it,
        // so subscribers see each event while the fragment is still in that state.
        lifecycleSubject.onNext(b.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(b.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(b.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(b.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(b.DETACH);
        super.onDetach();
    }
}
