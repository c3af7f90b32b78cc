package com.evnotra.Pregnant1.communitys;

import android.support.v4.app.Fragment;

/**
 * 社区首页"群组"页
 */
public class GroupFragment extends Fragment {
}
