package com.mobile.pos.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
