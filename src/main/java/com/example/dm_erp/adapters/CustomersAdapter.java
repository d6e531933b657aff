package com.example.dm_erp.adapters;

import android.content.Context;

import com.example.dm_erp.service.model.CustomerModel;

import java.util.List;

/**
 * Customer rows for the pickers and visit lists (the rows of XianyouCustomerListAdapter).
 */
public class CustomersAdapter extends XianyouCustomerListAdapter {
	public CustomersAdapter(Context context, List<CustomerModel> customerModelList) {
		super(context, customerModelList);
	}
}
