/*
 * Shows one order's details, either an event order (type 0) or a room order (any other type),
 * chosen by the launching intent's "type" and "id" extras. setupViews binds the views and creates
 * four request models. initialized sends the matching detail request, and loadDataSuccess routes
 * each response by its model TAG into the field setters, the label/value list and the status and
 * cancel labels. eventBean and roomBean hold the loaded data and are shared with the click
 * listeners, so map, title and pay actions only work once a response has arrived. The cancel
 * button opens a confirmation dialog that posts a cancel request; a successful cancel flags the
 * order list for refresh and closes the screen.
 */
package com.qualeria.culturalAnHui.mvc.view.User;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.CustomDialog;
import com.qualeria.culturalAnHui.customView.CustomToScrollListView;
import com.qualeria.culturalAnHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalAnHui.entity.NameValuePair;
import com.qualeria.culturalAnHui.entity.OrderDetailEventBean;
import com.qualeria.culturalAnHui.entity.OrderDetailRoomBean;
import com.qualeria.culturalAnHui.entity.ResultBean;
import com.qualeria.culturalAnHui.mvc.model.User.CancelEvnetOrderModel;
import com.qualeria.culturalAnHui.mvc.model.User.CancelRoomOrderModel;
import com.qualeria.culturalAnHui.mvc.model.User.EventOrderDetailModel;
import com.qualeria.culturalAnHui.mvc.model.User.RoomOrderDetailModel;
import com.qualeria.culturalAnHui.mvc.view.Event.MapActivity;
import com.qualeria.culturalAnHui.mvc.view.User.adapter.OrderDetailAdapter;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.DateUtils;
import com.qualeria.culturalAnHui.util.MyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * name：OrderDetailActivity
 * annotation:订单详情页面
 */
public class OrderDetailActivity extends BaseMvcActivity {


    private TextView order_status;
    /**
     * Text views shared by both order types; for room orders activityName and activityAddress show
     * the room name and the venue address instead of event data.
     */
    private TextView orderNumber, orderTime, activityName, activityAddress, orderValidateCode,
            venueName, venueAddress, orderPayTime, pay_type, code_tv, take_code, help_center;

    /**
     * List of label/value rows built from eventHM through OrderDetailAdapter.
     */
    private CustomToScrollListView listview;
    private ImageView order_qr_code, title_img, right_img;
    private OrderDetailAdapter detail_adapter;
    /**
     * ValidateCode_ll is hidden whenever the order status makes the code unusable; pay_ll is shown
     * only for priced event orders with a known pay type.
     */
    private LinearLayout ValidateCode_ll, address_ll, title_ll, pay_ll;
    /**
     * Set from a "200" event detail response; null until then, which the map and title click
     * handlers check before use.
     */
    OrderDetailEventBean.DataInfo eventBean;
    /**
     * Set from a "200" room detail response; null until then, and read by the room status logic
     * and cancel request.
     */
    OrderDetailRoomBean.DataInfo roomBean;


    private CancelEvnetOrderModel cancelEventModel;
    private EventOrderDetailModel eventDetailModel;
    private RoomOrderDetailModel roomDetailModel;
    private CancelRoomOrderModel cancelRoomModel;
    /**
     * Order id from the intent's "id" extra, sent with the detail request.
     */
    String id;
    private TextView order_cancle;
    /**
     * Weekday numeral text produced by DateUtils in setEventData and appended to the single-day
     * date row; stays null if that parsing throws.
     */
    private String day;
    private int week;
    /**
     * 0 selects the event flow everywhere (loading, map clicks, title click, cancel); any other
     * value selects the room flow.
     */
    int orderType = 0;
    /**
     * Label/value rows given to the adapter; setEventListData clears it before refilling,
     * setRoomData appends to it.
     */
    ArrayList<NameValuePair> eventHM = new ArrayList<>();
    /**
     * Status codes for GoToCertification, which picks the target page and title from them.
     */
    private final int SHIMING = 5;
    private final int ZIZHI = 6;

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_orderdetail;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        // getExtras must be non-null, so the screen must be started with extras; Bundle.getInt
        // returns 0 when "type" is absent, which means an event order.
        orderType = getIntent().getExtras().getInt("type");

