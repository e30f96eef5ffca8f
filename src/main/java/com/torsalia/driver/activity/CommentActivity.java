/*
 * Shows the rating form for one order, and either sends a new rating or shows one already saved.
 * The order id and a hasComment flag come from the launch intent. With hasComment, the bottom bar
 * is hidden, the inputs are disabled, and each resume fetches the saved rating and fills the form
 * from it. Otherwise the action button sends the overall stars, three yes/no answers and a note.
 * Both requests report back through start, success and fail, which block and re-enable the action
 * button and close the loading dialog. After a successful save, the back button returns a result
 * code.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.torsalia.bean.CommentData;
import com.torsalia.bean.CommentResult;
import com.torsalia.driver.R;
import com.torsalia.utils.CST;
import com.torsalia.utils.GsonUtil;
import com.torsalia.utils.HttpRequest;
import com.torsalia.utils.ResponseCallBack;
import com.torsalia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CommentActivity extends BaseActivity implements ResponseCallBack {
    @InjectView(R.id.rgLocation)
    RelativeLayout rgLocation;
    @InjectView(R.id.rgTime)
    RelativeLayout rgTime;
    @InjectView(R.id.rgUndamaged)
    RelativeLayout rgUndamaged;
    @InjectView(R.id.vBottom)
    RelativeLayout vBottom;
    @InjectView(R.id.vRating)
    RatingBar vRating;
    @InjectView(R.id.comment_note)
    EditText comment_note;

    /**
     * Looked up inside vBottom in init rather than injected.
     */
    Button btnAction;

    private String _orderId;
    /**
     * Set only by a successful comment/vendorcomment reply.
     */
    private boolean _commentDone;
    private boolean _hasComment;

    @OnClick(R.id.btnBack)
    void clickBack() {
        // The result is set only after a comment was saved in this session.
        if (_commentDone) {
            // The request constant is used as the result code, so the caller must compare against
            // that value rather than RESULT_OK.
            setResult(CST.ATY_REQUEST_ORDER_COMMENT);
        }
        finish();
    }

    @Override
    public void getIntentData(Intent intent) {
        // Runs from BaseActivity.onCreate after injection, so the views hidden and disabled here
        // already exist.
        if (intent.getExtras() != null) {
            _orderId = intent.getStringExtra("id");
            // Only an int extra of exactly 1 counts as already commented; a missing extra reads as
            // 0.
            _hasComment = intent.getIntExtra("hasComment", 0) == 1 ? true : false;

            if (_hasComment) {
                vBottom.setVisibility(View.GONE);

                vRating.setEnabled(false);

                comment_note.setEnabled(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_comment;
    }

    @Override
    public void init() {
        // Each row has its own tvTitle, so looking up the same id inside each row gives every row
        // its own title.
        initRadioTitle(rgLocation, R.string.title_comment_onlocation);
        initRadioTitle(rgTime, R.string.title_comment_ontime);
        initRadioTitle(rgUndamaged, R.string.title_comment_undamaged);

        // The button is found inside the bottom bar, and its listener is set even when
        // getIntentData has hidden that bar.
        btnAction = ButterKnife.findById(vBottom, R.id.btnAction);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveComment();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The saved rating is fetched on every resume, not only the first, so returning to this
        // screen reloads it.
        if (_hasComment) {
            List<BasicNameValuePair> pInfo = new ArrayList<>();
            pInfo.add(new BasicNameValuePair("id", _orderId));
            // The path string is also the request tag that success compares against.
            HttpRequest.post(this, "comment/getinfo", pInfo, true);

            showLoading("正在努力加载...");
        }
    }

    private void initRadioTitle(View vw, int titleId) {
        String title = getString(titleId);
        TextView tvTitle = ButterKnife.findById(vw, R.id.tvTitle);
        tvTitle.setText(title);
    }

    private void setRadioValue(View vw, int val) {
        RadioGroup radioGroup = ButterKnife.findById(vw, R.id.radioGroup);
        RadioButton radioYes = ButterKnife.findById(radioGroup, R.id.radio_yes);
        RadioButton radioNo = ButterKnife.findById(radioGroup, R.id.radio_no);
        // Any value other than 1, e.g. 0 or 2, checks No.
        if (val == 1) radioYes.setChecked(true);
        else radioNo.setChecked(true);

        // A saved comment is read-only, so both choices are locked.
        if (_hasComment){
            radioYes.setEnabled(false);
            radioNo.setEnabled(false);
        }
    }

    private int getRadioValue(View vw) {
        RadioGroup radioGroup = ButterKnife.findById(vw, R.id.radioGroup);
        // Gives 1 only when Yes is checked; No or nothing checked gives 0.
        return radioGroup.getCheckedRadioButtonId() == R.id.radio_yes ? 1 : 0;
    }

    private void saveComment() {
        float fRating = vRating.getRating();
        // A rating of 0 means no star was chosen; nothing is sent, and a toast asks for an overall
        // rating.
        if (fRating == 0) {
            showToast("亲，请给个总体评分吧！");
        } else {
            List<BasicNameValuePair> pInfo = new ArrayList<>();
            pInfo.add(new BasicNameValuePair("id", _orderId));
            // Values are sent as strings, e.g. 3.5 stars sends multi=3.5, and each yes/no row
            // sends 1 or 0.
            pInfo.add(new BasicNameValuePair("multi", "" + fRating));
            pInfo.add(new BasicNameValuePair("dest", "" + getRadioValue(rgLocation)));
            pInfo.add(new BasicNameValuePair("time", "" + getRadioValue(rgTime)));
            pInfo.add(new BasicNameValuePair("good", "" + getRadioValue(rgUndamaged)));
            pInfo.add(new BasicNameValuePair("note", comment_note.getText().toString()));
            HttpRequest.post(this, "comment/vendorcomment", pInfo, true);
        }
    }

    @Override
    public void start(String reqTag) {
        // Disabled while a request runs, so the same save cannot be sent twice; success and fail
        // turn it back on.
        btnAction.setClickable(false);
    }

    @Override
    public void success(int respCode, String respMsg, String respData, String reqTag) {
        // The tag says which request replied. A non-success code for either request skips both
        // branches and only closes the loader and re-enables the button.
        if (respCode == HttpRequest.CODE_SUCCESS && reqTag.equals("comment/vendorcomment")) {
            showToast("评价成功！");
            _commentDone = true;
        } else if (respCode == HttpRequest.CODE_SUCCESS && reqTag.equals("comment/getinfo")) {
            if (!Utils.textIsNull(respData)) {
                CommentResult cResult = GsonUtil.Json2Bean(respData, CommentResult.class);

                // Radio items are matched to rows by their order in the reply: the 1st goes to
                // location, the 2nd to undamaged, the 3rd to time. A 4th or later is counted but
                // not shown.
                int radioIdx = 0;
                for (CommentData cData : cResult.items) {
                    if (cData.Type.equals("string")) {
                        // A string item fills the note and locks it.
                        comment_note.setText(cData.Value);
                        comment_note.setEnabled(false);
                    } else if (cData.Type.equals("star")) {
                        vRating.setRating(Float.parseFloat(cData.Value));
                    } else if (cData.Type.equals("radio")) {
                        int iVal=Integer.parseInt(cData.Value);
                        switch (radioIdx) {
                            case 0:
                                setRadioValue(rgLocation,iVal);
                                break;
                            case 1:
                                setRadioValue(rgUndamaged,iVal);
                                break;
                            case 2:
                                setRadioValue(rgTime,iVal);
                                break;
                        }
                        radioIdx += 1;
                    }
                }
            }
        }

        // Reached after every reply, with or without a success code.
        closeLoading();
        btnAction.setClickable(true);
    }

    @Override
    public void fail(String msg, String reqTag) {
        // Shows the error text, then restores the same state that success leaves.
        showToast(msg);

        btnAction.setClickable(true);
        closeLoading();
    }
}
