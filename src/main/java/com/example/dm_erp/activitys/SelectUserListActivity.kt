/*
 * Lets the user pick one user from a list loaded for an area and returns that user to the caller.
 * The area code is read from the intent extras, falling back to the session's current area, and
 * updateArea sends the list request. Results come back through dispatchHttpResultMessage under
 * codes 601, 602 and 603. allUsers holds the full response, while visibleUsers, which the adapter
 * displays, holds the subset matching the filter text and is rebuilt on every text change. Tapping
 * tv_save opens an area picker whose returned area replaces the code and reloads the list.
 */
package com.example.dm_erp.activitys

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.example.dm_erp.R
import com.example.dm_erp.adapters.UsersAdapter
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView

import java.io.Serializable
import java.util.ArrayList

class SelectUserListActivity : BaseActivity(), AdapterView.OnItemClickListener, TextWatcher {

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on every keystroke, so each character typed re-filters the already loaded allUsers
        // without a new request.
        refreshList()
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_area_select
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The tapped row's item is returned under the "result" extra; the cast requires it to be
        // Serializable and throws otherwise.
        val select = defaultListAdapter?.getItem(position)
        val data = Intent()
        data.putExtra("result", select as Serializable?)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * The adapter was built over this exact list, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    var visibleUsers = ArrayList<UserModel>()
    /**
     * The last full list from the server; filtering never changes it, only a new 601 result does.
     */
    var allUsers = ArrayList<UserModel>()
    var defaultListAdapter: UsersAdapter? = null
    /**
     * Area whose users are requested; set by parseArgements, then by the session fallback in
     * onCreate, then by each area picked through request 25.
     */
    var selectAreaCode = ""

    fun updateArea() {
        requestRefresh()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Request code 25 is matched in onActivityResult, which reads the picked area from the
        // returned intent.
        if (v?.id == R.id.tv_save) {
            val i = Intent(this, SelectLastAreaOrCityListActivity::class.java)
            i.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
            startActivityForResult(i, 25)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request 25 is handled; a cancelled picker leaves selectAreaCode and
        // the list unchanged.
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                25 -> {
                    // A missing flag reads as 0 and counts as an area list, so the area is
                    // applied; any other value, for example 1, ignores the pick.
                    val requestCunXOrQu = data!!.getIntExtra("request city or area", 0)
                    val isAreaList = requestCunXOrQu == 0
                    val selectModel = data.getSerializableExtra("result") as AreaModel
                    if (isAreaList) {
                        selectAreaCode = selectModel.code
                        updateArea()
                    }
                }
            }
            else -> {
            }
        }
    }

    fun requestRefresh() {
        // Only sends the request; the list changes later, when the reply arrives in
        // dispatchHttpResultMessage.
        HttpLoginController.sendMessageToService(HttpLoginController.creatListUsersMessage(selectAreaCode))
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun dispatchHttpResultMessage(msg: Message) {

        when (msg.what) {
            // On success the whole list is replaced and the current filter text is applied again,
            // so the user's typed filter survives a reload.
            601 -> {
                hideProgresssDialog()
                allUsers.clear()
                val result = msg.obj as ArrayList<UserModel>
                if (result != null) {
                    allUsers.addAll(result)
                }
                refreshList()
            }
            // On failure msg.obj is shown as a toast and the previous allUsers and visibleUsers
            // stay on screen.
            602 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }
            603 -> showProgressDialog(R.string.dialog_loadings_users)
            else -> {
            }
        }

    }

    fun refreshList() {
        visibleUsers.clear()
        // The match is a case-sensitive substring test, and an empty filter matches every name.
        // For example, filter "an" keeps "Jane" but drops "ANNA".
        val filterStr = findViewById<BaseEditText>(R.id.et_filter).text.toString()
        for (usermodel in allUsers) {
            if (usermodel.userName.contains(filterStr)) {
                visibleUsers.add(usermodel)
            }
        }
        defaultListAdapter?.notifyDataSetChanged()
    }

    override fun getTitleId(): Int {
        return R.string.title_select_users
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_users
    }

    fun parseArgements() {
        val i = intent
        if (i != null) {
            val data = i.extras
            if (data != null) {
                // The two-argument getString yields "" for a missing key; the older one-argument
                // call can yield null.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
                    selectAreaCode = data.getString(Constants.PARAM_FAREACODE, "")
                } else {
                    selectAreaCode = data.getString(Constants.PARAM_FAREACODE)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)

        // When no area came with the intent, the user list is loaded for the session's current
        // area.
        if (StringUtil.isNull(selectAreaCode)) {
            selectAreaCode = CurrentSession.getCurrentAreaCode()
        }

        // The adapter starts empty; rows appear once the 601 reply fills allUsers and refreshList
        // runs.
        defaultListAdapter = UsersAdapter(this@SelectUserListActivity, visibleUsers)

        findViewById<ListView>(R.id.default_list).adapter = defaultListAdapter
        findViewById<ListView>(R.id.default_list).onItemClickListener = this
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<BaseEditText>(R.id.et_filter).addTextChangedListener(this)

        // Sends the first load for the area chosen above.
        updateArea()
    }

    companion object {
        /**
         * Builds the extras that parseArgements reads into selectAreaCode.
         */
        fun getArgements(areaCode: String?): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FAREACODE, areaCode)
            return data
        }
    }


}
