// Stand-in for the map SDK's OnMapReadyCallback: told when a map is ready to use.
package com.naver.maps.map;

import androidx.annotation.NonNull;

public interface OnMapReadyCallback {
    void onMapReady(@NonNull NaverMap naverMap);
}
