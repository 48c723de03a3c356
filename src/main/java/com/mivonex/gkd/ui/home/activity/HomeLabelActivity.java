/*
 * Lets the user pick which home tabs are shown and in what order, using two four-column grids:
 * selected labels on top and the remaining labels below. On start it registers with
 * HomeTabManager, shows a progress dialog and forces an update; onResponse then fills both grids
 * from the manager. A long press enters edit mode. In edit mode, taps move labels between the
 * grids and drags reorder the selected grid, but system labels never move. The switch swaps both
 * grids to the manager's default lists. The done and edit buttons both save any change back to the
 * manager, post HomeLabelChangeEvent and close the screen.
 */
package com.mivonex.gkd.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.network.ApiException;
import com.mivonex.gkd.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.home.HomeLabelInfo;
import com.mivonex.gkd.event.HomeLabelChangeEvent;
import com.mivonex.gkd.event.LabelSelectEvent;
import com.mivonex.gkd.home.adapter.HomeLabelAdapter;
import com.mivonex.gkd.home.adapter.HomeLabelAdapter2;
import com.mivonex.gkd.manager.HomeTabManager;
import com.mivonex.gkd.ui.home.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 首页栏目设置
 */

public class HomeLabelActivity extends ToolbarActivity<BasePresenter> implements HomeLabelAdapter.OnItemActionListener,
        HomeLabelAdapter2.OnLabelItemListener, CompoundButton.OnCheckedChangeListener, ResponseCallback {
    //完成按钮,编辑按钮，切换按钮
    private TextView doneButton;
    private ImageView editIcon;
    private SwitchButton labelSwitch;
    //提示文字
    private TextView hintText;
    //已添加
    private RecyclerView selectedRecycler;
    private HomeLabelAdapter2 selectedAdapter;
    /**
     * Working copy of the user's own selection, filled by loadLabels; it keeps edits while the
     * switch shows the default list, so turning the switch off brings them back.
     */
    private ArrayList<HomeLabelInfo> selectedLabels;
    //未添加
    private RecyclerView unselectedRecycler;
    private HomeLabelAdapter unselectedAdapter;
    /**
     * Working copy of the labels not shown, built by loadLabels as all labels minus the selected
     * ones; like selectedLabels, it survives the switch being toggled.
     */
    private List<HomeLabelInfo> unselectedLabels;

    //是否编辑中
    private boolean editMode = false;
    //拖动手势
    private ItemTouchHelper itemTouchHelper;

    /**
     * The drag helper is built here but attached to the selected grid only in initialize; its
     * callback reads selectedAdapter, which exists only once initialize has run.
     */
    public HomeLabelActivity() {
        //用于拖动手势的事件监听
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // System labels get no flags, so they cannot be picked up; other items in a grid
                // may be dragged in all four directions (UP|DOWN|LEFT|RIGHT = 1|2|4|8 = 15) and
                // never swiped. Any exception, such as a position of -1 after removal, also gives
                // 0.
                try {
                    int position = viewHolder.getAdapterPosition();
                    HomeLabelInfo labelInfo = selectedAdapter.getLabels().get(position);
                    if (labelInfo.isSystem()) {
                        return 0;
                    }

                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
                    }

                } catch (Exception e) {

                }
                return 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targethHolder) {
                List<HomeLabelInfo> data = selectedAdapter.getLabels();
                if (data != null) {
                    int myFromPosition = srcHolder.getAdapterPosition();
                    int myToPosition = targethHolder.getAdapterPosition();
                    // Dropping onto a system label is refused, so system labels keep their slots.
                    if (data.get(myToPosition).isSystem()) {
                        return false;
                    }

                    // Moves the dragged item one neighbour at a time, shifting the items in
                    // between. Example: from 1 to 4 swaps (1,2), (2,3), (3,4), so the item lands
                    // at 4 and the old items 2–4 move left by one.
                    if (myFromPosition < myToPosition) {
                        for (int i = myFromPosition; i < myToPosition; i++) {
                            //逐个交换相邻两个位置的数据，把拖动项移到目标位置
                            Collections.swap(selectedAdapter.getLabels(), i, i + 1);
                        }
                    } else {
                        for (int i = myFromPosition; i > myToPosition; i--) {
                            Collections.swap(selectedAdapter.getLabels(), i, i - 1);
                        }
                    }
                    //方法将此表项移动到列表中的新位置
                    selectedAdapter.notifyItemMoved(myFromPosition, myToPosition);
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Vibrates for 70 ms when a drag starts, that is on any state other than idle.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) { // 不等于空闲状态的时候
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); //震动
                    vibrator.vibrate(70);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // After the drop, every cell is rebound, following the per-step notifyItemMoved
                // calls made during the drag.
                selectedAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // ItemTouchHelper asks this when it sees a long press, so the first long-press
                // drag also puts the screen into edit mode; dragging is allowed either way.
                if(!editMode){
                    //改变编辑状态
                    enterEditMode();
                }
                return true;
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeLabelActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_label;
    }

    @Override
    protected void initialize() {
        // The listener is registered before forceUpdate so the update's result reaches onResponse,
        // which hides the progress dialog and loads the grids.
        HomeTabManager.Companion.getInstance().addListener(this);
        showProgressDialog();
        HomeTabManager.Companion.getInstance().forceUpdate();
        doneButton = (TextView) findViewById(R.id.tv_back);
        editIcon = (ImageView) findViewById(R.id.iv_back);

        labelSwitch = (SwitchButton) findViewById(R.id.switch_button);
        hintText =(TextView) findViewById(R.id.mine_label_des_tv);
        selectedRecycler = (RecyclerView) findViewById(R.id.mine_label_recycler);
        unselectedRecycler =(RecyclerView) findViewById(R.id.all_label_recycler);
        // This is set before the listener is attached on the next lines, so the initial value does
        // not trigger onCheckedChanged.
        labelSwitch.setChecked(HomeTabManager.Companion.getInstance().isTabVisible());

        doneButton.setOnClickListener(v -> onActionClick(v));
        editIcon.setOnClickListener(v -> onActionClick(v));
        labelSwitch.setOnCheckedChangeListener(this);

        selectedLabels = new ArrayList<>();
        selectedAdapter = new HomeLabelAdapter2(this);
        // A GridLayoutManager is also what getMovementFlags checks before it allows a drag.
        selectedRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        selectedRecycler.setAdapter(selectedAdapter);
        selectedAdapter.setOnItemTouchListener(this);
        // Only the selected grid gets drag support; the unselected grid reacts to taps and long
        // presses only.
        itemTouchHelper.attachToRecyclerView(selectedRecycler);

        unselectedLabels = new ArrayList<>();
        unselectedAdapter = new HomeLabelAdapter(this);
        unselectedRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        unselectedRecycler.setAdapter(unselectedAdapter);
        unselectedAdapter.setOnItemTouchListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            refreshUserSession();
            unselectedAdapter.setLabels(HomeTabManager.Companion.getInstance().getFilterDefaultList());
            selectedAdapter.setLabels(HomeTabManager.Companion.getInstance().getDefaultLabelList());
        } else {
            unselectedAdapter.setLabels(unselectedLabels);
            selectedAdapter.setLabels(selectedLabels);
        }
        boolean isActivity = hasLabelChanges(selectedAdapter.getLabels(), HomeTabManager.Companion.getInstance().getShowTabLabelList()) || isChecked != HomeTabManager.Companion.getInstance().isTabVisible();
        setButtonsVisible(isActivity);
    }

    @Override
    protected void onDestroy() {
        // Stops HomeTabManager callbacks from reaching this destroyed activity.
        HomeTabManager.Companion.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Leaves edit mode in the flag and in both adapters, shows the edit icon instead of done and
     * resets the hint text.
     */
    private void refreshUserSession() {
        editMode = false;
        selectedAdapter.setEditMode(false);
        unselectedAdapter.setEditMode(false);
        setButtonsVisible(false);
        hintText.setText(getResources().getString(R.string.long_press_and_edit));
    }
    /**
     * Rebuilds both working lists from the manager. Selected is a copy of the show list.
     * Unselected is every label in the full list whose link key is not in the show list; the map
     * gives a direct lookup by key. Example: show [A,B] and all [A,B,C,D] give unselected [C,D].
     */
    private void loadLabels() {
        selectedLabels.clear();
        selectedLabels.addAll(HomeTabManager.Companion.getInstance().getShowTabLabelList());
        selectedAdapter.setLabels(selectedLabels);

        unselectedLabels.clear();
        HashMap<String, HomeLabelInfo> labelMap = new HashMap<>();
        for (HomeLabelInfo label2 : HomeTabManager.Companion.getInstance().getShowTabLabelList()) {
            labelMap.put(label2.getLinkKey(), label2);
        }
        Iterator<HomeLabelInfo> iterator = HomeTabManager.Companion.getInstance().getAllLabelList().iterator();
        while (iterator.hasNext()) {
            HomeLabelInfo linkBean = iterator.next();
            if (labelMap.get(linkBean.getLinkKey()) == null) {
                unselectedLabels.add(linkBean);
            }
        }
        unselectedAdapter.setLabels(unselectedLabels);
    }


    /**
     * Order-sensitive comparison by link key and name: a size difference, or any index where
     * either one differs, counts as a change. Example: [A,B] against [B,A] is a change at index 0.
     */
    private boolean hasLabelChanges(List<HomeLabelInfo> entities, List<HomeLabelInfo> currentEntities) {
        int sourceSize = entities.size();
        int targetSize = currentEntities.size();
        if (sourceSize != targetSize) {
            return true;
        }
        for (int index = 0; index < targetSize; index++) {
            HomeLabelInfo entity1 = entities.get(index);
            HomeLabelInfo entity2 = currentEntities.get(index);
            if (!entity1.getLinkKey().equals(entity2.getLinkKey()) || !entity1.getName().equals(entity2.getName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * On a change, the manager's show list is emptied and refilled in place, so holders of that
     * list object see the new contents. The event is then posted and the switch state stored.
     * Otherwise only a changed switch state is stored. With the switch on, the adapter holds the
     * default list, so that list is what gets saved.
     */
    private void saveLabels() {
        if (hasLabelChanges(selectedAdapter.getLabels(), HomeTabManager.Companion.getInstance().getShowTabLabelList())) {

            HomeTabManager.Companion.getInstance().getShowTabLabelList().clear();
            HomeTabManager.Companion.getInstance().getShowTabLabelList().addAll(selectedAdapter.getLabels());

            //发送事件，修改栏目
            HomeLabelChangeEvent changeEvent = new HomeLabelChangeEvent(selectedAdapter.getLabels());
            EventBus.getDefault().post(changeEvent);

            //保存
            HomeTabManager.Companion.getInstance().setTabVisible(labelSwitch.isChecked());
        } else if (labelSwitch.isChecked() != HomeTabManager.Companion.getInstance().isTabVisible()) {
            HomeTabManager.Companion.getInstance().setTabVisible(labelSwitch.isChecked());
        }
    }

    /**
     * 点击完成和编辑按钮时调用（用于退出编辑模式）
     */
    private void onActionClick(View view) {
        // Edit mode is left first, but saving and closing happen on every click, whether or not
        // editing was active.
        if (selectedAdapter.isEditMode()) {
            refreshUserSession();
        }
        saveLabels();

        finish();
    }

    /**
     * The done button and the edit icon swap places: exactly one of them is visible.
     */
    private void setButtonsVisible(boolean isVisible) {
        if (isVisible) {
            doneButton.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
        } else {
            doneButton.setVisibility(View.GONE);
            editIcon.setVisibility(View.VISIBLE);
        }
    }

    //进入编辑模式
    private void enterEditMode() {
        // Puts the working lists back into both grids, undoing the default lists the switch may
        // have shown. The switch is turned off without an event, so edits always apply to the
        // user's own lists.
        editMode = true;
        unselectedAdapter.setLabels(unselectedLabels);
        selectedAdapter.setLabels(selectedLabels);
        selectedAdapter.setEditMode(true);
        unselectedAdapter.setEditMode(true);
        labelSwitch.setCheckedNoEvent(false);
        setButtonsVisible(true);
        hintText.setText(getResources().getString(R.string.long_press_and_edit));
    }

    @Override
    public void onItemClick(HomeLabelAdapter adapter, View view, int position) {
        try {
            // Moves the tapped label into the selected list, re-sorts that list through the
            // manager and removes the label from the unselected grid by position. It is then
            // removed from unselectedLabels by the first matching link key. A stale position
            // throws and is only printed.
            HomeLabelInfo labelInfo = unselectedAdapter.getLabels().get(position);
            selectedLabels.add(labelInfo);
            HomeTabManager.Companion.getInstance().sortLabels(selectedLabels);
            selectedAdapter.setLabels(selectedLabels);
            unselectedAdapter.removeLabel(position);
            for (Iterator<HomeLabelInfo> it = unselectedLabels.iterator(); it.hasNext(); ) {
                if (it.next().getLinkKey().equals(labelInfo.getLinkKey())) {
                    it.remove();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(HomeLabelAdapter2 adapter, View view, int position) {
        try {
            // In edit mode, a non-system label moves to the unselected list, sorted by the
            // manager. It is then removed by position from both the adapter and selectedLabels,
            // which relies on the two lists having the same order. Outside edit mode, the tap
            // posts LabelSelectEvent with the label's key and name and closes the screen without
            // saving.
            HomeLabelInfo linkBean = selectedAdapter.getLabels().get(position);
            if (selectedAdapter.isEditMode()) {
                if (linkBean.isSystem()) {
                    return;
                }

                unselectedLabels.add(linkBean);
                HomeTabManager.Companion.getInstance().sortLabels(unselectedLabels);
                unselectedAdapter.setLabels(unselectedLabels);
                selectedAdapter.removeLabel(position);
                selectedLabels.remove(position);
            } else {
                if (linkBean != null){
                    LabelSelectEvent event = new LabelSelectEvent(linkBean.getLinkKey(),linkBean.getName());
                    EventBus.getDefault().post(event);
                }

                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(HomeLabelAdapter adapter, View view, int position) {
        // A long press on either grid enters edit mode only once; later long presses do nothing
        // here.
        if (!unselectedAdapter.isEditMode()) {
            enterEditMode();
        }

    }

    @Override
    public void onItemLongClick(HomeLabelAdapter2 adapter, View view, int position) {
        if (!selectedAdapter.isEditMode()) {
            enterEditMode();
        }
    }

    @Override
    public void onResponse(BaseResponse<?> baseResponse) {
        hideProgressDialog();

        if (baseResponse != null && !baseResponse.isSuccess()) {
            Throwable t = baseResponse.getThrowable();
            if (t == null) {
                t = new ApiException(baseResponse.getCode(), baseResponse.getMessage());
            }
            showError(t);
        }
        loadLabels();
    }
}
