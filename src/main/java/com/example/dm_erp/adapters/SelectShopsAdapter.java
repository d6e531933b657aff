package com.example.dm_erp.adapters;

import android.content.Context;

import com.example.dm_erp.service.model.ShopModel;

import java.util.List;

/**
 * 功能:选择门店列表数据 (the shop rows of ShopsAdapter)
 */
public class SelectShopsAdapter extends ShopsAdapter {
    public SelectShopsAdapter(Context context, List<ShopModel> shopModels) {
        super(context, shopModels);
    }
}
