/*
 * Sets up an album-type screen: onCreate copies two optional string arguments, and onCreateView
 * inflates the layout and gives its RecyclerView a grid layout manager.
 */
package com.renroria.filemanager.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renroria.filemanager.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class AlbumTypeFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstParam;
    private String secondParam;
    private View rootView;//根视图
    private RecyclerView typeRecyclerView;


    public AlbumTypeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both parameter fields stay null.
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the container to the fragment
        // framework.
        rootView = inflater.inflate(R.layout.file_fragment_album_type, container, false);
        typeRecyclerView = (RecyclerView) rootView.findViewById(R.id.album_type_rv);
        // A span count of 1 makes the grid a single column, so items stack like a vertical list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        typeRecyclerView.setLayoutManager(layoutManager);
        return rootView;
    }
}
