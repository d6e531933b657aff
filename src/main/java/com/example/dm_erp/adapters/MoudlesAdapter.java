/*
 * Feeds a list or grid of app modules, where each row shows a module's name and an icon chosen
 * from its MoudleIDType. getView reuses a row through a ViewHolder kept in the view's tag and
 * fills in the name text. It then passes the ImageView and the type to updateMoudleImage, which
 * maps each listed type to a drawable in one switch and falls back to the launcher icon. The model
 * list is kept by reference, so if a caller changes it the adapter must be notified before the
 * list view redraws.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.dm_erp.R;
import com.example.dm_erp.common.MoudleIDType;
import com.example.dm_erp.service.model.MoudleModel;
import com.example.dm_erp.views.BaseTextView;

import java.util.List;

public class MoudlesAdapter extends BaseAdapter {

	/**
	 * Context used only to inflate item_moudles rows.
	 */
	private Context mContext;

	/**
	 * Caller-owned list, stored without copying; it may be null, and getCount then reports an
	 * empty adapter.
	 */
	private List<MoudleModel> moudleModelList = null;

	public MoudlesAdapter(Context context, List<MoudleModel> moudleModelList) {
		this.mContext = context;
		this.moudleModelList = moudleModelList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view never calls getItem or getView on it.
		return moudleModelList == null ? 0 : moudleModelList.size();
	}

	@Override
	public MoudleModel getItem(int position) {
		// No range or null check here; the list view only asks for positions 0 to getCount()-1.
		return moudleModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so one is inflated, its two child
		// views are looked up once and stored in the tag; recycled rows skip findViewById by
		// reading that tag back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the item root's layout params are not resolved
			// against the list view.
			convertView = View.inflate(mContext, R.layout.item_moudles, null);
			viewHolder.iv_moudle = (ImageView) convertView
					.findViewById(R.id.iv_moudle);
			viewHolder.tv_moudlename = (BaseTextView) convertView
					.findViewById(R.id.tv_moudle_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both the name and the icon are set on every call, because a recycled row still shows the
		// previous module's values.
		MoudleModel moudleModel = getItem(position);

		viewHolder.tv_moudlename.setText(moudleModel.moudleName);
		updateMoudleImage(viewHolder.iv_moudle, moudleModel.moudleIDType);
		return convertView;
	}

	/**
	 * Caches the row's child views so getView does not search the view tree each time a row
	 * scrolls in.
	 */
	class ViewHolder {
		public ImageView iv_moudle;
		public BaseTextView tv_moudlename;
	}
	
	/**
	 * Picks the icon drawable for a module type and sets it as the ImageView's background, not its
	 * image source.
	 */
	private void updateMoudleImage(ImageView moudleImage,
			MoudleIDType moudleIDType) {
		// Kept when the type matches no case below; for example, a type added to MoudleIDType but
		// not listed here shows the launcher icon.
		int drawableID = R.mipmap.ic_launcher;
		
		// A switch on an enum throws NullPointerException for a null value, so every model must
		// carry a non-null moudleIDType.
		switch (moudleIDType) {
		// 考勤
		case PARAM_MOUDLEID_CLOCKIN: // 考勤签到
			drawableID = R.mipmap.ic_moudle_clockin;
			break;
		case PARAM_MOUDLEID_REPOSTQUERY: // 报表中心
			drawableID = R.mipmap.ic_report_center;
			break;
		case PARAM_MOUDLEID_ASSIGNEETASK: // 任务中心
			drawableID = R.mipmap.ic_moudle_assigneetask;
			break;
		case PARAM_MOUDLEID_SELECTREPORTDUTY: // 值日上报
			drawableID = R.mipmap.ic_moudle_selectreportduty;
			break;
		case PARAM_MOUDLEID_ATTEMDANCEMANAGER: // 考勤管理
			drawableID = R.mipmap.ic_moudle_attendance_management;
			break;
		case PARAM_MOUDLEID_BUSNESSMANAGER: // 出差审核
			drawableID = R.mipmap.ic_moudle_travel_management;
			break;
		case PARAM_MOUDLEID_REIMBURSEMENT: // 报销中心
			drawableID = R.mipmap.ic_moudle_expense_reimbursement;
			break;
		case PARAM_MOUDLEID_PICTUREUPLOAD: // 证件上传
			drawableID = R.mipmap.ic_moudle_upload_license;
			break;
		case PARAM_MOUDLEID_CONTACT: // 通信录
			drawableID = R.mipmap.ic_moudle_mail_list;
			break;
		case PARAM_MOUDLEID_MESSAGELIST: // 公司资讯
			drawableID = R.mipmap.ic_moudle_information;
			break;
		case MOUDLEID_PICTUREQUERY: // 证件查询
			drawableID = R.mipmap.ic_moudle_imagequery;
			break;
		case MOUDLEID_PASSWORDUPDATE: // 修改密码
			drawableID = R.mipmap.ic_moudle_password_change;
			break;
		case MOUDLEID_CUUSTOMORDER: // 订单中心
			drawableID = R.mipmap.ic_moudle_sales_order;
			break;
		case MOUDLEID_COSTTAKEPHOTOSOFFACTORY: //拍照
			// Same drawable as PARAM_FY_PHOTO further down, so these two types look identical in
			// the grid.
			drawableID = R.mipmap.ic_cost_photo;
			break;
			
			
		// 子页面
		case PARAM_MOUDLEID_CLOCKIN_CHILD_QUERY: // 考勤查询
			// ic_check_in here and ic_sign just below are also used by PARAM_WL_REQUEST_APPROVAL
			// and PARAM_WL_REQUEST_NEW.
			drawableID = R.mipmap.ic_check_in;
			break;
		case PARAM_MOUDLEID_CLOCKIN_CHILD: // 签到
			drawableID = R.mipmap.ic_sign;
			break;
		case PARAM_MOUDLEID_REPOSTQUERY_AREA_DAYS_: // 区域看板
			drawableID = R.mipmap.ic_regional_kanban;
			break;
		case PARAM_MOUDLEID_REPOSTQUERY_CUSTOM_DAYS: // 客户看板
			drawableID = R.mipmap.ic_customer_kanban;
			break;
		case PARAM_MOUDLEID_REPOSTQUERY_CUSTOMORDER: // 客户销售
			drawableID = R.mipmap.ic_customer_sales;
			break;
		case PARAM_MOUDLEID_REPOSTQUERY_CUSTOM_MONTHS: // 销售看板
			drawableID = R.mipmap.ic_moudle_repostquery;
			break;
		case PARAM_MOUDLEID_REPOSTQUERY_CUSTOMTARGET: // 客户达成
			drawableID = R.mipmap.ic_client_to_achieve;
			break;
		case PARAM_MOUDLEID_REPOSTQUERY_WORKERTARGET: // 业务达成
			drawableID = R.mipmap.ic_business_reached;
			break;
		case PARAM_MOUDLEID_REPOSTQUERY_ATTEMAANCEMANAGER: // 考勤统计
			drawableID = R.mipmap.ic_sign_in_statistics;
			break;
		case PARAM_MOUDLEID_REPOSTQUERY_AREAMONTHS: // 搜索区域月目标表
			drawableID = R.mipmap.ic_dw_areagoalform;
			break;
		case PARAM_MOUDLEID_REPOSTQUERY_PROVINCEDAYS_: // 搜索省份日进度表
			drawableID = R.mipmap.ic_dw_provincegoalform;
			break;
		case PARAM_MOUDLEID_REPOSTQUERY_CITYDAYS: // 搜索城市日目标表
			drawableID = R.mipmap.ic_dw_citygoalform;
			break;
		case PARAM_MOUDLEID_REPOSTQUERY_LISTMONTHS_: // 搜索品名月目标表
			drawableID = R.mipmap.ic_dw_productgoalform;
			break;
		case PARAM_MOUDLEID_ASSIGNEETASK_NEW_: // 新建任务
			drawableID = R.mipmap.ic_task_new;
			break;
		case PARAM_MOUDLEID_ASSIGNEETASK_DOING_: // 处理任务
			drawableID = R.mipmap.ic_task_processing;
			break;
		case PARAM_MOUDLEID_ASSIGNEETASK_QUERY: // 任务查询
			drawableID = R.mipmap.ic_task_query;
			break;
		case PARAM_MOUDLEID_SELECTREPORTDUTY_QUERY_: // 文档查询
			drawableID = R.mipmap.ic_inspect;
			break;
		case PARAM_MOUDLEID_SELECTREPORTDUTY_DO_: // 填写文档
			drawableID = R.mipmap.ic_gangnewspaper;
			break;
		case PARAM_MOUDLEID_SELECTREPORTDUTY_QUERYHISTORY_: // 查询历史文档
			drawableID = R.mipmap.ic_subordinatepost;
			break;
		case PARAM_MOUDLEID_FREEDAYS: // 休假
			drawableID = R.mipmap.ic_leave;
			break;
		case PARAM_MOUDLEID_FREEDAYS_REQUEST_: // 请假
		case PARAM_MOUDLEID_LATEWORK_REQUEST_: // 加班
		case PARAM_MOUDLEID_GOOUT_REQUEST_: // 外出
			// The three request types fall through to one icon; the approval and history groups
			// below are grouped the same way.
			drawableID = R.mipmap.ic_askforleave;
			break;
		case PARAM_MOUDLEID_LATEWORK_APPROVAL_: // 加班审批
		case PARAM_MOUDLEID_FREEDAYS_APPROVAL_: // 请假审批
		case PARAM_MOUDLEID_GOOUT_APPROVAL_: // 外出审批
			drawableID = R.mipmap.ic_leaveapproval;
			break;
		case PARAM_MOUDLEID_FREEDAYS_HISTOTYQUERY_: // 请假历史记录
		case PARAM_MOUDLEID_LATEWORK_HISTORYQUERY_: // 加班历史记录
		case PARAM_MOUDLEID_GOOUT_HISTORYQUERY_: // 外出历史记录
			drawableID = R.mipmap.ic_leavemanagement;
			break;
		case PARAM_MOUDLEID_LATEWORK_: // 加班
			drawableID = R.mipmap.ic_overtime;
			break;
		case PARAM_MOUDLEID_GOOUT_: // 外出
			drawableID = R.mipmap.ic_goout;
			break;
		case PARAM_MOUDLEID_BUSNESSMANAGER_REQUEST_: // 出差申请
			drawableID = R.mipmap.ic_travelregistration;
			break;
		case PARAM_MOUDLEID_BUSNESSMANAGER_APPROVAL_: // 出差审批
			drawableID = R.mipmap.ic_travel_approval;
			break;
		case PARAM_MOUDLEID_BUSNESSMANAGER_INPUT_: // 出差申请
			drawableID = R.mipmap.ic_travel_request;
			break;
		case PARAM_MOUDLEID_REIMBURSEMENT_INPUT_: // 报销录入
			drawableID = R.mipmap.ic_reimbursemententry;
			break;
		case PARAM_MOUDLEID_REIMBURSEMENT_QUERY: // 报销查询
			drawableID = R.mipmap.ic_reimbursementquery;
			break;
		case PARAM_MOUDLEID_PICTUREUPLOAD_UPLOAD_: // 上传证件
			drawableID = R.mipmap.ic_uploadlicense;
			break;
		case PARAM_MOUDLEID_PICTUREUPLOAD_QUERY: // 查询证件
			drawableID = R.mipmap.ic_certificatequery;
			break;
		case PARAM_MOUDLEID_CUUSTOMORDER_NEW_: // 创建新订单
			drawableID = R.mipmap.ic_neworder;
			break;
		case PARAM_MOUDLEID_CUUSTOMORDER_QUERY_: // 查询
			drawableID = R.mipmap.ic_orderinquiry;
			break;
		case PARAM_CUSTOMER_VISIT:		// 客户拜访
			drawableID = R.mipmap.ic_customer_visit;
			break;
		case PARAM_CUSTOMER_VISIT_TEMOPORARY:	// 临时拜访
		case PARAM_SHOP_VISIT_TEMOPORARY:	// 临时拜访
		case PARAM_SHOP_VISIT_SCHEDULE_VISIT_WH:	// 仓库-临时拜访
			// Customer and shop temporary visits, including the warehouse variant, share one icon.
			drawableID = R.mipmap.ic_temporary_visit;
			break;
		case PARAM_CUSTOMER_VISIT_SCHEDULE_MAINTENANCE:	// 当月维护客户
		case PARAM_SHOP_VISIT_SCHEDULE_MAINTENANCE:	// 当日维护门店
		case PARAM_SHOP_VISIT_SCHEDULE_MAINTENANCE_WH:	// 仓库-当日维护门店
		case PARAM_SHOP_VISIT_SCHEDULE_VISIT_PLAN_WH:	// 仓库-已计划拜访
			// Maintenance lists for customers and shops, plus the warehouse planned-visit entry,
			// share one icon.
			drawableID = R.mipmap.ic_plan_maintenance;
			break;
		case PARAM_CUSTOMER_VISIT_SCHEDULE_VISIT:	// 当月拜访客户
		case PARAM_SHOP_VISIT_SCHEDULE_VISIT:	// 当日拜访门店
		case PARAM_SHOP_VISIT_SCHEDULE_MAINTENANCE_BF:	// 已计划拜访门店
		case PARAM_SHOP_VISIT_SCHEDULE_VISIT_PLAN_VISIT:	// 计划拜访
			// Monthly customer visits, daily shop visits and the planned shop-visit entries share
			// the plan-to-visit icon.
			drawableID = R.mipmap.ic_plan_to_visit;
			break;
		case PARAM_SHOP_VISIT:		// 门店拜访
			drawableID = R.mipmap.ic_shop_visit;
			break;
		case PARAM_SALES_UPLOAD:		// 销售上报
			drawableID = R.mipmap.ic_salesreport;
			break;
		case PARAM_FY_REQUEST:		// 申请费用
			drawableID = R.mipmap.ic_cost_application;
			break;
		case PARAM_WL_REQUEST:		// 物料申请
			drawableID = R.mipmap.ic_material;
			break;
		case PARAM_WL_REQUEST_NEW:		// 申请物料
			// Reuses the sign-in child page icon.
			drawableID = R.mipmap.ic_sign;
			break;
		case PARAM_WL_REQUEST_APPROVAL:		// 物料审批
			// Reuses the attendance query icon.
			drawableID = R.mipmap.ic_check_in;
			break;
		case PARAM_FY_PHOTO:		// 费用拍照
			drawableID = R.mipmap.ic_cost_photo;
			break;
		case PARAM_MOUDLEID_SUMMARY:		// 日总结
			drawableID = R.mipmap.ic_daily_summary;
			break;
		case PARAM_MOUDLEID_SUMMARY_NEW:		// 创建日总结
			drawableID = R.mipmap.ic_summary;
			break;
		case PARAM_MOUDLEID_SUMMARY_SEARCH:		// 搜索日总结
			drawableID = R.mipmap.ic_summaryque;
			break;
		case PARAM_MOUDLEID_XIANYOU_CUSTOMER:		// 现有客户
			drawableID = R.mipmap.ic_customerfile_maintenance;
			break;
		case PARAM_MOUDLEID_JINGPING_CUSTOMER:		// 竞品客户
			drawableID = R.mipmap.ic_competing_products_customer;
			break;
		case PARAM_MOUDLEID_SHOP_ADD:		// 添加门店
			drawableID = R.mipmap.ic_stores_added;
			break;
		case PARAM_MOOUDLEID_COMPLAINT:		// 抱怨申报
			drawableID = R.mipmap.ic_complaint;
			break;
		case PARAM_MOUDLEID_ZL_COMPLAINT:		// 抱怨申报_质量
			drawableID = R.mipmap.ic_qualitycomplaints;
			break;
		case PARAM_MOUDLEID_WL_COMPLAINT:		// 抱怨申报_物流
			drawableID = R.mipmap.ic_logisticscomplaints;
			break;
		case PARAM_MOUDLEID_SERVICE_COMPLAINT:		// 抱怨申报_服务
			drawableID = R.mipmap.ic_servicecomplaint;
			break;
		case PARAM_MOUDLEID_ZL_COMPLAINT_ADD:		// 抱怨申报_质量_提交
		case PARAM_MOUDLEID_WL_COMPLAINT_ADD:		// 抱怨申报_物流_提交
		case PARAM_MOUDLEID_SERVICE_COMPLAINT_ADD:		// 抱怨申报_服务_提交
			// The submit entries of all three complaint kinds share one icon, and their search
			// entries share the next one.
			drawableID = R.mipmap.ic_newcomplaints;
			break;
		case PARAM_MOUDLEID_ZL_COMPLAINT_SEARCH:		// 抱怨申报_质量_查询
		case PARAM_MOUDLEID_WL_COMPLAINT_SEARCH:		// 抱怨申报_物流_查询
		case PARAM_MOUDLEID_SERVICE_COMPLAINT_SEARCH:		// 抱怨申报_服务_查询
			drawableID = R.mipmap.ic_complaintinquiry;
			break;
		// Unlisted types leave drawableID at the launcher icon set above.
		default:
			break;
		}

		// As a background the drawable is stretched to the view bounds, and any src the layout
		// gives this ImageView draws on top of it.
		moudleImage.setBackgroundResource(drawableID);
	}
}
