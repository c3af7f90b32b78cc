/*
 * Builds and sends a new post made of a subject, a message, images and the values of the forum's
 * category-info form. When no forum is passed in, a placeholder with fid 0 is made, the user's
 * followed groups are loaded into forums, and the forum label opens a single-choice picker over
 * them. When the forum has a sortid, its form fields are loaded into the list. Tapping a field
 * records pickingSort and opens a choice screen, and onActivityResult writes the answer back into
 * that field or into the forum. SendPostTask then reports through sendSucceed or sendFailed.
 */
package com.evnotra.Pregnant1.communitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.BaseFiledList;
import com.evnotra.Pregnant1.entity.OtherUserInfo;
import com.evnotra.Pregnant1.entity.PoSortChoice;
import com.evnotra.Pregnant1.entity.PostSort;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.evnotra.Pregnant1.utils.TextFormatHelper;
import com.evnotra.Pregnant1.views.ImageSelectView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发帖：extras "extra_data_2" 版块（CommunityPoTheme）、"extra_data_3" 正文、"extra_data_4" 图片、"extra_flag" 可发图片、
 * "activity" 活动。版块有分类信息（sortid）时列出其字段，点选后由SortRadioActivity或ActivityMutilChoicesActivity取值。
 * 没有版块时由SortRadioActivity从用户关注的小组（个人资料的group）中选一个
 */
