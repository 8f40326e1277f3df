/*
 * Bottom-sheet dialog that lists the comments for one related item, loaded 20 at a time through
 * network requests. newInstance puts relateId in the arguments, and onCreateDialog reads it back.
 * onCreateView inflates the layout and sets up the list, adapter, empty view and load-more
 * listener, and the first onViewCreated creates the model and requests page 0. loadDataSuccess
 * shows the total from the response, appends the page, decides whether more pages remain and moves
 * the page counter forward. An error or a non-"0" status ends paging. The hosting activity is cast
 * to both listener interfaces, and addComments puts a newly sent comment at the top.
 */
package com.qualeria.culturalAnHui.customView.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.entity.CommentBean;
import com.qualeria.culturalAnHui.mvc.model.Event.CommentsModel;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.ShortVideoCommentsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频评论弹框
 */

public class CommentDialogFragment extends BaseBottomSheetDialog {
    private View view;
    private RecyclerView mRecyclerView;
    private TextView mCommentNumTv;
    private LinearLayout mCommentLl;
    private ShortVideoCommentsAdapter mShortVideoCommentsAdapter;
    private List<CommentBean.DataInfo> mList;
    /**
     * Comments are fetched only on the first view creation. A later rebuild of the view keeps the
     * adapter's existing data.
     */
    private boolean isFirstIn = true;
    private CommentsModel mCommentsModel;
    private String relateId;
    /**
     * Zero-based page index, turned into an offset of page × 20. For example, page 2 requests from
     * offset 40.
     */
    private int mCurrentCommentPage = 0;
    private final int PAGE_SIZE = 20;
    /**
     * Set to false once paging ends. After that, load-more requests only mark the end again and
     * make no network call.
     */
    private boolean isCanLoadMore = true;

