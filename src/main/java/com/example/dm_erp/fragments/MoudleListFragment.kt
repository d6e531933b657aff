/*
 * Shows the app's module menu as a grid and turns a tap on a grid cell into the start of another
 * activity. The grid's adapter is built once the host activity exists, from the moudleList held by
 * the hosting MainActivity, so the fragment only works inside MainActivity. A tap reads the tapped
 * item's moudleIDType and picks the matching target activity. Many targets also get a Bundle built
 * by that activity's own static helper, either from the item's moudleName or from a fixed number.
 * Items whose type has no branch but which have children open ChildMoudleActivity instead, and a
 * caller can pass a Message to dispatchHttpResultMessage to redraw the grid.
 */
package com.example.dm_erp.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.AreaKanBanActivity
import com.example.dm_erp.activitys.ChildMoudleActivity
import com.example.dm_erp.activitys.CustomerKanBanActivity
import com.example.dm_erp.activitys.CustomerLinshiVisitActivity
import com.example.dm_erp.activitys.CustomerListActivity
import com.example.dm_erp.activitys.MainActivity
import com.example.dm_erp.activitys.NoticeListActivity
import com.example.dm_erp.activitys.ShopLinshiVisitActivity
import com.example.dm_erp.activitys.VisitLineListActivity
import com.example.dm_erp.activitys.VisitPlanListActivity
import com.example.dm_erp.activitys.attendancemanage.detail.AddInWorkActivity
import com.example.dm_erp.activitys.attendancemanage.detail.BangGangActivity
import com.example.dm_erp.activitys.attendancemanage.search.ApprovalKaoqinListActivity
import com.example.dm_erp.activitys.attendancemanage.search.AreaProvinceCitySaleIncreaseListActivity
import com.example.dm_erp.activitys.attendancemanage.search.ClassSaleIncreaseListActivity
import com.example.dm_erp.activitys.attendancemanage.search.ContactListActivity
import com.example.dm_erp.activitys.attendancemanage.search.CustomerMonthSaleListActivity
import com.example.dm_erp.activitys.attendancemanage.search.CustomerTargetReachListActivity
import com.example.dm_erp.activitys.attendancemanage.search.ShopListActivity
import com.example.dm_erp.activitys.attendancemanage.search.UnCheckTaskListActivity
import com.example.dm_erp.activitys.attendancemanage.search.UserMobileOrderListActivity
import com.example.dm_erp.activitys.attendancemanage.search.UserTargetReachListActivity
import com.example.dm_erp.activitys.clockin.AddUserMobileOrderActivity
import com.example.dm_erp.activitys.clockin.ClockInActivity
import com.example.dm_erp.activitys.clockin.ExpenseSubmitFirstActivity
import com.example.dm_erp.activitys.clockin.GooutSubmitActivity
import com.example.dm_erp.activitys.clockin.LeaveSubmitActivity
import com.example.dm_erp.activitys.clockin.ListUserSignActivity
import com.example.dm_erp.activitys.clockin.OverTimeSubmitActivity
import com.example.dm_erp.activitys.clockin.PictureSubmitActivity
import com.example.dm_erp.activitys.clockin.SearchAttendanceManageApprovalsActivity
import com.example.dm_erp.activitys.clockin.SearchComplaintsActivity
import com.example.dm_erp.activitys.clockin.SearchCostPhotoListActivity
import com.example.dm_erp.activitys.clockin.SearchCustomerOrderListActivity
import com.example.dm_erp.activitys.clockin.SearchExpenseListActivity
import com.example.dm_erp.activitys.clockin.SearchInWorksActivity
import com.example.dm_erp.activitys.clockin.SearchPictureUploadsActivity
import com.example.dm_erp.activitys.clockin.SearchShopsActivity
import com.example.dm_erp.activitys.clockin.SearchSummarysActivity
import com.example.dm_erp.activitys.clockin.SearchTasksActivity
import com.example.dm_erp.activitys.clockin.SummarySubmitActivity
import com.example.dm_erp.activitys.clockin.TaskSubmitActivity
import com.example.dm_erp.activitys.clockin.UpdatePasswordActivity
import com.example.dm_erp.activitys.clockin.VolumeSubmitActivity
import com.example.dm_erp.activitys.shop.NewComplaintActivity
import com.example.dm_erp.activitys.visit.line.VisitLinePlanListActivity
import com.example.dm_erp.adapters.MoudlesAdapter
import com.example.dm_erp.common.MoudleIDType

