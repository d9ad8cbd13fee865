/*
 * A fragment whose view is the fragment_title layout, inflated with no parent root so it is not
 * attached to the container.
 */
package com.ixraren.tvsports.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;

public class TitleBarFragment extends Fragment {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_title, null);
        return contentView;
    }

}