        id = getIntent().getExtras().getString("id");
        titleTv.setText("订单详情");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        orderPayTime = (TextView) findViewById(R.id.orderPayTime);
        pay_type = (TextView) findViewById(R.id.pay_type);
        pay_ll = (LinearLayout) findViewById(R.id.pay_ll);
        right_img = (ImageView) findViewById(R.id.right_img);
        code_tv = (TextView) findViewById(R.id.code_tv);
        take_code = (TextView) findViewById(R.id.take_code);
        ValidateCode_ll = (LinearLayout) findViewById(R.id.ValidateCode_ll);
        help_center = (TextView) findViewById(R.id.help_center);
        address_ll = (LinearLayout) findViewById(R.id.address_ll);
        title_ll = (LinearLayout) findViewById(R.id.title_ll);
        title_img = (ImageView) findViewById(R.id.title_img);
        order_qr_code = (ImageView) findViewById(R.id.order_qr_code);
        orderNumber = (TextView) findViewById(R.id.orderNumber);
        orderTime = (TextView) findViewById(R.id.orderTime);
        activityName = (TextView) findViewById(R.id.activityName);
        activityAddress = (TextView) findViewById(R.id.activityAddress);
        orderValidateCode = (TextView) findViewById(R.id.orderValidateCode);
        venueName = (TextView) findViewById(R.id.venueName);
        venueAddress = (TextView) findViewById(R.id.venueAddress);
        order_cancle = (TextView) findViewById(R.id.order_cancle);
        order_status = (TextView) findViewById(R.id.order_status);
        listview = (CustomToScrollListView) findViewById(R.id.listview);

