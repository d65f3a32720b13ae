/* Stand-in for QMUIFragment (com.qmuiteam.qmui.arch), not served by the registries: an androidx
 * Fragment whose subclasses build their view in onCreateView() and get onViewCreated(View). */
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    /** Builds the fragment's view. */
    protected abstract View onCreateView();

    /** Called once the view from onCreateView() is attached to the fragment. */
    protected void onViewCreated(@NonNull View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The view is returned unwrapped, while QMUI's fragment puts it inside a SwipeBackLayout.
        return onCreateView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }
}