/**
 * The fragment is also the grid's item click listener, so the same instance that owns the adapter
 * resolves taps against it.
 */
class MoudleListFragment : Fragment(), AdapterView.OnItemClickListener {

    /**
     * Stays null until onActivityCreated builds it; onItemClick and dispatchHttpResultMessage both
     * check for null, so a tap or message that arrives earlier is ignored rather than throwing.
     */
    var moudlesAdapter: MoudlesAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflates with a null parent, so this call does not attach the view and the root's layout
        // params are not resolved against container; the Fragment framework attaches the returned
        // view itself. The !! throws if the inflater is ever null.
        return inflater!!.inflate(R.layout.fragment_moudles, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws ClassCastException unless the host activity is MainActivity, and the
        // adapter is built from that activity's moudleList, so the grid's contents come entirely
        // from there.
        moudlesAdapter = MoudlesAdapter(getContext(), (context as MainActivity).moudleList)
        // view is non-null here because onCreateView already returned the inflated layout; the
        // layout must contain a GridView with id moudles_grid, or setting the adapter fails with a
        // null pointer.
        view!!.findViewById<GridView>(R.id.moudles_grid).adapter = moudlesAdapter
        // Taps are routed to onItemClick, which resolves the position through moudlesAdapter, so a
        // grid position and an adapter index are the same number.
        view!!.findViewById<GridView>(R.id.moudles_grid).setOnItemClickListener(this)
    }

