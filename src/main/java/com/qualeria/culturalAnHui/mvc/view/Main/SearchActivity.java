/*
 * Implements a search screen that looks up either events or venues, chosen through a spinner, with
 * typed or spoken input. Typing two or more characters triggers a delayed autocomplete request
 * whose suggestions appear in a drop-down popup. Banner data feeds the hot-keyword grid, and
 * signed-in users get a local search history backed by SearchRecordOperator. A press-and-hold
 * voice button drives an NLS speech client that writes recognized text into searchEt. All server
 * replies come back through loadDataSuccess and are told apart by model TAG; a successful event or
 * venue search opens a result activity with the returned list.
 */
package com.qualeria.culturalAnHui.mvc.view.Main;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.qualeria.culturalAnHui.DB.DatabaseHelper;
import com.qualeria.culturalAnHui.DB.SearchRecordOperator;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.GlobalConsts;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.CustomGridView;
import com.qualeria.culturalAnHui.entity.EventListBean;
import com.qualeria.culturalAnHui.entity.HomeBannerBean;
import com.qualeria.culturalAnHui.entity.SearchAutoBean;
import com.qualeria.culturalAnHui.entity.SpaceListBean;
import com.qualeria.culturalAnHui.mvc.model.App.SearchAutoListModel;
import com.qualeria.culturalAnHui.mvc.model.App.SearchEventListModel;
import com.qualeria.culturalAnHui.mvc.model.App.SearchSpaceListModel;
import com.qualeria.culturalAnHui.mvc.model.Home.HomeBannerModel;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.SearchAutoAdapter;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.SearchHistoryAdapter;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.SearchHotAdapter;
import com.qualeria.culturalAnHui.util.ContentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order comes from BaseMvcActivity: setupViews builds views, models and the speech
 * client; initialized opens the database and loads history and banners; setListeners wires the
 * controls.
 */
public class SearchActivity extends BaseMvcActivity
{
    private RelativeLayout selectRl;
    private TextView selectTv, searchTv, clearTv;
    private ImageView cancelTv, recordIv, popRecordIv;
    public EditText searchEt;
    private CustomGridView searchGv;
    private ListView historyLv;
    private SearchAutoAdapter autoAdapter;
    private SearchHistoryAdapter historyAdapter;
    private SearchHotAdapter hotAdapter;
    private SearchAutoListModel autoModel;
    private SearchEventListModel searchEventModel;
    private SearchSpaceListModel searchSpaceModel;
    private HomeBannerModel bannerModel;
    public ListView selectLv;
    public View selectPopView;
    public PopupWindow selectPopwin;
    private View recordPopView;
    private PopupWindow recordPopWin;
    private Spinner spinner;
    private ArrayAdapter<String> arr_adapter;
    /**
     * Spinner labels; setupViews may replace this array, and onItemSelected reads it by position,
     * so it must keep the same order as arr_adapter.
     */
    private String[] tabs = {"场馆", "活动"};
    /**
     * Suggestion list first handed to autoAdapter; loadDataSuccess later replaces the reference
     * and pushes the new list to the adapter.
     */
    ArrayList<String> autos = new ArrayList<String>();
    private DatabaseHelper dbHelper;
    private SearchRecordOperator dbOperator;
    private LinearLayout historyll;
    /**
     * Holds the reversed history last shown, so a tapped row position in historyLv maps back to
     * its stored content.
     */
    private ArrayList<ContentValues> historyList;
    /**
     * 0 means event search and 1 means venue search; this decides which search model and which
     * banner type ("A" or "B") are used.
     */
    int selType = 0;

    private String from;

    boolean isloading = false;
    private TextView popRecordTv, popRecordContentTv;

    /**
     * True from startRecognizing until recognition ends or the finger is lifted; it keeps a second
     * ACTION_DOWN from restarting the client.
     */
    private boolean isRecognizing;
    private NlsRequest mNlsRequest;
    private NlsClient mNlsClient;

