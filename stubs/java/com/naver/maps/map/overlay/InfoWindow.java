// Stand-in for the map SDK's InfoWindow: a text window opened on a marker, its text taken from an adapter.
package com.naver.maps.map.overlay;

import android.content.Context;

import androidx.annotation.NonNull;

public class InfoWindow extends Overlay {
    public abstract static class Adapter {
        public Adapter(@NonNull Context context) {
        }
    }

    public abstract static class DefaultTextAdapter extends Adapter {
        public DefaultTextAdapter(@NonNull Context context) {
            super(context);
        }

        @NonNull
        public abstract CharSequence getText(@NonNull InfoWindow infoWindow);
    }

    private Adapter adapter;
    private Marker marker;
    private CharSequence text;

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void open(@NonNull Marker marker) {
        close();
        this.marker = marker;
        marker.infoWindow = this;
        setMap(marker.getMap());
        if (adapter instanceof DefaultTextAdapter) {
            text = ((DefaultTextAdapter) adapter).getText(this);
        }
    }

    public void close() {
        if (marker != null && marker.infoWindow == this) {
            marker.infoWindow = null;
        }
        marker = null;
        text = null;
        setMap(null);
    }

    // The marker this window is open on, or null.
    public Marker getMarker() {
        return marker;
    }

    // The adapter's text taken when the window was opened; null when closed or without an adapter.
    public CharSequence getText() {
        return text;
    }
}
