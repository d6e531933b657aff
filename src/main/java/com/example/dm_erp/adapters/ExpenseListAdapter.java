/*
 * Lists expense entries, one row per entry, with a route from start to end place, a date range, a
 * fee and a status with an approved amount. The list passed to the constructor is held by
 * reference. getView inflates item_expense_sales only for new rows and stores the four text views
 * in a ViewHolder on the row's tag. Recycled rows get the holder from the tag, and every call
 * rewrites all four texts from the item at that position.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.expense.ExpenseModel;

import java.util.List;

public class ExpenseListAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list, which getCount then sizes directly.
     */
    private List<ExpenseModel> expenseModels = null;

    private Context mContext;

    public ExpenseListAdapter (Context mContext , List<ExpenseModel> expenseModels){
        this.mContext = mContext;
        this.expenseModels = expenseModels;
    }

    //存放item 中的控件
    class ViewHolder{
        public TextView tv_location ,tv_date ,tv_price, tv_checkstatus;
    }

    @Override
    public int getCount() {
        // Calls size() with no null check, so the adapter needs a list object, even an empty one.
        return expenseModels.size();
    }

    @Override
    public ExpenseModel getItem(int i) {
        return expenseModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ExpenseListAdapter.ViewHolder viewHolder = null;
        if(converView == null){
            viewHolder = new ExpenseListAdapter.ViewHolder();
            converView = View.inflate(mContext , R.layout.item_expense_sales,null);
            //获取item 中的控件
            viewHolder.tv_date = (TextView)converView.findViewById(R.id.tv_date);
            viewHolder.tv_location = (TextView)converView.findViewById(R.id.tv_location);
            viewHolder.tv_price = (TextView)converView.findViewById(R.id.tv_price);
            viewHolder.tv_checkstatus = (TextView)converView.findViewById(R.id.tv_checkstatus);
            // The holder saved here is what the else branch reads when the list hands back a
            // recycled row.
            converView.setTag(viewHolder);
        }else{
            viewHolder = (ExpenseListAdapter.ViewHolder) converView.getTag();
        }
        ExpenseModel expenseModel = getItem(position);

        // Places and dates are joined with " - ", e.g. startPlace A and endPlace B show "A - B".
        viewHolder.tv_location.setText(expenseModel.startPlace + " - " + expenseModel.endPlace);
        viewHolder.tv_date.setText(expenseModel.startDate + " - " + expenseModel.endDate);
        // The fee gets a yuan sign and a space, e.g. saleFee 200 shows "¥ 200".
        viewHolder.tv_price.setText("¥ " + expenseModel.saleFee);
        // Status and approved amount share one view, separated by three spaces, e.g. a statusName
        // S and checkFee 150 show "S   审批金额:150".
        viewHolder.tv_checkstatus.setText(expenseModel.statusName + "   审批金额:" + expenseModel.checkFee);
        return converView;
    }
}