    /**
     * Receives the recognition outcome and copies the JSON "result" field into searchEt, which
     * also sets off the autocomplete path in MyTextWatcher.
     */
    private NlsListener mRecognizeListener = new NlsListener()
    {
        @Override
        public void onRecognizingResult(int status, NlsListener.RecognizedResult result)
        {
            popRecordContentTv.setVisibility(View.GONE);
            // A null result only gets logged, so the early return leaves isRecognizing unchanged
            // here; ACTION_UP clears it instead.
            if (result == null)
            {
                Log.i("录音状态" + status, result + "");
                return;
            }
            Log.i("录音状态" + status, result.asr_out + "");

            try
            {
                // asr_out is parsed as JSON; if parsing fails or "result" is missing, the
                // exception is only printed and searchEt keeps its old text.
                JSONObject object = new JSONObject(result.asr_out);
                searchEt.setText(object.getString("result") + "");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Status codes 4, 2 and 1 each show their own toast; other statuses show nothing.
            switch (status)
            {
                case 4:
                    Toast.makeText(SearchActivity.this, "nothing", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(SearchActivity.this, "recording error", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(SearchActivity.this, "recognizer error", Toast.LENGTH_LONG).show();
                    break;
            }

            isRecognizing = false;
        }
    };

    /**
     * Each stage callback just defers to the StageListener base behaviour.
     */
    private StageListener mStageListener = new StageListener()
    {
        @Override
        public void onStartRecognizing(NlsClient recognizer)
        {
            super.onStartRecognizing(recognizer);
        }

        @Override
        public void onStopRecognizing(NlsClient recognizer)
        {
            super.onStopRecognizing(recognizer);
        }

        @Override
        public void onStartRecording(NlsClient recognizer)
        {
            super.onStartRecording(recognizer);
        }

        @Override
        public void onStopRecording(NlsClient recognizer)
        {
            super.onStopRecording(recognizer);
        }

        @Override
        public void onVoiceVolume(int volume)
        {
            super.onVoiceVolume(volume);
        }

    };

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_app_search;
    }

    @Override
    protected boolean isUseDefaultHeader()
    {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver()
    {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading()
    {
        return true;
    }


    @Override
    protected void setupViews(Bundle savedInstanceState)
    {
        // The "from" extra picks the starting search type and the tab order, so the spinner's
        // first entry matches selType.
        from = getIntent().getExtras().getString("from");

        // "home" and "activity" start in event mode with "活动" listed first, and "venue" starts in
        // venue mode with "场馆" listed first; any other value keeps selType 0 and the default
        // order.
        if (from.equals("home") ||
                from.equals("activity"))
        {
            selType = 0;
            tabs = new String[] {"活动", "场馆"};
        } else if (from.equals("venue"))
        {
            selType = 1;
            tabs = new String[] {"场馆", "活动"};
        }

        selectRl = (RelativeLayout) findViewById(R.id.select_rl);
        selectTv = (TextView) findViewById(R.id.select_tv);
        searchEt = (EditText) findViewById(R.id.search_et);
        cancelTv = (ImageView) findViewById(R.id.back_iv);
        searchTv = (TextView) findViewById(R.id.search_tv);
        searchGv = (CustomGridView) findViewById(R.id.gv1);
        historyLv = (ListView) findViewById(R.id.search_lv);
        clearTv = (TextView) findViewById(R.id.clear_tv);
        historyll = (LinearLayout) findViewById(R.id.history_ll);
        hotAdapter = new SearchHotAdapter(this, null);
        searchGv.setAdapter(hotAdapter);
        historyAdapter = new SearchHistoryAdapter(this, null);
        historyLv.setAdapter(historyAdapter);
        searchEt.addTextChangedListener(new MyTextWatcher());

        spinner = (Spinner) findViewById(R.id.search_spinner);
        arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Arrays.asList(tabs));
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arr_adapter);

        selectPopView = LayoutInflater.from(this).inflate(R.layout.popwin_search_auto, null);
        // The suggestion popup is created non-focusable, so the EditText keeps focus and the user
        // can go on typing while suggestions are shown.
        selectPopwin = new PopupWindow(selectPopView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set so that setOutsideTouchable can dismiss the popup when the
        // user touches outside it.
        selectPopwin.setBackgroundDrawable(new ColorDrawable());
        selectPopwin.setOutsideTouchable(true);
        selectLv = (ListView) selectPopView.findViewById(R.id.pop_lv);
        autoAdapter = new SearchAutoAdapter(this, autos);
        selectLv.setAdapter(autoAdapter);

        recordIv = (ImageView) findViewById(R.id.voice_iv);

        mNlsRequest = initNlsRequest();
        //集成时获取key后这里需要填充
        mNlsRequest.setApp_key("YOUR_APP_KEY");

        // Request options are set before NlsClient.newInstance, which receives this request
        // object.
        mNlsRequest.setAsr_sc("opu");
        mNlsRequest.enableCloudNLUResult();
        mNlsClient = NlsClient.newInstance(this, mRecognizeListener, mStageListener, mNlsRequest);
        mNlsClient.setMaxRecordTime(60000);
        mNlsClient.setMaxStallTime(500);
        mNlsClient.setMinRecordTime(500);
        // With auto-stop off, recording ends only when stopRecognizing is called from the
        // ACTION_UP handler.
        mNlsClient.setRecordAutoStop(false);
        mNlsClient.setMinVoiceValueInterval(200);

        recordPopView = LayoutInflater.from(this).inflate(R.layout.popwin_record_search, null);
        // Unlike the suggestion popup, the voice popup is focusable, so it takes touch input while
        // it is open.
        recordPopWin = new PopupWindow(recordPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        recordPopWin.setBackgroundDrawable(new ColorDrawable());
        recordPopWin.setOutsideTouchable(true);
        recordPopWin.setAnimationStyle(R.style.popwin_anim_style2);

        popRecordIv = (ImageView) recordPopView.findViewById(R.id.search_iv);
        popRecordTv = (TextView) recordPopView.findViewById(R.id.search_tv);
        popRecordContentTv = (TextView) recordPopView.findViewById(R.id.content_tv);

        autoModel = new SearchAutoListModel();
        bannerModel = new HomeBannerModel();
        searchEventModel = new SearchEventListModel();
        searchSpaceModel = new SearchSpaceListModel();
    }

    @Override
    protected void initialized()
    {
        dbHelper = new DatabaseHelper(this);
        // dbOperator works on the helper's writable database, which onDestroy closes, so no
        // history call may run after destroy.
        dbOperator = new SearchRecordOperator(dbHelper.getWritableDatabase());
        setSearchHistory();
        // Banner type follows selType: "A" for events and "B" for venues, always with the same
        // first argument "4".
        if (selType == 0)
        {
            requestNetWorkData(bannerModel.post("4", "A"), bannerModel.TAG);
        } else
        {
            requestNetWorkData(bannerModel.post("4", "B"), bannerModel.TAG);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closed after super.onDestroy because dbOperator depends on this helper's database.
        dbHelper.close();
    }

    @Override
    protected void setListeners()
    {
        cancelTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishHasAnim();
            }
        });

        selectRl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The whole select row forwards its click to the spinner, so tapping anywhere on
                // it opens the drop-down.
                spinner.performClick();
            }
        });

