package com.evnotra.Pregnant1.communitys;

import android.support.v4.app.Fragment;

/**
 * 社区首页"接好孕"页
 */
public class LuckFragment extends Fragment {
}
