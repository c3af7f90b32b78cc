package com.evnotra.Pregnant1.communitys;

import android.support.v4.app.Fragment;

/**
 * 社区首页"医生有话说"页
 */
public class DoctorFragment extends Fragment {
}