    /**
     * Looks up the tapped item by position and dispatches on its moudleIDType. Each matched branch
     * starts exactly one activity and returns at once, so the child-module fallback after the when
     * runs only for types that no branch names. For example, a tapped item of type
     * PARAM_MOUDLEID_GOOUT_APPROVAL_ opens SearchAttendanceManageApprovalsActivity with
     * getBundle(moudleName, 3) and never reaches the hasChild check, even if it has children.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (null == moudlesAdapter) {
            return
        }
        // position comes straight from the GridView, so getItem returns the model behind the
        // tapped cell.
        val item = moudlesAdapter!!.getItem(position)
        when (item.moudleIDType) {

            // The sign-in query and clock-in entries forward the item's own moudleName through
            // each target's getBundle helper, so the opened screen receives the module's name as
            // configured in the list.
            MoudleIDType.PARAM_MOUDLEID_CLOCKIN_CHILD_QUERY -> {
                val intent = Intent(getContext(), ListUserSignActivity::class.java)
                intent.putExtras(ListUserSignActivity.getBundle(item.moudleName))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_CLOCKIN_CHILD -> {
                val intent = Intent(getContext(), ClockInActivity::class.java)
                intent.putExtras(ClockInActivity.getBundle(item.moudleName))
                startActivity(intent)
                return
            }

            // Leave, overtime and go-out each have three entries: a submit screen opened without
            // extras, an approval search and a history list. The approval search gets
            // getBundle(moudleName, n) and the history gets getArgements(true, n), with the same n
            // across each group: 1 for FREEDAYS, 2 for LATEWORK and 3 for GOOUT. Changing one
            // number without the other breaks that pairing.
            MoudleIDType.PARAM_MOUDLEID_FREEDAYS_REQUEST_ -> {
                val intent = Intent(getContext(), LeaveSubmitActivity::class.java)
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_FREEDAYS_APPROVAL_ -> {
                val intent = Intent(getContext(), SearchAttendanceManageApprovalsActivity::class.java)
                intent.putExtras(SearchAttendanceManageApprovalsActivity.getBundle(item.moudleName,1))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_FREEDAYS_HISTOTYQUERY_ -> {
                val intent = Intent(getContext(), ApprovalKaoqinListActivity::class.java)
                intent.putExtras(ApprovalKaoqinListActivity.getArgements(true, 1))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_LATEWORK_REQUEST_ -> {
                val intent = Intent(getContext(), OverTimeSubmitActivity::class.java)
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_LATEWORK_APPROVAL_ -> {
                val intent = Intent(getContext(), SearchAttendanceManageApprovalsActivity::class.java)
                intent.putExtras(SearchAttendanceManageApprovalsActivity.getBundle(item.moudleName,2))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_LATEWORK_HISTORYQUERY_ -> {
                val intent = Intent(getContext(), ApprovalKaoqinListActivity::class.java)
                intent.putExtras(ApprovalKaoqinListActivity.getArgements(true, 2))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_GOOUT_REQUEST_ -> {
                val intent = Intent(getContext(), GooutSubmitActivity::class.java)
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_GOOUT_APPROVAL_ -> {
                val intent = Intent(getContext(), SearchAttendanceManageApprovalsActivity::class.java)
                intent.putExtras(SearchAttendanceManageApprovalsActivity.getBundle(item.moudleName,3))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_GOOUT_HISTORYQUERY_ -> {
                val intent = Intent(getContext(), ApprovalKaoqinListActivity::class.java)
                intent.putExtras(ApprovalKaoqinListActivity.getArgements(true, 3))
                startActivity(intent)
                return
            }

            // Picture upload and picture search both pass moudleName. The upload screen's helper
            // is named getArgements and the search screen's is named getBundle, and each returns
            // the Bundle handed to putExtras.
            MoudleIDType.PARAM_MOUDLEID_PICTUREUPLOAD_UPLOAD_-> {
                val intent = Intent(getContext(), PictureSubmitActivity::class.java)
                intent.putExtras(PictureSubmitActivity.getArgements(item.moudleName))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_PICTUREUPLOAD_QUERY -> {
                val intent = Intent(getContext(), SearchPictureUploadsActivity::class.java)
                intent.putExtras(SearchPictureUploadsActivity.getBundle(item.moudleName))
                startActivity(intent)
                return
            }


            // The new-task and task-search screens both receive moudleName through their getBundle
            // helpers.
            MoudleIDType.PARAM_MOUDLEID_ASSIGNEETASK_NEW_-> {
                val intent = Intent(getContext(), TaskSubmitActivity::class.java)
                intent.putExtras(TaskSubmitActivity.getBundle(item.moudleName))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_ASSIGNEETASK_QUERY -> {
                val intent = Intent(getContext(), SearchTasksActivity::class.java)
                intent.putExtras(SearchTasksActivity.getBundle(item.moudleName))
                startActivity(intent)
                return
            }

            // The doing-tasks list is opened with getArgements(false), while the attendance
            // history entries above call their list helper with true.
            MoudleIDType.PARAM_MOUDLEID_ASSIGNEETASK_DOING_ -> {
                val intent = Intent(getContext(), UnCheckTaskListActivity::class.java)
                intent.putExtras(UnCheckTaskListActivity.getArgements(false))
                startActivity(intent)
                return
            }


            // The entries from here down to the cost-photo list start their activity with no
            // extras at all, so each of those target screens has to work without any arguments
            // from this fragment.
            MoudleIDType.PARAM_MOUDLEID_MESSAGELIST -> {
                val intent = Intent(getContext(), NoticeListActivity::class.java)
                startActivity(intent)
                return
            }

            // The search entry and the add entry open two different activities, and neither
            // receives the module name.
            MoudleIDType.PARAM_MOUDLEID_SHOP_ADD_SEARCH -> {
                val intent = Intent(getContext(), SearchShopsActivity::class.java)
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_SHOP_ADD -> {
                val intent = Intent(getContext(), ShopListActivity::class.java)
                startActivity(intent)
                return
            }


            MoudleIDType.PARAM_FY_REQUEST -> {

                return
            }

            MoudleIDType.PARAM_MOUDLEID_REIMBURSEMENT_INPUT_-> {
                val intent = Intent(getContext(), ExpenseSubmitFirstActivity::class.java)
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_REIMBURSEMENT_QUERY-> {
                val intent = Intent(getContext(), SearchExpenseListActivity::class.java)
                startActivity(intent)
                return
            }

            // The sales upload opens VolumeSubmitActivity directly, without passing moudleName or
            // any other extra.
            MoudleIDType.PARAM_SALES_UPLOAD -> {
                val intent = Intent(getContext(), VolumeSubmitActivity::class.java)
                startActivity(intent)
                return
            }


            MoudleIDType.PARAM_MOUDLEID_SUMMARY_SEARCH -> {
                val intent = Intent(getContext(), SearchSummarysActivity::class.java)
                startActivity(intent)
                return
            }


            MoudleIDType.PARAM_MOUDLEID_SUMMARY_NEW -> {
                val intent = Intent(getContext(), SummarySubmitActivity::class.java)
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_CUUSTOMORDER_NEW_    -> {
                val intent = Intent(getContext(), AddUserMobileOrderActivity::class.java)
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_CUUSTOMORDER_QUERY_->{
                val intent= Intent(getContext(),UserMobileOrderListActivity::class.java)
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_SELECTREPORTDUTY_QUERY_    -> { //辅助上岗打卡
                val intent = Intent(getContext(),AddInWorkActivity::class.java)
                startActivity(intent)
                return
            }
            MoudleIDType.PARAM_MOUDLEID_SELECTREPORTDUTY_DO_     -> { //辅助上岗列表
                val intent = Intent(getContext(),BangGangActivity::class.java)
                startActivity(intent)
                return
            }
            MoudleIDType.PARAM_MOUDLEID_SELECTREPORTDUTY_QUERYHISTORY_    -> { //辅助上岗历史查询
                val intent = Intent(getContext(),SearchInWorksActivity::class.java)
                startActivity(intent)
                return
            }

            // The contact list is reached only from this grid entry here, and it is opened without
            // arguments.
            MoudleIDType.PARAM_MOUDLEID_CONTACT      -> {
                val intent = Intent(getContext(),ContactListActivity::class.java)
                startActivity(intent)
                return
            }

            // This id has no PARAM_ prefix, unlike most branches, but it is matched in the same
            // way as the others.
            MoudleIDType.MOUDLEID_COSTTAKEPHOTOSOFFACTORY -> {
                val intent = Intent(getContext(), SearchCostPhotoListActivity::class.java)
                startActivity(intent)
                return
            }

            /************************整流客户**********************/
            MoudleIDType.PARAM_MOUDLEID_XIANYOU_CUSTOMER   -> {
                // CustomerListActivity serves two entries, which are told apart only by the number
                // passed to getArgements: 0 for PARAM_MOUDLEID_XIANYOU_CUSTOMER and 1 for
                // PARAM_MOUDLEID_JINGPING_CUSTOMER.
                val intent = Intent(getContext(),CustomerListActivity::class.java)
                intent.putExtras(CustomerListActivity.getArgements(0))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_JINGPING_CUSTOMER  -> {
                val intent = Intent(getContext(),CustomerListActivity::class.java)
                intent.putExtras(CustomerListActivity.getArgements(1))
                startActivity(intent)
                return
            }

            // NewComplaintActivity and SearchComplaintsActivity are shared by three groups. Each
            // add/search pair uses one number in both helpers: 0 for ZL, 1 for WL and 2 for
            // SERVICE, so an add screen and its matching search always get the same value.
            MoudleIDType.PARAM_MOUDLEID_ZL_COMPLAINT_ADD  -> {
                val intent = Intent(getContext(), NewComplaintActivity::class.java)
                intent.putExtras(NewComplaintActivity.getArgements(0))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_ZL_COMPLAINT_SEARCH  -> {
                val intent = Intent(getContext(), SearchComplaintsActivity::class.java)
                intent.putExtras(SearchComplaintsActivity.getBundle(0))
                startActivity(intent)
                return
            }

            /************************物料客户**********************/
            MoudleIDType.PARAM_MOUDLEID_WL_COMPLAINT_ADD-> {
                val intent = Intent(getContext(), NewComplaintActivity::class.java)
                intent.putExtras(NewComplaintActivity.getArgements(1))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_WL_COMPLAINT_SEARCH-> {
                val intent = Intent(getContext(), SearchComplaintsActivity::class.java)
                intent.putExtras(SearchComplaintsActivity.getBundle(1))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_SERVICE_COMPLAINT_ADD-> {
                val intent = Intent(getContext(), NewComplaintActivity::class.java)
                intent.putExtras(NewComplaintActivity.getArgements(2))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_SERVICE_COMPLAINT_SEARCH-> {
                val intent = Intent(getContext(), SearchComplaintsActivity::class.java)
                intent.putExtras(SearchComplaintsActivity.getBundle(2))
                startActivity(intent)
                return
            }

            /*************************拜访客户*********************************/
            MoudleIDType.PARAM_CUSTOMER_VISIT_TEMOPORARY -> { //临时拜访
                val intent = Intent(getContext(), CustomerLinshiVisitActivity::class.java)
                startActivity(intent)
                return
            }

            // Two ids share this branch, so the customer schedule-visit and schedule-maintenance
            // entries open the identical screen with getArgements(0, 0) and cannot be told apart
            // by the target.
            MoudleIDType.PARAM_CUSTOMER_VISIT_SCHEDULE_VISIT,
            MoudleIDType.PARAM_CUSTOMER_VISIT_SCHEDULE_MAINTENANCE -> { //计划拜访
                val intent = Intent(getContext(), VisitPlanListActivity::class.java)
                intent.putExtras(VisitPlanListActivity.getArgements(0, 0))
                startActivity(intent)
                return
            }

            /*************************店面拜访*********************************/
            MoudleIDType.PARAM_SHOP_VISIT_TEMOPORARY->{ //临时店面拜访
                // The temporary shop visit, like the temporary customer visit above, starts its
                // activity with no extras.
                val intent = Intent(getContext(), ShopLinshiVisitActivity::class.java)
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_SHOP_VISIT_SCHEDULE_MAINTENANCE->{ //维护
                // Shop maintenance reuses VisitPlanListActivity, passing 1 as the first argument
                // in place of the 0 used by the customer entries.
                val intent = Intent(getContext(), VisitPlanListActivity::class.java)
                intent.putExtras(VisitPlanListActivity.getArgements(1, 0))
                startActivity(intent)
                return
            }

            /********************拜访路线*********************************/
            MoudleIDType.PARAM_SHOP_VISIT_SCHEDULE_VISIT_WH->{ //拜访维护路线
                // The route maintenance list is opened without arguments.
                val intent = Intent(getContext(), VisitLineListActivity::class.java)
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_SHOP_VISIT_SCHEDULE_VISIT_PLAN_WH->{
                val intent = Intent(getContext(), VisitLinePlanListActivity::class.java)
                intent.putExtras(VisitPlanListActivity.getArgements(1, 1))
                startActivity(intent)
                return
            }


            /********************我的看板*********************************/
            MoudleIDType.PARAM_MOUDLEID_REPOSTQUERY_AREA_DAYS_  -> {
                // The two KanBan boards start without extras, while every report list below them
                // passes moudleName to its getArgements helper.
                val intent = Intent(getContext(), AreaKanBanActivity::class.java)
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_REPOSTQUERY_CUSTOM_DAYS  -> {
                val intent = Intent(getContext(), CustomerKanBanActivity::class.java)
                startActivity(intent)
                return
            }

            // The customer monthly sales list and the customer target list each receive only
            // moudleName.
            MoudleIDType.PARAM_MOUDLEID_REPOSTQUERY_CUSTOM_MONTHS  -> {
                val intent = Intent(getContext(), CustomerMonthSaleListActivity::class.java)
                intent.putExtras(CustomerMonthSaleListActivity.getArgements((item.moudleName)))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_REPOSTQUERY_CUSTOMTARGET  -> {
                val intent = Intent(getContext(), CustomerTargetReachListActivity::class.java)
                intent.putExtras(CustomerTargetReachListActivity.getArgements(item.moudleName))
                startActivity(intent)
                return
            }

            // AreaProvinceCitySaleIncreaseListActivity serves three ids, selected by the first
            // argument: 0 for AREAMONTHS, 1 for PROVINCEDAYS and 2 for CITYDAYS. moudleName goes
            // along as the second argument in each case.
            MoudleIDType.PARAM_MOUDLEID_REPOSTQUERY_AREAMONTHS -> {
                val intent = Intent(getContext(), AreaProvinceCitySaleIncreaseListActivity::class.java)
                intent.putExtras(AreaProvinceCitySaleIncreaseListActivity.getArgements(0,item.moudleName))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_REPOSTQUERY_PROVINCEDAYS_ -> {
                val intent = Intent(getContext(), AreaProvinceCitySaleIncreaseListActivity::class.java)
                intent.putExtras(AreaProvinceCitySaleIncreaseListActivity.getArgements(1,item.moudleName))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_REPOSTQUERY_CITYDAYS -> {
                val intent = Intent(getContext(), AreaProvinceCitySaleIncreaseListActivity::class.java)
                intent.putExtras(AreaProvinceCitySaleIncreaseListActivity.getArgements(2,item.moudleName))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_REPOSTQUERY_LISTMONTHS_ -> {
                // The class sales list and the worker target list below it follow the same
                // one-argument pattern, passing only moudleName.
                val intent = Intent(getContext(), ClassSaleIncreaseListActivity::class.java)
                intent.putExtras(ClassSaleIncreaseListActivity.getArgements(item.moudleName))
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_REPOSTQUERY_WORKERTARGET -> {
                val intent = Intent(getContext(), UserTargetReachListActivity::class.java)
                intent.putExtras(UserTargetReachListActivity.getArgements(item.moudleName))
                startActivity(intent)
                return
            }

            // Password update and the customer order search open their screens with no extras.
            MoudleIDType.MOUDLEID_PASSWORDUPDATE  -> {
                val intent = Intent(getContext(), UpdatePasswordActivity::class.java)
                startActivity(intent)
                return
            }

            MoudleIDType.PARAM_MOUDLEID_REPOSTQUERY_CUSTOMORDER -> {
                val intent = Intent(getContext(), SearchCustomerOrderListActivity::class.java)
                startActivity(intent)
                return
            }

            else -> {}
        }

        // Reached only when no branch above matched. An item with children opens
        // ChildMoudleActivity with its child moudleModels and its own name, and an item with
        // neither a matching type nor children does nothing on tap.
        if (item.hasChild()) {
            val intent = Intent(getContext(), ChildMoudleActivity::class.java)
            intent.putExtras(ChildMoudleActivity.getBundle(item.moudleModels, item.moudleName))
            startActivity(intent)
            return
        }
    }

    /**
     * Reacts to a forwarded Message by its what code. Only 101 has an action, and any other code
     * is ignored.
     */
    fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {

            // module list loaded: refresh the grid
            101 -> {
                // The ?. call makes this a no-op when the message arrives before onActivityCreated
                // has built the adapter. notifyDataSetChanged only tells the adapter to redraw, so
                // the data behind the adapter must already hold the new entries before this runs.
                moudlesAdapter?.notifyDataSetChanged()
            }
        }
    }

}