    public static CommentDialogFragment newInstance(String relateId) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle bundleMap = new Bundle();
        bundleMap.putString("relateId",relateId);
        fragment.setArguments(bundleMap);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null, so the layout is inflated here.
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_fragment_video_comments, container, false);
            mCommentNumTv = view.findViewById(R.id.comment_num_tv);
            mRecyclerView = view.findViewById(R.id.recyclerview);
            mCommentLl = view.findViewById(R.id.comment_ll);
            initView();

        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstIn) {
            isFirstIn = false;
            initData();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // onCreateDialog runs before onCreateView, so relateId is set before the first request
            // is made.
            relateId = bundle.getString("relateId");
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // ADJUST_NOTHING keeps the sheet from resizing or moving when the soft keyboard opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        return dialog;
    }


    /**
     * 初始化数据
     */
    private void initData() {
         mCommentsModel = new CommentsModel();
        getCommentsList();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // mList may already hold the data saved in onDestroy, and the adapter reuses it.
        if (mList == null) {
            mList = new ArrayList<>();
        }

        mCommentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹谈一个输入框的dialog
                CommentDialogFragment.OnShowInputDialogListener activity = (CommentDialogFragment.OnShowInputDialogListener)getActivity();
                if (activity != null) {
                    activity.onShowInputDialog();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mShortVideoCommentsAdapter = new ShortVideoCommentsAdapter(getActivity(),R.layout.item_short_video_comment, mList);
        mShortVideoCommentsAdapter.setEmptyView(R.layout.view_comment_empty_view, mRecyclerView);
        mShortVideoCommentsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isCanLoadMore) {
                    getCommentsList();
                } else {
                    // Marking the end again stops the load-more footer from spinning without
                    // making a request.
                    dataChanged(null,true);
                }

            }
        }, mRecyclerView);

        mRecyclerView.setAdapter(mShortVideoCommentsAdapter);
        // Brings back the end-of-list state when the view is rebuilt after paging ended.
        if (!isCanLoadMore) {
            mShortVideoCommentsAdapter.loadMoreEnd();
        }
        // 更新评论数
        int commentNum = mShortVideoCommentsAdapter.getData().size();
        mCommentNumTv.setText(commentNum + getString(R.string.video_comment_num));

    }


    @Override
    protected int getHeight() {
        // The sheet is 600 px shorter than the screen. For example, a 1920 px screen gives 1320
        // px.
        return getResources().getDisplayMetrics().heightPixels - 600;
    }

    /**
     * 根据评论list更新显示
     *
     * @param list
     * @param boo 是否已无更多数据
     */
    public void dataChanged(List<CommentBean.DataInfo> list, boolean boo) {
        if (mShortVideoCommentsAdapter != null) {
            // A null or empty list adds nothing but still updates the load-more state.
            if (list != null && list.size() > 0) {
                mShortVideoCommentsAdapter.addData(list);
            }
            if (boo) {
                mShortVideoCommentsAdapter.loadMoreEnd();
                isCanLoadMore = false;
            } else {
                mShortVideoCommentsAdapter.loadMoreComplete();
            }
        }
    }

    private void getCommentsList(){
        // The offset and page size are sent as strings. For example, page 1 sends "20" and "20".
        requestNetWorkData(mCommentsModel.post("26",relateId, mCurrentCommentPage * PAGE_SIZE + "", PAGE_SIZE + ""), mCommentsModel.TAG);
    }

    public void addComments(CommentBean.DataInfo dataInfo) {
        if (dataInfo != null && mShortVideoCommentsAdapter != null) {
            // Index 0 shows the new comment first. The count shown afterwards is the size of the
            // loaded list, not the server total.
            mShortVideoCommentsAdapter.addData(0, dataInfo);
            int commentNum = mShortVideoCommentsAdapter.getData().size();
            mCommentNumTv.setText(commentNum + getString(R.string.video_comment_num));
            OnUpdateCommentNumListener activity = (OnUpdateCommentNumListener)getActivity();
            if (activity != null ) {
                activity.onUpdateCommentNum(commentNum + "");
            }
        }
    }


    @Override
    public void loadDataSuccess(Object data, String Tag) {

        // Only responses carrying this model's tag are handled.
        if (Tag.equals(mCommentsModel.TAG)){
            CommentBean commentBean = (CommentBean) data;
            if ("0".equals(commentBean.getStatus())) {
                List<CommentBean.DataInfo> list = commentBean.getData();
                String pageTotal = commentBean.getPageTotal();

                if (TextUtils.isEmpty(pageTotal)) {
                    mCommentNumTv.setText("0" + getString(R.string.video_comment_num));
                } else {
                    mCommentNumTv.setText(pageTotal + getString(R.string.video_comment_num));
                    OnUpdateCommentNumListener activity = (OnUpdateCommentNumListener)getActivity();
                    if (activity != null ) {
                        activity.onUpdateCommentNum(pageTotal);
                    }
                }

                if (list != null && list.size() > 0) {
                    // A page with fewer than 20 items is the last one. For example, 13 items ends
                    // paging. A full page of 20 allows another request, and if that one comes back
                    // empty, paging ends then.
                    if (list.size() < PAGE_SIZE) {
                        dataChanged(list,true);
                    } else {
                        dataChanged(list,false);
                    }

                } else {
                    dataChanged(list,true);
                }
                // 成功后下次加载数据从下一页
                mCurrentCommentPage++;
            } else {
                // A failure answer ends paging, as an error does.
                dataChanged(null,true);
            }
        }
    }

    @Override
    public void loadDataError(Throwable t, String Tag) {
        if (Tag.equals(mCommentsModel.TAG)){
            // An error ends paging, and nothing retries the request.
            dataChanged(null,true);
        }
    }

    @Override
    public void showProgress(String Tag) {

    }

    @Override
    public void hideProgress(String Tag) {

    }

    @Override
    public void onDestroy() {
        // Keeps the loaded comments so initView can reuse them if this instance builds its view
        // again.
        mList = mShortVideoCommentsAdapter.getData();
        super.onDestroy();
    }

    public interface OnUpdateCommentNumListener {
        void onUpdateCommentNum(String commentNum);
    }

    public interface OnShowInputDialogListener {
        void onShowInputDialog();
    }
}
