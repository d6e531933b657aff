/*
 * Report fragment that starts loading its data as soon as its activity has been created.
 */
package com.example.dm_erp.fragments;

import android.os.Bundle;

import org.jetbrains.annotations.Nullable;

public class AreaKanBanReportInRepostFragment extends AreaKanBanReportFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestLoadData();
    }

}
