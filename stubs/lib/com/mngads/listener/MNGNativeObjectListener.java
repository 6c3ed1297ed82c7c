package com.mngads.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mngads.views.MAdvertiseNativeContainer;

/**
 * Stand-in for the mediation SDK's hook through which a native ad object hands its views to the adapter that loaded it (the SDK is served by no registry).
 */
public interface MNGNativeObjectListener {
    void registerViewForInteraction(MAdvertiseNativeContainer container, ViewGroup mediaView, ImageView iconView, View callToActionView);
}
