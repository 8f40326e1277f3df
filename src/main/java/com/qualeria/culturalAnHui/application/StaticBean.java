package com.qualeria.culturalAnHui.application;

import android.graphics.Bitmap;

import com.qualeria.culturalAnHui.entity.CityListBean;

import java.util.ArrayList;

/**
 * 页面之间共享的状态
 */
public class StaticBean {
    public static ArrayList<CityListBean.DataInfo> cityList = new ArrayList<>();
    //详情页共享元素动画用的图片
    public static Bitmap AnimationBitMap;
    public int homeIndex = -1;
    //从系统设置页返回后需要重新检查定位权限
    public boolean openSettingNeedUpdata = false;
    //活动标签修改后需要刷新
    public boolean isNeedUpdata_fixtag = false;
    //订单状态改变后需要刷新订单列表
    public boolean isneedUpdataOrderList = false;
}