public class CommunitySendPostNewActivity extends BaseFragmentActivity
        implements AdapterView.OnItemClickListener, SendPostTask.SendPostCallBack {

    /**
     * The forum the post goes to. When it is the local placeholder, onActivityResult overwrites
     * its fid and name once the user picks a group.
     */
    private CommunityPoTheme theme;
    private EditText subjectText;
    private EditText messageText;
    private ImageSelectView imageSelectView;
    private CommonAdapter<PostSort> sortAdapter;
    /** 正在取值的分类字段，-1为选小组 */
    private int pickingSort;
    private TextView forumText;
    /** 可选的小组：k为fid，v为名称 */
    private final List<PoSortChoice> forums = new ArrayList<PoSortChoice>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_sendpost);
        theme = (CommunityPoTheme) getIntent().getSerializableExtra("extra_data_2");
        // fid 0 means no group has been chosen yet. initUI shows the group label, and onClick
        // refuses to send until the fid changes.
        if (theme == null) {
            theme = new CommunityPoTheme(0, "");
            loadForums();
        }
        initUI();
        // The placeholder has sortid 0, so no form is loaded when the forum was not passed in.
        if (theme.sortid != 0) {
            loadSortFields();
        }
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle(getString(R.string.community_send_post));
        Button send = (Button) findViewById(R.id.btn_title_right);
        send.setText("发送");
        send.setOnClickListener(this);
        forumText = (TextView) findViewById(R.id.tv_forum);
        // The group label is shown only when no forum was passed in.
        forumText.setVisibility(theme.fid == 0 ? View.VISIBLE : View.GONE);
        forumText.setOnClickListener(this);
        subjectText = (EditText) findViewById(R.id.et_subject);
        messageText = (EditText) findViewById(R.id.et_message);
        messageText.setText(getIntent().getStringExtra("extra_data_3"));
        imageSelectView = (ImageSelectView) findViewById(R.id.isv_images);
        boolean withPictures = getIntent().getBooleanExtra("extra_flag", false);
        imageSelectView.setVisibility(withPictures ? View.VISIBLE : View.GONE);
        if (withPictures && spfUtil.isFirstGetLimit()) {
            // 发图权限只在可发图片时查询（布局里关掉了 view 建立时的查询）
            imageSelectView.updateLimitData();
        }
        imageSelectView.addImages(getIntent().getStringArrayListExtra("extra_data_4"));
        ListView sortList = (ListView) findViewById(R.id.lv_sort);
        sortAdapter = new CommonAdapter<PostSort>(getLayoutInflater(), new SortItemBuilder(this));
        // Starts with an empty list, so the list view has data before loadSortFields answers.
        sortAdapter.updateData(new ArrayList<PostSort>());
        sortList.setAdapter(sortAdapter);
        sortList.setOnItemClickListener(this);
    }

    /** 用户关注的小组，取自用户的个人资料 */
    private void loadForums() {
        new HttpRequestTask(null).execute(this, new DefaultStringCallBack() {
            @Override
            public String requestHttp() {
                // Asks for the current user's profile, whose group list becomes the picker
                // choices.
                return HttpClientProvider.getClient(getContext()).doGet(ApiUrls.USER_INFO + "uid=" + spfUtil.getUid(), null);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String response) {
                BaseFiled<OtherUserInfo> result = (BaseFiled<OtherUserInfo>) JsonUtil.fromJsonWithType(response,
                        new TypeToken<BaseFiled<OtherUserInfo>>() {
                        }.getType());
                // If any level of the parsed response is missing, forums stays empty and the
                // picker opens with no entries.
                if (result != null && result.data != null && result.data.group != null) {
                    for (OtherUserInfo.FollowGroup group : result.data.group) {
                        PoSortChoice forum = new PoSortChoice();
                        // The fid is stored as a string key because the picker returns a string.
                        // onActivityResult matches on that string and parses it back to an int.
                        forum.k = "" + group.fid;
                        forum.v = group.fname;
                        forums.add(forum);
                    }
                }
            }
        });
    }

    private void loadSortFields() {
        new HttpRequestTask(null).execute(this, new DefaultStringCallBack() {
            @Override
            public String requestHttp() {
                // Sends the forum and category ids. The rows of the response replace the adapter's
                // data.
                Map<String, String> params = new ArrayMap<String, String>(2);
                params.put("fid", "" + theme.fid);
                params.put("sortid", "" + theme.sortid);
                return HttpClientProvider.getClient(getContext()).doGet(ApiUrls.THREAD_SORT, params);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String response) {
                BaseFiledList<PostSort> result = (BaseFiledList<PostSort>) JsonUtil.fromJsonWithType(response,
                        new TypeToken<BaseFiledList<PostSort>>() {
                        }.getType());
                // If parsing fails or the data is missing, the rows already shown stay unchanged.
                if (result != null && result.data != null) {
                    sortAdapter.updateData(result.data);
                    sortAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第0行是分类名称，不取值
        PostSort sort = sortAdapter.getDataSet().get(position);
        // Rows without choices cannot be picked either, and pickingSort is left untouched for
        // them.
        if (position == 0 || sort.choices == null) {
            return;
        }
        // Remembered so the answer can be written into this row when the choice screen returns.
        pickingSort = position;
        // Checkbox fields open the multi-choice screen and pass along the field's current value.
        // All other field types open the single-choice list.
        if ("checkbox".equals(sort.formtype)) {
            ActivityLauncher.openMultiChoices(this, sort.choices, sort.value, sort.title);
        } else {
            ActivityLauncher.openSortRadio(this, sort.choices, sort.title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is handled here as a choice result. Every other code is passed to the
        // image selector.
        if (requestCode == 1001) {
            // A negative pickingSort means the group picker was open, so the returned key is
            // matched against forums to set the fid, the name and the label. A result that is not
            // RESULT_OK changes nothing.
            if (resultCode == RESULT_OK && pickingSort < 0) {
                for (PoSortChoice forum : forums) {
                    if (forum.k.equals(data.getStringExtra("extra_data"))) {
                        theme.fid = Integer.parseInt(forum.k);
                        theme.name = forum.v;
                        forumText.setText(forum.v);
                    }
                }
            } else if (resultCode == RESULT_OK) {
                // Writes the chosen text into the row recorded in onItemClick, then redraws the
                // list to show it.
                sortAdapter.getDataSet().get(pickingSort).value = data.getStringExtra("extra_data");
                sortAdapter.notifyDataSetChanged();
            }
        } else {
            imageSelectView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The group label and the send button are the only views that register this listener, so
        // any other click here is a send.
        if (v == forumText) {
            pickingSort = -1;
            ActivityLauncher.openSortRadio(this, forums, "选择小组");
            return;
        }
        String subject = subjectText.getText().toString().trim();
        // Checks run in order: a group must be chosen, the trimmed subject must be non-empty, and
        // then TextFormatHelper must accept it. Only the first two checks show a toast here.
        if (theme.fid == 0) {
            showToast("请选择小组");
        } else if (TextUtils.isEmpty(subject)) {
            showToast(getString(R.string.post_title_length_too_short));
        } else if (TextFormatHelper.validatePostTitle(subject, this)) {
            // The thumb ids are copied into a new list, and the "activity" extra is passed as
            // read, so it may be null. The adapter itself is handed over together with the other
            // fields.
            new SendPostTask(this, theme.fid, theme.typeid, theme.sortid, subject, messageText.getText().toString(),
                    new ArrayList<String>(imageSelectView.getThumbIds()), 0, getIntent().getStringExtra("activity"),
                    sortAdapter, this).validateAndSend();
        }
    }

    @Override
    public void sendSucceed(int tid) {
        // Opens the new post's detail screen, marked as coming from sending, and closes this
        // screen.
        ActivityLauncher.openPostDetailFromSend(this, tid, true);
        finish();
    }

    @Override
    public void sendFailed(String errorMsg) {
        showToast(errorMsg);
    }
}
