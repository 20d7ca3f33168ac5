// Stand-in for the map SDK's Overlay: something placed on a map, with a tag and a click listener.
package com.naver.maps.map.overlay;

import androidx.annotation.NonNull;

import com.naver.maps.map.NaverMap;

public abstract class Overlay {
    public interface OnClickListener {
        boolean onClick(@NonNull Overlay overlay);
    }

    private OnClickListener onClickListener;
    private NaverMap map;
    private Object tag;

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setMap(NaverMap map) {
        if (this.map != null) {
            this.map.getOverlays().remove(this);
        }
        this.map = map;
        if (map != null) {
            map.getOverlays().add(this);
        }
    }

    public NaverMap getMap() {
        return map;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    // Calls the click listener as the host would on a tap; false without a listener.
    public boolean performClick() {
        return onClickListener != null && onClickListener.onClick(this);
    }
}
