/*
 * Shows an ad image whose data setAdData stores in the fragment arguments and onCreate reads back;
 * a tap on the image opens the ad's target, and any click, the exit icon included, then closes the
 * dialog.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.OvulationAd;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.utils.ActivityLauncher;

/**
 * 排卵期广告：点击图片打开帖子（tid）或链接
 */
public class OvulationAdFragment extends DialogFragment implements View.OnClickListener {

    private OvulationAd ad;

    /**
     * Must be called before the fragment is created, since onCreate reads the ad only from these
     * arguments.
     */
    public DialogFragment setAdData(OvulationAd ad) {
        // Kept in the arguments and read in onCreate, so the dialog rebuilt after a rotation still
        // has its ad.
        Bundle args = new Bundle();
        args.putSerializable("ad", ad);
        setArguments(args);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = (OvulationAd) getArguments().getSerializable("ad");
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_ovulation_ad, container, false);
        ImageView ivAd = (ImageView) view.findViewById(R.id.iv_ad);
        ImageRequestBuilder.create(getActivity()).url(ad.pic).into(ivAd);
        ivAd.setOnClickListener(this);
        view.findViewById(R.id.iv_exit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_ad) {
            // A positive post id wins over the link: tid 5 with a link opens post 5, tid 0 with a
            // non-empty link opens the web page, and with neither the tap just closes.
            if (ad.tid > 0) {
                ActivityLauncher.openPostDetail(getActivity(), ad.tid);
            } else if (!TextUtils.isEmpty(ad.link)) {
                ActivityLauncher.openWebViewLoading(getActivity(), ad.link);
            }
        }
        dismissAllowingStateLoss();
    }
}
