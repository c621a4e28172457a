package com.bratador.promotion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratador.promotion.R;

/**
 * Shows the text passed in the constructor. It is kept in the arguments, so a fragment that the
 * system rebuilds through the no-arg constructor shows it too.
 */
public class RecordFragment extends Fragment {
    TextView nr;
    String nrtx;
    public RecordFragment(String nrtx){
        this.nrtx=nrtx;
        Bundle bundle = new Bundle();
        bundle.putString("nrtx", nrtx);
        setArguments(bundle);
    }
    public RecordFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_defult, container, false);

        initview(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    private void initview(View view) {
        nr=view.findViewById(R.id.id_nr);
        nr.setText(getArguments() != null ? getArguments().getString("nrtx") : nrtx);
    }

}
