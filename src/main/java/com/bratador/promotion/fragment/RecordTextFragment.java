/*
 * Shows the text given to its constructor in a single TextView. The text is held only in the nrtx
 * field and not in arguments. The no-arg constructor leaves nrtx null, and initview passes it to
 * setText unchanged.
 */
package com.bratador.promotion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratador.promotion.R;

public class RecordTextFragment extends Fragment {
    TextView nr;
    String nrtx;
    public RecordTextFragment(String nrtx){
        this.nrtx=nrtx;
    }
    public RecordTextFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_text, container, false);

        initview(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    private void initview(View view) {
        nr=view.findViewById(R.id.id_nr);

        nr.setText(nrtx);
    }

}
