/*
 * Lets the user build a list of material detail lines for a visit, shows each line with its total,
 * and submits the list. The launching screen passes a bundle built by getArgements, and
 * parseArgements copies those values into fields before the base creation runs. Lines are added
 * through AddCargoDetailListActivity (request 34), edited through EditCargoDetailActivity (request
 * 33) and deleted by long press. Every change to selectedChildModelList is followed by
 * refreshDetailViews, which rebuilds all rows and totals. Saving sends a message through
 * HttpLoginController, and dispatchHttpResultMessage handles the progress, failure and success
 * replies.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.LinearLayout

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.search.AddCargoDetailListActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.volume.AddSalesVolumeTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

class VisitWuLiaoSubmitActivity : BaseActivity(),View.OnLongClickListener {
    var title:String = ""

    /**
     * Long-pressing a detail row asks for confirmation before that row is removed from the list.
     */
    override fun onLongClick(v: View?): Boolean {

        AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setItems(arrayOf("确认","取消")) { _, which ->
                    if (which==0){
                        // The tag is the row's list index set in refreshDetailViews. The rebuild
                        // is needed because removal shifts later indexes: with three rows,
                        // removing index 1 makes the old index 2 become 1.
                        selectedChildModelList.removeAt(v!!.tag as Int)
                        refreshDetailViews()
                    }
                }
                .create().show()
        return true
    }

    var code:String = ""
    var name:String = ""
    private var billTypeId:Int=0
    private var typeId:Int=0
    private  var visitTypeId : Int=0
    private var planBillId : Int=0
    /**
     * Holds the detail lines in display order. A row's position here is its view tag, which links
     * clicks and long presses back to this list.
     */
    private var selectedChildModelList: ArrayList<AddSalesVolumeTask.ChildModel> = arrayListOf()
    companion object {
        // Writes every value under the same keys that parseArgements reads. The visibleTypeId
        // argument is stored as the visit type id.
        fun getArgements(title:String,code:String,name:String,billTypeId:Int,typeId:Int,visibleTypeId:Int,planBillId:Int):Bundle{
            val data = Bundle()
            data.putString(Constants.PARAM_TITLE,title)
            data.putString(Constants.PARAM_FCODE,code)
            data.putString(Constants.PARAM_FNAME,name)
            data.putInt(Constants.PARAM_FBILLTYPEID,billTypeId)
            data.putInt(Constants.PARAM_FTYPEID,typeId)
            data.putInt(Constants.PARAM_FVISITTYPEID,visibleTypeId)
            data.putInt(Constants.PARAM_FPLANBILLID,planBillId)
            return data
        }
    }

    override fun getTitleId(): Int {

        return 0
    }

    /**
     * These accessors expose the ids that parseArgements fills and that tv_save sends. Calling a
     * setter before saving changes what is submitted.
     */
    fun getBillTypeId(): Int {
        return billTypeId
    }

    fun setBillTypeId(billTypeId: Int) {
        this.billTypeId = billTypeId
    }

    fun getTypeId(): Int {
        return typeId
    }

    fun setTypeId(typeId: Int) {
        this.typeId = typeId
    }

    fun getVisitTypeId(): Int {
        return visitTypeId
    }

    fun setVisitTypeId(visitTypeId: Int) {
        this.visitTypeId = visitTypeId
    }

    fun getPlanBillId(): Int {
        return planBillId
    }

    fun setPlanBillId(planBillId: Int) {
        this.planBillId = planBillId
    }


    /**
     * If the intent has no extras, every field keeps its default of an empty string or 0.
     */
    fun parseArgements(){
        if (intent!=null){
           val data =  intent.extras
            if (data!=null){
                title = data.getString(Constants.PARAM_TITLE)
                code = data.getString(Constants.PARAM_FCODE)
                name = data.getString(Constants.PARAM_FNAME)
                billTypeId = data.getInt(Constants.PARAM_FBILLTYPEID)
                typeId = data.getInt(Constants.PARAM_FTYPEID)
                visitTypeId = data.getInt(Constants.PARAM_FVISITTYPEID)
                planBillId = data.getInt(Constants.PARAM_FPLANBILLID)
            }
        }
    }
    override fun hasBack(): Boolean {
        return true
    }

    override fun titleString(): String {
        return title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so any use of the title or ids during base creation already
        // sees the passed values.
        parseArgements()
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_add_details).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        refreshDetailViews()
    }

    /**
     * Index of the row currently being edited. It is set when a row is clicked and stays -1 until
     * then, so an edit result arriving earlier is ignored.
     */
    private var updateIndex = -1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode==Activity.RESULT_OK){
            when(requestCode){
                // details added from the cargo list
                34->{
                    // The picker returns a list of new lines under "result", and these are added
                    // after any existing rows.
                    val resultChildList = data!!.getSerializableExtra("result") as ArrayList<AddSalesVolumeTask.ChildModel>
                    selectedChildModelList.addAll(resultChildList)
                    refreshDetailViews()
                }
                // one detail edited
                33->{
                    if (updateIndex>=0){
                        val replaceChildModel = data!!.getSerializableExtra("result") as AddSalesVolumeTask.ChildModel
                        // Removing and then inserting at the same index replaces the edited line
                        // in place. For example, editing row 2 of 4 keeps it as row 2.
                        selectedChildModelList.removeAt(updateIndex)
                        selectedChildModelList.add(updateIndex,replaceChildModel)
                        refreshDetailViews()
                    }
                }
            }

        }
    }

    /**
     * Clears the container and inflates one row per line. Each row shows price × count; for
     * example, price 2.5 and count 4 gives 10.0. Running totals collect the counts and the money
     * sums, so rows of 10.0 and 3.0 total 13.0.
     */
    fun refreshDetailViews(){
        findViewById<LinearLayout>(R.id.ll_details).removeAllViews()
        var index = 0
        var sumCount = 0.0
        var sumPrice = 0.0
        for (childModel in selectedChildModelList ){
            val itemView = View.inflate(this, R.layout.frame_volue_child_item,null)
            // The tag is the row's index, which onClick and onLongClick use to find the matching
            // list entry.
            itemView.tag = index
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            itemView.findViewById<BaseTextView>(R.id.tv_productname).setText(childModel.producatName)
            val price = childModel.price!!.toDouble()

            val count = childModel.saleNumber
            sumCount+=count!!
            itemView.findViewById<BaseTextView>(R.id.tv_price).setText(price.toString())
            itemView.findViewById<BaseTextView>(R.id.tv_count).setText(count.toString())
            val sum = price*count
            sumPrice += sum
            itemView.findViewById<BaseTextView>(R.id.tv_sum_price).setText(sum.toString())
            findViewById<LinearLayout>(R.id.ll_details).addView(itemView)
            index++
        }
        // After the loop, index equals the number of rows shown.
        findViewById<BaseTextView>(R.id.tv_item_sum).setText("条数: ${index}")
        findViewById<BaseTextView>(R.id.tv_count_sum).setText("数量: ${sumCount}")
        findViewById<BaseTextView>(R.id.tv_money_sum).setText("金额: ${sumPrice}")
    }

    /**
     * Views with a known id get their own action. Any other view, such as a detail row, is treated
     * as an edit request keyed by its tag.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) return

        when(v.id){
            R.id.tv_selectshop->{

                val intent = Intent(this, SelectShopListActivity::class.java)

                startActivityForResult(intent,30)
            }
            R.id.tv_add_details->{
                val intent = Intent(this,AddCargoDetailListActivity::class.java)
                intent.putExtras(AddCargoDetailListActivity.getArgements(true,
                        AddCargoDetailListActivity.ACTION_ADD_WULIAO))
                startActivityForResult(intent, 34)
            }
            R.id.tv_save->{
                // With an empty list a toast is shown and nothing is sent.
                if (selectedChildModelList.size<=0){
                    ToastUtil.showMsg(R.string.toast_add_least_one_details)
                    return
                }else{
                    // Sends all lines together with the code, name and ids taken from the launch
                    // arguments. The result comes back later through dispatchHttpResultMessage.
                    HttpLoginController.sendMessageToService(HttpLoginController.createAddVisitStockMessage(selectedChildModelList,code,name,billTypeId,typeId,visitTypeId,planBillId))
                }
            }
            else->{
                try {
                    // A view with no numeric tag makes this throw. The exception is only logged,
                    // and no edit screen opens.
                    updateIndex = v.tag.toString().toInt()
                    val intent = Intent(this,EditCargoDetailActivity::class.java)
                    intent.putExtras(EditCargoDetailActivity.getArgements(AddCargoDetailListActivity.ACTION_ADD_WULIAO,selectedChildModelList[updateIndex]))
                    startActivityForResult(intent,33)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visit_wuliao_submit
    }

    /**
     * A message of 6603 shows the submitting dialog. A message of 6602 shows the returned message
     * and hides the dialog. A message of 6601 reports success, hides the dialog and closes the
     * screen.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        val result = msg.obj
        when(msg.what){
            6602->{
                ToastUtil.showMsg(result)
                hideProgresssDialog()
            }

            6603-> showProgressDialog(R.string.toast_submiting_data)
            6601->{
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
        }
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }
}
