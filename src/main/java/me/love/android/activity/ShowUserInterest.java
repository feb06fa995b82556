/*
 * Screen that shows another user's interest tags and preferences as six rows of labels, read from
 * the profile map in ShowUser.userInfo. onCreate sets the layout and looks up the back and share
 * icons and the rows. It then wires the clicks and fills each row in turn. Each row reads one list
 * from the shared map by key and shows a single placeholder label when that list is empty. The
 * share icon reuses ShowUser.shareParams, and activity results are passed on to UMShareAPI so a
 * started share can complete.
 */
package me.love.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;
import app.util.ShareUtil;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.AutoLineView;

public class ShowUserInterest extends MyActivity implements View.OnClickListener {
    /**
     * Shared profile map; fillInterests expects a List under each of the keys label, film, music,
     * book, delicacy and sport.
     */
    private Map userInterests;
    private Context context;

    private ImageView backButton;
    private ImageView shareButton;

    //兴趣标签
    private List labelList = null;
    private AutoLineView labelsView;

    //观影偏好
    private List filmList = null;
    private AutoLineView filmsView;

    //音乐偏好
    private List musicList = null;
    private AutoLineView musicsView;

    //阅读偏好
    private List bookList = null;
    private AutoLineView booksView;

    //美食偏好
    private List delicacyList = null;
    private AutoLineView delicacysView;

    //运动偏好
    private List sportList = null;
    private AutoLineView sportsView;

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void fillInterests() {
        // One-element placeholder list shared by every category that comes back empty. Each key
        // must map to a non-null List, since only size() == 0 falls back to it.
        List empty = new ArrayList();
        empty.add("暂未填写");
        // The same orange color state list and disabled orange background are passed to every
        // row's addLabels.
        ColorStateList lc = getResources().getColorStateList(R.color.orange_normal);

        //填充兴趣标签
        labelList = (List) userInterests.get("label");
        // Each of the six blocks repeats the same steps: read the list, turn click change off,
        // then add either the list or the placeholder.
        labelsView.setClickChange(false);
        labelsView.addLabels(labelList.size() == 0 ? empty : labelList,
                false, lc,
                R.drawable.corners_orange_disabled);

        //填充电影偏好
        filmList = (List) userInterests.get("film");
        filmsView.setClickChange(false);
        filmsView.addLabels(filmList.size() == 0 ? empty : filmList,
                false, lc,
                R.drawable.corners_orange_disabled);

        //填充音乐偏好
        musicList = (List) userInterests.get("music");
        musicsView.setClickChange(false);
        musicsView.addLabels(musicList.size() == 0 ? empty : musicList,
                false, lc,
                R.drawable.corners_orange_disabled);

        //填充阅读偏好
        bookList = (List) userInterests.get("book");
        booksView.setClickChange(false);
        booksView.addLabels(bookList.size() == 0 ? empty : bookList,
                false, lc,
                R.drawable.corners_orange_disabled);

        //填充美食偏好
        delicacyList = (List) userInterests.get("delicacy");
        delicacysView.setClickChange(false);
        delicacysView.addLabels(delicacyList.size() == 0 ? empty : delicacyList,
                false, lc,
                R.drawable.corners_orange_disabled);

        //填充运动偏好
        sportList = (List) userInterests.get("sport");
        sportsView.setClickChange(false);
        sportsView.addLabels(sportList.size() == 0 ? empty : sportList,
                false, lc,
                R.drawable.corners_orange_disabled);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.backIcon);
        shareButton = (ImageView) findViewById(R.id.shareIcon);
        labelsView = (AutoLineView) findViewById(R.id.labels);
        filmsView = (AutoLineView) findViewById(R.id.films);
        musicsView = (AutoLineView) findViewById(R.id.musics);
        booksView = (AutoLineView) findViewById(R.id.books);
        delicacysView = (AutoLineView) findViewById(R.id.delicacys);
        sportsView = (AutoLineView) findViewById(R.id.sports);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng delivers share results through onActivityResult, so forwarding them lets a share
        // started from the share icon finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                finish();
                break;
            case R.id.shareIcon:
                // The share content is the static params prepared by ShowUser, so this screen
                // shares the same profile as that one.
                ShareUtil.share(this, ShowUser.shareParams);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.show_user_interest);

        context = this;
        // Must be set before fillInterests, which reads from this map. initViews must also run
        // first so that the rows exist when they are filled.
        userInterests = ShowUser.userInfo;

        initViews();
        bindListeners();
        fillInterests();
    }
}