        // Spinner also reports its initial selection, so this can repeat the banner request made
        // in initialized, with selType taken from the tab label.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                ContentUtil.makeLog("下标", position + "");
                selectTv.setText(tabs[position]);

                // The mode comes from the label text rather than from the position, so it stays
                // correct whichever order setupViews chose for tabs.
                if ("场馆".equals(tabs[position]))
                {
                    selType = 1;
                    requestNetWorkData(bannerModel.post("4", "B"), bannerModel.TAG);
                } else
                {
                    selType = 0;
                    requestNetWorkData(bannerModel.post("4", "A"), bannerModel.TAG);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        searchTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // trim never returns null, so the null check below always passes and only the
                // length test matters.
                String content = searchEt.getText().toString().trim();

                if (content != null && content.length() > 0)
                {
                    //有登录时记录用户搜索内容
                    if (MyApplication.islogin())
                    {
                        // Duplicates are skipped: identical content is stored once, and the list
                        // is rebuilt only after a real insert.
                        if (!dbOperator.check_sameContent(content))
                        {
                            // Rows are keyed by user id as a string plus the current time in
                            // milliseconds.
                            dbOperator.insert(MyApplication.getUserinfo().getUserId() + "", content, System.currentTimeMillis());
                            setSearchHistory();
                        }
                    }
                }

                //请求服务器数据
                if (selType == 0)
                {
                    requestNetWorkData(searchEventModel.post(content), searchEventModel.TAG);
                } else if (selType == 1)
                {
                    requestNetWorkData(searchSpaceModel.post(content), searchSpaceModel.TAG);
                }

            }
        });

        clearTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // History is per user, so clearing only deletes the signed-in user's rows and then
                // refreshes the list.
                if (MyApplication.islogin())
                {
                    dbOperator.delete(MyApplication.getUserinfo().getUserId() + "");
                    setSearchHistory();
                }
            }
        });

        historyLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Uses historyList, the same reversed list given to historyAdapter, so the
                // position matches the row that was shown.
                String content = historyList.get(position).getAsString("content");
                searchEt.setText(content);
                if (selType == 0)
                {

                } else if (selType == 1)
                {

                }
            }
        });

        searchGv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row id is cast to an int and used as the adapter index.
                String content = hotAdapter.getItem((int) id);
                searchEt.setText(content + "");
            }
        });

        recordIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without RECORD_AUDIO permission the popup is not shown; what checkPermissions
                // does to ask for it lies in the base class.
                if (!checkPermissions(Manifest.permission.RECORD_AUDIO))
                {
                    return;
                }
                if (!recordPopWin.isShowing())
                    recordPopWin.showAtLocation((View) findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
            }
        });

        popRecordIv.setOnTouchListener(new View.OnTouchListener()
        {

            // Kept on the listener instance, so values from ACTION_DOWN are still there for the
            // later MOVE and UP events of the same gesture.
            float lastx, lastY, thisX, thisY;
            long lastTime;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (MotionEvent.ACTION_DOWN == event.getAction())
                {
                    lastx = event.getX();
                    lastY = event.getY();
                    lastTime = event.getDownTime();
                    // Starts recognition only when none is running, and switches the prompt and
                    // icon to the recording state.
                    if (!isRecognizing)
                    {
                        startRecognizing();
                        popRecordTv.setText("松开图标结束录音");
                        popRecordIv.setImageResource(R.mipmap.speech_on2x);
                    }
                }
                if (MotionEvent.ACTION_MOVE == event.getAction())
                {
                    thisX = event.getX();
                    thisY = event.getY();
                    if (isLongPressed(lastx, lastY, thisX, thisY, lastTime, event.getEventTime(), 50))
                    {
                        if (isRecognizing)
                        {
                            //取消录音
                        }
                    }
                }
                // Lifting the finger restores the idle prompt and stops recognition if it is still
                // running, which is the only stop path given auto-stop is off.
                if (MotionEvent.ACTION_UP == event.getAction())
                {
                    popRecordTv.setText("按住图标开始说话");
                    popRecordIv.setImageResource(R.mipmap.speech_2x);

                    if (isRecognizing)
                    {
                        isRecognizing = false;
                        stopRecognizing();
                    }
                }
                // Returning true consumes the whole gesture, so MOVE and UP events keep coming to
                // this listener.
                return true;
            }

            // A press counts as long when the pointer stays within 150 px on each axis and at
            // least longPressTime ms have passed; e.g. moving from (10,10) to (100,60) after 80 ms
            // with a 50 ms limit gives offsets 90 and 50 and returns true.
            private boolean isLongPressed(float lastX, float lastY,
                                          float thisX, float thisY,
                                          long lastDownTime, long thisTime,
                                          long longPressTime)
            {
                float offsetX = Math.abs(thisX - lastX);

                float offsetY = Math.abs(thisY - lastY);
                long intervalTime = thisTime - lastDownTime;

                if (offsetX <= 150 && offsetY <= 150 && intervalTime >= longPressTime)
                {
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void showProgress(String tag)
    {
        // The loading indicator is skipped for autocomplete and banner requests, so typing and
        // mode switches don't block the screen; searches still show it.
        if (!tag.equals(autoModel.TAG) && !tag.equals(bannerModel.TAG))
            super.showProgress(tag);
    }

    /**
     * Routes each reply by its TAG; every branch acts only when the bean status is "1".
     */
    @Override
    public void loadDataSuccess(Object data, String TAG)
    {
        if (TAG.equals(autoModel.TAG))
        {
            SearchAutoBean mbean = (SearchAutoBean) data;
            if ("1".equals(mbean.getStatus()))
            {
                // Replaces the suggestion list and shows the popup under searchEt, centred
                // horizontally.
                autos = mbean.getData();
                autoAdapter.setDataChange(autos);
                selectPopwin.showAsDropDown(searchEt, 0, 0, Gravity.CENTER_HORIZONTAL);
            }
        }
        if (TAG.equals(bannerModel.TAG))
        {
            HomeBannerBean mbean = (HomeBannerBean) data;
            if ("1".equals(mbean.getStatus()))
            {
                if (mbean.getData() != null && mbean.getData().size() > 0)
                {
                    //取第一张banner下的数据给热门搜索
                    String nas = mbean.getData().get(0).getAdvertUrl();
                    String[] na = nas.split(",");
                    ArrayList<String> hots = new ArrayList<String>(Arrays.asList(na));
                    hotAdapter.setDataChange(hots);
                }
            }
        }

        if (TAG.equals(searchEventModel.TAG))
        {
            EventListBean mbean = (EventListBean) data;
            if ("1".equals(mbean.getStatus()))
            {
                // A non-empty list opens the event result screen with the list in the "list"
                // extra; an empty or null list only shows a toast.
                if (mbean.getData() != null && mbean.getData().size() > 0)
                {
                    Intent intent = new Intent(this, SearchEventActivity.class);
                    intent.putExtra("list", mbean.getData());
                    startActivityHasAnim(intent);
                } else
                {
                    ContentUtil.makeToast(this, "没有相关活动，试试别的关键词吧");
                }
            }
        }

        if (TAG.equals(searchSpaceModel.TAG))
        {
            SpaceListBean mbean = (SpaceListBean) data;
            if ("1".equals(mbean.getStatus()))
            {
                // Same pattern for venues: results open SearchSpaceActivity, and an empty list
                // shows a toast.
                if (mbean.getData() != null && mbean.getData().size() > 0)
                {
                    Intent intent = new Intent(this, SearchSpaceActivity.class);
                    intent.putExtra("list", mbean.getData());
                    startActivityHasAnim(intent);
                } else
                {
                    ContentUtil.makeToast(this, "没有相关场馆，试试别的关键词吧");
                }
            }
        }
    }

    private class MyTextWatcher implements TextWatcher
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Fewer than two characters closes the suggestion popup and sends no request.
            if (s == null || s.length() < 2)
            {
                selectPopwin.dismiss();
            } else
            {
                // Keeps a snapshot of the text; the delayed check compares it with the current
                // field so that only the last of several fast keystrokes queries the server.
                final CharSequence cs = s.toString();
                Handler handler = new Handler();
                // Only query suggestions if the text is unchanged after the delay
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String input = searchEt.getText().toString().trim();
                        // e.g. typing "ab" and then "abc" within 100 ms: the "ab" task finds "abc"
                        // in the field and returns without a request.
                        if (!input.equals(cs))
                            return;
                        requestNetWorkData(autoModel.post(input), autoModel.TAG);
                        isloading = true;
                    }
                }, 100);
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    }

    /**
     * Does nothing when nobody is signed in, so the previous list and history_ll visibility stay
     * as they were.
     */
    public void setSearchHistory()
    {
        if (MyApplication.islogin())
        {
            historyList = dbOperator.getContentByUserId(MyApplication.getUserinfo().getUserId());
            // Reverses the order returned by the operator before display; historyList keeps this
            // reversed order for click lookups.
            Collections.reverse(historyList);
            historyAdapter.setDataChanged(historyList);
            // The history section is visible only when there is at least one stored entry.
            if (historyList != null && historyList.size() > 0)
                historyll.setVisibility(View.VISIBLE);
            else
                historyll.setVisibility(View.GONE);
        }
    }

    private NlsRequest initNlsRequest()
    {
        // The request wraps a protocol object built from this context and is set up further in
        // setupViews.
        NlsRequestProto proto = new NlsRequestProto(this);
        NlsRequest request = new NlsRequest(proto);
        return request;
    }

    private void startRecognizing()
    {
        // The flag is set before start so that a second touch during start-up cannot start the
        // client again.
        isRecognizing = true;
        // Credentials from GlobalConsts are applied on every start, just before the client runs.
        mNlsRequest.authorize(GlobalConsts.Ali_Record_AccesssKey, GlobalConsts.Ali_Record_SecretKey);
        Log.i("录音", "开始");
        mNlsClient.start();
    }

    private void stopRecognizing()
    {
        // Clears the flag before stopping; the ACTION_UP caller has already cleared it too.
        isRecognizing = false;
        Log.i("录音", "结束");
        mNlsClient.stop();
    }
}
