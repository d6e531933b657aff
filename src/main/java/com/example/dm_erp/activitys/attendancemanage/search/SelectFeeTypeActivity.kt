/*
 * Shows a list for picking one fee type, filters it locally as the user types, and returns the
 * tapped FeedTypeModel to the caller under "result". onCreate sends a single request through
 * HttpLoginController. The reply fills allTypeModelList, and refreshList copies the matching
 * entries into feeTypeModelList, which the adapter displays. Typing in the filter never sends
 * another request.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.SelectFeeTypeListAdapter
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.expense.FeedTypeModel
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import android.content.Intent
import kotlinx.android.synthetic.main.activity_select_feetype.*

/**
 * 选择费用类型列表页面.
 */
class SelectFeeTypeActivity : BaseActivity(), AdapterView.OnItemClickListener, TextWatcher {


    // region 列表的数据信息
    // ------------------

    // 列表的适配器
    private var feeTypeAdapter: SelectFeeTypeListAdapter? = null

    // 过滤掉的显示数据
    private val feeTypeModelList = ArrayList<FeedTypeModel>()

    // 所有的数据
    private val allTypeModelList = ArrayList<FeedTypeModel>()

    // ------------------
    // endregion


    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        refreshList()
    }

    /**
     * Item位置被点击.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // position is used directly as an index into the adapter, with no offset.
        val selectModel = feeTypeAdapter!!.getItem(position)
        val data = Intent()
        // The model is put under "result" and the screen closes with RESULT_OK at once, so only
        // one type can be chosen per visit.
        data.putExtra("result", selectModel)
        setResult(RESULT_OK, data)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tv_save.setOnClickListener(this)
        default_list.setOnItemClickListener(this)
        feeTypeAdapter = SelectFeeTypeListAdapter(this, feeTypeModelList)
        default_list.setAdapter(feeTypeAdapter)
        et_filter.addTextChangedListener(this)

        // The full type list is requested only this once; filtering later works on the stored
        // copy.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetFeedTypeListMessage())
    }

    // Rebuilds feeTypeModelList from allTypeModelList using the current filter text; it runs on
    // each keystroke and again when the data arrives.
    fun refreshList() {

        // Matching is a case-sensitive substring test on name; for example the filter "ab" keeps
        // "cab" but not "AB".
        val filterStr = et_filter.text.toString()
        feeTypeModelList.clear()
        // When StringUtil.isNull accepts the filter text, every stored entry is shown.
        if (StringUtil.isNull(filterStr)) {
            feeTypeModelList.addAll(allTypeModelList)
        } else {
            // 进行筛选
            allTypeModelList.forEach { item ->
                if (item.name.contains(filterStr)) {
                    feeTypeModelList.add(item)
                }
            }
        }
        feeTypeAdapter!!.notifyDataSetChanged()
    }


    /**
     * 处理网络消息回调.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            4501 -> {
                hideProgresssDialog()

                // The reply replaces the full list, and refreshList then applies the text already
                // in the filter, so text typed before the data arrived still takes effect.
                val result = msg.obj as ArrayList<FeedTypeModel>
                if (result != null) {
                    allTypeModelList.clear()
                    allTypeModelList.addAll(result)
                    refreshList()
                }

            }
            4502 -> {

                // Shows msg.obj as a toast and leaves both lists as they were.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()

            }
            4503 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
            else -> {
            }
        }
    }

    // ------------------------------
    // implements or override
    // ------------------------------
    /**
     * 是否包含返回按钮.
     */
    override fun hasBack(): Boolean {
        return true
    }

    /**
     * 获取标题ID.
     */
    override fun getTitleId(): Int {
        return R.string.title_select_feetype
    }

    /**
     * 获取布局文件ID.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_select_feetype
    }
}
