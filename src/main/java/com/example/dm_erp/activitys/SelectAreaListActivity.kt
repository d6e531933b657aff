/*
 * Lets the user drill down through a tree of areas shown as stacked sliding lists and hands the
 * chosen area back to the caller. onCreate requests the area list through HttpLoginController, and
 * dispatchHttpResultMessage fills the root list when code 501 arrives. A root tap calls
 * nextFuncation at level 0, which either refills the list already kept for that level or builds a
 * new list inside a transparent RelativeLayout added to rl_list; taps in that list recurse one
 * level deeper. listViewMap tracks the list per level, width must be set by onGlobalLayout before
 * offsets make sense, and onBackPressed pops the top layer and restores the previous selection.
 */
package com.example.dm_erp.activitys

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.support.annotation.RequiresApi
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout

import com.example.dm_erp.R
import com.example.dm_erp.adapters.AreasAdapter
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_select_areas.*

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class SelectAreaListActivity:BaseActivity(),
        ViewTreeObserver.OnGlobalLayoutListener, android.widget.AdapterView.OnItemClickListener {

    /**
     * Adapter of the root default_list; onBackPressed reads its selection back when the first
     * pushed layer is popped.
     */
    var defaultListAdapter: AreasAdapter? = null
    /**
     * Last area chosen at any level; this is what tv_save returns, and it stays null until the
     * first tap.
     */
    var selectArea:AreaModel? = null
    /**
     * Width of default_list in pixels, 0 until onGlobalLayout runs; used as the slide-in start and
     * to offset new lists.
     */
    var width:Float =0f
    var defaultAreas:ArrayList<AreaModel> = ArrayList()
    // Level index -> list view shown for that level
    private val listViewMap = HashMap<Int,ListView>()



    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        defaultListAdapter?.setSelectPosition(position)
        defaultListAdapter?.getItem(position)?.apply {
            // Root taps always start at level 0 with isCenter true, and childAreas must be
            // non-null here, while deeper levels substitute an empty list.
            nextFuncation(this,0,childAreas!!,true)
        }
    }

    // Record the list width once it has been laid out
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onGlobalLayout() {
        width = default_list.width.toFloat()
        // Removing the listener keeps width at the value from the first layout pass; later passes
        // do not overwrite it.
        default_list.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The reply is handled in dispatchHttpResultMessage, which fills defaultAreas' adapter.
        HttpLoginController.sendMessageToService(HttpLoginController.creatListAreasMessage())
        defaultListAdapter = AreasAdapter(this, defaultAreas)
        default_list.adapter = defaultListAdapter
        default_list.viewTreeObserver.addOnGlobalLayoutListener(this)
        default_list.onItemClickListener = this
        // tv_save and level-0 containers share this activity's onClick.
        tv_save.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.tv_save){
            if (selectArea != null){
                // Inside with, this is the Intent, so setResult receives the intent carrying the
                // extra.
                with(Intent()){
                    putExtra("result", selectArea as Serializable)
                    setResult(Activity.RESULT_OK,this)
                }
            }else{
                // Without a selection the result is still RESULT_OK but carries no data, so
                // callers must expect the extra to be absent.
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        // 503 shows the loading dialog, 501 delivers the list and hides it, 502 hides it and shows
        // the error object.
        when(msg.what){
            501 ->{
                hideProgresssDialog()
                defaultListAdapter?.setAreaModelList(msg.obj as ArrayList<AreaModel>)
            }
            502 ->{
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }
            503 -> {
                showProgressDialog(R.string.dialog_loadings_areas)
            }
        }

    }

    override fun getTitleId(): Int {
        return R.string.title_select_areas
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_areas
    }

    override fun rightMenuString(): Int {
        return R.string.str_ensure
    }

    fun updateSelectArea(selectAreaModel: AreaModel){
        selectArea = selectAreaModel
        tv_select_name.text = selectAreaModel.name
    }

    // Shows the children of the selected area, reusing the list of that level or sliding in a new one
    fun nextFuncation(selectAreaModel: AreaModel, currentLevel: Int, childs: List<AreaModel>, isCenter:Boolean) {
        val currentLevelList = listViewMap[currentLevel]
        updateSelectArea(selectAreaModel)
        // A level that already has a list is refilled with the new children and its highlight
        // cleared, instead of stacking another layer.
        if (currentLevelList != null) {
            (currentLevelList.adapter as AreasAdapter).apply {
                    setSelectPosition(-1)
                    setAreaModelList(childs)
                }
        } else {

            val viewWidth = GetResourceUtil.getDimen(R.dimen.area_select_width)
            // With width 1080 and viewWidth 600, viewX is 240, so the new list starts 240 px in
            // from the left.
            val viewX = (width-viewWidth)/2
            val listView = ListView(this)
            listView.divider = null
            listView.dividerHeight = 0
            listView.setBackgroundResource(R.drawable.shape_area_select_pop)
            listViewMap[currentLevel] = listView
            val listLp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            listLp.leftMargin = viewX.toInt()
            listView.layoutParams = listLp
            val parentAdpater = AreasAdapter(this, childs)
            listView.adapter = parentAdpater
            listView.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // Only when no deeper layer exists yet does this list move to the left edge;
                    // leftMargin is zeroed and translation runs from viewX to 0, so it glides
                    // rather than jumps.
                    if (listViewMap[currentLevel + 1] == null) {
                        listLp.leftMargin = 0;
                        listView.layoutParams = listLp
                        val translateAnimation = ObjectAnimator.ofFloat(listView, "translationX", viewX, 0.0f)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            translateAnimation.duration = 300L;
                            translateAnimation.start()
                        }
                    }
                    (parent.adapter as AreasAdapter).apply {
                        setSelectPosition(position)
                        getItem(position)?.apply {
                            // Deeper levels pass isCenter false, so only the level-0 container
                            // listens for clicks.
                            nextFuncation(this,currentLevel+1,childAreas?: ArrayList(),false)
                        }
                    }
                }
            }
            // Each level gets its own full-size transparent container; onBackPressed depends on
            // this shape, an rl_list child that is a RelativeLayout whose first child is the
            // ListView.
            val group = RelativeLayout(this)
            if (isCenter){
                // Taps on the container outside the list reach onClick; its id is not tv_save, so
                // only super.onClick sees them.
                group.setOnClickListener(this)
            }
            group.setBackgroundColor(Color.TRANSPARENT)
            group.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            group.addView(listView)
            rl_list.addView(group)
            // The container slides in from the right edge, translation width to 0, over 300 ms.
            val translateAnimation = ObjectAnimator.ofFloat(group, "translationX", width, 0.0f)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                translateAnimation.duration = 300L;
                translateAnimation.start()
            }

        }
    }

    // Slides out the topmost level list instead of leaving while sub-levels are open
    override fun onBackPressed() {
        val childCount = rl_list.childCount
        // More than one child means a pushed layer exists; otherwise back leaves the activity
        // normally.
        if (childCount > 1){
            val removeIndex = rl_list.childCount - 1
            // With three children the top is index 2, so the layer at index 1 slides from 0 back
            // to its offset viewX and its selected area becomes current again.
            if (removeIndex>1){
                val backParent = rl_list.getChildAt(removeIndex-1) as RelativeLayout
                val backView  = backParent.getChildAt(0) as ListView
                val viewX = (width-GetResourceUtil.getDimen(R.dimen.area_select_width))/2
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    val objectAnimator = ObjectAnimator.ofFloat(backView, "translationX", 0.0f, viewX)
                    objectAnimator.start()
                    val selectArea = (backView.adapter as AreasAdapter).getSelectArea()
                    updateSelectArea(selectArea)
                }
            }else if (removeIndex == 1){
                // Popping the first layer restores the root selection; the root tap that pushed it
                // set that selection.
                val selectArea = defaultListAdapter?.getSelectArea()
                updateSelectArea(selectArea!!)
            }
            val removeView = rl_list.getChildAt(removeIndex) as RelativeLayout
            // The top container slides from its leftMargin to width, off the right edge.
            val objectAnimator = ObjectAnimator.ofFloat(removeView, "translationX", (removeView.layoutParams as RelativeLayout.LayoutParams).leftMargin.toFloat(), width)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                objectAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Removal waits for the slide to end, and the level whose list matches by
                        // identity is dropped so the next nextFuncation at that level builds a new
                        // list.
                        rl_list.removeView(removeView)
                        val removeList = removeView.getChildAt(0)
                        var removeKey = -1
                        listViewMap.keys.forEach {
                            if (listViewMap[it] == removeList) {
                                removeKey = it
                            }
                        }

                        // removeKey stays -1 when no level maps to the removed list, leaving the
                        // map unchanged.
                        if (removeKey >= 0) {
                            listViewMap.remove(removeKey)
                        }
                    }
                })
                objectAnimator.start()
            }
        }else{
            super.onBackPressed()
        }
    }
}
