/*
 * Shows an animated NFC guide image, loaded with Glide, until the host calls changeStatus2Write,
 * which hides the image and shows the in-progress layout instead. The host passes a string
 * argument under the "params" key, and onCreate only logs it.
 */
package com.mirevio.nfcupdate;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HNfcGuideFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HNfcGuideFragment extends Fragment {
    private static final String TAG = "HNfcGuideFragment";

    /**
     * Key under which newInstance stores the string; the activity builds this fragment itself with
     * the literal "params", so the two must stay equal.
     */
    private static final String ARG_PARAM = "params";

    private ImageView iv_gif;
    private LinearLayout ll_write;

    public HNfcGuideFragment() {
    }

    public static HNfcGuideFragment newInstance(String param) {
        HNfcGuideFragment fragment = new HNfcGuideFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String param = getArguments().getString(ARG_PARAM);
        Log.d(TAG, "HNfcGuideFragment: params=" + param);
    }

    /**
     * Uses the views bound in onCreateView, so it must be called only after the fragment's view
     * exists, otherwise iv_gif is still null.
     */
    public void changeStatus2Write() {
        iv_gif.setVisibility(View.GONE);
        ll_write.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nfc_guide, container, false);
        iv_gif = view.findViewById(R.id.iv_gif);
        // ll_write is bound to the layout's ll_doing view and hidden at once, so the fragment
        // starts with only the animation visible.
        ll_write = view.findViewById(R.id.ll_doing);
        ll_write.setVisibility(View.GONE);
        Glide.with(getActivity()).load(R.drawable.nfc_guide_animation).into(iv_gif);
        return view;
    }

    protected void initView() {
    }
}