        // Models are created here so initialized can post with them and loadDataSuccess can
        // compare their TAG values against incoming responses.
        eventDetailModel = new EventOrderDetailModel();
        roomDetailModel = new RoomOrderDetailModel();
        cancelEventModel = new CancelEvnetOrderModel();
        cancelRoomModel = new CancelRoomOrderModel();

    }

    @Override
    protected void initialized() {


        // Both detail requests are keyed by the current user's id plus the order id from the
        // intent.
        String userId = MyApplication.getUserinfo().getUserId();
        if (orderType == 0) {
            requestNetWorkData(eventDetailModel.post(userId, id), eventDetailModel.TAG);
        } else {
            // The pay row belongs only to event orders, so it is hidden up front on the room path.
            pay_ll.setVisibility(View.GONE);
            requestNetWorkData(roomDetailModel.post(userId, id), roomDetailModel.TAG);
        }

    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        // Opens the map only when loaded data has non-empty latitude and longitude; the strings
        // are parsed with Double.parseDouble, and the address text goes along for display.
        address_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderType == 0) {
                    if (eventBean != null && MyUtil.isNotEmpty(eventBean.getActivityLat()) && MyUtil.isNotEmpty(eventBean.getActivityLon())) {
                        Intent intent = new Intent(OrderDetailActivity.this, MapActivity.class);
                        intent.putExtra("address", eventBean.getActivityAddress());
                        intent.putExtra("lat", Double.parseDouble(eventBean.getActivityLat()));
                        intent.putExtra("lon", Double.parseDouble(eventBean.getActivityLon()));
                        startActivityHasAnim(intent);
                    }
                } else {
                    if (roomBean != null && MyUtil.isNotEmpty(roomBean.getVenueLat()) && MyUtil.isNotEmpty(roomBean.getVenueLon())) {
                        Intent intent = new Intent(OrderDetailActivity.this, MapActivity.class);
                        intent.putExtra("address", roomBean.getVenueAddress());
                        intent.putExtra("lat", Double.parseDouble(roomBean.getVenueLat()));
                        intent.putExtra("lon", Double.parseDouble(roomBean.getVenueLon()));
                        startActivityHasAnim(intent);
                    }
                }


            }
        });
        // Same map behaviour as the address row, so tapping either the row or the address text
        // opens the same location.
        activityAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderType == 0) {
                    if (eventBean != null && MyUtil.isNotEmpty(eventBean.getActivityLat()) && MyUtil.isNotEmpty(eventBean.getActivityLon())) {
                        Intent intent = new Intent(OrderDetailActivity.this, MapActivity.class);
                        intent.putExtra("address", eventBean.getActivityAddress());
                        intent.putExtra("lat", Double.parseDouble(eventBean.getActivityLat()));
                        intent.putExtra("lon", Double.parseDouble(eventBean.getActivityLon()));
                        startActivityHasAnim(intent);
                    }
                } else {
                    if (roomBean != null && MyUtil.isNotEmpty(roomBean.getVenueLat()) && MyUtil.isNotEmpty(roomBean.getVenueLon())) {
                        Intent colIntent = new Intent(OrderDetailActivity.this, MapActivity.class);
                        colIntent.putExtra("address", roomBean.getVenueAddress());
                        colIntent.putExtra("lat", Double.parseDouble(roomBean.getVenueLat()));
                        colIntent.putExtra("lon", Double.parseDouble(roomBean.getVenueLon()));
                        startActivityHasAnim(colIntent);
                    }
                }

            }
        });

        order_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the button shows the cancel label; the status setters decide that
                // text and the visibility, so other labels make the tap do nothing.
                if ("取消订单".equals(order_cancle.getText().toString())) {
                    showCancelDialog();
                }

            }
        });
        help_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the help page in the in-app web view with a fixed title.
                Intent intent = new Intent(OrderDetailActivity.this, NativeWebViewActivity.class);
                intent.putExtra("title", "帮助中心");
                intent.putExtra("url", "http://orders-portal.example//wechat/help.do?type=app");
                startActivityHasAnim(intent);
            }
        });

        // Jumps to the event or room detail page, but only after the matching bean has been
        // loaded.
        title_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderType == 0) {
                    if (eventBean != null) JumpMethod.jumpEventDetail(OrderDetailActivity.this, eventBean.getActivityId());
                } else if (roomBean != null) {
                    JumpMethod.jumpRoomDetail(OrderDetailActivity.this, roomBean.getRoomId());
                }
            }
        });
    }

    /**
     * Routes by TAG: detail responses count as success on status "200", while cancel responses
     * count as success on status "0". Non-success detail responses leave the screen unfilled.
     */
    @Override
    public void loadDataSuccess(Object data, String TAG) {

        if (TAG.equals(eventDetailModel.TAG)) {
            OrderDetailEventBean bean = (OrderDetailEventBean) data;
            if ("200".equals(bean.getStatus())) {
                eventBean = bean.getData();
                setEventData();
                setEventTextStatus();
            }
        }
        if (TAG.equals(roomDetailModel.TAG)) {
            OrderDetailRoomBean bean = (OrderDetailRoomBean) data;
            if ("200".equals(bean.getStatus())) {
                roomBean = bean.getData();
                setRoomData(roomBean);
                setRoomTextStatus();
            }
        }

        if (TAG.equals(cancelEventModel.TAG) || TAG.equals(cancelRoomModel.TAG)) {
            ResultBean bean = (ResultBean) data;
            // The server's data field is shown as a toast whether the cancel succeeded or not.
            ContentUtil.makeToast(MyApplication.getContext(), bean.getData() + "");
            if ("0".equals(bean.getStatus())) {
                // Raises a shared flag so the order list reloads after this screen closes.
                MyApplication.staticBean.isneedUpdataOrderList = true;
                finishHasAnim();
            }
        }

    }

    /**
     * Fills the event header fields, computes the weekday, builds the rows, loads images and hides
     * right_img. Order time arrives as epoch seconds; e.g. "1700000000" becomes 1700000000000 ms
     * for Date.
     */
    public void setEventData() {
        orderNumber.setText("订  单  号:   " + eventBean.getOrderNumber());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date date = new Date(Long.parseLong(eventBean.getOrderTime()) * 1000);
        String time = sdf.format(date);
        orderTime.setText("下单时间:   " + time);
        activityName.setText(eventBean.getActivityName());
        // A non-empty site name is appended to the address after a "." separator.
        if (MyUtil.isNotEmpty(eventBean.getActivitySite())) {
            activityAddress.setText(eventBean.getActivityAddress() + "." + eventBean.getActivitySite());
        } else {
            activityAddress.setText(eventBean.getActivityAddress());
        }
        orderValidateCode.setText(eventBean.getOrderValidateCode());

        // The venue label uses the same address-plus-site text when a site exists, otherwise the
        // venue name from the response.
        String venuName = "";
        if (!eventBean.getActivitySite().equals("")) {
            venuName = eventBean.getActivityAddress() + "." + eventBean.getActivitySite();
        } else {
            venuName = eventBean.getVenueName();
        }
        venueName.setText(venuName);
        venueAddress.setText(eventBean.getActivityAddress());
        // Weekday comes from the part of activityEventDateTime before the first space; any parse
        // failure is only logged, leaving week and day as they were.
        try {
            week = DateUtils.dayForWeek(eventBean.getActivityEventDateTime().split(" ")[0]);
            day = DateUtils.toChineseNumeral(week);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after the weekday is computed, because the single-day date row reads day.
        setEventListData();

        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(eventBean.getActivityIconUrl()), title_img, MyApplication.imgOptions);
        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(eventBean.getActivityQrcodeUrl()), order_qr_code, MyApplication.imgOptions);

        // right_img stays visible only when the activity delete flag is exactly "1".
        if (!"1".equals(eventBean.getActivityIsDel())) {
            right_img.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds eventHM in this order: date, time, seats (online sales only), credit, contact, then
     * either price, quantity and total or a plain quantity row. It also sets pay row visibility
     * and the pay time line.
     */
    private void setEventListData() {
        eventHM.clear();
        String liaxiren = getResources().getString(R.string.lianxiren);
        String riqi = getResources().getString(R.string.riqi);
        String shijian = getResources().getString(R.string.shijian);
        String zuowei = getResources().getString(R.string.zuowei);
        String danjia = getResources().getString(R.string.jiage);
        String shuliang = getResources().getString(R.string.shuliang);
        String shuliang_left = getResources().getString(R.string.shuliang_left);
        String jifen = getResources().getString(R.string.jifen);
        String zongjia = getResources().getString(R.string.zongjia);
        String eventStartTime = eventBean.getEventDate();
        String eventEndTime = eventBean.getEventEndDate();
        // Same start and end date gives one date plus weekday; otherwise the row shows the range
        // joined by "至".
        if (eventStartTime.equals(eventEndTime)) {
            eventHM.add(new NameValuePair(riqi, eventBean.getActivityEventDateTime().split(" ")[0] + "      周" + day));
        } else {
            String time = eventStartTime + "至" + eventEndTime;
            eventHM.add(new NameValuePair(riqi, time));
        }
        //时间
        eventHM.add(new NameValuePair(shijian, eventBean.getActivityEventDateTime().split(" ")[1]));
        //座位
        if (eventBean.getActivitySalesOnline().equals("Y")) {
            if (eventBean.getActivitySeats().length() > 0) {
                // Seats come as comma-separated "row_seat" tokens; e.g. "3_5,3_6" yields "3排5座
                // 3排6座  ". Tokens without an underscore are skipped, and the row is added only if
                // some token produced text.
                String[] activitySeat = eventBean.getActivitySeats().split(",");
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < activitySeat.length; i++) {
                    String[] item = activitySeat[i].split("_");
                    if (item.length > 1) {
                        buffer.append(item[0] + "排" + item[1] + "座  ");
                    }
                }
                if (buffer.length() > 0) {
                    eventHM.add(new NameValuePair(zuowei, buffer.toString()));
                }
            }
        }
        //积分
        if (MyUtil.isNotEmpty(eventBean.getCostTotalCredit()) && !"0".equals(eventBean.getCostTotalCredit())) {
            eventHM.add(new NameValuePair(jifen, eventBean.getCostTotalCredit() + ""));
        }
        //联系人
        eventHM.add(new NameValuePair(liaxiren, eventBean.getOrderName() + "  " + eventBean.getOrderPhoneNo()));

        // Priced orders (price non-empty and not "0") get price, quantity and total rows; e.g.
        // price "20" and votes "3" give 60.0, shown as "60.0" by Double's string form.
        if (MyUtil.isNotEmpty(eventBean.getActivityPayPrice()) && !"0".equals(eventBean.getActivityPayPrice())) {
            //单价
            eventHM.add(new NameValuePair(danjia, eventBean.getActivityPayPrice() + ""));
            //数量
            eventHM.add(new NameValuePair(shuliang, eventBean.getOrderVotes() + ""));
            //总价
            Double total = Double.parseDouble(eventBean.getActivityPayPrice()) * Double.parseDouble(eventBean.getOrderVotes());
            eventHM.add(new NameValuePair(zongjia, total + ""));
            pay_ll.setVisibility(View.VISIBLE);
            // Pay type "2" shows the WeChat label, "1" the Alipay label; any other value hides the
            // pay row again.
            if ("2".equals(eventBean.getOrderPayType())) {
                pay_type.setText("微信");
            } else if ("1".equals(eventBean.getOrderPayType())) {
                pay_type.setText("支付宝");
            } else {
                pay_ll.setVisibility(View.GONE);
            }


        } else {
            //数量
            eventHM.add(new NameValuePair(shuliang_left, eventBean.getOrderVotes() + ""));
            pay_ll.setVisibility(View.GONE);
        }
        // A fresh adapter is set on every call, so the list always reflects the rebuilt rows.
        detail_adapter = new OrderDetailAdapter(this, eventHM);
        listview.setAdapter(detail_adapter);
        // Pay time is also epoch seconds and the line appears only when the value is non-empty.
        if (MyUtil.isNotEmpty(eventBean.getOrderPayTime())) {
            orderPayTime.setVisibility(View.VISIBLE);
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            String paytime = format.format(Long.parseLong(eventBean.getOrderPayTime()) * 1000);
            orderPayTime.setText("支付时间:   " + paytime);
        }
    }

    /**
     * Fills the room header, images and five rows (date, session, user, contact, phone) from the
     * given bean, which is the same object as the roomBean field.
     */
    private void setRoomData(OrderDetailRoomBean.DataInfo roomBean) {

        activityName.setText(roomBean.getRoomName());
        activityAddress.setText(roomBean.getVenueAddress());
        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(roomBean.getRoomPicUrl()), title_img, MyApplication.imgOptions);
        MyApplication.imageLoader.displayImage(roomBean.getRoomQrcodeUrl(), order_qr_code, MyApplication.imgOptions);
        orderNumber.setText("订  单  号:   " + roomBean.getOrderNumber());

        String riqi = getResources().getString(R.string.riqi);
        String changci = getResources().getString(R.string.changci);
        String lianxiren = getResources().getString(R.string.yudinglianxiren);
        String shiyongren = getResources().getString(R.string.shiyongren);
        String shouji = getResources().getString(R.string.lianxirenshouji);

        eventHM.add(new NameValuePair(riqi, roomBean.getDate()));
        eventHM.add(new NameValuePair(changci, roomBean.getOpenPeriod()));
        eventHM.add(new NameValuePair(shiyongren, roomBean.getTuserName()));
        eventHM.add(new NameValuePair(lianxiren, roomBean.getOrderName()));
        eventHM.add(new NameValuePair(shouji, roomBean.getOrderTel()));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        // Room order time is epoch seconds, converted to milliseconds like the event path.
        Date date = new Date(Long.parseLong(roomBean.getOrderTime()) * 1000);
        String time = sdf.format(date);
        orderTime.setText("下单时间:   " + time);
        orderValidateCode.setText(roomBean.getOrderValidateCode());

        venueName.setText(roomBean.getVenueName());
        venueAddress.setText(roomBean.getVenueAddress());
        detail_adapter = new OrderDetailAdapter(this, eventHM);
        listview.setAdapter(detail_adapter);
        detail_adapter.notifyDataSetChanged();
    }

    /**
     * Both views start visible, then each case only hides or relabels. Pay status "1" to "6" maps
     * to 0 to 5; any other value stays -1 and the default case hides both.
     */
    public void setEventTextStatus() {
        order_cancle.setVisibility(View.VISIBLE);
        order_status.setVisibility(View.VISIBLE);
        String status = eventBean.getOrderPayStatus();
        int temp = -1;
        switch (status) {
            case "1":
                temp = 0;
                break;
            case "2":
                temp = 1;
                break;
            case "3":
                temp = 2;
                break;
            case "4":
                temp = 3;
                break;
            case "5":
                temp = 4;
                break;
            case "6":
                temp = 5;
                break;
        }

        switch (temp) {
            case 0:
                // Within pay status "1", payment status picks the state: "0" usable with cancel,
                // "1" unpaid with a pay button, "2" usable without cancel, "3" refunding, "4"
                // refunded, anything else hides everything.
                if ("0".equals(eventBean.getOrderPaymentStatus())) {
                    order_cancle.setText("取消订单");
                    order_status.setText("待使用");
                } else if ("1".equals(eventBean.getOrderPaymentStatus())) {
                    order_cancle.setText("取消订单");
                    order_status.setText("去付款");
                    order_status.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    ValidateCode_ll.setVisibility(View.GONE);
                    // The pay action flags the list for refresh, opens PayActivity with the
                    // activity order id, and closes this screen.
                    order_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyApplication.staticBean.isneedUpdataOrderList = true;
                            Intent intent = new Intent(OrderDetailActivity.this, PayActivity.class);
                            intent.putExtra("id", eventBean.getActivityOrderId());
                            startActivityHasAnim(intent);
                            finishHasAnim();
                        }
                    });
                } else if ("2".equals(eventBean.getOrderPaymentStatus())) {
                    order_cancle.setVisibility(View.GONE);
                    order_cancle.setText("取消订单");
                    order_status.setText("待使用");
                } else if ("3".equals(eventBean.getOrderPaymentStatus())) {
                    order_cancle.setVisibility(View.GONE);

                    ValidateCode_ll.setVisibility(View.GONE);
                    order_status.setText("退款中");
                } else if ("4".equals(eventBean.getOrderPaymentStatus())) {
                    order_cancle.setVisibility(View.GONE);
                    ValidateCode_ll.setVisibility(View.GONE);
                    order_status.setText("退款成功");
                } else {
                    ValidateCode_ll.setVisibility(View.GONE);
                    order_cancle.setVisibility(View.GONE);
                    order_status.setVisibility(View.GONE);
                }
                break;
            // Pay status "2": payment status "3" or "4" shows the refund labels, anything else the
            // cancelled label; the code and cancel button are hidden in all three.
            case 1:
                if ("3".equals(eventBean.getOrderPaymentStatus())) {
                    ValidateCode_ll.setVisibility(View.GONE);
                    order_cancle.setVisibility(View.GONE);
                    order_status.setText("退款中");
                } else if ("4".equals(eventBean.getOrderPaymentStatus())) {
                    ValidateCode_ll.setVisibility(View.GONE);
                    order_cancle.setVisibility(View.GONE);
                    order_status.setText("退款成功");
                } else {
                    ValidateCode_ll.setVisibility(View.GONE);
                    order_cancle.setVisibility(View.GONE);
                    order_status.setText("已取消");
                }
                break;
            // Pay statuses "3" to "5" only relabel and hide cancel, keeping the validation code
            // visible.
            case 2:
                order_cancle.setVisibility(View.GONE);
                order_status.setText("已出票");
                break;
            case 3:
                order_cancle.setVisibility(View.GONE);
                order_status.setText("已验票");
                break;
            case 4:
                order_cancle.setVisibility(View.GONE);
                order_status.setText("已过期");
                break;
            // Pay status "6" also hides the validation code.
            case 5:
                ValidateCode_ll.setVisibility(View.GONE);
                order_cancle.setVisibility(View.GONE);
                order_status.setText("已删除");
                break;
            default:
                order_cancle.setVisibility(View.GONE);
                order_status.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Same two-step mapping on the room booking status, "1" to "6" to 0 to 5 and everything else
     * to -1, which leads into the certification branch.
     */
    public void setRoomTextStatus() {
        order_cancle.setVisibility(View.VISIBLE);
        order_status.setVisibility(View.VISIBLE);
        String status = roomBean.getBookStatus();
        int temp = -1;
        switch (status) {
            case "1":
                temp = 0;
                break;
            case "2":
                temp = 1;
                break;
            case "3":
                temp = 2;
                break;
            case "4":
                temp = 3;
                break;
            case "5":
                temp = 4;
                break;
            case "6":
                temp = 5;
                break;
        }

        switch (temp) {
            case 0:
                // A team-user display flag of "2" hides the status label but leaves the cancel
                // action available.
                if ("2".equals(roomBean.getTuserIsDisplay())) {
                    order_cancle.setText("取消订单");
                    order_status.setVisibility(View.GONE);
                } else {
                    order_cancle.setText("取消订单");
                    order_status.setText("待使用");
                }
                break;
            case 1:
                ValidateCode_ll.setVisibility(View.GONE);
                // Check status "2" shows the review-rejected label and leaves the cancel view
                // visible with its current text; any other value hides cancel.
                if ("2".equals(roomBean.getCheckStatus())) {
                    order_status.setText("审核未通过");
                } else {
                    order_status.setText("已取消");
                    order_cancle.setVisibility(View.GONE);
                }

                break;
            case 2:
                order_status.setText("已使用");
                order_cancle.setVisibility(View.GONE);
                break;
            case 3:
                order_status.setText("已删除");
                order_cancle.setVisibility(View.GONE);
                break;
            case 4:
                // Booking status "5": with display flag "2" only cancel remains; otherwise the
                // usable label shows and cancel is hidden.
                if ("2".equals(roomBean.getTuserIsDisplay())) {
                    order_cancle.setText("取消订单");
                    order_status.setVisibility(View.GONE);
                } else {
                    order_cancle.setText("取消订单");
                    order_cancle.setVisibility(View.GONE);
                    order_status.setText("待使用");
                }
                break;
            case 5:
                ValidateCode_ll.setVisibility(View.GONE);
                order_status.setText("已失效");
                order_cancle.setVisibility(View.GONE);
                break;
            default:
                // Booking statuses outside "1" to "6": display flag "2" shows the frozen state,
                // otherwise the certification state below decides the labels.
                if ("2".equals(roomBean.getTuserIsDisplay())) {
                    order_status.setText("已冻结");
                    order_cancle.setVisibility(View.GONE);
                    ValidateCode_ll.setVisibility(View.GONE);
                } else {
                    // derive the certification state from user type and team-user display flag
                    int statu = 5;

                    // User type "1" gives 0; type "2" looks at the team user (empty id gives 3,
                    // display "0" gives 4, "1" gives 6, "2" gives 7, "3" keeps 5, other values
                    // give 0); type "3" gives 1; type "4" gives 2; any other type gives 0. A null
                    // team user id falls through to the display checks.
                    if ("1".equals(MyApplication.getUserinfo().getUserType())) {
                        statu = 0;
                    } else if ("2".equals(MyApplication.getUserinfo().getUserType())) {
                        if (roomBean.getTuserId() != null && roomBean.getTuserId().length() < 1) {
                            statu = 3;
                        } else if ("0".equals(roomBean.getTuserIsDisplay())) {
                            statu = 4;

                        } else if ("1".equals(roomBean.getTuserIsDisplay())) {
                            statu = 6;

                        } else if ("2".equals(roomBean.getTuserIsDisplay())) {
                            statu = 7;

                        } else if (!"3".equals(roomBean.getTuserIsDisplay())) {
                            statu = 0;
                        }

                    } else if ("3".equals(MyApplication.getUserinfo().getUserType())) {
                        statu = 1;
                    } else if ("4".equals(MyApplication.getUserinfo().getUserType())) {
                        statu = 2;
                    } else {
                        statu = 0;
                    }

                    // 6 means awaiting review with no actions; 4 and 1 show the in-progress label
                    // with a certification link; every other value shows a highlighted
                    // call-to-action label with the same link. Cancel stays visible in both linked
                    // cases.
                    switch (statu) {

                        case 6://待审核
                            order_status.setText("待审核");
                            order_cancle.setVisibility(View.GONE);
                            ValidateCode_ll.setVisibility(View.GONE);
                            break;

                        case 4://认证中
                        case 1:
                            order_status.setText("认证中");
                            order_cancle.setVisibility(View.VISIBLE);
                            GoToCertification(roomBean, "认证中", ZIZHI);
                            ValidateCode_ll.setVisibility(View.GONE);
                            break;

                        default:
                            order_status.setText("前往认证");
                            order_status.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            order_cancle.setVisibility(View.VISIBLE);
                            GoToCertification(roomBean, "前往认证", ZIZHI);
                            ValidateCode_ll.setVisibility(View.GONE);
                            break;
                    }
                    break;
                }
        }
    }

    /**
     * If MyApplication.isRealCheck() is false the status is forced to SHIMING whatever was passed;
     * SHIMING and ZIZHI each pick their own page prefix and title, and any other value leaves an
     * empty prefix and a null title. Sets the label and attaches the click that opens the page.
     */
    private void GoToCertification(final OrderDetailRoomBean.DataInfo orderInfo, String s, int status) {
        String temp, title = null;
        if (!MyApplication.isRealCheck()) {
            status = SHIMING;
        }
        if (status == SHIMING) {
            temp = "http://orders-portal.example//wechatUser/auth.do?type=app&userId=";
            title = "实名认证";

        } else if (status == ZIZHI) {
            temp = "http://orders-portal.example//wechatRoom/authTeamUser.do?type=app&userId=";
            title = "资质认证";
        } else {
            temp = "";
        }
        final String finalTitle = title;
        final String finalUrl = temp;
        order_status.setText(s);
        order_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, NativeWebViewActivity.class);
                // The URL is assembled at click time from the prefix, the current user id, the
                // room order id, team user name, id and display flag, and the user type, all
                // appended as raw query values.
                intent.putExtra("url", finalUrl + MyApplication.getUserinfo().getUserId() + "&roomOrderId=" + orderInfo.getRoomOrderId() + "&tuserName=" + orderInfo.getTuserName() + "&tuserId=" + orderInfo.getTuserId() + "&tuserIsDisplay=" + orderInfo.getTuserIsDisplay() + "&userType=" + MyApplication.getUserinfo().getUserType());
                intent.putExtra("title", finalTitle);
                startActivityHasAnim(intent);
            }
        });
    }


    /**
     * Confirming posts a cancel request for the current order type using the loaded bean's order
     * id; the outcome arrives in loadDataSuccess under the cancel model's TAG. Declining only
     * closes the dialog.
     */
    public void showCancelDialog() {
        new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认取消订单吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String userId = MyApplication.getUserinfo().getUserId();
                        if (orderType == 0) {
                            requestNetWorkData(cancelEventModel.post(userId, eventBean.getActivityOrderId()), cancelEventModel.TAG);
                        } else {
                            requestNetWorkData(cancelRoomModel.post(userId, roomBean.getRoomOrderId()), cancelRoomModel.TAG);
                        }

                        // The dialog is dismissed right after the request is sent, without waiting
                        // for the response.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


}
