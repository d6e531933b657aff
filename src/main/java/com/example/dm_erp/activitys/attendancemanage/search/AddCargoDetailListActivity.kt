/*
 * Paged, searchable list of cargo or material items from which the user builds a list of detail
 * entries and returns it to the caller. The displayMaterialList flag picks the title and which
 * list request is sent. actionCode is only forwarded to AddCargoDetailActivity. A pull-down
 * refresh or typing in the filter reloads page 0, and a pull-up loads the next page;
 * dispatchHttpResultMessage then replaces or extends cargoModelList. Tapping an item opens
 * AddCargoDetailActivity, each ChildModel it returns goes into selectedChildModelList, and Done
 * hands that list back under the "result" extra.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.clockin.AddCargoDetailActivity
import com.example.dm_erp.adapters.SelectCargosAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.common.CargoModel
import com.example.dm_erp.service.tasks.common.GetSelectCargoListTask
import com.example.dm_erp.service.tasks.volume.AddSalesVolumeTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.polllistview.XListView
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

class AddCargoDetailListActivity : BaseActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener, TextWatcher
{
    companion object
    {
        // Both overloads write the extras that parseArgements reads; the one without the flag
        // leaves displayMaterialList false, because Bundle.getBoolean returns false for a missing
        // key, so the cargo list is shown.
        fun getArgements(displayMaterialList: Boolean, actionCode: Int): Bundle
        {
            val data = Bundle()
            data.putBoolean(Constants.PARAM_FTYPEID, displayMaterialList)
            data.putInt(Constants.PARAM_FCODE, actionCode)
            return data
        }

        fun getArgements(actionCode: Int): Bundle
        {
            val data = Bundle()
            data.putInt(Constants.PARAM_FCODE, actionCode)
            return data
        }

        // Records which list indicator, load-more or refresh, must be stopped when a reply
        // arrives.
        private val REFRESH_PULL_UP = 1
        private val REFRESH_PULL_DOWN = 2

        public val ACTION_ADD_WULIAO = 0x01
        public val XIAOLIANG_SHANGBAO = 0x02
        public val KEHU_XIADAN = 0x03
    }

    private var displayMaterialList: Boolean = false

    // Index of the last page received; onLoadMore asks for the next one.
    private var currentPageIndex = 0
    private var currentRefreshType = REFRESH_PULL_DOWN
    private val cargoModelList = ArrayList<CargoModel>()
    private var selectedCargoModelList: ArrayList<CargoModel> = ArrayList<CargoModel>()
    // One entry per successful return from AddCargoDetailActivity; entries are appended without
    // checks, so detailing the same cargo twice gives two entries.
    private var selectedChildModelList: ArrayList<AddSalesVolumeTask.ChildModel> = ArrayList<AddSalesVolumeTask.ChildModel>()
    private var cargoAdapter: SelectCargosAdapter? = null
    private var actionCode: Int = 0

    override fun getTitleId(): Int
    {
        if (displayMaterialList)
        {
            return R.string.title_select_material
        }
        else
        {
            return R.string.title_select_cargo
        }
    }

    override fun hasBack(): Boolean
    {
        return true
    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_select_cargos
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        parseArgements()
        super.onCreate(savedInstanceState)

        // The save button is reused as the Done button.
        findViewById<BaseTextView>(R.id.tv_save).setVisibility(View.VISIBLE)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setText(R.string.str_done)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)

        findViewById<XListView>(R.id.default_list).setPullLoadEnable(true)
        findViewById<XListView>(R.id.default_list).setXListViewListener(this)
        findViewById<XListView>(R.id.default_list).setOnItemClickListener(this)

        cargoAdapter = SelectCargosAdapter(this, cargoModelList, selectedCargoModelList)
        findViewById<XListView>(R.id.default_list).setAdapter(cargoAdapter)

        findViewById<BaseEditText>(R.id.et_filter).addTextChangedListener(this)
        // Loads page 0 with whatever the filter field holds; setDoneBtnEnabled then starts the
        // button disabled, since no entries exist yet.
        onRefresh()

        setDoneBtnEnabled()
    }

    fun parseArgements()
    {
        if (getIntent() != null)
        {
            val data = getIntent().getExtras()
            if (data != null)
            {
                displayMaterialList = data.getBoolean(Constants.PARAM_FTYPEID)
                actionCode = data.getInt(Constants.PARAM_FCODE)
            }
        }
    }

    fun setDoneBtnEnabled()
    {
        var enabled: Boolean

        // The button is enabled exactly when at least one entry has come back from the detail
        // screen.
        if (selectedChildModelList.size > 0)
        {
            enabled = true
        }
        else
        {
            enabled = false
        }

        if (enabled)
        {
            // View.setAlpha exists only from API 11, so older devices skip the dimming but still
            // get setEnabled below.
            if (Build.VERSION.SDK_INT >= 11)
            {
                findViewById<BaseTextView>(R.id.tv_save).setAlpha(1.0f)
            }
        }
        else
        {
            if (Build.VERSION.SDK_INT >= 11)
            {
                findViewById<BaseTextView>(R.id.tv_save).setAlpha(0.5f)
            }
        }

        findViewById<BaseTextView>(R.id.tv_save).setEnabled(enabled)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        when (resultCode)
        {
            Activity.RESULT_OK ->
            {
                when (requestCode)
                {
                    // Cargo detail entered in AddCargoDetailActivity
                    32 ->
                    {
                        // An OK result with no Intent throws NullPointerException, while a missing
                        // "result" extra is silently ignored.
                        if (data != null)
                        {
                            val model = data.getSerializableExtra("result")
                            if (model != null)
                            {
                                // The extra must be an AddSalesVolumeTask.ChildModel, or this cast
                                // throws ClassCastException.
                                selectedChildModelList.add(model as AddSalesVolumeTask.ChildModel)
                                setDoneBtnEnabled()
                            }
                        }
                        else
                        {
                            throw NullPointerException()
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?)
    {
        super.onClick(v)

        // A null view throws here instead of being ignored.
        if (v == null)
        {
            throw NullPointerException()
        }
        when (v.getId())
        {
            R.id.tv_save ->
            {
                run {
                    // Done only acts when at least one entry exists, the same condition that
                    // enables the button.
                    if (selectedChildModelList.size > 0)
                    {
                        val data = Intent()
                        data.putExtra("result", selectedChildModelList as Serializable)
                        setResult(RESULT_OK, data)
                        finish()
                    }
                }
            }

        }
    }

    override fun dispatchHttpResultMessage(msg: Message)
    {
        when (msg.what)
        {
            // Each outcome is handled the same way for two message codes. Page 0 replaces the list
            // and other pages are appended. currentPageIndex is taken from the reply: after pages
            // 0 and 1 arrive it is 1, so the next load-more asks for page 2. A failed load-more
            // leaves it unchanged, so the same page is requested again.
            4001, 6801 ->
            {
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP)
                {
                    findViewById<XListView>(R.id.default_list).stopLoadMore()
                }
                else if (currentRefreshType == REFRESH_PULL_DOWN)
                {
                    findViewById<XListView>(R.id.default_list).stopRefresh()
                    findViewById<XListView>(R.id.default_list).setUpdateHeader(System.currentTimeMillis())
                }
                val result = msg.obj as GetSelectCargoListTask.Result
                if (result != null)
                {
                    if (result.pageIndex == 0)
                    {
                        cargoModelList.clear()
                    }
                    val list = result.cargoModels
                    if (list != null)
                    {
                        cargoModelList.addAll(list)
                    }
                    if (cargoAdapter != null)
                    {
                        cargoAdapter!!.notifyDataSetChanged()
                    }
                    currentPageIndex = result.pageIndex
                }

            }

            // On failure the message is shown and the active indicator stopped; the list and
            // currentPageIndex stay as they were.
            4002, 6802 ->
            {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP)
                {
                    findViewById<XListView>(R.id.default_list).stopLoadMore()
                }
                else if (currentRefreshType == REFRESH_PULL_DOWN)
                {
                    findViewById<XListView>(R.id.default_list).stopRefresh()
                }
            }


            4003, 6803 ->
            {
                showProgressDialog(R.string.dialog_loading_data)
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
    {
        // Position 0 is the list header
        val newPosition = position - 1
        // The header occupies position 0, so list position n+1 shows item n, and a tap on the
        // header is ignored.
        if (newPosition >= 0)
        {
            val model = cargoAdapter?.getItem(newPosition)
            val intent = Intent(this, AddCargoDetailActivity::class.java)
            intent.putExtras(AddCargoDetailActivity.getArgements(actionCode, model))
            // Request code 32 is the branch in onActivityResult that collects the returned
            // ChildModel.
            startActivityForResult(intent, 32)
        }
    }

    // Reads the filter text at request time, so later pages use the current filter, not the one in
    // effect when page 0 was loaded.
    fun requestLoadData(pageIndex: Int)
    {
        if (displayMaterialList)
        {
            HttpLoginController.sendMessageToService(HttpLoginController.createGetMaterialListMessage(pageIndex, findViewById<BaseEditText>(R.id.et_filter).text.toString()))
        }
        else
        {
            HttpLoginController.sendMessageToService(HttpLoginController.createGetCargoListMessage(pageIndex, findViewById<BaseEditText>(R.id.et_filter).text.toString(), "", false))
        }
    }

    override fun onRefresh()
    {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    override fun onLoadMore()
    {
        currentRefreshType = REFRESH_PULL_UP
        requestLoadData(currentPageIndex + 1)
    }

    // Holds only the newest pending search; it is replaced on every keystroke and cleared when it
    // fires or the activity is destroyed.
    var searchTimer: Timer? = null
    override fun afterTextChanged(s: Editable?)
    {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
    {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
    {
        // Debounce: search only after typing pauses for 500 ms
        if (searchTimer != null)
        {
            searchTimer!!.cancel()
        }
        // A new Timer per keystroke: typing two letters 200 ms apart cancels the first timer, so a
        // single search runs 500 ms after the second letter.
        val timer = Timer()
        searchTimer = timer
        timer.schedule(object : TimerTask()
        {
            override fun run()
            {
                // Runs on the Timer's own thread, so the search is handed to the main thread,
                // where onRefresh reads et_filter and sends the request, unless a newer timer
                // has replaced this one.
                timer.cancel()
                runOnUiThread {
                    if (searchTimer === timer)
                    {
                        searchTimer = null
                        onRefresh()
                    }
                }
            }
        }, 500)
    }

    override fun onDestroy()
    {
        // Cancels a pending search; setting the field to null also makes a task that has already
        // fired skip onRefresh, since its identity check no longer matches.
        searchTimer?.cancel()
        searchTimer = null
        super.onDestroy()
    }
}
