/*
 * Shows a list of areas or of cities, chosen by the caller's request code: 0 means areas and any
 * other value means cities. The list is fetched once in onCreate and arrives through
 * dispatchHttpResultMessage into allAreas. Each keystroke re-filters it locally into defaultAreas,
 * the list the adapter holds. A tap only marks the selection; the save button returns it together
 * with the request code.
 */
package com.example.dm_erp.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.adapters.AreasAdapter
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_select_last_areaorcitys.*

class SelectLastAreaOrCityListActivity:BaseActivity(),AdapterView.OnItemClickListener,TextWatcher {
    companion object{
        /**
         * The same code comes back in the result, so the caller can tell which kind of list
         * answered.
         */
        public fun getArgements(requestCode:Int):Bundle{
            val data=Bundle()
            data.putInt("request city or area",requestCode)
            return data
        }
    }
    private var defaultListAdapter:AreasAdapter?=null
    var selectArea:AreaModel?=null
    var selectCode=0
    var defaultAreas=ArrayList<AreaModel>()
    var allAreas=ArrayList<AreaModel>()

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        refreshList()
    }

    fun getDefaultListAdapter(): AreasAdapter?{
        return defaultListAdapter
    }
    fun setDefaultListAdapter(defaultListAdapter: AreasAdapter?){
        this.defaultListAdapter=defaultListAdapter
    }
    fun isSelectArea():Boolean{
        return selectCode==0
    }
    // This list has no header row, so the position maps straight to an adapter item.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        defaultListAdapter?.setSelectPosition(position)
        selectArea=defaultListAdapter?.getItem(position)
    }

    fun parseArgements() {
        if (intent!=null){
            val data=intent.extras
            if (data!=null){
                selectCode=data.getInt("request city or area")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsed before the base onCreate, so selectCode is set before creation and before the
        // load request below.
        parseArgements()
        super.onCreate(savedInstanceState)

        // The request is sent once per creation; its reply arrives later through
        // dispatchHttpResultMessage.
        val data=HttpLoginController.createGetLastAreaOrCityMessage(selectCode);
        HttpLoginController.sendMessageToService(data)
        defaultListAdapter= AreasAdapter(this,defaultAreas)
        default_list.adapter=defaultListAdapter
        default_list.onItemClickListener=this
        et_filter.addTextChangedListener(this)

        tv_save.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // With nothing selected, the screen closes without setting a result, and the caller gets
        // Android's default RESULT_CANCELED.
        if (v?.id==R.id.tv_save){
            if (selectArea!=null){
                val intent=Intent()
                intent.putExtra("result",selectArea)
                intent.putExtra("request city or area",selectCode)
                setResult(Activity.RESULT_OK,intent)
            }
            finish()
        }
    }

    override fun hasBack(): Boolean {
        return true;
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when(msg.what){
            // area or city list loaded
            2401->{
                hideProgresssDialog()
                // Replaces the whole list; refreshList then applies whatever filter text is
                // already typed.
                allAreas= msg.obj as ArrayList<AreaModel>
                refreshList()
            }
            // area or city list request failed
            2402->{
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }
            // area or city list request started
            2403->{
                showProgressDialog(if (isSelectArea()) R.string.dialog_loadings_areas else R.string.dialog_loadings_citys)
            }

        }

    }

    override fun getTitleId(): Int {
        return if (isSelectArea()) R.string.title_select_areas else R.string.title_select_citys
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_select_last_areaorcitys
    }

    override fun rightMenuString(): Int {
        return R.string.str_ensure
    }
    // The match is a case-sensitive substring, so an empty filter keeps every area, and "an"
    // matches "Hunan" but not "Anhui".
    fun refreshList(){
        defaultAreas.clear()
        val filterStr=et_filter.text.toString()
        for(usermodel in allAreas){
            if (usermodel.name.contains(filterStr)){
                defaultAreas.add(usermodel)
            }
        }

        defaultListAdapter?.notifyDataSetChanged()
    }
}
