// Stand-in for the map SDK's MapFragment: shows a blank view and hands out a NaverMap built on it.
package com.naver.maps.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
    private NaverMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // This returns a blank FrameLayout, whereas the SDK's MapFragment creates a MapView that
        // draws the map.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        map = new NaverMap(view);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        if (map != null && getView() != null) {
            callback.onMapReady(map);
        } else {
            pending.add(callback);
        }
    }
}
