/*
 * A fragment that shows one fixed layout and keeps no state of its own; its destroy-view hook only
 * calls the base class.
 */
package com.bratador.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bratador.base.R;

public class MyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.test, container, false);
    }

    @Override
    public void onDestroyView() {//fragment里面的控件所占的空间及守护它们的Fragment的全部状态也会被清空
        super.onDestroyView();
    }
}
