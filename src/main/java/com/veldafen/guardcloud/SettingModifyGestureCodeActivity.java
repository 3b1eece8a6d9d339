/*
 * Shows the gesture-code settings screen as a list with one row or two, and launches
 * GestureLockActivity to open, close or modify the stored gesture code. initView builds a one-row
 * list when LocationHelper holds no gesture code and a two-row list (toggle plus modify) when it
 * holds one. Both adapters inflate the same row layout and send clicks to startGestureLock with
 * the row position. onActivityResult reads the returned action and shows a toast. After an open or
 * close it rebuilds the list through refreshGestureList, which also writes the on/off flag.
 * Leaving by the title-bar back text or the back key clears the gesture flag first.
 */
package com.veldafen.guardcloud;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.logic.LocationHelper;
import com.veldafen.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingModifyGestureCodeActivity
    extends BaseActivity
    implements AdapterView.OnItemClickListener {
    private static final String LOG_TAG = "SettingModifyGestureCodeActivity";
    
    // 开启或关闭手势密码相关变量
    private static final int REQUEST_GESTURE_LOCK = 101;
    /**
     * Row state values; the adapters draw 0 as the unchecked drawable and 1 as the checked one,
     * and refreshGestureList stores the same values under PREF_OPEN_GESTURE.
     */
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    /**
     * Sent to GestureLockActivity in the "lock_action" extra and compared with the action it
     * returns; ACTION_CLOSE_GESTURE shares the value 1 with STATE_ON, so the two sets must not be
     * mixed up.
     */
    public static final int ACTION_CLOSE_GESTURE = 1;
    public static final int ACTION_OPEN_GESTURE = 2;
    public static final int ACTION_MODIFY_GESTURE = 3;
    public static final int STATE_PENDING = 4;
    public static final int STATE_LOCKED = 5;
    public static final int STATE_UNLOCKED = 6;
    public static final int STATE_ERROR = 7;
    /**
     * These keys double as row keys in singleKeys and doubleKeys, besides being the name of the
     * stored on/off flag.
     */
    public static final String PREF_OPEN_GESTURE = "pref_key_open_gesture";
    public static final String PREF_MODIFY_GESTURE = "pref_key_modify_gesture";
    
    /**
     * The single list used in both modes; onItemClick compares the clicked parent with it by
     * reference.
     */
    ListView listView;
    
    /**
     * Source of the stored gesture code and target of flag writes; assigned in onCreate before
     * initView reads it.
     */
    LocationHelper settings;
    
    /**
     * Row model for the list shown when no code is stored; the position indexes the parallel
     * arrays titleIds and states, so only position 0 is valid and any other throws
     * ArrayIndexOutOfBoundsException. Callers overwrite state right after construction.
     */
    public class SingleGestureItem {
        private int titleId;
        private int state;
        
        public int[] titleIds = new int[] {
            R.string.gesture_code,
        };
        
        public int[] states = new int[] {
            0,
        };
        
        public SingleGestureItem(int position) {
            titleId = titleIds[position];
            state = states[position];
        }
    }
    
    /**
     * Row model for the list shown when a code is stored: position 0 is the on/off row and
     * position 1 the modify row; positions above 1 throw ArrayIndexOutOfBoundsException.
     */
    public class DoubleGestureItem {
        private int titleId;
        private int state;
        
        public int[] titleIds = new int[] {
            R.string.gesture_code,
            R.string.modify_gesture_code,
        };
        
        public int[] states = new int[] {
            0, 0,
        };
        
        public DoubleGestureItem(int position) {
            titleId = titleIds[position];
            state = states[position];
        }
    }
    
    /**
     * Row views cached in the row's tag so a recycled convertView skips the findViewById lookups.
     */
    public class ItemViewHolder {
        public TextView titleView;
        public Button switchButton;
        public ImageView moreIcon;
        public CheckBox checkBox;
    }
    
    /**
     * Each key yields the SingleGestureItem at the same index, so this array must not be longer
     * than SingleGestureItem.titleIds.
     */
    public static String[] singleKeys = new String[] {
        PREF_OPEN_GESTURE,
    };
    
    /**
     * Index-matched with DoubleGestureItem.titleIds; key 0 is the toggle row and key 1 the modify
     * row.
     */
    public static String[] doubleKeys = new String[] {
        PREF_OPEN_GESTURE,
        PREF_MODIFY_GESTURE,
    };
    
    /**
     * Replaced with a new instance each time the list is rebuilt.
     */
    private SingleGestureAdapter singleAdapter;
    private DoubleGestureAdapter doubleAdapter;
    
    /**
     * Whichever list is non-empty tells onItemClick the current mode. The adapters hold these same
     * list objects, and their click handlers compare against them by identity.
     */
    List<SingleGestureItem> singleItems = new ArrayList<SingleGestureItem>();
    List<DoubleGestureItem> doubleItems = new ArrayList<DoubleGestureItem>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // settings must be assigned before initView, because initView reads the stored gesture
        // code to pick the list.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.open_modify_gesture_code_screen);
        
        settings = LocationHelper.getInstance(this);
        
        initView();
    }
    
    @Override
    protected void initView() {
        super.initView();
        listView = (ListView) findViewById(R.id.setting_list1);
        listView.setOnItemClickListener(this);
        
        tvMiddleTitle.setText(R.string.gesture_code);
        // Clears the gesture flag before finishing, the same step onBackPressed takes for the
        // hardware key.
        tvBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetGestureSetting();
                SettingModifyGestureCodeActivity.this.finish();
            }
        });
        
        if (!CommonUtils.isEmpty(settings.getGestureCode(this))) {
            for (int i = 0; i < doubleKeys.length; i++) {
                DoubleGestureItem item = new DoubleGestureItem(i);
                
                // Re-reads the stored code for each row; while it is set, the row is drawn with
                // the checked drawable.
                if (!CommonUtils.isEmpty(settings.getGestureCode(this))) {
                    item.state = STATE_ON;
                }
                else {
                    item.state = STATE_OFF;
                }
                
                // Only keys equal to one of the two preference keys become rows; both key arrays
                // hold only those keys, so every index passes.
                if (PREF_OPEN_GESTURE.equals(doubleKeys[i])
                    || PREF_MODIFY_GESTURE.equals(doubleKeys[i])) {
                    doubleItems.add(item);
                }
            }
            
            doubleAdapter = new DoubleGestureAdapter(this, doubleItems, 1);
            listView.setAdapter(doubleAdapter);
        }
        else {
            for (int i = 0; i < singleKeys.length; i++) {
                SingleGestureItem item = new SingleGestureItem(i);
                
                if (!CommonUtils.isEmpty(settings.getGestureCode(this))) {
                    item.state = STATE_ON;
                }
                else {
                    item.state = STATE_OFF;
                }
                
                if (PREF_OPEN_GESTURE.equals(singleKeys[i])
                    || PREF_MODIFY_GESTURE.equals(singleKeys[i])) {
                    singleItems.add(item);
                }
            }
            
            singleAdapter = new SingleGestureAdapter(this, singleItems, 1);
            listView.setAdapter(singleAdapter);
        }
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        Button button = (Button) view.findViewById(R.id.switch_button);
        
        if (listView == this.listView) {
            if (singleItems != null && !singleItems.isEmpty()) {
                if (position < singleItems.size())
                    startGestureLock(position, button);
            }
            else {
                if (doubleItems != null && !doubleItems.isEmpty()) {
                    if (position < doubleItems.size())
                        startGestureLock(position, button);
                }
            }
        }
        
    }
    
    /**
     * Chooses the action from the stored code and the position. With a code, position 0 sends
     * ACTION_CLOSE_GESTURE (1) and position 1 sends ACTION_MODIFY_GESTURE (3); without one, any
     * position sends ACTION_OPEN_GESTURE (2). With a code and a position above 1, no "lock_action"
     * extra is added.
     */
    private void startGestureLock(int position, Button button) {
        Intent intent = new Intent(SettingModifyGestureCodeActivity.this, GestureLockActivity.class);
        if (!CommonUtils.isEmpty(settings.getGestureCode(this))) {
            if (position == 0) {
                intent.putExtra("lock_action", ACTION_CLOSE_GESTURE);
            }
            else
                if (position == 1) {
                    intent.putExtra("lock_action", ACTION_MODIFY_GESTURE);
                }
        }
        else {
            intent.putExtra("lock_action", ACTION_OPEN_GESTURE);
        }
        // Added on every launch from this screen; the result returns under REQUEST_GESTURE_LOCK.
        intent.putExtra("form_setting", true);
        startActivityForResult(intent, REQUEST_GESTURE_LOCK);
    }
    
    /**
     * Sizes the list to show every row without scrolling. It measures freshly inflated rows with
     * zero (unspecified) specs, sums their heights, adds one divider per gap and then 5 extra
     * pixels. Example: two 48 px rows with a 1 px divider give 96 + 1 + 5 = 102. The cast throws
     * ClassCastException unless a SingleGestureAdapter is set.
     */
    public void fitSingleListHeight(ListView listView) {
        SingleGestureAdapter listAdapter = (SingleGestureAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // With no adapter set, the layout height is left unchanged.
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With zero rows the divider term turns negative; for example, a 2 px divider gives -2 + 5
        // = 3.
        params.height = totalHeight
            + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height += 5;
        listView.setLayoutParams(params);
    }
    
    /**
     * Same sizing as fitSingleListHeight, but the cast requires a DoubleGestureAdapter, so it must
     * match the adapter initView or refreshGestureList last set.
     */
    public void fitDoubleListHeight(ListView listView) {
        DoubleGestureAdapter listAdapter = (DoubleGestureAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
            + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height += 5;
        listView.setLayoutParams(params);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null)
            return;
        if (resultCode == RESULT_OK && requestCode == REQUEST_GESTURE_LOCK) {
            // A missing extra defaults to ACTION_OPEN_GESTURE, so it is handled like a completed
            // open.
            int action = data.getIntExtra("action_lock", ACTION_OPEN_GESTURE);
            if (action == ACTION_OPEN_GESTURE) {
                showToast(getString(R.string.gesture_set_ok));
                if (!CommonUtils.isEmpty(settings.getGestureCode(this))) {
                    onLockActionResult(action);
                }
            }
            else {
                if (action == ACTION_CLOSE_GESTURE) {
                    showToast(getString(R.string.close_gesture_success));
                    onLockActionResult(action);
                }
                else {
                    if (action == ACTION_MODIFY_GESTURE) {
                        showToast(getString(R.string.modify_gesture_success));
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * true switches to the two-row list and false to the one-row list. Only the list of the other
     * mode is cleared; the target list is appended to, and a fresh adapter over it is set on
     * listView. The PREF_OPEN_GESTURE write comes before the rows are built.
     */
    private void refreshGestureList(boolean state) {
        if (state) {
            singleItems.clear();
            
            settings.putInt(PREF_OPEN_GESTURE, STATE_ON);
            for (int i = 0; i < doubleKeys.length; i++) {
                DoubleGestureItem item = new DoubleGestureItem(i);
                
                // Row state again follows the stored code rather than the boolean argument.
                if (!CommonUtils.isEmpty(settings.getGestureCode(this))) {
                    item.state = STATE_ON;
                }
                else {
                    item.state = STATE_OFF;
                }
                
                if (PREF_OPEN_GESTURE.equals(doubleKeys[i])
                    || PREF_MODIFY_GESTURE.equals(doubleKeys[i])) {
                    doubleItems.add(item);
                }
            }
            
            doubleAdapter = new DoubleGestureAdapter(this, doubleItems, 1);
            listView.setAdapter(doubleAdapter);
        }
        else {
            doubleItems.clear();
            
            // Writes the off flag even though the rows below still take their state from the
            // stored code.
            settings.putInt(PREF_OPEN_GESTURE, STATE_OFF);
            
            for (int i = 0; i < singleKeys.length; i++) {
                SingleGestureItem item = new SingleGestureItem(i);
                
                if (!CommonUtils.isEmpty(settings.getGestureCode(this))) {
                    item.state = STATE_ON;
                }
                else {
                    item.state = STATE_OFF;
                }
                
                if (PREF_OPEN_GESTURE.equals(singleKeys[i])
                    || PREF_MODIFY_GESTURE.equals(singleKeys[i])) {
                    singleItems.add(item);
                }
            }
            
            singleAdapter = new SingleGestureAdapter(this, singleItems, 1);
            listView.setAdapter(singleAdapter);
        }
    }
    
    /**
     * Maps open to the two-row list and close to the one-row list; any other action leaves the
     * list as it is.
     */
    private void onLockActionResult(int action) {
        if (action == ACTION_OPEN_GESTURE) {
            refreshGestureList(true);
        }
        else {
            if (action == ACTION_CLOSE_GESTURE) {
                refreshGestureList(false);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // After the base teardown it sets RESULT_OK with no data and calls finish.
        super.onDestroy();
        setResult(RESULT_OK, null);
        finish();
    }
    
    /**
     * 实现手机back按键点击后默认的效果
     */
    @Override
    public void onBackPressed() {
        // Resets the flag before the default back handling finishes the activity.
        resetGestureSetting();
        super.onBackPressed();
    }
    
    /**
     * 重置手势密码标志位
     */
    private void resetGestureSetting() {
        // Both exit paths, back text and back key, go through here, so the flag is false whenever
        // the user leaves that way.
        settings.setGestureFlag(false);
    }
    
    /**
     * Opens the screen with no extras, so it starts purely from the stored gesture code.
     */
    public static void start(Context cxt) {
        cxt.startActivity(new Intent(cxt, SettingModifyGestureCodeActivity.class));
    }
    
    /**
     * Adapter over the shared singleItems list; the list is held by reference, so
     * refreshGestureList's clear shows up here too.
     */
    class SingleGestureAdapter
        extends BaseAdapter {
        private List<SingleGestureItem> items;
        private LayoutInflater inflater;
        private int mode;
        
        public SingleGestureAdapter(Context context, List<SingleGestureItem> items, int mode) {
            this.items = items;
            inflater = LayoutInflater.from(context);
            this.mode = mode;
        }
        
        @Override
        public int getCount() {
            // Returns zero rows for a null list instead of throwing.
            return items != null ? items.size() : 0;
        }
        
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ItemViewHolder();
                view = inflater.inflate(R.layout.message_setting_list_item, null);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.switchButton = (Button) view.findViewById(R.id.switch_button);
                holder.moreIcon = (ImageView) view.findViewById(R.id.icon_more);
                holder.checkBox = (CheckBox) view.findViewById(R.id.check_button);
                view.setTag(holder);
            }
            else {
                view = convertView;
                holder = (ItemViewHolder) view.getTag();
            }
            
            if (items != null && items.size() > 0) {
                SingleGestureItem item = items.get(position);
                ContentValues values = new ContentValues();
                // The key string written here must match the one read in onClick below.
                values.put("SettingModifyGestureCodeActivity", position);
                holder.titleView.setText(item.titleId);
                holder.switchButton.setTag(values);
                if (position == 1) {
                    holder.moreIcon.setVisibility(View.VISIBLE);
                    holder.switchButton.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.GONE);
                }
                else {
                    if (position == 0) {
                        holder.moreIcon.setVisibility(View.GONE);
                        holder.switchButton.setVisibility(View.VISIBLE);
                        holder.checkBox.setVisibility(View.GONE);
                    }
                }
                
                // Only states 0 and 1 set a drawable; any other value keeps the background left on
                // a recycled row.
                if (item.state == 0) {
                    holder.switchButton.setBackgroundResource(R.drawable.icon_checkbox_unchecked);
                }
                else if (item.state == 1) {
                    holder.switchButton.setBackgroundResource(R.drawable.icon_checkbox_checked);
                }
                
                // A new listener is set on each bind, replacing the one from the row's previous
                // position. The identity check passes only while this adapter's list is the
                // activity's singleItems.
                holder.switchButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (items != null) {
                            ContentValues value = (ContentValues) v.getTag();
                            int position = value
                                .getAsInteger("SettingModifyGestureCodeActivity");
                            if (position < items.size()) {
                                if (items == singleItems) {
                                    startGestureLock(position, (Button) v);
                                }
                            }
                        }
                    }
                });
            }
            
            return view;
        }
    }
    
    /**
     * Adapter over the shared doubleItems list, built the same way as SingleGestureAdapter.
     */
    class DoubleGestureAdapter
        extends BaseAdapter {
        private List<DoubleGestureItem> items;
        private LayoutInflater inflater;
        private int mode;
        
        public DoubleGestureAdapter(Context context, List<DoubleGestureItem> items, int mode) {
            this.items = items;
            inflater = LayoutInflater.from(context);
            this.mode = mode;
        }
        
        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }
        
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ItemViewHolder();
                view = inflater.inflate(R.layout.message_setting_list_item, null);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.switchButton = (Button) view.findViewById(R.id.switch_button);
                holder.moreIcon = (ImageView) view.findViewById(R.id.icon_more);
                holder.checkBox = (CheckBox) view.findViewById(R.id.check_button);
                view.setTag(holder);
            }
            else {
                view = convertView;
                holder = (ItemViewHolder) view.getTag();
            }
            
            if (items != null && items.size() > 0) {
                DoubleGestureItem item = items.get(position);
                ContentValues values = new ContentValues();
                values.put("SettingModifyGestureCodeActivity", position);
                holder.titleView.setText(item.titleId);
                holder.switchButton.setTag(values);
                if (position == 1) {
                    holder.moreIcon.setVisibility(View.VISIBLE);
                    holder.switchButton.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.GONE);
                }
                else {
                    if (position == 0) {
                        holder.moreIcon.setVisibility(View.GONE);
                        holder.switchButton.setVisibility(View.VISIBLE);
                        holder.checkBox.setVisibility(View.GONE);
                    }
                }
                
                if (item.state == 0) {
                    holder.switchButton.setBackgroundResource(R.drawable.icon_checkbox_unchecked);
                }
                else if (item.state == 1) {
                    holder.switchButton.setBackgroundResource(R.drawable.icon_checkbox_checked);
                }
                
                // Reads the position back from the tag; it starts the lock screen only while this
                // adapter's list is still the activity's doubleItems.
                holder.switchButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (items != null) {
                            ContentValues value = (ContentValues) v.getTag();
                            int position = value
                                .getAsInteger("SettingModifyGestureCodeActivity");
                            if (position < items.size()) {
                                if (items == doubleItems) {
                                    startGestureLock(position, (Button) v);
                                }
                            }
                        }
                    }
                });
                
            }
            
            return view;
        }
    }
}
