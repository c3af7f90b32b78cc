package com.evnotra.Pregnant1.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnotra.Pregnant1.R;

/**
 * Stand-in for the 3D baby's fragment, which holds the cocos2d-x GL view of the downloaded engine.
 * The engine is not part of this build (see org.cocos2dx.cpp.JniHelper), so the fragment shows the
 * plain fetus picture; WifeFragment sizes its view by the pregnancy week.
 */
public class AnimationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView baby = new ImageView(getActivity());
        baby.setImageResource(R.drawable.home_img_fetus_default);
        baby.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return baby;
    }
}
