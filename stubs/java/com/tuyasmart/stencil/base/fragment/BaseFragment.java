// Stand-in for the Tuya stencil's base fragment.
package com.tuyasmart.stencil.base.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected abstract String getPageName();
}
