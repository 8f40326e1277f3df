package com.qualeria.culturalAnHui.API.WFF;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qualeria.culturalAnHui.R;

import java.util.ArrayList;

/**
 * 藏品筛选下拉框：列表首项为"查看全部"，选中后回调文字和弹框类型(1 类型，2 年代)
 */
public class CollectionListWindows {
    private Activity activity;
    private PopupWindow popupWindow;
    private ListView listView;
    private ArrayList<String> items = new ArrayList<String>();
    private int popType;
    private ListOnItemClickListener listOnItemClickListener;
    private PopupWindowShowLisener popupWindowShowLisener;

    public CollectionListWindows(Activity activity) {
        this.activity = activity;
        View view = activity.getLayoutInflater().inflate(R.layout.popwin_collection_list, null);
        listView = (ListView) view.findViewById(R.id.collection_lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                popupWindow.dismiss();
                if (listOnItemClickListener != null) {
                    listOnItemClickListener.onItemClick(items.get(position), popType);
                }
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindowShowLisener != null) {
                    popupWindowShowLisener.isDismiss();
                }
            }
        });
    }

    public void setListOnItemClickListener(ListOnItemClickListener listener) {
        this.listOnItemClickListener = listener;
    }

    public void setonPopupWindowShowLisener(PopupWindowShowLisener listener) {
        this.popupWindowShowLisener = listener;
    }

    public void showList(View anchor, int popType, ArrayList<String> list) {
        this.popType = popType;
        items = new ArrayList<String>();
        items.add("查看全部");
        items.addAll(list);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_collection_list, items));
        popupWindow.showAsDropDown(anchor);
        if (popupWindowShowLisener != null) {
            popupWindowShowLisener.isShow();
        }
    }

    public interface PopupWindowShowLisener {
        void isShow();

        void isDismiss();
    }

    public interface ListOnItemClickListener {
        void onItemClick(String selecttext, int popType);
    }
}
